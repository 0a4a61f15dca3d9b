/*
 * Callback for the tauth SDK that logs every outcome; on completion or error it also shows a toast
 * with the result or the error text.
 */
package com.garteno.niustock.base;

import android.content.Context;

import com.garteno.niustock.util.LogUtil;
import com.garteno.niustock.util.Tools;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class BaseUiListener implements IUiListener {
    private Context context;

    public BaseUiListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(Object o) {
        LogUtil.e("BaseUiListener", "onComplete");
        // The toast shows the result's toString with a marker suffix appended.
        Tools.Toast(context, o.toString() + "============onComplete");
    }

    @Override
    public void onError(UiError uiError) {
        Tools.Toast(context, uiError.errorMessage + uiError.errorDetail + "============onError");
        LogUtil.e("BaseUiListener", "onError");
    }

    @Override
    public void onCancel() {
        // Cancel only logs and shows no toast.
        LogUtil.e("BaseUiListener", "onCancel");
    }
}
