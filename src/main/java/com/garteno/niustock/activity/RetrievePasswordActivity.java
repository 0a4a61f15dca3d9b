/*
 * Drives a phone-verification screen that either retrieves or changes the account password, acting
 * as the view for a RetrievePasswordPresenter that reports back through showMsg, toMainActivity
 * and the progress callbacks. Which mode is shown comes from the "change_password" intent extra,
 * read once in initView. Every edit in the three inputs runs setBtnStatus, which decides whether
 * the get-code and submit buttons are clickable. The isTim flag shared with the countdown keeps
 * the get-code button disabled until the timer ends or a message arrives from the presenter.
 */
package com.garteno.niustock.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.niustock.R;
import com.garteno.niustock.base.BaseActivity;
import com.garteno.niustock.base.net.BaseField;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.mvp.presenter.RetrievePasswordPresenter;
import com.garteno.niustock.mvp.view.ICodeView;
import com.garteno.niustock.mvp.view.ILoginView;
import com.garteno.niustock.mvp.view.IRetrievePasswordView;
import com.garteno.niustock.util.TimeCount;
import com.garteno.niustock.view.PhoneEditText;
import com.garteno.niustock.view.ProgressButton;
import com.garteno.niustock.view.TimButton;

public class RetrievePasswordActivity extends BaseActivity implements ILoginView, IRetrievePasswordView, ICodeView, View.OnClickListener, TextWatcher{

