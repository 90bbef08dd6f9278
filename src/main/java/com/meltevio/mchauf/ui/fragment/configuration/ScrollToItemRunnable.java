package com.meltevio.mchauf.ui.fragment.configuration;

import android.view.View;

import com.meltevio.mchauf.R;

/**
 * Runnable for scrolling to a selected item using a scroll view
 */
public final class ScrollToItemRunnable implements Runnable {

    public final View parent;

    public final IconeItem item;

    public ScrollToItemRunnable(View parent, IconeItem item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public final void run() {
        // Must run after layout, since getTop() stays 0 until the item has been laid out.
        parent.findViewById(R.id.scroll).scrollTo(0, item.getTop());
    }

}
