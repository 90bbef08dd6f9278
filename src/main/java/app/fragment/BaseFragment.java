package app.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.q_2;

/**
 * Base of the main pager's pages (general, heating, configuration). Subclasses build their view in
 * onCreateView and set it up in onViewCreated (or override r()/t() directly); rootView is the
 * fragment's view. The pager's toolbar reports through setUserVisible whether the page is shown.
 */
public abstract class BaseFragment extends q_2 implements View.OnClickListener {

    /** Whether the page is the one the pager shows. */
    public boolean userVisible;

    /** The activity hosting this page, null while the page is not attached. */
    public Context getHostContext() {
        return g();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    public void onViewCreated(View view) {
    }

    @Override
    public View r(LayoutInflater inflater, ViewGroup container) {
        return onCreateView(inflater, container);
    }

    @Override
    public void t(View view) {
        onViewCreated(view);
    }

    /**
     * Records whether the page is shown; a change is passed on to the visibility hint C() (and so
     * to onHiddenChanged) once the page has its view.
     */
    public void setUserVisible(boolean visible) {
        boolean changed = visible != userVisible;
        userVisible = visible;
        if (changed && rootView != null) C(visible);
    }
}
