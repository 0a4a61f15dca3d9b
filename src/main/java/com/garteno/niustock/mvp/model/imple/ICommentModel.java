/*
 * Declares two overloads for posting a comment on a content item; the second adds a reply
 * argument, and both report through a listener.
 */
package com.garteno.niustock.mvp.model.imple;

import com.garteno.niustock.net.HttpVolleyListener;

/**
 * 评论的接口
 */

public interface ICommentModel {
    void comment(String url, String contentId, String content, HttpVolleyListener listener);

    void comment(String url, String contentId, String content, String reply, HttpVolleyListener listener);
}