    private RetrievePasswordPresenter presenter;
    /**
     * True when the "change_password" extra is missing or empty; the screen then opens on the
     * retrieve-password entry row with the inputs hidden, otherwise the inputs are shown directly
     * under the change-password title.
     */
    private boolean changePassword;
    private RelativeLayout mRlRetrievePassword;//忘记密码
    private TextView mTvleft;
    private TextView mTvRight;
    private TextView mTvMid;//找回密码
    private PhoneEditText mEtUser;//输入正确手机号
    private EditText mEtCode;//验证码
    private EditText mEtNewpassword;
    private TimButton mTbGetCode;//获取验证码
    private ProgressButton mBtnLogin;//下一步
    private ImageView mIvLeft;//返回
    private ImageView mIvShowPassword;//显示密码
    private ImageView mIvClosePhone;//手机号右侧x号
    private LinearLayout mLlInput;//输入内容
    private TimeCount timeCount;
    /**
     * Set while the get-code countdown runs; setBtnStatus keeps the get-code button disabled
     * whenever it is true, even if the phone number is complete.
     */
    private boolean isTim = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_retrieve_password);
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        presenter = new RetrievePasswordPresenter(this, this, this);
        changePassword = TextUtils.isEmpty(getIntent().getStringExtra("change_password"));
        mRlRetrievePassword = (RelativeLayout) findViewById(R.id.rl_retrieve_password);
        mTvleft = (TextView) findViewById(R.id.tv_left);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mTvMid = (TextView) findViewById(R.id.tv_mid);
        mLlInput = (LinearLayout) findViewById(R.id.ll_input);
        mEtUser = (PhoneEditText) findViewById(R.id.et_user);
        mEtCode = (EditText) findViewById(R.id.et_code);
        mEtNewpassword = (EditText) findViewById(R.id.et_newpassword);
        mTbGetCode = (TimButton) findViewById(R.id.tv_get_code);
        mBtnLogin = (ProgressButton) findViewById(R.id.btn_login);
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mIvShowPassword = (ImageView) findViewById(R.id.iv_show_password);
        mIvClosePhone = (ImageView) findViewById(R.id.iv_close_phone);
        // Assigns the title bar field inherited from BaseActivity.
        mRlMainTitle = (RelativeLayout) findViewById(R.id.rl_main_title);

        mIvClosePhone.setVisibility(View.GONE);
        mTvleft.setVisibility(View.GONE);
        mTvRight.setVisibility(View.GONE);
        mIvLeft.setImageResource(R.drawable.navicon_back);
        mTvMid.setText(changePassword ? R.string.retrieve_password : R.string.change_password);
        //确定显示那个部分
        mRlRetrievePassword.setVisibility(changePassword ? View.VISIBLE : View.GONE);
        mLlInput.setVisibility(changePassword ? View.GONE : View.VISIBLE);

        mIvClosePhone.setOnClickListener(this);
        mIvShowPassword.setOnClickListener(this);
        mIvLeft.setOnClickListener(this);
        mRlRetrievePassword.setOnClickListener(this);
        mTbGetCode.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mEtCode.addTextChangedListener(this);
        mEtNewpassword.addTextChangedListener(this);
        mEtUser.addTextChangedListener(this);

        // Both buttons start disabled, and setBtnStatus is the only code here that enables them,
        // once the inputs pass its length checks.
        mTbGetCode.setClickable(false);
        mBtnLogin.setClickable(false);
        //手机号输入框状态改变时回原
        mEtUser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @TargetApi(21)
            public void onFocusChange(View v, boolean hasFocus) {
                // The phone icon stays active while focused or non-empty, so a filled field keeps
                // it after losing focus; the clear button shows only when the field is both
                // focused and non-empty.
                int rid = hasFocus || mEtUser.getTextString().length() > 0 ? R.drawable.icon_shouji : R.drawable.icon_shouji2;
                Drawable drawable = getResources().getDrawable(rid);
                // setCompoundDrawables needs explicit bounds, so the drawable is sized to its
                // minimum dimensions before it is attached.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
                mEtUser.setCompoundDrawables(drawable, null, null, null);
                mIvClosePhone.setVisibility(!hasFocus || mEtUser.getTextString().length() <= 0 ? View.GONE : View.VISIBLE);
            }
        });
        mEtNewpassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @TargetApi(21)
            public void onFocusChange(View v, boolean hasFocus) {
                // Same rule as the phone field: the active lock icon stays while the field is
                // focused or non-empty.
                int rid = hasFocus || mEtNewpassword.getText().length() > 0 ? R.drawable.icon_password_2_b : R.drawable.icon_password_2_a;
                Drawable drawable = getResources().getDrawable(rid);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
                mEtNewpassword.setCompoundDrawables(drawable, null, null, null);
            }
        });
        mEtCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @TargetApi(21)
            public void onFocusChange(View v, boolean hasFocus) {
                int rid = hasFocus || mEtCode.getText().length() > 0 ? R.drawable.icon_yanzhengma : R.drawable.icon_yanzhengma2;
                Drawable drawable = getResources().getDrawable(rid);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
                mEtCode.setCompoundDrawables(drawable, null, null, null);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //清空已输入手机号
            case R.id.iv_close_phone:
                mEtUser.setText("");
                break;
            //验证
            case R.id.btn_login:
                // Only reachable once setBtnStatus has made the button clickable, so the inputs
                // already meet its length checks here.
                presenter.isCode();
                break;
            //切换密码显示状态
            case R.id.iv_show_password:
                // showPasswoed reads isSelected before it is flipped. On the first tap it is
                // false, so the text becomes visible with the open-eye icon; the flag then turns
                // true, so the next tap masks it again.
                showPasswoed();
                isSelected = !isSelected;
                break;
            //切换界面
            case R.id.rl_retrieve_password:
                mRlRetrievePassword.setVisibility(View.GONE);
                mLlInput.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_get_code:
                // Guards only against an empty phone; the button itself is clickable only when the
                // number has BaseField.PHONE_COUNT characters and no countdown runs.
                if (!TextUtils.isEmpty(getPhoen())) {
                    // isTim is set before the countdown starts so that any text change during it
                    // leaves the button disabled.
                    isTim = true;
                    // Starts a countdown of length 60 showing the reacquire label. When it ends,
                    // the listener restores the get-code label, clears isTim and re-runs
                    // setBtnStatus so the button can be enabled again.
                    mTbGetCode.startTim(getString(R.string.Reacquisition), R.drawable.corners_et_white_bg, getResources().getColor(R.color.getCode_black), 60, new TimButton.OnTimEndListener() {
                        @Override
                        public void timEndListener() {
                            mTbGetCode.stopTim(getString(R.string.get_code), 0, 0);
                            isTim = false;
                            setBtnStatus();
                        }
                    });
                    // The code request is sent after the countdown starts; a message reported
                    // through showMsg stops the countdown early.
                    presenter.getCode();
                }
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    /**
     * This flag belongs to each instance of this activity. A newly opened screen therefore starts
     * with the password hidden.
     */
    private boolean isSelected = false;

    private void showPasswoed() {
        mIvShowPassword.setImageResource(isSelected ? R.drawable.btn_closeeyes : R.drawable.btn_openeyes);
        // HideReturnsTransformationMethod shows the plain text, PasswordTransformationMethod masks
        // it.
        mEtNewpassword.setTransformationMethod(isSelected ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        // Swapping the transformation method resets the cursor, so it is moved back to the end of
        // the text.
        mEtNewpassword.setSelection(mEtNewpassword.getText().length());
        mEtNewpassword.postInvalidate();
    }

    @Override
    public void toMainActivity() {
        // When changePassword is true, success opens MainActivity without finishing this screen.
        // Otherwise a success dialog is shown and the screen finishes when it is dismissed. Both
        // paths set the global isRefreshUi flag first.
        if (changePassword) {
            MyApplication.isRefreshUi = true;
            startActivity(new Intent(this, MainActivity.class));
        } else {
            MyApplication.isRefreshUi = true;
            showProgressDiglog(getString(R.string.change_success), new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
    }

    @Override
    public void showMsg(String msg) {
        // Any message from the presenter also cancels the countdown and restores the get-code
        // label, and setBtnStatus re-enables the button if the number is complete, so a failed
        // request can be retried at once.
        mTbGetCode.stopTim(getString(R.string.get_code), 0, 0);
        isTim = false;
        setBtnStatus();
        baseShowError(msg);
    }

    @Override
    public void showMsg(int msg) {
        // Same as the String overload, with the message taken from a string resource.
        mTbGetCode.stopTim(getString(R.string.get_code), 0, 0);
        isTim = false;
        setBtnStatus();
        baseShowError(getString(msg));
    }

    @Override
    public void toRetrievePassword() {
    }

    @Override
    public String getCode() {
        return mEtCode.getText().toString();
    }

    @Override
    public String getPhoen() {
        // Uses PhoneEditText.getTextString, the same value that setBtnStatus checks against
        // BaseField.PHONE_COUNT.
        return mEtUser.getTextString();
    }

    @Override
    public String getPassword() {
        return mEtNewpassword.getText().toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The activity is the watcher for all three inputs, so every edit in any of them
        // re-evaluates both buttons.
        setBtnStatus();
    }

    //确定印染按钮是否可用
    private void setBtnStatus() {
        // The clear button follows the text alone, regardless of focus, unlike the focus listener,
        // which also needs focus.
        mIvClosePhone.setVisibility(mEtUser.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
        // Example: with a complete number and no countdown, the button turns red and clickable.
        // During the countdown, isTim keeps it black and disabled even with a complete number.
        if (mEtUser.getTextString().length() == BaseField.PHONE_COUNT && !isTim) {
            mTbGetCode.setBackgroundResource(R.drawable.rim_code_read);
            mTbGetCode.setTextColor(getResources().getColor(R.color.getCode_red));
            mTbGetCode.setClickable(true);
        } else {
            mTbGetCode.setBackgroundResource(R.drawable.corners_et_white_bg);
            mTbGetCode.setTextColor(getResources().getColor(R.color.getCode_black));
            mTbGetCode.setClickable(false);
        }
        // Submit needs an exact-length phone, a password of at least six characters (length > 5,
        // so "abc123" passes and "abc12" fails) and a code of exactly BaseField.CODE_COUNT
        // characters.
        if (mEtUser.getTextString().length() == BaseField.PHONE_COUNT && mEtNewpassword.getText().toString().length() > 5 && mEtCode.getText().toString().length() == BaseField.CODE_COUNT) {
            mBtnLogin.setClickable(true);
            mBtnLogin.setBackgroundResource(R.drawable.selector_btn_bg);
            mBtnLogin.setTextColor(Color.WHITE);
        } else {
            mBtnLogin.setClickable(false);
            mBtnLogin.setBackgroundResource(R.drawable.rim_code_black);
            mBtnLogin.setTextColor(getResources().getColor(R.color.getCode_black));
        }
    }

    @Override
    public void mainToComment() {
    }

    @Override
    public void detailsToComent() {

    }

    @Override
    public void stockMainToSelectStock() {
    }

    @Override
    public void stockMainToMain() {
    }

    @Override
    public void mainToBandcard() {
    }

    @Override
    public void tofinish() {
    }

    @Override
    public void toInsitu() {
    }

    @Override
    public void toSubscribe() {
    }

    @Override
    public void toSubscriptionAward() {
    }

    @Override
    public void codeTiming() {
    }

    @Override
    public void setProgress() {
        // Drives the submit button's progress display; stopProgress ends it.
        mBtnLogin.setProgress();
    }

    @Override
    public void stopProgress() {
        mBtnLogin.sotpProgress();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public String getAccount() {
        // This screen supplies no account value and returns null.
        return null;
    }

    @Override
    public String getPageName() {
        // The same page name is returned in both modes.
        return getString(R.string.change_password);
    }

    @Override
    public void toLoginActivty() {

    }
}
