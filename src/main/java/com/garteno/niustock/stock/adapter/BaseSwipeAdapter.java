package com.garteno.niustock.stock.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.garteno.niustock.stock.base.SwipeAdapterInterface;
import com.garteno.niustock.stock.mvp.model.SwipeItemMangerImpl;

/**
 * Adapter whose rows each hold a SwipeLayout (found by getSwipeLayoutResourceId). A row is created
 * by generateView when there is none to reuse, and filled by fillValues every time.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeAdapterInterface {

    protected SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl(this);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = generateView(position, parent);
        }
        mItemManger.bind(v, position);
        fillValues(position, v);
        return v;
    }
}
