/*
 * Logs the user out. It asks the server to end the current token, clears the shared cookie store
 * whatever the reply, clears the local login state and sends the view to the login screen.
 */
package com.garteno.niustock.mvp.presenter;

import com.garteno.niustock.base.MyApplication;
import com.garteno.niustock.mvp.model.LoginModel;
import com.garteno.niustock.mvp.model.imple.ILoginModel;
import com.garteno.niustock.mvp.view.IUserFragment;
import com.garteno.niustock.net.HttpVolleyListener;
import com.garteno.niustock.util.LogUtil;

public class UserFragmentPresenter {
    private IUserFragment mView;
    private ILoginModel mModel;

    public UserFragmentPresenter(IUserFragment mView) {
        this.mView = mView;
        this.mModel = new LoginModel();
    }

    /**
    * @Description  退出登录
    */
    public void logout(){
        String url = "https://www.stockapp.example/api/tokens/current";
        // The request is asynchronous, so the local logout and the move to the login screen happen
        // at once, before either callback runs.
        mModel.cancellation(url, new HttpVolleyListener() {
            @Override
            public void onSuccessResponse(Object response) {
                // Cookies are cleared on both success and failure, so the old session is not sent
                // again either way.
                if(MyApplication.cookies != null)  MyApplication.cookies.clear();
                LogUtil.e("UserFragmentPresenter","注销成功");
            }

            @Override
            public void onErrorResponse(Object error) {
                if(MyApplication.cookies != null)  MyApplication.cookies.clear();
                LogUtil.e("UserFragmentPresenter","注销失败");
            }
        });
         mModel.outLogin();
        mView.toLoginActivity();
    }
}
