/*
 * Registration-screen contract: the presenter reads phone, code and agreement state from the view,
 * drives the timer and progress animation, reports errors, and moves to the agreement, login or
 * next step.
 */
package com.garteno.niustock.mvp.view;

/**
 * 注册
 */
public interface IRegisteredView {
    void toAgreement();

    void toLogin();

    void Close();

    void selectionProtocol(boolean isYes);

    void showErr(String s);

    void emptyPhone();

    void errClose();

    void startProgressAnimation();

    void OnTimeFinish();

    void stopProgressAnimation();

    void isReadingAgreement(boolean b);

    void setCode(String code);

    void setPhone(String phone);

    void setNextPerfectColor(Boolean b);

    void nextPerfect();

    boolean getReadingAgreement();

    String getCode();

    String getPhone();
}
