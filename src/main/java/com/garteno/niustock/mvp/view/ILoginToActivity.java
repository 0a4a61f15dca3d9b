/*
 * Load view that also routes to the comment screen, either by pid or by id, replytoId and alils.
 */
package com.garteno.niustock.mvp.view;

public interface ILoginToActivity extends ILoadView{
    void loginToComment(String pid);

    void loginToComment(String id, String replytoId, String alils);
}
