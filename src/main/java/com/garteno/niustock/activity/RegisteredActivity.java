/*
 * Runs the first registration step: the user enters a phone number, a verification code and a
 * password, and accepts the agreement. Each input's listener reports whether its own field is
 * complete to the presenter through setNextPerfectColor with a type constant, and the presenter's
 * callback setNextPerfectColor(Boolean) enables and styles the next button. The shared onComplete
 * callback re-checks the phone and the get-code button, and runs after key, focus, clear, click
 * and timer events. On next, nextPerfect() builds a RegisteredBean, adds the password and hands it
 * to RegisteredPerfectActivity.
 */
package com.garteno.niustock.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.garteno.niustock.view.PhoneEditText;
import com.garteno.niustock.view.ProgressButton;

@InjectLayer(R.layout.activity_registered)
public class RegisteredActivity extends BaseActivity implements View.OnClickListener, IRegisteredView {

    @InjectView
    private RelativeLayout il_title;
    @InjectView
    private TextView tv_mid, tv_left, tv_right, tv_agreement;
    @InjectView
    private PhoneEditText et_phone;
    @InjectView
    private EditText et_code, et_password;
    @InjectView
    private Button bt_getcode;
    @InjectView
    private ProgressButton bt_next;
    @InjectView
    private RelativeLayout rl_close_phone;
    @InjectView
    private ImageView iv_show_password;
    @InjectView
    private CheckBox cb_agreement;
    /**
     * Created in initView and set to null in onDestroy, which is why onClick checks it before
     * dispatching.
     */
    private RegisterePresenter registerePresenter;
    /**
     * True while the password is shown as plain text; it starts false, so the first tap reveals
     * it.
     */
    private boolean isSelected = false;
    /**
     * Assigned in initView and called from the delete-key, focus, clear, get-code and timer paths,
     * so none of those can run before initView.
     */
    private PhoneEditText.OnComplete onComplete;

