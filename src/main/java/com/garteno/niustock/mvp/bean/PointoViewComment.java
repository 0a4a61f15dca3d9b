/*
 * Holds the comments on a viewpoint as PointoViewCommentBean items, with total kept as a string
 * apart from the list.
 */
package com.garteno.niustock.mvp.bean;

import java.util.List;

/**
 * 类的作用：观点评论列表，total 为评论总数
 */
public class PointoViewComment {
    private String total;
    private List<PointoViewCommentBean> items;

    public String getTotal() {
        return total;
    }

    public List<PointoViewCommentBean> getItems() {
        return items;
    }
}
