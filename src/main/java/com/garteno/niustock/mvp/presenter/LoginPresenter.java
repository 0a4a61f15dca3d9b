/*
 * Logs a user in and stores the account through two chained requests. The login reply is parsed
 * into a UserRes whose uid and token fetch the user info; then the info, the account/password pair
 * marked current, and any stock list are stored through the model. The presenter is itself the
 * listener for the first request. isLoginAuto picks interactive mode, which drives the view's
 * progress, messages and post-login navigation by position, or auto mode, which skips the view and
 * notifies an OnLoginAutoListener. The model is a static field shared by all instances and by
 * isLongin.
 */
package com.garteno.niustock.mvp.presenter;

import android.text.TextUtils;

import com.garteno.niustock.R;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.db.UserInfo;
import com.garteno.niustock.db.UserLogin;
import com.garteno.niustock.mvp.bean.UserRes;
import com.garteno.niustock.mvp.model.LoginModel;
import com.garteno.niustock.mvp.model.imple.ILoginModel;
import com.garteno.niustock.mvp.view.ILoginView;
import com.garteno.niustock.net.HttpVolleyListener;
import com.garteno.niustock.util.LogUtil;
import com.garteno.niustock.util.Tools;
import com.google.gson.Gson;

import java.util.Iterator;
import java.util.List;

public class LoginPresenter implements HttpVolleyListener {

    private static final String TAG = LoginPresenter.class.getSimpleName();
    private ILoginView mLoginView;
    /**
     * Static, so the no-argument constructor replaces it for every instance.
     */
    protected static ILoginModel mLoginModel = new LoginModel();
    /**
     * Once loginAuto sets it true, it stays true for this instance.
     */
    private boolean isLoginAuto;//自动登录标志位
    private OnLoginAutoListener onLoginAutoListener;
    /**
     * The values it can take are matched in getHttpUserinfo; empty means the main screen.
     */
    private String position;//登陆成功之后跳转到对应的页面 空为首页（mainActivity）
    /**
     * Kept from login() so the account and password can be stored after the user-info request
     * succeeds.
     */
    private String mAccount;
    private String mPassword;

    public LoginPresenter(ILoginView mLoginView) {
        // 登录
        this.mLoginView = mLoginView;
        isLoginAuto = false;
    }

    public LoginPresenter() {
        // 登录
        mLoginView = null;
        // Replaces the shared static model.
        mLoginModel = new LoginModel();
        isLoginAuto = false;
    }

    /**
     * 将登陆之后的账号存储到数据库并设置为当前用户
     */
    public void saveCurrentUserLogin(UserLogin userLogin) {
        // "1" marks this account as the current login.
        userLogin.setIsCurrentLogin("1");
        mLoginModel.insertUserLogin(userLogin);
    }

    public void saveInfo(UserInfo info) {
        mLoginModel.insertUserInfo(info);
    }

    /**
     * 登陆接口
     *
     * @param account
     * @param password
     */
    public void login(String account, String password) {
        mAccount = account;
        mPassword = password;
        // Auto mode skips the view, so no progress is shown.
        if (!isLoginAuto) {
            mLoginView.setProgress();
        }
        mLoginModel.login(account, password, this);
    }

    /**
     * 获取到当前登陆过的用户名字
     */
    public List<String> getLoginName() {
        return mLoginModel.getLoginName();
    }

    public void deleteLoginName(String name) {
        mLoginModel.deleteUserLogin(name);
    }

    public void login(String account, String password, String position) {
        login(account, password);
        // Set after the request has started; it is read only in the success callback of the second
        // request.
        this.position = position;
    }


    public void toRetrievePassword() {
        mLoginView.toRetrievePassword();
    }

    /**
     * 自动登录
     *
     * @param onLoginAutoListener
     */
    public void loginAuto(LoginPresenter.OnLoginAutoListener onLoginAutoListener) {
        isLoginAuto = true;
        this.onLoginAutoListener = onLoginAutoListener;

        UserLogin u = mLoginModel.getCurrentUserLogin();
        // With no stored current user, no request is made and the listener is never called.
        if (u == null) {
            return;
        } else {
            login(u.getName(), u.getPassword());
        }

    }


    /**
     * 登录成功的回调
     */
    public interface OnLoginAutoListener {
        /**
         * 登录成功
         */
        void loginSuccess();
    }

    /**
     * 获取当前用户数据
     */
    public UserLogin getUserLogin() {
        return mLoginModel.getCurrentUserLogin();
    }

