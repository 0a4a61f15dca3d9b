/*
 * Pairs an analyst's AuthorBean profile with two flags: whether that analyst is followed and
 * whether it is subscribed.
 */
package com.garteno.niustock.mvp.bean;

/**
 * 类的作用：分析师主页的bean
 */
public class HomeAnalysBean {
    private AuthorBean user;
    private boolean has_followed;
    private boolean has_subscripted;

    public AuthorBean getUser() {
        return user;
    }

    public boolean isHas_followed() {
        return has_followed;
    }

    public boolean isHas_subscripted() {
        return has_subscripted;
    }
}
