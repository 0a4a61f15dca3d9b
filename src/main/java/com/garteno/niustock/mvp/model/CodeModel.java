/*
 * Handles SMS verification. getCode asks the server to send a code to a mobile number, and isCode
 * posts the token id, number and code back for checking. Both build a JSON body and POST it with
 * HttpVolley, reporting through the listener.
 */
package com.garteno.niustock.mvp.model;

import com.garteno.niustock.mvp.model.imple.ICodeModel;
import com.garteno.niustock.net.HttpVolley;
import com.garteno.niustock.net.HttpVolleyListener;
import com.garteno.niustock.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeModel implements ICodeModel {


    /**
     * 获取验证码
     *
     * @param mobile
     * @param isUser 是否查询该号码
     * @param httpVolleyListener
     */
    @Override
    public void getCode(String mobile, String isUser, HttpVolleyListener httpVolleyListener) {
        HttpVolley httpVolley = new HttpVolley();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            // The nested if object holding an exist flag is added only when isUser is non-null; a
            // null isUser sends just the mobile field.
            if (isUser != null) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("exist", isUser);
                jsonObject.put("if", jsonObject1);
            }
        } catch (JSONException e) {
            // A JSON failure is only printed; the request is still posted with the fields set so
            // far.
            e.printStackTrace();
        }
        httpVolley.post("https://www.marketapp.example/api/tokens/sms_verifyer", jsonObject, httpVolleyListener);
        LogUtil.e("http", "getCode:HttpVolley.post" + "https://www.marketapp.example/api/tokens/sms_verifyer");
    }

    @Override
    public void isCode(String tokenId, String mobile, String code, HttpVolleyListener httpVolleyListener) {
        HttpVolley httpVolley = new HttpVolley();
        JSONObject jsonObject = new JSONObject();
        try {
            // All three values travel in one body; Android's JSONObject.put drops the key when the
            // value is null.
            jsonObject.put("tokenId", tokenId);
            jsonObject.put("mobile", mobile);
            jsonObject.put("code", code);
        } catch (JSONException e) {
            // As in getCode, a JSON failure is printed and the post still runs.
            e.printStackTrace();
        }
        httpVolley.post("https://www.marketapp.example/api/tokens/mobiles", jsonObject, httpVolleyListener);
        LogUtil.e("http", "isCode: HttpVolley.post" + "https://www.marketapp.example/api/tokens/mobiles");
    }
}
