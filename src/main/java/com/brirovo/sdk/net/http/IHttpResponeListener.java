package com.brirovo.sdk.net.http;

/**
 * 请求结果回调，HttpUtils.HttpPost 在主线程调用
 */
public interface IHttpResponeListener {

	/**
	 * 请求完成；失败时 resEntity 的状态为 -1，内容为空
	 */
	void onHttpRespone(ResponseEntity resEntity);
}
