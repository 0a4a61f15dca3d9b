/*
 * Callback that AdvertTime calls once its countdown reaches zero.
 */
package com.garteno.niustock.util;

/**
 * @类描述：（广告）倒计时完成回调方法
 */

public interface OnFinish {
     void finish();
}
