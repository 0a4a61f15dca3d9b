/*
 * Shows a fixed array of prebuilt views as ViewPager pages. Each view is its own page key, so
 * isViewFromObject compares by identity.
 */
package com.garteno.niustock.stock.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 个股详情、个人主页的页签适配器，每页为一个已创建好的view
 */
public class StockViewPageAdapter extends PagerAdapter {
    private View[] views;

    public StockViewPageAdapter(View[] views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // The array is never replaced or resized here, so the page count is fixed at construction.
        return views.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so destroyItem must detach it before the pager attaches
        // it again.
        container.addView(views[position]);
        return views[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
