package viewpager;

import accessibility.AccessibilityDelegateBase;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.viewpager.widget.ViewPager;

import nodeinfo.NodeInfoWrapper;

public final class PagerAccessibilityDelegate extends AccessibilityDelegateBase {
    public final ViewPager viewPager;

    public PagerAccessibilityDelegate(ViewPager pager) {
        this.viewPager = pager;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        event.setClassName(ViewPager.class.getName());
        ViewPager parent = this.viewPager;
        PagerAdapter adapter = parent.mAdapter;
        // A missing adapter counts as zero pages. Scrolling is reported only with two or more
        // pages.
        int total = adapter != null ? adapter.getCount() : 0;
        event.setScrollable(total > 1);
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED) {
            ViewPager pager = this.viewPager;
            adapter = pager.mAdapter;
            if (adapter != null) {
                event.setItemCount(adapter.getCount());
                // pager and parent are the same view, so both indices are the current item.
                event.setFromIndex(pager.mCurItem);
                event.setToIndex(parent.mCurItem);
            }
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, NodeInfoWrapper info) {
        // The wrapped delegate fills in the node first. The class name, scrollability and scroll
        // actions below are then set on top of its result.
        super.originalDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
        info.nodeInfo.setClassName("androidx.viewpager.widget.ViewPager");
        ViewPager pager = this.viewPager;
        PagerAdapter adapter = pager.mAdapter;
        int total = adapter != null ? adapter.getCount() : 0;
        info.nodeInfo.setScrollable(total > 1);
        if (pager.canScrollHorizontally(1)) {
            info.nodeInfo.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
        }
        if (pager.canScrollHorizontally(-1)) {
            info.nodeInfo.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
        }
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        // The base delegate gets the first chance at the action. Only actions it leaves unhandled
        // move the page.
        if (super.performAccessibilityAction(host, action, args)) {
            return true;
        }
        int page;
        ViewPager pager = this.viewPager;
        if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
            // Returning false reports the action as not performed, and the page stays where it is.
            if (!pager.canScrollHorizontally(1)) {
                return false;
            }
            page = pager.mCurItem + 1;
        } else if (action != AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD || !pager.canScrollHorizontally(-1)) {
            return false;
        } else {
            page = pager.mCurItem - 1;
        }
        pager.setCurrentItem(page);
        return true;
    }
}
