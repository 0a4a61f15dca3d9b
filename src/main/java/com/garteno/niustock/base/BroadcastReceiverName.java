/*
 * Holds the two intent action strings broadcast on logout and on successful login.
 */
package com.garteno.niustock.base;

public class BroadcastReceiverName {

    /***
     * Broadcast Action: 退出登陆
     */
    public static final String LOGIN_FINISH_ACTION = "com.garteno.niustock.LOGIN_FINISH";
    /***
     * Broadcast Action: 登录成功
     */
    public static final String LOGIN_SUCCESS_ACTION = "com.garteno.niustock.LOGIN_SUCCESS_ACTION";
}
