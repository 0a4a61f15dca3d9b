/*
 * View callbacks a presenter uses to display the about screen or the user agreement.
 */
package com.garteno.niustock.mvp.view;

public interface IAboutView {
    void showAbout();
    void showAgreement();
}
