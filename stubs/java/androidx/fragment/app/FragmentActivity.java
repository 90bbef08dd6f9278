// Stand-in for androidx.fragment.app.FragmentActivity: the members this app calls (see README).
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

/**
 * An activity hosting fragments: {@link #H} gives its manager. A layout's {@code <fragment
 * android:name=...>} tag creates that fragment (the activity is its layout inflater's factory).
 * Fragments get q() once the activity has started, i.e. its content is complete.
 */
public class FragmentActivity extends Activity {

    public final FragmentController H = new FragmentController(this);
    boolean mContentReady;

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (!"fragment".equals(name)) return super.onCreateView(parent, name, context, attrs);
        return H.manager.inflateTag(parent, context, attrs);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!mContentReady) {
            mContentReady = true;
            H.manager.dispatchActivityCreated();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        H.manager.dispatchConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        H.manager.clear();
        super.onDestroy();
    }
}
