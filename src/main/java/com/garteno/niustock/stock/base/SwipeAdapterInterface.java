package com.garteno.niustock.stock.base;

/**
 * Adapters implement this so the swipe code can find each row's SwipeLayout.
 */
public interface SwipeAdapterInterface {
    /**
     * every item's view should be contained by a SwipeLayout. This method will be invoked when
     * SwipeListView need a SwipeLayout's id.
     *
     * @param position adapter position
     * @return the SwipeLayout's id
     */
    public int getSwipeLayoutResourceId(int position);
}
