/*
 * Singleton front for showing remote images in ImageViews through the application's shared Volley
 * image loader and its memory cache.
 */
package com.garteno.niustock.brirovo.util;

import android.widget.ImageView;

import com.garteno.niustock.base.MyApplication;

/**
 * 券商logo等图片的加载，经应用的 Volley ImageLoader (带内存缓存)
 */
public class ImageLoader {

	private static ImageLoader instance;

	public static ImageLoader getInstance() {
		// Created on the first call and reused after that.
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * 把 url 的图片显示到 imageView
	 * 
	 * @param isLoadOnlyFromCache
	 *            true 只从缓存取，缓存中没有时不加载
	 */
	public void DisplayImage(String url, ImageView imageView, boolean isLoadOnlyFromCache) {
		com.android.volley.toolbox.ImageLoader loader = MyApplication.getInstance().getImageLoader();
		// isCached with 0,0 checks the full-size cache key, which is the same key the two-argument
		// get below uses.
		if (isLoadOnlyFromCache && !loader.isCached(url, 0, 0)) {
			return;
		}
		// Resource ids of 0 mean no placeholder and no error image are set.
		loader.get(url, com.android.volley.toolbox.ImageLoader.getImageListener(imageView, 0, 0));
	}
}
