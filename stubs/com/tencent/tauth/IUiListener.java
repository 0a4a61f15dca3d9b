/*
 * Stand-in for the QQ open SDK's IUiListener (com.tencent.tauth): a plain stand-in written from its
 * callers (base/BaseUiListener, util/ShareUtil). The QQ service is not rebuilt here.
 */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError uiError);

	void onCancel();
}
