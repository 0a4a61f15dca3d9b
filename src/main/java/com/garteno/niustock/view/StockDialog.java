/*
 * Builds a bottom-anchored confirmation dialog asking whether to delete the given stock. The
 * constructor inflates the layout, fills in the prompt and wires the confirm and cancel views to
 * this dialog. It then sizes the window to the full screen width with wrapped height. Each click
 * is handled here first, where cancel dismisses the dialog, and is then passed to any listener set
 * with setOnClick.
 */
package com.garteno.niustock.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garteno.niustock.R;

public class StockDialog extends Dialog implements View.OnClickListener {

    public static final int TV_CANCEL = R.id.tv_Cancel;

    private LayoutInflater              inflater;
    private Context                     context;
    private View                        view;
    private View.OnClickListener        onClick;


    @Override
    public void onClick(View v) {
        // Confirm has no case in this switch, so the dialog closes on confirm only if the listener
        // set through setOnClick dismisses it.
        switch (v.getId()) {
            case TV_CANCEL:
                dismiss();
                break;
        }

        // The outside listener receives cancel clicks too, after the dismiss has run.
        if (onClick != null) {
            onClick.onClick(v);
        }
    }

    public void setOnClick(View.OnClickListener onClick) {
        this.onClick = onClick;
    }

    public StockDialog(Context context , int style , String stock) {
        super(context, style);
        this.context = context;
        init(stock);
        setParams(style, Gravity.BOTTOM ,context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void init(String stock) {
        inflater = getLayoutInflater();
        view = inflater.inflate(R.layout.mune_stock, null , false);
        TextView tv_stock = (TextView) view.findViewById(R.id.tv_stock);
        view.findViewById(R.id.tv_Confirm).setOnClickListener(this);
        view.findViewById(TV_CANCEL).setOnClickListener(this);

        // The prompt is the resource string followed directly by the stock text and a question
        // mark.
        tv_stock.setText(context.getResources().getString(R.string.stock_isdelete) + stock + "?");
        setContentView(view);
    }

    public void setParams(int styleId , int gravity, int width, int heith) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setWindowAnimations(R.style.My_Dialog_Animation);
        lp.width = width;
        lp.height = heith;
        window.setGravity(gravity);
        window.setAttributes(lp);
    }


}
