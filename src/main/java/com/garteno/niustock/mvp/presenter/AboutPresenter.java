/*
 * Forwards the about and agreement display requests straight to the view it is given, and holds no
 * state of its own.
 */
package com.garteno.niustock.mvp.presenter;

import com.garteno.niustock.mvp.view.IAboutView;

public class AboutPresenter {
    private IAboutView iAboutView;

    public AboutPresenter(IAboutView iAboutView) {
        this.iAboutView = iAboutView;
    }

    public void showAbout(){
        iAboutView.showAbout();
    }

    public void showAgreement(){
        iAboutView.showAgreement();
    }
}
