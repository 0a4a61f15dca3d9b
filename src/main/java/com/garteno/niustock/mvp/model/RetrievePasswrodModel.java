/*
 * Sends a password change. The new password is hashed with MD5 and posted as the only field of a
 * JSON body to a fixed current-user address, and the result goes to the listener.
 */
package com.garteno.niustock.mvp.model;

import com.android.pc.util.MD5;
import com.garteno.niustock.mvp.bean.UserRes;
import com.garteno.niustock.mvp.model.imple.IRetrievePasswordModel;
import com.garteno.niustock.net.HttpVolley;
import com.garteno.niustock.net.HttpVolleyListener;
import com.garteno.niustock.util.LogUtil;

import org.json.JSONObject;

public class RetrievePasswrodModel implements IRetrievePasswordModel {
    static String TAG = RetrievePasswrodModel.class.getSimpleName();

    @Override
    public void resetPasswordModel(UserRes userRes, String new_password, HttpVolleyListener listener) {
        JSONObject jsonMod;
        // Any exception while hashing, building the JSON or starting the request is printed and
        // swallowed, so the listener is not told.
        try {
            jsonMod = new JSONObject();
            jsonMod.put("password", MD5.Md5(new_password));

            new HttpVolley().post("https://www.app.example/api/users/current", jsonMod,listener);
            LogUtil.e("http", "resetPasswordModel: HttpVolley().post" + "url:" + "https://www.app.example/api/users/current");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
