/*
 * Lets a caller freeze a staggered grid's scrolling by toggling one flag. The flag gates both
 * scroll directions, while the orientation chosen at construction still decides which axis scrolls
 * at all.
 */
package com.belnonix.dispatch.main.tab1.adapter;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * A StaggeredGridLayoutManager whose scrolling can be switched off.
 */
public class CustomStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    /**
     * Starts true, so the grid scrolls normally until setScrollEnabled(false) is called.
     */
    private boolean mScrollEnabled = true;

    public CustomStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public void setScrollEnabled(boolean enabled) {
        mScrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold. With the flag true, the result falls back to the superclass,
        // which answers true only for the vertical orientation.
        return mScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return mScrollEnabled && super.canScrollHorizontally();
    }
}
