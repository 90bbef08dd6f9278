/*
 * Listener for view property animations on action mode views, where kind chooses both the target
 * type and the work done. Kinds 0 and 1 act on an OwnerHolder's owner or on a WindowDelegate:
 * show() makes the action mode view visible, and run() restores full opacity and drops the
 * finished fadeAnimator. Kind 2 is passed by PopupActionModeCallback for its fade to alpha 0. For
 * kind 2, show() does nothing and run() hides and closes the action mode view.
 */
package app.compat;

import android.view.View;

import app.support.ViewAction;
import app.support.ViewHelper;

public final class AnimatorAction extends ViewAction {
    public final int kind;
    public final Object target;
    
    public AnimatorAction(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        final Object target = this.target;
        switch(kind) {
        case 0: {
            final OwnerHolder holder = (OwnerHolder)target;
            holder.owner.actionModeView.setAlpha(1.0f);
            // Detaching the listener and nulling fadeAnimator means a later onDestroyActionMode
            // will not cancel an animator that has already ended.
            holder.owner.fadeAnimator.setListener(null);
            holder.owner.fadeAnimator = null;
            break;
        }
        case 1: {
            final WindowDelegate windowDelegate = (WindowDelegate)target;
            windowDelegate.actionModeView.setAlpha(1.0f);
            windowDelegate.fadeAnimator.setListener(null);
            windowDelegate.fadeAnimator = null;
            break;
        }
        default: {
            final PopupActionModeCallback popupActionModeCallback = (PopupActionModeCallback)target;
            popupActionModeCallback.owner.actionModeView.setVisibility(View.GONE);
            if (popupActionModeCallback.owner.actionModePopup != null) {
                popupActionModeCallback.owner.actionModePopup.dismiss();
            }
            else if (popupActionModeCallback.owner.actionModeView.getParent() instanceof View) {
                ViewHelper.refreshNow((View)popupActionModeCallback.owner.actionModeView.getParent());
            }
            popupActionModeCallback.owner.actionModeView.closeMode();
            popupActionModeCallback.owner.fadeAnimator.setListener(null);
            popupActionModeCallback.owner.fadeAnimator = null;
            // contentParent is refreshed last, after the mode is closed and the animator reference
            // is cleared.
            ViewHelper.refreshNow(popupActionModeCallback.owner.contentParent);
            break;
        }
        }
    }

    @Override
    public final void show() {
        final Object target = this.target;
        switch(kind) {
        case 0: {
            final OwnerHolder holder = (OwnerHolder)target;
            holder.owner.actionModeView.setVisibility(View.VISIBLE);
            break;
        }
        case 1: {
            final WindowDelegate windowDelegate = (WindowDelegate)target;
            windowDelegate.actionModeView.setVisibility(View.VISIBLE);
            if (windowDelegate.actionModeView.getParent() instanceof View) {
                ViewHelper.refreshNow((View)windowDelegate.actionModeView.getParent());
            }
            break;
        }
        }
    }
}
