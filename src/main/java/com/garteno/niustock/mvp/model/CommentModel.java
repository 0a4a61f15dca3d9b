/*
 * Posts comments on a content item. Both overloads build a JSON body holding the comment text and
 * POST it with HttpVolley to a path formed as url/content_id/comments. The five-argument overload
 * also sends a replyto field; otherwise the two share the same path and error handling.
 */
package com.garteno.niustock.mvp.model;

import com.garteno.niustock.mvp.model.imple.ICommentModel;
import com.garteno.niustock.net.HttpVolley;
import com.garteno.niustock.net.HttpVolleyListener;
import com.garteno.niustock.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论网络请求类
 */
public class CommentModel implements ICommentModel {


    /**
     * 发表评论
     *
     * @param url
     * @param content
     * @param httpVolleyListener
     */
    @Override
    public void comment(String url, String content_id, String content, HttpVolleyListener httpVolleyListener) {
        HttpVolley httpVolley = new HttpVolley();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", content);
        } catch (JSONException e) {
            // A JSON failure is only printed; the post still goes out.
            e.printStackTrace();
        }
        // The path is joined by plain concatenation, so url should not end with a slash; with
        // content_id 7 the target is url/7/comments.
        httpVolley.post(url + "/" + content_id + "/comments", jsonObject, httpVolleyListener);
        LogUtil.e("http", "comment: HttpVolley.post" + url + "/" + content_id + "/comments");
    }

    @Override
    public void comment(String url, String content_id, String content, String reply, HttpVolleyListener httpVolleyListener) {
        HttpVolley httpVolley = new HttpVolley();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", content);
            // reply is passed through unchanged; a null value leaves replyto out of the body.
            jsonObject.put("replyto", reply);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpVolley.post(url + "/" + content_id + "/comments", jsonObject, httpVolleyListener);
        LogUtil.e("http", "comment: HttpVolley.post" + url + "/" + content_id + "/comments");
    }


}
