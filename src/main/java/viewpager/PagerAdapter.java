package viewpager;

import android.view.ViewGroup;

import androidx.fragment.app.q_2;

/**
 * Adapter contract for the pager. getCount also decides whether the accessibility delegate reports
 * it as scrollable.
 */
public abstract class PagerAdapter {

    public abstract int getCount();

    public abstract void startUpdate(ViewGroup viewGroup);

    public abstract q_2 instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, q_2 item);

    public abstract void commitTransaction(q_2 item);

    public abstract void finishUpdate();

    // Only takes the adapter's lock; does nothing else.
    public final synchronized void syncUpdates() {
    }
}
