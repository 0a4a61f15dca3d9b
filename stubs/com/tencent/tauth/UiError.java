/*
 * Stand-in for the QQ open SDK's UiError (com.tencent.tauth): a plain stand-in written from its
 * caller base/BaseUiListener. The QQ service is not rebuilt here.
 */
package com.tencent.tauth;

public class UiError {

	public String errorMessage;
	public String errorDetail;
}
