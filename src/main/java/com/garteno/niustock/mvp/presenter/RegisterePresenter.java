/*
 * Drives the registration screen: it checks phone, code and agreement input, asks the server for
 * an SMS code while a countdown runs on the given TextView, then verifies the code and sends the
 * view on to nextPerfect. getCodeAction must run before nextPerfect, because the token it stores
 * is what isCode sends. A successful check then overwrites that token. Server errors from both
 * requests go through error, which reads the "error" key and maps it in getError to a message,
 * stopping the countdown for some codes. Four completeness flags, set through setNextPerfectColor,
 * decide whether the view's next button is enabled.
 */
package com.garteno.niustock.mvp.presenter;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.niustock.R;
import com.garteno.niustock.mvp.bean.RegisteredBean;
import com.garteno.niustock.mvp.model.CodeModel;
import com.garteno.niustock.mvp.model.RegisteredModel;
import com.garteno.niustock.mvp.model.imple.ICodeModel;
import com.garteno.niustock.mvp.model.imple.IRegisteredModel;
import com.garteno.niustock.mvp.view.IRegisteredView;
import com.garteno.niustock.net.HttpVolleyListener;
import com.garteno.niustock.util.LogUtil;
import com.garteno.niustock.util.OnFinish;
import com.garteno.niustock.util.TimeCount;
import com.garteno.niustock.util.Tools;

import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册presenter
 */
public class RegisterePresenter {

    private IRegisteredView registeredView;
    private IRegisteredModel registeredModel;
    private Context context;
    private String Tag;
    private TimerTask timerTask;
    private String token;
    private ICodeModel codeModel;
    private TimeCount timeCount;
    /**
     * Type codes for setNextPerfectColor, saying which of the four flags an input event updates.
     */
    public static final int PHONE_TYPE = 0;
    public static final int CODE_TYPE = 1;
    public static final int IS_CHECKBOX_TYPE = 2;
    public static final int PASSWORD = 3;
    private boolean isPhoneComplete = false;
    private boolean isCodeComplete = false;
    /**
     * Starts true, unlike the other flags, so the button waits only on phone, code and password
     * until an IS_CHECKBOX_TYPE event sets it false.
     */
    private boolean isCheckBoxComplete = true;
    private boolean isPassword = false;

    public RegisterePresenter(IRegisteredView registeredView, Context context) {
        this.registeredView = registeredView;
        this.context = context;
        Tag = context.getClass().getSimpleName();
        registeredModel = new RegisteredModel();
        codeModel = new CodeModel();
    }

    /**
     * 判断是否为空
     */
    public boolean isNull(String phone, String code, boolean isReadingAgreement) {
        // Returns true when input is missing. Checks run in the order phone, code, agreement, and
        // only the first failure is shown, so an empty phone with an empty code reports only the
        // phone.
        boolean isNull = true;
        if (Tools.isNull(phone)) {
            Toast.makeText(context, R.string.not_phonenumber, Toast.LENGTH_SHORT).show();
        } else if (Tools.isNull(code)) {
            Toast.makeText(context, context.getResources().getString(R.string.not_code), Toast.LENGTH_SHORT).show();
        } else if (!isReadingAgreement) {
            Toast.makeText(context, R.string.agreement, Toast.LENGTH_SHORT).show();
        } else {
            isNull = false;
        }
        return isNull;
    }

    /**
     * 保存手机号码 验证码和 阅读协议
     */
    public RegisteredBean savaRegisteredBean(String phone, String code, boolean isReadingAgreement) {
        // Writes the three values into the model and returns the bean the model builds from them.
        registeredModel.setPhone(phone);
        registeredModel.setCode(code);
        registeredModel.isReadingAgreement(isReadingAgreement);
        return registeredModel.getRegisteredInfo();
    }

    public void toAgreement() {
        registeredView.toAgreement();
    }

    public void selectionProtocol(boolean isReadingAgreement) {
        registeredView.selectionProtocol(isReadingAgreement);
    }


