/*
 * Tracks which swipe rows are open with two records: openPositions, a set of adapter positions,
 * and shownLayouts, a weak map from each row's SwipeLayout to its PositionListener. bind brings a
 * row's layout in line with openPositions and moves its listener to the row's current position.
 * The listener callbacks update openPositions when the user opens or closes a row. openItem and
 * closeItem work the other way, from positions to the layouts shown. A layout can be reached by
 * position only after bind has registered it.
 */
package com.garteno.niustock.stock.mvp.model;

import android.view.View;

import com.garteno.niustock.stock.base.SwipeAdapterInterface;
import com.garteno.niustock.stock.view.SwipeLayout;

import java.util.ArrayList;
import java.util.WeakHashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tracks the open rows of a swipe adapter (rows held weakly, so measured-only rows go away). In Single mode (the only mode) opening one row closes the
 * others.
 */
public class SwipeItemMangerImpl implements SwipeItemMangerInterface {

    public enum Mode {
        Single
    }

    private Mode mode = Mode.Single;
    private SwipeAdapterInterface swipeAdapterInterface;
    /**
     * Positions rather than views are stored, so the open state outlives row reuse.
     */
    private Set<Integer> openPositions = new HashSet<>();
    /**
     * Keys are held weakly, so a layout is dropped once nothing else references it.
     */
    private Map<SwipeLayout, PositionListener> shownLayouts = new WeakHashMap<>();

    public SwipeItemMangerImpl(SwipeAdapterInterface swipeAdapterInterface) {
        this.swipeAdapterInterface = swipeAdapterInterface;
    }

    /**
     * Called for every row the adapter hands out. A reused row keeps its one listener, which is
     * moved to the new position.
     */
    public void bind(View view, int position) {
        // The id from the adapter must name a SwipeLayout inside the row, or the cast and the
        // calls after it fail.
        int resId = swipeAdapterInterface.getSwipeLayoutResourceId(position);
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(resId);
        PositionListener listener = shownLayouts.get(swipeLayout);
        if (listener == null) {
            listener = new PositionListener();
            swipeLayout.addSwipeListener(listener);
            shownLayouts.put(swipeLayout, listener);
        }
        // A row first bound at position 3 and reused at 10 keeps its listener, whose position
        // becomes 10, so later callbacks update 10 instead of 3.
        listener.position = position;
        if (openPositions.contains(position)) {
            if (!swipeLayout.isOpen()) {
                swipeLayout.open();
            }
        } else if (swipeLayout.isOpen()) {
            swipeLayout.close();
        }
    }

    @Override
    public void openItem(int position) {
        if (mode == Mode.Single) {
            // In Single mode the set is cleared before the add, so it holds at most one position.
            openPositions.clear();
        }
        openPositions.add(position);
        // Iterates over a copy of the keys so that changes to shownLayouts during open() do not
        // break the loop.
        for (SwipeLayout layout : new ArrayList<>(shownLayouts.keySet())) {
            if (shownLayouts.get(layout).position == position) {
                layout.open();
            }
        }
    }

    @Override
    public void closeItem(int position) {
        openPositions.remove(position);
        for (SwipeLayout layout : new ArrayList<>(shownLayouts.keySet())) {
            if (shownLayouts.get(layout).position == position) {
                layout.close();
            }
        }
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        // Passing null closes every shown layout; setMode relies on this.
        for (SwipeLayout s : new ArrayList<>(shownLayouts.keySet())) {
            if (s != layout) {
                s.close();
            }
        }
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        shownLayouts.remove(layout);
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        List<SwipeLayout> layouts = new ArrayList<>();
        // Reads each layout's own state, not openPositions, so the result reflects only rows
        // currently shown.
        for (SwipeLayout layout : shownLayouts.keySet()) {
            if (layout.isOpen()) {
                layouts.add(layout);
            }
        }
        return layouts;
    }

    @Override
    public List<Integer> getOpenItems() {
        // Returns a copy; a HashSet has no defined order, so the positions come back unordered.
        return new ArrayList<>(openPositions);
    }

    @Override
    public boolean isOpen(int position) {
        return openPositions.contains(position);
    }

    @Override
    public void setMode(Mode mode) {
        this.mode = mode;
        openPositions.clear();
        // A mode change resets everything: no positions are kept and every shown layout is closed.
        closeAllExcept(null);
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    /**
     * Keeps openPositions in step with the row's layout.
     */
    private class PositionListener implements SwipeLayout.SwipeListener {
        int position;

        @Override
        public void onOpen(SwipeLayout layout) {
            if (mode == Mode.Single) {
                // Closes the other layouts first, then clears the set so that only this row's
                // position is added afterwards.
                closeAllExcept(layout);
                openPositions.clear();
            }
            openPositions.add(position);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            openPositions.remove(position);
        }
    }
}
