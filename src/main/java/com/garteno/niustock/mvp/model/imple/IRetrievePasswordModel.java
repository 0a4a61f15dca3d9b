/*
 * Declares a single call that sends a new password for the user described by a UserRes.
 */
package com.garteno.niustock.mvp.model.imple;

import com.garteno.niustock.mvp.bean.UserRes;
import com.garteno.niustock.net.HttpVolleyListener;

public interface IRetrievePasswordModel {
    void resetPasswordModel(UserRes userRes, String new_password, HttpVolleyListener listener);
}
