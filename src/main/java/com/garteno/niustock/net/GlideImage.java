/*
 * Loads an image URL through Glide into an ImageView, cropped to a circle and cached on disk.
 */
package com.garteno.niustock.net;

import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.garteno.niustock.base.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class GlideImage {
    public static void setCircleImage(Fragment context, String url, int i, ImageView portrait) {
        // Glide.with(Fragment) ties the load to that fragment's lifecycle; DiskCacheStrategy.ALL
        // caches both the source and the transformed image, and GlideCircleTransform is built from
        // the fragment's context.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new BitmapTransformation[]{new GlideCircleTransform(context.getContext())}).into(portrait);
    }
}
