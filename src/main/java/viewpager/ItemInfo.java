package viewpager;

import androidx.fragment.app.q_2;

/**
 * Bookkeeping for one page. MultiComparator type 0 sorts these records by position.
 */
public final class ItemInfo {
    public q_2 fragment;
    public float offset;
    public boolean scrolling;
    public int position;
    public float widthFactor;
}
