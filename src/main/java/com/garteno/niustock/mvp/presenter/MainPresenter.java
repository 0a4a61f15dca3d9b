/*
 * Extends LoginPresenter with a jump to the login screen; construction runs the parent's
 * no-argument constructor, which leaves the login view null.
 */
package com.garteno.niustock.mvp.presenter;

import com.garteno.niustock.mvp.view.IMainView;

public class MainPresenter extends LoginPresenter {

    private static final String TAG = MainPresenter.class.getSimpleName();
    private IMainView mMainView;


    public MainPresenter(IMainView mMainView) {
        this.mMainView = mMainView;
    }
    /**
     * 登录
     */
    public void toLogin() {
        mMainView.toLoginActivty();
    }


}
