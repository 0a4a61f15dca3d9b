/*
 * Hands a video URL, or an image URL with ind, x, y and w, to the hosting activity.
 */
package com.garteno.niustock.mvp.view;

public interface IPointoViewToActivityView {
    void toVideo(String url);
    void toImage(int ind, int x, int y, int w, String url);
}
