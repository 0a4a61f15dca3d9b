/*
 * Wraps the list of followed users, each an AuthorBean profile.
 */
package com.garteno.niustock.mvp.bean;

import java.util.List;

/**
 * 类的作用：关注的用户列表
 */
public class FollowUsers {
    private List<AuthorBean> users;

    public List<AuthorBean> getUsers() {
        return users;
    }
}
