/*
 * Wraps another ActionModeCallback for a WindowDelegate. Create, prepare and item clicks go
 * straight to the delegate, while destroy also tears down the owner's action mode UI. The teardown
 * fades the action mode view to transparent and leaves the rest to AnimatorAction kind 2, while
 * the owner's mode and callback references are cleared immediately.
 */
package app.compat;

import android.view.MenuItem;

import menu.MenuModel;
import app.support.AnimatorCompat;
import app.support.ViewHelper;
import app.support.ViewPropertyHelper;
import app.view.ActionModeCallback;
import app.view.ActionModeCallbackAdapter;
import app.view.ActionModeSession;

public final class PopupActionModeCallback implements ActionModeCallback {
    public final WindowDelegate owner;
    public final ActionModeCallback delegate;

    public PopupActionModeCallback(final WindowDelegate owner, final ActionModeCallbackAdapter delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public final boolean onCreateActionMode(final ActionModeSession actionMode, final MenuModel menu) {
        ViewHelper.refreshNow(owner.contentParent);
        return delegate.onCreateActionMode(actionMode, menu);
    }

    @Override
    public final boolean onPrepareActionMode(final ActionModeSession actionMode, final MenuModel menu) {
        return delegate.onPrepareActionMode(actionMode, menu);
    }

    @Override
    public final boolean onActionItemClicked(final ActionModeSession mode, final MenuItem item) {
        return delegate.onActionItemClicked(mode, item);
    }

    @Override
    public final void onDestroyActionMode(final ActionModeSession mode) {
        // The delegate learns that the mode ended before any of the owner's fields are changed.
        delegate.onDestroyActionMode(mode);
        if (owner.actionModePopup != null) {
            owner.window.getDecorView().removeCallbacks(owner.hideRunnable);
        }
        if (owner.actionModeView != null) {
            // A fade that is still running is cancelled so that only one animator drives the view.
            // The new one is stored in fadeAnimator for AnimatorAction to clear when it runs.
            if (owner.fadeAnimator != null) {
                owner.fadeAnimator.cancel();
            }
            final AnimatorCompat animator = ViewPropertyHelper.animate(owner.actionModeView);
            animator.alpha(0.0f);
            owner.fadeAnimator = animator;
            animator.setListener(new AnimatorAction(2, this));
        }
        if (owner.actionMode != null) {
            owner.actionMode.finish();
        }
        owner.actionModeCallback = null;
        ViewHelper.refreshNow(owner.contentParent);
        owner.cleanupActionMode();
    }
}
