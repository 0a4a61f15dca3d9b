/*
 * User view that receives UserInfo or an error text and supplies the user uid.
 */
package com.garteno.niustock.mvp.view;

import com.garteno.niustock.db.UserInfo;

public interface IUserView {
    void setView(UserInfo userInfo);

    void showErr(String err);

    String getUserUid();
}
