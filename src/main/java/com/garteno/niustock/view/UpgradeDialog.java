/*
 * Wraps an AlertDialog around a custom upgrade layout with a title, message, checkbox and left and
 * right text buttons. onCreate sets the content view and looks up those views, and each setter or
 * getter forwards to one of them. The fields are filled only in onCreate, so the setters and
 * getCbChecked must be called after show() or create(); earlier calls reach null fields.
 */
package com.garteno.niustock.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.TextView;

import com.garteno.niustock.R;

public class UpgradeDialog extends AlertDialog {
    private TextView tvtitle;
    private TextView tvmsg;
    private AppCompatCheckBox cbbtn;
    private TextView tvright;
    private TextView tvleft;

    public UpgradeDialog(Context context) {
        super(context);
    }

    public UpgradeDialog(Context context, int theme) {
        super(context, theme);
    }

    public UpgradeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upgrade);
        initView();
    }

    /**
     * cb_btn must be an AppCompatCheckBox or the cast fails; an id missing from dialog_upgrade
     * leaves its field null.
     */
    private void initView() {
        tvtitle = (TextView) findViewById(R.id.tv_title);
        tvmsg = (TextView) findViewById(R.id.tv_msg);
        cbbtn = (AppCompatCheckBox) findViewById(R.id.cb_btn);
        tvright = (TextView) findViewById(R.id.tv_right);
        tvleft = (TextView) findViewById(R.id.tv_left);
    }

    public void setTitleText(CharSequence text) {
        tvtitle.setText(text);
    }

    public void setMsgText(CharSequence text) {
        tvmsg.setText(text);
    }

    public void setCbText(CharSequence text) {
        cbbtn.setText(text);
    }
    public void setRightText(CharSequence text) {
        tvright.setText(text);
    }
    public void setLeftText(CharSequence text) {
        tvleft.setText(text);
    }

    public void setCbVisibility(int v) {
        cbbtn.setVisibility(v);
    }

    /**
     * Returns the box's state even when setCbVisibility has hidden it.
     */
    public boolean getCbChecked(){
        return cbbtn.isChecked();
    }

    /**
     * A click here does not close the dialog by itself; any dismissing must happen in the supplied
     * listener.
     */
    public void setLeftOnClick(View.OnClickListener listener) {
        tvleft.setOnClickListener(listener);
    }

    public void setRightOnClick(View.OnClickListener listener) {
        tvright.setOnClickListener(listener);
    }
}
