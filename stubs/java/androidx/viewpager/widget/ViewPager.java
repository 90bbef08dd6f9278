// Stand-in for androidx.viewpager.widget.ViewPager: the members this app calls (see README).
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.fragment.app.q_2;

import java.util.ArrayList;

import viewpager.PageChangeListener;
import viewpager.PagerAdapter;

/**
 * Shows one page at a time. Each page gets its own container (a child with a generated id); the
 * adapter fills it in instantiateItem and empties it in destroyItem. Pages within the offscreen
 * limit of the current one are kept; only the current one is VISIBLE. A horizontal fling, or a slow
 * drag over more than half the width, moves to the next or previous page, unless a child asked not
 * to be intercepted.
 */
public class ViewPager extends FrameLayout {

    public PagerAdapter mAdapter;
    public int mCurItem;
    /** Page-change listeners: told the new position after every page change (the caller creates the list). */
    public ArrayList<PageChangeListener> b2;

    private int offscreenLimit = 1;
    private final ArrayList<FrameLayout> pages = new ArrayList<>();
    private q_2[] items = new q_2[0];
    private final GestureDetector swipe;
    private boolean disallowSwipe, flung;
    private float downX, downY;
    private final int slop;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        swipe = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (e1 == null || Math.abs(vx) <= Math.abs(vy) || Math.abs(e2.getX() - e1.getX()) < slop) return false;
                flung = true;
                setCurrentItem(mCurItem + (vx < 0 ? 1 : -1));
                return true;
            }
        });
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenLimit = Math.max(1, limit);
        if (mAdapter != null) populate();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.startUpdate(this);
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) mAdapter.destroyItem(pages.get(i), i, items[i]);
            }
            mAdapter.commitTransaction(null);
            mAdapter.finishUpdate();
        }
        removeAllViews();
        pages.clear();
        mAdapter = adapter;
        mCurItem = 0;
        items = new q_2[adapter == null ? 0 : adapter.getCount()];
        for (int i = 0; i < items.length; i++) {
            FrameLayout page = new FrameLayout(getContext());
            page.setId(View.generateViewId());
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            pages.add(page);
        }
        populate();
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    /** Shows page {@code item} (clamped to the pages there are) and tells the listeners. */
    public void setCurrentItem(int item) {
        if (items.length == 0) return;
        item = Math.max(0, Math.min(item, items.length - 1));
        if (item == mCurItem) return;
        mCurItem = item;
        populate();
        if (b2 != null) {
            for (PageChangeListener listener : new ArrayList<>(b2)) listener.updateSelection(item);
        }
    }

    private void populate() {
        if (items.length == 0) return;
        mAdapter.startUpdate(this);
        for (int i = 0; i < items.length; i++) {
            boolean keep = Math.abs(i - mCurItem) <= offscreenLimit;
            if (keep && items[i] == null) {
                items[i] = mAdapter.instantiateItem(pages.get(i), i);
            } else if (!keep && items[i] != null) {
                mAdapter.destroyItem(pages.get(i), i, items[i]);
                items[i] = null;
            }
        }
        mAdapter.commitTransaction(items[mCurItem]);
        mAdapter.finishUpdate();
        for (int i = 0; i < pages.size(); i++) pages.get(i).setVisibility(i == mCurItem ? VISIBLE : GONE);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return direction < 0 ? mCurItem > 0 : mCurItem < items.length - 1;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        disallowSwipe = disallow;
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    /** Takes over a horizontal drag from the page's views (they get a cancel, so nothing under the finger clicks). */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (items.length < 2 || disallowSwipe || ev.getActionMasked() != MotionEvent.ACTION_MOVE) return false;
        float dx = Math.abs(ev.getX() - downX);
        return dx > slop && dx > 2 * Math.abs(ev.getY() - downY);
    }

    /** Takes the gestures no page consumed, so that a swipe over an empty area still reaches the pager. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return items.length > 1 || super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            disallowSwipe = flung = false;
            downX = ev.getX();
            downY = ev.getY();
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (disallowSwipe) return handled;
        handled |= swipe.onTouchEvent(ev);
        float dx = ev.getX() - downX;
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !flung && Math.abs(dx) > getWidth() / 2f
                && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
            setCurrentItem(mCurItem + (dx < 0 ? 1 : -1));
        }
        return handled;
    }
}