    public UserInfo getUserInfo() {
        return mLoginModel.getLocalUserInfo();
    }


    /**
     * 登陆成功之后获取用户信息
     */
    public void getHttpUserinfo(UserRes user) {
        // Runs after a successful first step; the UserRes must carry a uid and a token.
        mLoginModel.getUserInfo(user.getUid(), user.getNgtoken(), new HttpVolleyListener() {
            @Override
            public void onSuccessResponse(Object response) {
                LogUtil.e(TAG, "onSuccessResponse =" + response.toString());
                UserInfo uInfo = new Gson().fromJson(response.toString(), UserInfo.class);
                if (uInfo != null) {//将当前登录用户标记为当前登录 然后将用户账号和密码插入到数据表中
                    // Stores the account and password from the latest login call, not from the
                    // response.
                    mLoginModel.insertUser(new UserLogin(mAccount, mPassword, "1"), uInfo);
                    if (uInfo.getStocklist() != null && uInfo.getStocklist().size() > 0) {
                        mLoginModel.insertStockList(uInfo.getStocklist());
                    }
                }

                if (!isLoginAuto) {
                    // The position string picks the next screen; a non-empty position that matches
                    // none of these leads to no navigation.
                    if (TextUtils.isEmpty(position)) {
                        mLoginView.stopProgress();
                        mLoginView.toMainActivity();
                    } else if (position.equals("main_position")) {
                        mLoginView.mainToComment();
                    } else if (position.equals("details_position")) {
                        mLoginView.detailsToComent();
                    } else if (position.equals("STOCK_MAIN_POSITION")) {
                        mLoginView.stockMainToSelectStock();
                    } else if (position.equals("STOCK_MAINTOMAIN_POSITION")) {
                        mLoginView.stockMainToMain();
                    } else if (position.equals("POSITION_MAINTOBINDCARD")) {
                        mLoginView.mainToBandcard();
                    } else if (position.equals("POSITION_FINISH")) {
                        mLoginView.tofinish();
                    } else if (position.equals("logintoinsitu_position")) {
                        mLoginView.toInsitu();
                    } else if (position.equals("logintosubscribe_position")) {
                        mLoginView.toSubscribe();
                    } else if(position.equals("POSITION_TOSUBSCRIPTION_AWARD")){
                        mLoginView.toSubscriptionAward();
                    }
                }

                // Auto mode reports completion only after the user info has been handled.
                if (isLoginAuto && onLoginAutoListener != null) {
                    onLoginAutoListener.loginSuccess();
                }
            }

            @Override
            public void onErrorResponse(Object error) {
                if (!isLoginAuto) {
                    mLoginView.stopProgress();
                    mLoginView.showMsg(R.string.error_relogin);

                }
                LogUtil.e(TAG, error.toString());

                // loginSuccess is also called when the info request fails, so the auto-login
                // caller goes on either way.
                if (isLoginAuto && onLoginAutoListener != null) {
                    onLoginAutoListener.loginSuccess();
                }

            }
        });

    }


    /**
     * A first-step failure shows the invalid-login message in interactive mode; in auto mode
     * nothing further happens and the listener is not called.
     */
    @Override
    public void onErrorResponse(Object error) {
        LogUtil.e(TAG, "error = " + error.toString());
        if (!isLoginAuto) {
            mLoginView.stopProgress();
            mLoginView.showMsg(R.string.error_invalid);
        }
    }

    @Override
    public void onSuccessResponse(Object response) {
        if (!isLoginAuto) {
            mLoginView.stopProgress();
        }
        // If parsing fails or getHttpUserinfo throws, the exception is caught and interactive mode
        // shows the relogin message.
        try {
            // the response carries the session token, so it is not logged
            LogUtil.e(TAG, "onSuccessResponse");
            UserRes user = new Gson().fromJson(response.toString(), UserRes.class);
            getHttpUserinfo(user);
        } catch (Exception e) {
            e.printStackTrace();
            if (!isLoginAuto) {
                mLoginView.showMsg(R.string.error_relogin);
            }
        }
    }

    /**
     * 是否已经登录
     *
     * @return
     */
    public static boolean isLongin() {
        boolean result = false;
        List<String> cookies = MyApplication.cookies;
        if (cookies.size() >= 3 && mLoginModel.getLocalUserInfo() != null) {
            Iterator<String> iterator = cookies.iterator();
            while (iterator.hasNext()) {
                // The first cookie that counts as null ends the check with false.
                if (Tools.isNull(iterator.next())) {
                    return false;
                }
            }
            result = true;
        }


        return result;
    }

}