    /**
     * 请求服务器获取验证码
     */
    public void getCodeAction(String phone, TextView textView) {
        // Empty or malformed numbers are rejected before any request, so no countdown starts for
        // them.
        if (Tools.isNull(phone)) {
            showErr(context.getResources().getString(R.string.not_phonenumber));
        } else if (!Tools.isPhone(phone)) {
            showErr(context.getResources().getString(R.string.inputCorrectPhone));
        } else {
            // On success token holds the tokenId, which nextPerfect later sends with the
            // code. If the key is missing, it is cleared and an error is shown.
            codeModel.getCode(phone, "0", new HttpVolleyListener() {

                @Override
                public void onSuccessResponse(Object response) {
                    JSONObject obj = (JSONObject) response;
                    try {
                        token = obj.getString("tokenId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        token = null;
                        error(response);
                    }
                }

                @Override
                public void onErrorResponse(Object error) {
                    error(error);
                }
            });

            // The countdown starts as soon as the request is sent, not when it answers, so it is
            // already running if the request fails; getError stops it for some server errors.
            timeCount = new TimeCount(context, textView, 60000L, 1000L);
            timeCount.setOnFinish(new OnFinish() {
                @Override
                public void finish() {
                    registeredView.OnTimeFinish();
                }
            });
            timeCount.start();
        }
    }

    /**
     * MobileConflict, the BadRequest text and any unknown code also stop the countdown through
     * closeTimeCount, while InvalidMobile, ResendTooOften and InvalidCode leave it running. For
     * example, "ResendTooOften" yields RequestTimeShort and the timer keeps counting.
     */
    private String getError(String error) {
        String mErr = null;
        if (error.equals("InvalidMobile")) {
            mErr = context.getString(R.string.InvalidNumber);
        } else if (error.equals("MobileConflict")) {
            mErr = context.getString(R.string.ExistingNumber);
            closeTimeCount();
        } else if (error.equals("ResendTooOften")) {
            mErr = context.getString(R.string.RequestTimeShort);
        } else if (error.equals("InvalidCode")) {
            mErr = context.getString(R.string.InvalidCode);
        } else if (error.equals("tinyESB\\util\\exceptions\\BadRequest")) {
            mErr = context.getString(R.string.Get_Code);
            closeTimeCount();
        } else {
            mErr = context.getString(R.string.GetCodeError);
            closeTimeCount();
        }
        return mErr;
    }


    /**
     * The timer's onFinish runs before cancel, so its finish handling happens as if the countdown
     * had ended. Clearing the field makes isGetCodeComplete return true and a repeated call do
     * nothing.
     */
    public void closeTimeCount() {
        if (timeCount != null) {
            timeCount.onFinish();
            timeCount.cancel();
            timeCount = null;
        }
    }

    /**
     * Unlike closeTimeCount, this cancels the timer without calling its onFinish, after telling
     * the view to close.
     */
    public void finish() {
        registeredView.Close();
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
    }

    public void toLogin() {
        finish();
        registeredView.toLogin();
    }

    /**
     * 验证码是否正确
     */
    public void isCode(String tokenId, String mobile, String code) {
        // The animation is stopped here only on the two failure paths; on success the view moves
        // to nextPerfect without a stop call from this presenter.
        registeredView.startProgressAnimation();
        codeModel.isCode(tokenId, mobile, code, new HttpVolleyListener() {

            @Override
            public void onErrorResponse(Object error) {
                registeredView.stopProgressAnimation();
                error(error);
            }

            @Override
            public void onSuccessResponse(Object response) {
                try {
                    JSONObject obj = (JSONObject) response;
                    // token is replaced by the ngtoken, so it no longer holds the tokenId
                    // from getCodeAction.
                    token = obj.getString("ngtoken");
                    registeredView.nextPerfect();
                    LogUtil.i("cookiesCode", token);
                } catch (JSONException e) {
                    e.printStackTrace();
                    registeredView.stopProgressAnimation();
                    error(response);
                }
            }
        });
    }

    /**
     * Expects a JSON string with an "error" key. If the cast or the parse fails, object stays null
     * and getString throws, which the outer catch absorbs. Error then stays null and the generic
     * registered_err message is shown; an empty "error" value takes the same path.
     */
    private void error(Object obj) {
        String error = null;
        try {
            String err = (String) obj;
            JSONObject object = null;
            try {
                object = new JSONObject(err);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            error = object.getString("error");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (error != null && !error.equals("")) {
            showErr(getError(error));
        } else {
            showErr(context.getString(R.string.registered_err));
        }
    }

    public void nextPerfect(String phone, String code, boolean isReadingAgreement) {
        boolean isNull = RegisterePresenter.this.isNull(phone, code, isReadingAgreement);

        if (!isNull) {
            // token is null if no code was requested in this presenter.
            RegisterePresenter.this.isCode(token, phone, code);
        }
    }

    public void errClose() {
        registeredView.errClose();
    }

    public void showErr(String err) {
        registeredView.showErr(err);
    }

    /**
     * Stores one flag chosen by type and recomputes the button on every call. An unknown type
     * changes no flag but still pushes the current state. Example: phone, code and password set
     * true, with the checkbox flag still at its initial true, enable the button.
     */
    public void setNextPerfectColor(boolean isComplete, int type) {
        switch (type) {
            case PHONE_TYPE:
                isPhoneComplete = isComplete;
                break;
            case IS_CHECKBOX_TYPE:
                isCheckBoxComplete = isComplete;
                break;
            case CODE_TYPE:
                isCodeComplete = isComplete;
                break;
            case PASSWORD:
                isPassword = isComplete;
                break;
        }
        //判断下面的按钮状态
        if (isPhoneComplete && isCodeComplete && isCheckBoxComplete && isPassword) {
            registeredView.setNextPerfectColor(true);
        } else {
            registeredView.setNextPerfectColor(false);
        }
    }


    public void emptyPhone() {
        registeredView.emptyPhone();
    }


    /**
     * 判断获取验证码按钮 是否可以点击
     */
    public boolean isGetCodeComplete() {
        // With no timer, or after closeTimeCount or finish has cleared it, a new code may be
        // requested; with a live timer the answer follows timeCount.isFinish.
        boolean isGetCode = true;
        if (timeCount != null) {
            if (timeCount.isFinish()) {
                isGetCode = true;
            } else {
                isGetCode = false;
            }
        }
        return isGetCode;
    }


    public void startProgressAnimation() {
        registeredView.startProgressAnimation();
    }

    public void stopProgressAniamtion() {
        registeredView.stopProgressAnimation();
    }
}
