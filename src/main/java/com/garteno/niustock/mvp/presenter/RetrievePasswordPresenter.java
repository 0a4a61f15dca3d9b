/*
 * Runs the password reset: getCode requests an SMS code with type "1" and keeps the returned
 * tokenId. isCode sends that token with the phone and code, and a successful answer parsed as
 * UserRes goes to retrievePassword, which submits the new password and then logs in with it.
 * getCode must come first, or tokenId is null when isCode sends it. The static currentUserCookies
 * list holds a copy of MyApplication.cookies taken in isCode, and setCookies merges it back on
 * failure paths.
 */
package com.garteno.niustock.mvp.presenter;

import com.garteno.niustock.R;
import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.db.UserLogin;
import com.garteno.niustock.mvp.bean.UserRes;
import com.garteno.niustock.mvp.model.CodeModel;
import com.garteno.niustock.mvp.model.LoginModel;
import com.garteno.niustock.mvp.model.RetrievePasswrodModel;
import com.garteno.niustock.mvp.model.imple.ICodeModel;
import com.garteno.niustock.mvp.model.imple.ILoginModel;
import com.garteno.niustock.mvp.model.imple.IRetrievePasswordModel;
import com.garteno.niustock.mvp.view.ICodeView;
import com.garteno.niustock.mvp.view.ILoginView;
import com.garteno.niustock.mvp.view.IRetrievePasswordView;
import com.garteno.niustock.net.HttpVolleyListener;
import com.garteno.niustock.util.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 */
public class RetrievePasswordPresenter {
    private static final String TAG=RetrievePasswordPresenter.class.getSimpleName();
    private IRetrievePasswordView view;
    private  ICodeView codeView;
    private IRetrievePasswordModel retrievePasswordModel;
    private ICodeModel codeModel;
    private String tokenId;
    private ILoginModel loginModel;
    private ILoginView mLoginView;
    public static List<String> currentUserCookies=new ArrayList<>();

    public RetrievePasswordPresenter(IRetrievePasswordView view , ICodeView codeView,ILoginView loginView) {
        this.view = view;
        this.codeView = codeView;
        retrievePasswordModel=new RetrievePasswrodModel();
        codeModel=new CodeModel();
        loginModel=new LoginModel();
        mLoginView=loginView;
    }
    /**
     * 获取验证码
     */
    public void getCode() {
        view.setProgress();
        // The view's code timer starts before the request, whatever the outcome, and the phone is
        // read from the view without checks here.
        codeView.codeTiming();
        String phone = view.getPhoen();
        codeModel.getCode(phone, "1", new HttpVolleyListener() {
            @Override
            public void onSuccessResponse(Object response) {
                LogUtil.d(TAG, "response = " + response.toString());
                view.stopProgress();
                try {
                    JSONObject obj = (JSONObject) response;
                    tokenId = obj.getString("tokenId");
                } catch (JSONException e) {
                    e.printStackTrace();
                    tokenId = null;
                    view.showMsg(R.string.GetCodeError);
                }
            }

            @Override
            public void onErrorResponse(Object error) {
                LogUtil.d(TAG, "error = " + error.toString());
                view.stopProgress();
                // Every error response is shown with the phone_unregistered message, whatever its
                // cause.
                view.showMsg(R.string.phone_unregistered);
            }
        });
    }

    /**
     * 校验验证码，成功后重置密码
     */
    public void isCode() {
        // The shared cookies are copied only when a saved login exists and the entered phone
        // differs from its name; otherwise currentUserCookies keeps its earlier content.
        if(loginModel.getCurrentUserLogin()!=null&&!view.getPhoen().equals(loginModel.getCurrentUserLogin().getName())){
            currentUserCookies.clear();
            currentUserCookies.addAll(MyApplication.cookies);
        }
        view.setProgress();
        codeModel.isCode(tokenId, view.getPhoen(), view.getCode(), new HttpVolleyListener() {
            @Override
            public void onSuccessResponse(Object response) {
                view.stopProgress();
                LogUtil.d(TAG,response.toString());
                try{
                    // The response text is parsed into UserRes. If parsing or retrievePassword
                    // throws, cookies are merged back and the failure message is shown.
                    UserRes user=  new Gson().fromJson(response.toString(),UserRes.class);
                    retrievePassword(user);
                }catch (Exception e){
                    e.printStackTrace();
                    setCookies();
                    view.showMsg("验证失败");
                }
            }

            @Override
            public void onErrorResponse(Object error) {
                setCookies();
                view.stopProgress();
                view.showMsg("验证失败");
            }
        });
    }

    /**
     * 找回密码
     */
    public void retrievePassword(UserRes u){
        view.setProgress();
        retrievePasswordModel.resetPasswordModel(u, view.getPassword(), new HttpVolleyListener() {
            @Override
            public void onSuccessResponse(Object response) {
                LogUtil.d(TAG,response.toString());
              UserLogin userLogin=  loginModel.getCurrentUserLogin();
                // The stored login gets the new password only when it belongs to the phone being
                // reset; insertUserLogin writes the changed record back.
                if(userLogin!=null&&view.getPhoen().equals(userLogin.getName())){
                    userLogin.setPassword(view.getPassword());
                    loginModel.insertUserLogin(userLogin);
                }
                view.stopProgress();
                view.toLoginActivty();
                // A fresh LoginPresenter bound to the login view signs in with the phone and the
                // new password right after the view is sent to login.
                LoginPresenter loginPresenter=new LoginPresenter(mLoginView);
                loginPresenter.login(view.getPhoen(),view.getPassword());
            }

            @Override
            public void onErrorResponse(Object error) {
                LogUtil.d(TAG,error.toString());
                // On failure this path only restores cookies and stops progress; no message is
                // shown.
                setCookies();
                view.stopProgress();
            }
        });
    }
    private void setCookies(){
        // Appends rather than replaces, so saved entries not already present are added to
        // whatever MyApplication.cookies already holds.
        if(currentUserCookies!=null&&currentUserCookies.size()>0){
            for(String cookie:currentUserCookies){
                if(!MyApplication.cookies.contains(cookie)){
                    MyApplication.cookies.add(cookie);
                }
            }
        }
    }
}
