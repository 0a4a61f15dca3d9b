/*
 * Screen for binding a phone number: the user types a phone number and a verification code, asks
 * for a code and goes on through BoundDialog. Input rules live in RegisterePresenter. Each field
 * reports whether it has reached its length limit, PHONE_COUNT with spaces removed or CODE_COUNT,
 * through setNextPerfectColor(boolean, type). The presenter answers through
 * setNextPerfectColor(Boolean) to style the next button. The shared onComplete callback checks the
 * get-code button again and is called after edits, delete keys, clearing, code requests and the
 * end of the timer.
 */
package com.garteno.niustock.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.garteno.niustock.R;
import com.garteno.niustock.base.BaseActivity;
import com.garteno.niustock.base.net.BaseField;
import com.garteno.niustock.mvp.bean.RegisteredBean;
import com.garteno.niustock.mvp.presenter.RegisterePresenter;
import com.garteno.niustock.mvp.view.IRegisteredView;
import com.garteno.niustock.util.Tools;
import com.garteno.niustock.view.BoundDialog;
import com.garteno.niustock.view.PhoneEditText;
import com.garteno.niustock.view.ProgressButton;

/**
 * 绑定手机界面 <br>
 */
@InjectLayer(R.layout.activity_boundphone)
public class BoundPhoneActivity extends BaseActivity implements View.OnClickListener, IRegisteredView {

	@InjectView
	private RelativeLayout il_title;
	@InjectView
	private TextView tv_mid;
	@InjectView
	private PhoneEditText et_phone;// 手机号输入框
	@InjectView
	private EditText et_code;
	@InjectView
	private Button bt_getcode;
	@InjectView
	private ProgressButton bt_next;
	@InjectView
	private RelativeLayout rl_close_phone;
	private RegisterePresenter registerePresenter;
	/**
	 * Shared check of the phone state; OnTimeFinish guards against it being null.
	 */
	private PhoneEditText.OnComplete onComplete;
	private BoundDialog boundDialog;

	@InjectInit
	public void initView() {
		initPopupWindow(il_title);
		registerePresenter = new RegisterePresenter(this, this);
		// The dialog gets this activity as its click listener, so its clicks also go through
		// onClick.
		boundDialog = new BoundDialog(this, R.style.Translucent_NoTitle, true);
		boundDialog.setOnClick(this);

		tv_mid.setText(getResources().getString(R.string.bound_phone));
		bt_getcode.setOnClickListener(this);
		bt_next.setOnClickListener(this);
		rl_close_phone.setOnClickListener(this);
		// Sets the starting phone state; an empty field reports false.
		registerePresenter.setNextPerfectColor(getPhone().length() >= BaseField.PHONE_COUNT, RegisterePresenter.PHONE_TYPE);

		onComplete = new PhoneEditText.OnComplete() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void complete() {
				boolean isComplete;
				// The length is counted after getPhone removes spaces.
				if (getPhone().length() >= BaseField.PHONE_COUNT) {
					isComplete = true;
				} else {
					isComplete = false;
				}
				setPhone();
				registerePresenter.setNextPerfectColor(isComplete, RegisterePresenter.PHONE_TYPE);

				// Get-code turns red and clickable only when the phone is complete and the
				// presenter's isGetCodeComplete returns true.
				if (isComplete && registerePresenter.isGetCodeComplete()) {
					bt_getcode.setTextColor(getResources().getColor(R.color.getCode_red));
					bt_getcode.setBackground(getResources().getDrawable(R.drawable.rim_code_read));
					bt_getcode.setClickable(true);
				} else {
					bt_getcode.setClickable(false);
					bt_getcode.setTextColor(getResources().getColor(R.color.getCode_black));
					bt_getcode.setBackground(getResources().getDrawable(R.drawable.rim_code_black));
				}
			}
		};
		et_phone.setOnComplete(onComplete);

