/*
 * Bitmap helpers: decoding with RGB_565 to halve memory per pixel, cropping a bitmap to a circle,
 * and scaling one to cover the screen width by a given height with a centered crop.
 */
package com.garteno.niustock.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.InputStream;

/**
 * 图片工具：省内存地解码、裁成圆形、按屏幕宽度和给定高度缩放裁剪
 */
public class ImageTools {

    /**
     * 解码资源图片，inSampleSize 为采样率（0 或 1 为原图）
     */
    public static Bitmap getSampleBitmap(Resources res, int resId, int inSampleSize) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four and drops transparency.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        // Values of 1 or less decode at full size; 2 decodes at half width and half height.
        opt.inSampleSize = inSampleSize;
        return BitmapFactory.decodeResource(res, resId, opt);
    }

    /**
     * 解码输入流中的图片，无法解码时返回 null
     */
    public static Bitmap getSampleBitmap(InputStream is) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeStream(is, null, opt);
    }

    /**
     * 把图片缩放到 min x min 并裁成圆形
     */
    public static Bitmap createCircleImage(Bitmap source, int min) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap target = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        canvas.drawCircle(min / 2f, min / 2f, min / 2f, paint);
        // SRC_IN keeps source pixels only where the circle was drawn, leaving the corners
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The whole source is stretched into min by min, so a non-square image is distorted rather
        // than cropped.
        canvas.drawBitmap(source, null, new Rect(0, 0, min, min), paint);
        return target;
    }

    /**
     * 把图片等比缩放到铺满 屏幕宽 x height，居中裁去多出的部分
     */
    public static Bitmap getBitmap(Bitmap bitmap, int height, Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // The larger ratio makes the image cover both dimensions. Example: screen width 1080,
        // height 400, bitmap 540x400 gives scale 2, source area 540x200, left 0, top 100.
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int srcWidth = Math.round(width / scale);
        int srcHeight = Math.round(height / scale);
        int left = (bitmap.getWidth() - srcWidth) / 2;
        int top = (bitmap.getHeight() - srcHeight) / 2;
        Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, new Rect(left, top, left + srcWidth, top + srcHeight), new Rect(0, 0, width, height), paint);
        return target;
    }
}
