/*
 * Toolbar of buttons driving a ViewPager. r inflates the toolbar and records one ToolbarButton per
 * Button child, and q attaches a ToolbarPagerAdapter to the pager found by R.id.pager and adds
 * this fragment to pager.b2. A tap, or a finger sliding onto another button, moves the pager to
 * that button's index. updateSelection marks the button at a position as selected and tells each
 * button's fragment whether it is the visible one. List order must match page order, since list
 * indices are used as page positions.
 */
package com.meltevio.mchauf.ui.fragment;

import viewpager.PageChangeListener;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.meltevio.mchauf.R;

import pages.ToolbarButton;
import pages.ToolbarPagerAdapter;

import java.util.ArrayList;

public class ToolbarFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, PageChangeListener {

    public ViewPager pager;
    /**
     * One entry per Button child of the toolbar layout, in layout order; the index in this list is
     * the pager position.
     */
    public ArrayList<ToolbarButton> buttons;
    /**
     * Button currently under the finger during a drag: set on down, cleared on up.
     */
    public View pressedView = null;

    @Override
    public final View r(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(R.layout.toolbar_fragment, container, false);

        buttons = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            if (child instanceof Button) {
                // Only the view at child index 0 starts selected, and only if it is a Button.
                child.setSelected(i == 0);

                ToolbarButton button = new ToolbarButton();
                button.fragment = null;
                button.viewId = child.getId();
                ((Button) child).getText();
                // The package plus the content description, e.g. a description "Heating" gives
                // "com.meltevio.mchauf.ui.fragment.Heating".
                button.name = getClass().getPackage().getName() + "." + child.getContentDescription();

                buttons.add(button);

                view.findViewById(child.getId()).setOnClickListener(this);
                view.findViewById(child.getId()).setOnTouchListener(this);
            }
        }

        return view;
    }

    @Override
    public final void q() {
        L1 = true;

        FragmentManager mgr = d().H.getFragmentManager();

        ToolbarPagerAdapter adapter = new ToolbarPagerAdapter(this, mgr);

        pager = (ViewPager) d().findViewById(R.id.pager);
        // Keeps three pages on each side of the current one alive, so nearby pages are not
        // recreated when switching.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(adapter);
        // The list is created on first use and then shared with any other entries added to it.
        if (pager.b2 == null) {
            pager.b2 = new ArrayList<>();
        }
        pager.b2.add(this);
    }

    @Override
    public final void onClick(View v) {
        // Linear search by view id; the matching button's list index becomes the page number, and
        // a view not in the list changes nothing.
        for (int i = 0; i < buttons.size(); i++) {
            if (v.getId() == buttons.get(i).viewId) {
                pager.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        View sibling = null;

        ViewGroup vg = (ViewGroup) view.getParent();

        // The touch x is relative to the touched button, so adding view.getLeft() turns it into
        // parent coordinates before each sibling's bounds are tested; when bounds overlap, the
        // last matching child wins.
        for (int n = 0; n < vg.getChildCount(); n++) {
            View child = vg.getChildAt(n);
            Rect rect = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            if (rect.contains((int) event.getX() + view.getLeft(), (int) event.getY())) {
                sibling = child;
            }
        }
        // A touch outside every child is not handled here.
        if (sibling == null) return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedView = sibling;
                break;

            case MotionEvent.ACTION_UP:
                pressedView = null;
                break;

            // Sliding onto a different button selects its page at once, like a tap; moving within
            // the same button does nothing.
            case MotionEvent.ACTION_MOVE:
                if (pressedView != sibling) {
                    pressedView = sibling;
                    onClick(sibling);
                }
                break;
        }

        // Returning false leaves the event to the normal click handling.
        return false;
    }

    /**
     * For position 1 with three buttons, only the second is selected and only its fragment is told
     * it is visible; buttons whose fragment is null just update their selected state.
     */
    public final void updateSelection(int position) {
        if (N1 == null) return;
        for (int n = 0; n < buttons.size(); n++) {
            View child = N1.findViewById(buttons.get(n).viewId);
            if (child != null) child.setSelected(n == position);
            if (buttons.get(n).fragment != null) buttons.get(n).fragment.setUserVisible(n == position);
        }
    }
}
