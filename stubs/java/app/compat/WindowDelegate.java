// Stand-in for the appcompat library's window delegate: the action-mode state that
// PopupActionModeCallback, AnimatorAction and BackCallbackHelper use.
package app.compat;

import android.content.Context;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import app.support.AnimatorCompat;
import app.view.ActionModeCallback;

public class WindowDelegate {
    public Window window;
    public ViewGroup contentParent;
    public ModeView actionModeView;
    public PopupWindow actionModePopup;
    public Runnable hideRunnable;
    public AnimatorCompat fadeAnimator;
    public ActionMode actionMode;
    public ActionModeCallback actionModeCallback;

    public void cleanupActionMode() {
        actionMode = null;
    }

    /** Ends a running action mode; true when there was one. */
    public boolean onBackPressed() {
        if (actionMode == null) return false;
        actionMode.finish();
        return true;
    }

    /** The bar that shows an action mode. */
    public static class ModeView extends FrameLayout {
        public ModeView(Context context) {
            super(context);
        }

        public void closeMode() {
            removeAllViews();
        }
    }
}
