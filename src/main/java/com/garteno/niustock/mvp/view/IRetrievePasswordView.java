package com.garteno.niustock.mvp.view;

/**
 * Password reset view; all input is pulled from the view through getters.
 */
public interface IRetrievePasswordView {
    //获取电话号码
    String getPhoen();
    //获取验证码
    String getCode();
    //获取密码
    String getPassword();
    //提示信息
    void showMsg(int mag);
    //提示信息
    void showMsg(String mag);
    //显示加载框
    void setProgress();
    //关闭加载框
    void stopProgress();
    //跳转登录界面
    void toLoginActivty();
}
