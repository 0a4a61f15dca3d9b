/*
 * Holds one request's outcome: status code, command tag, request address and body text. The
 * request code fills it in and the parsers read it.
 */
package com.brirovo.sdk.net.http;

/**
 * 请求返回的数据，由 HttpRequest 填写
 */
public class ResponseEntity {

	private int status; // 状态码 0:成功 1:以默认字符集解码 -1:请求失败
	private int command; // 请求命令标识
	private String url; // 请求地址
	private String content; // 返回内容

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setCommand(int command) {
		this.command = command;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Null when HttpUtils reports a failure, because it never sets content in that case.
	 */
	public String getContentAsString() {
		return content;
	}
}
