package viewpager;

/**
 * Told by the pager (androidx.viewpager.widget.ViewPager, list b2) which page it now shows.
 */
public interface PageChangeListener {

    void updateSelection(int position);
}
