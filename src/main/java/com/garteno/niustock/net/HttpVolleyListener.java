/*
 * Receives one outcome per HttpVolley request: a success value or error text.
 */
package com.garteno.niustock.net;

/**
 * 网络请求回调
 * 
 *
 */
public interface HttpVolleyListener {

	void onSuccessResponse(Object response);

	void onErrorResponse(Object response);

}
