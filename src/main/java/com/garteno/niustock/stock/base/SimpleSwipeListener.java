package com.garteno.niustock.stock.base;

import com.garteno.niustock.stock.view.SwipeLayout;

/**
 * SwipeLayout.SwipeListener with empty callbacks, so a listener overrides only what it needs.
 */
public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }
}
