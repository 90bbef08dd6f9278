package pages;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.a_2;
import androidx.fragment.app.q_2;

import com.meltevio.mchauf.ui.fragment.ToolbarFragment;

import app.fragment.BaseFragment;
import viewpager.PagerAdapter;

/**
 * Pages of the main pager: one per toolbar button, created from the button's class name and put
 * into the page container through the activity's fragment manager. The changes of one pager update
 * go into one transaction, committed in commitTransaction.
 */
public final class ToolbarPagerAdapter extends PagerAdapter {

    public final ToolbarFragment toolbar;
    public final FragmentManager fragmentManager;
    public a_2 transaction;

    public ToolbarPagerAdapter(ToolbarFragment toolbar, FragmentManager fragmentManager) {
        this.toolbar = toolbar;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        return toolbar.buttons.size();
    }

    @Override
    public void startUpdate(ViewGroup viewGroup) {
        if (transaction == null) transaction = new a_2(fragmentManager);
    }

    @Override
    public q_2 instantiateItem(ViewGroup container, int position) {
        ToolbarButton button = toolbar.buttons.get(position);
        // A page destroyed earlier keeps its fragment, which gets a new view.
        if (button.fragment == null) {
            button.fragment = (BaseFragment) Fragment.instantiate(container.getContext(), button.name);
        }
        transaction.i(container.getId(), button.fragment);
        return button.fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, q_2 item) {
        transaction.remove(item);
    }

    @Override
    public void commitTransaction(q_2 item) {
        commitPending();
    }

    @Override
    public void finishUpdate() {
        commitPending();
    }

    private void commitPending() {
        a_2 pending = transaction;
        transaction = null;
        if (pending != null && !pending.isEmpty()) pending.e();
    }
}
