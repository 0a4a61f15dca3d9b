/*
 * Mobile-number EditText that regroups its text into 3, 4 and 4 digits after every edit, then
 * notifies an optional OnComplete listener. The watcher strips spaces, reinserts them and writes
 * the result back only when it differs, with isFormatting stopping that write from reformatting
 * itself.
 */
package com.garteno.niustock.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 类的作用：手机号输入框，按 "138 0013 8000" 的格式自动加空格，
 * 每次输入变化后回调OnComplete，getTextString返回去掉空格的号码
 */
public class PhoneEditText extends EditText {

    private OnComplete onComplete;
    private boolean isFormatting;

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // s.replace below fires afterTextChanged again inside this call; the flag makes
                // that nested call return at once, so onComplete fires once per edit.
                if (isFormatting) {
                    return;
                }
                String formatted = format(s.toString());
                if (!formatted.equals(s.toString())) {
                    // 重新排空格，光标放到末尾
                    isFormatting = true;
                    s.replace(0, s.length(), formatted);
                    isFormatting = false;
                    setSelection(s.length());
                }
                if (onComplete != null) {
                    // Fires on every edit, deletions included; the listener must check the length
                    // of getTextString itself.
                    onComplete.complete();
                }
            }
        });
    }

    /**
     * 第3位和第7位数字之后加空格
     */
    private static String format(String text) {
        // Stripping spaces first makes the result independent of where they were typed: "1380013
        // 8000" becomes "13800138000", then "138 0013 8000". Only spaces are removed, so other
        // characters are grouped like digits.
        String digits = text.replace(" ", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    /**
     * 去掉空格的号码
     */
    public String getTextString() {
        return getText().toString().replace(" ", "");
    }

    public void setOnComplete(OnComplete onComplete) {
        this.onComplete = onComplete;
    }

    /**
     * 输入变化后回调，由调用方判断号码是否完整
     */
    public interface OnComplete {
        void complete();
    }
}
