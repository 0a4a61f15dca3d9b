/*
 * User fragment callbacks for a URL, a logout message and opening login.
 */
package com.garteno.niustock.mvp.view;

public interface IUserFragment {
    void setUrl(String Url);

    void logout(String str);

    void toLoginActivity();
}