    @InjectInit
    public void initView() {
        initPopupWindow(il_title);
        // The activity is passed twice, once as the context and once as the IRegisteredView the
        // presenter calls back.
        registerePresenter = new RegisterePresenter(RegisteredActivity.this, this);
        tv_mid.setText(getResources().getString(R.string.register));
        tv_right.setText(getResources().getString(R.string.login));
        tv_left.setText(getResources().getString(R.string.close));
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        bt_getcode.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        bt_next.setOnClickListener(this);
        cb_agreement.setOnClickListener(this);
        rl_close_phone.setOnClickListener(this);
        // state index: 0 phone, 1 code, 2 agreement, 3 password
        registerePresenter.setNextPerfectColor(!Tools.isNull(getPhone()), RegisterePresenter.PHONE_TYPE);
        onComplete = new PhoneEditText.OnComplete() {
            @Override
            @TargetApi(16)
            public void complete() {
                // The count uses getPhone(), so spaces typed into the field do not count towards
                // BaseField.PHONE_COUNT.
                boolean isComplete = (getPhone().length() >= BaseField.PHONE_COUNT);
                setPhone();
                registerePresenter.setNextPerfectColor(isComplete, RegisterePresenter.PHONE_TYPE);
                // Get-code becomes clickable only when the phone is long enough and the
                // presenter's isGetCodeComplete() also returns true; otherwise it is disabled and
                // greyed.
                if (isComplete && registerePresenter.isGetCodeComplete()) {
                    bt_getcode.setTextColor(getResources().getColor(R.color.getCode_red));
                    // View.setBackground needs API 16, which is what the @TargetApi(16) on
                    // complete() declares.
                    bt_getcode.setBackground(getResources().getDrawable(R.drawable.rim_code_read));
                    bt_getcode.setClickable(true);
                } else {
                    bt_getcode.setClickable(false);
                    bt_getcode.setTextColor(getResources().getColor(R.color.getCode_black));
                    bt_getcode.setBackground(getResources().getDrawable(R.drawable.corners_et_white_bg));
                }
            }
        };
        et_phone.setOnComplete(onComplete);

        et_phone.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one press of delete re-checks once rather than
                // on both down and up.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                    onComplete.complete();
                }
                // Returning false leaves the event unconsumed, so the field still deletes the
                // character.
                return false;
            }
        });

        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the field's whole text after the edit, so reaching BaseField.CODE_COUNT
                // characters marks the code complete.
                if (s.length() >= BaseField.CODE_COUNT) {
                    registerePresenter.setNextPerfectColor(true, RegisterePresenter.CODE_TYPE);
                } else {
                    registerePresenter.setNextPerfectColor(false, RegisterePresenter.CODE_TYPE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The password needs at least six characters: "abc12" reports false and "abc123"
                // reports true.
                if (s.length() >= 6) {
                    registerePresenter.setNextPerfectColor(true, RegisterePresenter.PASSWORD);
                } else {
                    registerePresenter.setNextPerfectColor(false, RegisterePresenter.PASSWORD);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cb_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every checkbox change reports the agreement state; a tap also reaches onClick,
                // which passes the new state to selectionProtocol.
                registerePresenter.setNextPerfectColor(isChecked, RegisterePresenter.IS_CHECKBOX_TYPE);
            }
        });
        // Get-code starts disabled until onComplete sees a full phone number.
        bt_getcode.setClickable(false);

        et_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Drawable drawable;
                // An empty, unfocused field shows the first icon; a focused field or one holding
                // text shows the second.
                if (!hasFocus && et_password.getText().length() <= 0) {
                    drawable = getResources().getDrawable(R.drawable.icon_password_2_a);
                } else {
                    drawable = getResources().getDrawable(R.drawable.icon_password_2_b);
                }
                // setCompoundDrawables draws nothing without bounds, so they are set to the
                // drawable's minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                et_password.setCompoundDrawables(drawable, null, null, null);
            }
        });

        et_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Drawable drawable;
                if (!hasFocus && et_code.getText().length() <= 0) {
                    drawable = getResources().getDrawable(R.drawable.icon_yanzhengma2);
                } else {
                    drawable = getResources().getDrawable(R.drawable.icon_yanzhengma);
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                et_code.setCompoundDrawables(drawable, null, null, null);
            }
        });

        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Drawable drawable;
                if (!hasFocus && et_phone.getText().length() <= 0) {
                    drawable = getResources().getDrawable(R.drawable.icon_shouji2);
                } else {
                    drawable = getResources().getDrawable(R.drawable.icon_shouji);
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                et_phone.setCompoundDrawables(drawable, null, null, null);
                // Losing or gaining focus on the phone field also refreshes the clear button and
                // the get-code button.
                onComplete.complete();
            }
        });
        iv_show_password.setOnClickListener(this);
    }

    /**
     * Shows the clear button while the phone field holds any non-space character and hides it when
     * the field is empty; this is not the setPhone(String) overload that writes the field.
     */
    public void setPhone() {
        if (getPhone().length() > 0) {
            rl_close_phone.setVisibility(View.VISIBLE);
        } else {
            rl_close_phone.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (registerePresenter != null) {
            switch (v.getId()) {
                case R.id.rl_close_phone:
                    registerePresenter.emptyPhone();
                    break;

                case R.id.bt_getcode:
                    // The presenter acts on the number, then onComplete restyles get-code from the
                    // presenter's updated isGetCodeComplete().
                    registerePresenter.getCodeAction(getPhone(), bt_getcode);
                    onComplete.complete();
                    break;

                case R.id.bt_next:
                    // Passes the current phone, code and agreement state to the presenter;
                    // nextPerfect() below is the view callback that performs the hand-off.
                    registerePresenter.nextPerfect(getPhone(), getCode(), getReadingAgreement());
                    break;

                case R.id.iv_show_password:
                    showPasswoed();
                    break;

                case R.id.cb_agreement:
                    registerePresenter.selectionProtocol(cb_agreement.isChecked());
                    break;

                case R.id.tv_agreement:
                    registerePresenter.toAgreement();
                    break;

                case R.id.tv_left:
                    // Closing goes through the presenter; the view callback Close() is what
                    // finishes the activity.
                    registerePresenter.finish();
                    break;

                case R.id.tv_right:
                    registerePresenter.toLogin();
                    break;
            }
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
        cb_agreement.setChecked(isReadingAgreement);
    }

    @Override
    public boolean getReadingAgreement() {
        return cb_agreement.isChecked();
    }

    @Override
    public String getPhone() {
        // Trims the text and removes every space, so "12 34 5" becomes "12345"; all length checks
        // and the saved bean use this form.
        return et_phone.getText().toString().trim().replace(" ", "");
    }

    @Override
    public String getCode() {
        // The code is returned as typed, without trimming.
        return et_code.getText().toString();
    }

    @Override
    public void toAgreement() {
        Intent intent = new Intent(RegisteredActivity.this, AboutActivity.class);
        intent.putExtra("isShowAgreement", true);
        startActivity(intent);
    }

    @Override
    public void nextPerfect() {
        // Continues only when the presenter returns a bean; the password is set here because
        // savaRegisteredBean does not take it.
        RegisteredBean registeredBean = registerePresenter.savaRegisteredBean(getPhone(), getCode(), getReadingAgreement());
        if (registeredBean != null) {
            registeredBean.setmPassword(et_password.getText().toString());
            Intent intent = new Intent(RegisteredActivity.this, RegisteredPerfectActivity.class);
            // The bean travels as an extra, which RegisteredPerfectActivity reads with
            // getParcelableExtra.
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
        // Releases the presenter; after this, onClick ignores late clicks.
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
    public void selectionProtocol(boolean isReadingAgreement) {
        cb_agreement.setChecked(isReadingAgreement);
    }

    @Override
    public void errClose() {
        baseHideError();
    }

    @Override
    public void showErr(String err) {
        baseShowError(err);
    }

    @Override
    @TargetApi(16)
    public void setNextPerfectColor(Boolean isComplete) {
        if (isComplete) {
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
        // Clearing the field also hides the clear button, and onComplete then disables get-code
        // because the length is zero.
        et_phone.setText("");
        rl_close_phone.setVisibility(View.GONE);
        onComplete.complete();
    }

    @Override
    public void startProgressAnimation() {
        bt_next.setProgress();
    }

    @Override
    public void stopProgressAnimation() {
        bt_next.sotpProgress();
    }

    @Override
    public void OnTimeFinish() {
        // When the timer ends, the get-code button is re-checked; the null check covers a call
        // before initView has assigned onComplete.
        if (onComplete != null) {
            onComplete.complete();
        }
    }

    @Override
    public String getPageName() {
        return getString(R.string.register);
    }

    /**
     * Toggles password visibility: with isSelected false, the eye opens and the text shows
     * plainly, then the flag flips to true; the next tap reverses both.
     */
    private void showPasswoed() {
        iv_show_password.setImageResource(isSelected ? R.drawable.btn_closeeyes : R.drawable.btn_openeyes);
        //显示或者隐藏密码
        et_password.setTransformationMethod(isSelected ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        //设置EditText光标位置
        et_password.setSelection(et_password.getText().length());
        // Forces a redraw so the new transformation shows at once.
        et_password.postInvalidate();
        isSelected = !isSelected;
    }
}
