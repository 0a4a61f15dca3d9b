/*
 * Callback told whether loading finished; it returns a boolean to the caller.
 */
package com.garteno.niustock.base;

public interface OnLoadCallBack {

    boolean LoadComplete(boolean isLoadComplete);

}
