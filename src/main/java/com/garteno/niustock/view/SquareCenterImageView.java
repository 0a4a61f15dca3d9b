/*
 * ImageView that sets CENTER_CROP when built, so the image scales to fill its bounds and the
 * overflow is cropped evenly on both sides.
 */
package com.garteno.niustock.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * 类的作用：图片居中显示的ImageView，按比例缩放后居中裁剪填满自身
 */
public class SquareCenterImageView extends ImageView {

    public SquareCenterImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
