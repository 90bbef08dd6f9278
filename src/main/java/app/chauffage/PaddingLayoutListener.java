/*
 * One-shot layout listener. On the first global layout it unregisters itself, then sets the
 * container's left padding from ChauffageFragment.computePadding and keeps the top, right and
 * bottom padding.
 */
package app.chauffage;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.meltevio.mchauf.ui.fragment.chauffage.ChauffageFragment;

public final class PaddingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ViewGroup container;
    public final ChauffageFragment fragment;

    public PaddingLayoutListener(ChauffageFragment fragment, ViewGroup container) {
        this.fragment = fragment;
        this.container = container;
    }

    //region OnGlobalLayoutListener
    @Override
    public void onGlobalLayout() {
        ViewTreeObserver observer = container.getViewTreeObserver();
        // Removing the listener first stops the relayout triggered by setPadding from running this
        // callback again.
        observer.removeOnGlobalLayoutListener(this);
        container.setPadding(fragment.computePadding(container), container.getPaddingTop(), container.getPaddingRight(), container.getPaddingBottom() );
    }
    //endregion
}
