/*
 * Dialog whose content is chosen by a type code at construction, and only the menu type inflates a
 * layout, with photo, album and cancel items. Each menu item's click goes to this dialog's
 * onClick, which dismisses on cancel and then hands every click to the OnClick listener. That
 * listener must therefore be set with setOnClick before any item is tapped. setParams sizes and
 * positions the window afterwards.
 */
package com.garteno.niustock.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garteno.niustock.R;

/**
 * 重写dialog设置
 */
public class MyDialog extends Dialog implements View.OnClickListener {
    /**
     * 提醒
     */
    public static final int REMIND_TYPE = 0;

    /**
     * 菜单
     */
    public static final int MENE_TYPE = 1;

    /**
     * 加载
     */
    public static final int LOAD_TYPE = 2;


    /**
     * Ids of the three menu items, so an OnClick listener can tell which one was tapped.
     */
    public static final int TV_PHOTOGRAPH  = R.id.tv_Photograph;

    public static final int TV_ALBUM = R.id.tv_Album;

    public static final int TV_CANCEL = R.id.tv_Cancel;

    private Context context;
    private LayoutInflater inflater;
    /**
     * 对话框view
     */
    private View view;
    /**
     * The constructor passes the type to init but does not store it here, so this field reads 0
     * until setDialogType is called.
     */
    private int dialogType;


    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    public interface OnClick{
        void onClick(View view);
    }

    private OnClick onClick;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case TV_CANCEL:
                dismiss();
                break;
            default:
                break;
        }
        // Runs for every click, cancel included after dismissing. A null listener throws
        // NullPointerException.
        onClick.onClick(v);
    }

    public int getDialogType() {
        return dialogType;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public MyDialog(Context context, int dialogType, int themeResId) {
        super(context,themeResId);

        this.context = context;
        init(dialogType);

    }


    /**
     * Only MENE_TYPE inflates a layout and wires its items to this dialog. The other types, and
     * unknown values, leave the content view unset.
     */
    private void init(int dialogType){
        inflater = getLayoutInflater();
        switch (dialogType){
            case REMIND_TYPE:
                view = null;
                break;
            case MENE_TYPE:
                view = inflater.inflate(R.layout.mune_avatar_selection,null,false);
                view.findViewById(R.id.tv_Photograph).setOnClickListener(this);
                view.findViewById(R.id.tv_Album).setOnClickListener(this);
                view.findViewById(R.id.tv_Cancel).setOnClickListener(this);
                break;
            case LOAD_TYPE:
                view = null;
                break;
        }
        if (view != null) {
            setContentView(view);
        }
    }

    /**
     * The window animation is always My_Dialog_Animation. Width and height take pixel sizes or
     * LayoutParams constants, and gravity places the window.
     */
    public void setParams(int styleId,int gravity,int width,int heith){
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setWindowAnimations(R.style.My_Dialog_Animation);
        lp.width = width;
        lp.height = heith;
        window.setGravity(gravity);
        window.setAttributes(lp);
    }

}
