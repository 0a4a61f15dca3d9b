/*
 * Measures ListView rows so that a list's layout height can be set to the sum of its row heights
 * plus dividers. Two overloads, one for ListView and one for DragSortListView, build and measure
 * every row, write the total into the list's layout params and return it. A third method measures
 * a single row without changing the layout.
 */
package com.garteno.niustock.stock.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garteno.niustock.util.LogUtil;

import dslv.DragSortListView;

/**
 * 列表高度计算类
 * 
 */
public class Util {

    /**
     * Each row is created fresh through getView with no convertView and measured no wider than the
     * list's current width. For example, 3 rows of 40 px with 1 px dividers give 120 + 1 * 2 =
     * 122.
     */
    public static int setListViewHeightBasedOnChildren(ListView listView) {
        LogUtil.e("setListViewHeightBasedOnChildren", "进来了");
        int height = 0;
        // A null list or adapter returns 0 and leaves the layout params untouched.
        if (listView == null) {
            return height;
        }

        ListAdapter adapter = listView.getAdapter();

        if (adapter == null) {
            return height;
        }


        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {

            View listItem = adapter.getView(i, null, listView);
            int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
            listItem.measure(width, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        // The list must already have layout params, or the next line throws.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // With no items this comes to zero.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));

        listView.setLayoutParams(params);
        LogUtil.e("setListViewHeightBasedOnChildren", "高度是：" + params.height);
        height = params.height;
        return height;
    }

    /**
     * Returns the measured height of the one row at index and leaves the layout unchanged. Only
     * the list is null-checked, so the adapter must be set and the index must lie below its count.
     */
    public static int getListViewHeightBasedOnchildern(ListView listView, int index) {
        int height = 0;
        if (listView == null) {
            return height;
        }

        ListAdapter adapter = listView.getAdapter();

        if (adapter.getCount() > 0) {

            View listItem = adapter.getView(index, null, listView);
            int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
            listItem.measure(width, 0);

            height = listItem.getMeasuredHeight();
        }

        return height;
    }


//listview嵌套listview
    public static int setListViewHeightBasedOnChildren(DragSortListView listView) {

        // Measures rows exactly as the ListView overload does, with no logging.
        int height = 0;
        if (listView == null) {
            return height;
        }

        ListAdapter adapter = listView.getAdapter();

        if (adapter == null) {
            return height;
        }


        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {

            View listItem = adapter.getView(i, null, listView);
            int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
            // The height spec is 0 (UNSPECIFIED), so each row reports its natural height at the
            // list width.
            listItem.measure(width, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, 4 rows of 50 px with 2 px dividers give 200 + 2 * 3 = 206.
        params.height = totalHeight
                + (listView.getDividerHeight() * (adapter.getCount() - 1));

        listView.setLayoutParams(params);

        height = params.height;
        return height;
    }
}
