/*
 * Two-button confirm dialog built from the dialog_btn layout. The constructors only store the
 * texts and callbacks, and onCreate fills the views, either in reward mode or with the plain
 * message and button text. OK dismisses and then calls whichever of OnBtnOk and OnLoginTo are set,
 * passing the stored type to OnLoginTo. Cancel only dismisses.
 */
package com.garteno.niustock.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garteno.niustock.R;

public class MyBtnDialog extends Dialog implements android.view.View.OnClickListener {
    private Button btn_ok, btn_cancel;
    private TextView tv_msg;
    public static final int BIND_CARD = 0;
    private int type;
    private CharSequence btnStr, msgStr;
    private OnBtnOk onBtnOk;
    private Context context;
    private boolean isReward;
    private OnLoginTo onLoginTo;
    private int textSize = 0;
    private String maney = "";

    public MyBtnDialog(Context pContext, CharSequence dialogContent, CharSequence btnStr, OnBtnOk pOnBtnOk) {
        super(pContext, R.style.No_Background);

        context = pContext;
        onBtnOk = pOnBtnOk;

        // Null texts become "" so that onCreate never passes null to setText.
        this.btnStr = btnStr == null ? "" : btnStr;
        this.msgStr = dialogContent == null ? "" : dialogContent;

    }

    public MyBtnDialog(Context context, String dialogContent, String btnStr, OnBtnOk pOnBtnOk, OnLoginTo onLoginTo,
                       int pType) {
        this(context, dialogContent, btnStr, pOnBtnOk);
        this.onLoginTo = onLoginTo;
        // Forwarded unchanged to OnLoginTo when OK is pressed.
        type = pType;
    }

    public MyBtnDialog(Context pContext, String dialogContent, String btnStr, OnBtnOk pOnBtnOk, int textSize, boolean isReward) {
        this(pContext, dialogContent, btnStr, pOnBtnOk);
        this.textSize = textSize;
        this.isReward = isReward;
        // In reward mode this text is either an amount to show or a success message.
        this.maney = dialogContent == null ? "" : dialogContent;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_btn);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        tv_msg = (TextView) findViewById(R.id.tv_msg);

        btn_cancel.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        // Only the constructor taking isReward can turn this mode on.
        if (isReward) {
            btn_ok.setTextColor(context.getResources().getColor(R.color.zhu_color));
            // Text containing 成功 switches to a success view: the cancel button is hidden and fixed
            // resource strings replace the text.
            if (maney.indexOf("成功") >= 0) {
                tv_msg.setTextColor(context.getResources().getColor(R.color.zhu_color));
                btn_cancel.setVisibility(View.GONE);
                btn_ok.setText(R.string.stock_ok);
                tv_msg.setText(R.string.Reward_ok);
            } else {
                // The amount is embedded in HTML so the amount and 元 show in the given colour. For
                // example, maney "5" renders as 打赏 5元 查看 with "5元" coloured.
                tv_msg.setText(Html.fromHtml("打赏 <font color=\"#f95035\"> " + maney + "元 </font>查看"));
                btn_ok.setText(R.string.to_Reward);
            }

        } else {
            tv_msg.setText(this.msgStr);
            btn_ok.setText(this.btnStr);
        }

    }

    public interface OnBtnOk {
        public void onBtnOk();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // Dismisses before either callback runs, and both callbacks fire if both are set.
                dismiss();
                if (onBtnOk != null) {
                    onBtnOk.onBtnOk();
                }
                if (onLoginTo != null) {
                    onLoginTo.onLoginTo(type);
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                break;

            default:
                break;
        }

    }

    public OnLoginTo getOnLoginTo() {
        return onLoginTo;
    }

    public void setOnLoginTo(OnLoginTo onLoginTo) {
        this.onLoginTo = onLoginTo;
    }

    public interface OnLoginTo {
        public void onLoginTo(int type);
    }

}
