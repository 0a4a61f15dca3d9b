/*
 * Callback pair that shows a dialog with the given text and hides it again.
 */
package com.garteno.niustock.mvp.model.imple;

public interface IOnDialog {
    void showDialog(String text);

    void hideDialog();
}
