// Stand-in for androidx.fragment.app.Fragment: the members this app calls (see README).
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A screen part with its own view. Order: r() creates the view, the view goes into its container,
 * t() runs (for a layout's {@code <fragment>} tag t() runs before the inflater attaches the view, as
 * in the library), then q() once the activity's content is complete (activity started); s() runs
 * when the view goes.
 */
public class Fragment {

    /** The fragment's view (null when it has none); {@link #rootView} is the same view. */
    public View N1;
    public View rootView;
    /** The manager this fragment was added to (the library's mFragmentManager; set before r()). */
    public FragmentManager L;
    /** Set by the base versions of the lifecycle hooks. */
    public boolean L1;

    FragmentActivity mHost;
    k0_2 mManager;
    FragmentManager mChild;
    int mContainerId = View.NO_ID;
    int mFragmentId = View.NO_ID;
    boolean mViewCreated;
    boolean mActivityCreated;

    /** Creates a fragment by class name with its no-argument constructor. */
    public static Fragment instantiate(Context context, String className) {
        try {
            return Class.forName(className, true, Fragment.class.getClassLoader()).asSubclass(Fragment.class)
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new RuntimeException("Unable to instantiate fragment " + className, e);
        }
    }

    /** Creates the view; the base has none. */
    public View r(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** The view exists (and is in its container). */
    public void t(View view) {
    }

    /** The activity's content is complete. */
    public void q() {
        L1 = true;
    }

    /** The view goes. */
    public void s() {
        L1 = true;
    }

    /** Page-visibility hint (true: shown); passed on to onHiddenChanged, which this app's pages read as "shown". */
    public void C(boolean flag) {
        onHiddenChanged(flag);
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
        L1 = true;
    }

    /** The host activity, null when not attached. */
    public final FragmentActivity d() {
        return mHost;
    }

    public final FragmentActivity getActivity() {
        return mHost;
    }

    /** The host activity; throws when not attached. */
    public final Activity w() {
        if (mHost == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return mHost;
    }

    /** The context; throws when not attached. */
    public final Context x() {
        return w();
    }

    /** The context, null when not attached. */
    public final Context g() {
        return mHost;
    }

    public final Context getContext() {
        return mHost;
    }

    /** The child manager: fragments in containers of this fragment's view (created on first use). */
    public final FragmentManager f() {
        if (mChild == null) {
            if (mHost == null) throw new IllegalStateException("Fragment " + this + " has not been attached yet.");
            mChild = new FragmentManager(mHost, this);
        }
        return mChild;
    }

    void attach(k0_2 manager, int containerId) {
        mManager = manager;
        L = (FragmentManager) manager;
        mHost = manager.host;
        mContainerId = containerId;
    }

    void detach() {
        mManager = null;
        mHost = null;
    }

    void performCreateView(ViewGroup container, boolean addToContainer) {
        mViewCreated = true;
        View view = r(mHost.getLayoutInflater(), container);
        N1 = rootView = view;
        if (view != null) {
            if (addToContainer && container != null) container.addView(view);
            t(view);
        }
        if (mHost.mContentReady) performActivityCreated();
    }

    void performActivityCreated() {
        if (mActivityCreated || !mViewCreated) return;
        mActivityCreated = true;
        L1 = false;
        q();
        if (mChild != null) mChild.dispatchActivityCreated();
    }

    void performDestroyView() {
        if (mChild != null) mChild.clear();
        if (mViewCreated) {
            L1 = false;
            s();
        }
        View view = N1;
        if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        N1 = rootView = null;
        mViewCreated = false;
        mActivityCreated = false;
    }
}
