package pages;

import app.fragment.BaseFragment;

/**
 * One toolbar button and the pager page it opens: the button's view id, the page fragment's class
 * name, and the fragment once the pager has created it.
 */
public final class ToolbarButton {
    public BaseFragment fragment;
    public int viewId;
    public String name;
}
