package app.tasks;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.ui.KeyboardController;

/**
 * Kind 1: focus listener of the identification field; the app's keyboard shows while the field
 * has the focus (the system keyboard is hidden) and goes when it loses it.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object owner;

    public FocusChangeListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        KeyboardController keyboard = (KeyboardController) this.owner;
        if (hasFocus) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            keyboard.keyboardView.setEnabled(true);
            keyboard.keyboardView.setVisibility(View.VISIBLE);
        } else {
            keyboard.keyboardView.setVisibility(View.GONE);
        }
    }
}
