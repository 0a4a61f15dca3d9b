/*
 * Comment-screen view actions, adding to the dialog callbacks inherited from IOnDialog.
 */
package com.garteno.niustock.mvp.view;

import com.garteno.niustock.mvp.model.imple.IOnDialog;

public interface ICommentView extends IOnDialog {
    void comment();
    void cancel();
    void toSelectStock();
    void hintKbTwo();
}