		// Each delete key-down runs the check again; returning false lets the field still handle
		// the key.
		et_phone.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
					onComplete.complete();
				}
				return false;
			}
		});

		et_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The raw code length is compared, with no trimming.
				if (s.length() >= BaseField.CODE_COUNT) {
					registerePresenter.setNextPerfectColor(true, RegisterePresenter.CODE_TYPE);
				} else {
					registerePresenter.setNextPerfectColor(false, RegisterePresenter.CODE_TYPE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Get-code starts disabled until a check enables it.
		bt_getcode.setClickable(false);
	}

	public void setPhone() {
		// The clear icon shows whenever the cleaned number is not empty.
		if (getPhone().length() > 0) {
			rl_close_phone.setVisibility(View.VISIBLE);
		} else {
			rl_close_phone.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored once onDestroy has cleared the presenter.
		if (registerePresenter != null)
			switch (v.getId()) {
			case R.id.rl_close_phone:
				registerePresenter.emptyPhone();
				break;
			case R.id.bt_getcode:
				registerePresenter.getCodeAction(getPhone(), bt_getcode);
				// Checks again after the request so the button shows the presenter's new state.
				onComplete.complete();
				break;
			case R.id.bt_next:
				if (boundDialog != null) {
					boundDialog.show();
				}
				break;
			case R.id.tv_left:
				registerePresenter.finish();
				break;
			}
	}

	@Override
	public void setPhone(String phone) {
		et_phone.setText(phone);
	}

	@Override
	public void setCode(String code) {
		et_code.setText(code);
	}

	@Override
	public void isReadingAgreement(boolean isReadingAgreement) {

	}

	@Override
	public boolean getReadingAgreement() {
		return false;
	}

	@Override
	public String getPhone() {
		// Trims and removes every space, so " 138 0000 0000 " becomes "13800000000".
		return et_phone.getText().toString().trim().replace(" ", "");
	}

	@Override
	public String getCode() {
		return et_code.getText().toString();
	}

	@Override
	public void toAgreement() {
		Intent intent = new Intent(this, AboutActivity.class);
		intent.putExtra("isShowAgreement", true);
		startActivity(intent);
	}

	@Override
	public void nextPerfect() {
		// getReadingAgreement always returns false here. When the presenter returns null, nothing
		// opens and the progress animation is not stopped.
		RegisteredBean registeredBean = registerePresenter.savaRegisteredBean(getPhone(), getCode(),
				getReadingAgreement());
		if (registeredBean != null) {
			Intent intent = new Intent(this, RegisteredPerfectActivity.class);
			intent.putExtra("RegisteredBean", registeredBean);
			startActivity(intent);
			stopProgressAnimation();
		}
	}

	@Override
	public void Close() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the field makes onClick skip every later click.
		if (registerePresenter != null) {
			registerePresenter.finish();
			registerePresenter = null;
		}
	}

	@Override
	public void toLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	@Override
	public void selectionProtocol(boolean isSelection) {

	}

	@Override
	public void errClose() {
		baseHideError();
	}

	/**
	 * 显示错误
	 * 
	 * @Title: showErr
	 * @param err
	 * @return void
	 */
	@Override
	public void showErr(String err) {
		baseShowError(err);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void setNextPerfectColor(Boolean isOK) {
		// A null Boolean throws NullPointerException when it is unboxed here.
		if (isOK) {
			bt_next.setClickable(true);
			bt_next.setTextColor(Color.WHITE);
			bt_next.setBackground(getResources().getDrawable(R.drawable.selector_btn_bg));
		} else {
			bt_next.setClickable(false);
			bt_next.setTextColor(getResources().getColor(R.color.getCode_black));
			bt_next.setBackground(getResources().getDrawable(R.drawable.rim_code_black));
		}
	}

	@Override
	public void emptyPhone() {
		et_phone.setText("");
		rl_close_phone.setVisibility(View.GONE);
		// Running the check after clearing disables the get-code button.
		onComplete.complete();
	}

	/**
	 * 开始动画
	 * 
	 * @Title: startProgressAnimation
	 * @return void
	 */
	@Override
	public void startProgressAnimation() {
		bt_next.setProgress();
	}

	/**
	 * 结束动画
	 * 
	 * @Title: stopProgressAnimation
	 * @return void
	 */
	@Override
	public void stopProgressAnimation() {
		bt_next.sotpProgress();
	}

	@Override
	public void OnTimeFinish() {
		if (onComplete != null) {
			onComplete.complete();
		}

	}

	@Override
	public String getPageName() {
		return getString(R.string.register);
	}

}
