/*
 * Login-screen contract: the presenter reads the account and password from the view, shows
 * messages by resource id or text, starts and stops progress, then calls one of several navigation
 * methods to leave the screen.
 */
package com.garteno.niustock.mvp.view;

public interface ILoginView {

    void tofinish();

    String getAccount();

    String getPassword();

    void showMsg(int mag);
    void showMsg(String mag);

    void setProgress();

    void stopProgress();

    void toMainActivity();

    void toRetrievePassword();

    void mainToComment();

    void detailsToComent();

    void mainToBandcard();

    void toSubscriptionAward();

    void toInsitu();

    void toSubscribe();

    void stockMainToMain();

    void stockMainToSelectStock();
}
