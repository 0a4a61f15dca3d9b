/*
 * Dialog with a title, a text field and OK/cancel buttons, built from dialog_et in onCreate using
 * texts stored by the constructor. OK passes the field's current text to the callback and leaves
 * the dialog open, so the callback must dismiss it if needed. Cancel only dismisses.
 */
package com.garteno.niustock.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.niustock.R;

public class MyEtDialog extends Dialog implements android.view.View.OnClickListener {
	private Button btn_ok, btn_cancel;
	private TextView tv_title;
	private EditText et_content;
	private CharSequence btnStr, titleStr;
	private OnBtnOk onBtnOk;
	private Context context;
	
	public MyEtDialog(Context pContext,CharSequence title,CharSequence btnStr,OnBtnOk pOnBtnOk){
		super(pContext,R.style.No_Background);
		context = pContext;
		onBtnOk = pOnBtnOk;
		
		// Null texts become "" so that onCreate never passes null to setText.
		this.btnStr = btnStr == null ? "" : btnStr;
		this.titleStr = title == null ? "" : title;
	}
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_et);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_content = (EditText) findViewById(R.id.et_content);

		btn_cancel.setOnClickListener(this);
		btn_ok.setOnClickListener(this);

		tv_title.setText(titleStr);
		btn_ok.setText(btnStr);

	}

	public interface OnBtnOk {
		public void onBtnOk(String str);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// onBtnOk must be non-null. The text may be empty, and the dialog is not dismissed
			// here.
			onBtnOk.onBtnOk(et_content.getText().toString());
			break;
		case R.id.btn_cancel:
			dismiss();
			break;

		default:
			break;
		}

	}

}
