/*
 * Contract for tracking swipe rows: open or close one by position, close all but a given layout,
 * drop a shown layout, list open layouts and open positions, test one position, and get or set a
 * SwipeItemMangerImpl.Mode.
 */
package com.garteno.niustock.stock.mvp.model;

import com.garteno.niustock.stock.view.SwipeLayout;

import java.util.List;

public interface SwipeItemMangerInterface {

    public void openItem(int position);

    public void closeItem(int position);

    public void closeAllExcept(SwipeLayout layout);

    public void removeShownLayouts(SwipeLayout layout);

    public List<SwipeLayout> getOpenLayouts();

    public List<Integer> getOpenItems();

    public boolean isOpen(int position);

    void setMode(SwipeItemMangerImpl.Mode mode);

    public SwipeItemMangerImpl.Mode getMode();
}
