/*
 * Callback pair for HttpGsonVolley: parsed data on success, or on failure an error that
 * HttpGsonVolley passes as a message string or null.
 */
package com.garteno.niustock.net;

public interface HttpGsonVolleyListener<T> {
	public void onSuccessResponse(T data);

	public void onErrorResponse(Object error);
}
