package app.compat;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.ui.KeyboardController;

/**
 * 2: a tap on the identification field brings the app's keyboard back. 3 and 5: the tile's inner
 * button passes the tap on to the tile (ChauffageItem, IconeItem), whose own listener knows which
 * room or icon it stands for. 4: a tap on the empty part of a configuration item pane ends any
 * text editing there (focus and system keyboard go).
 */
public final class ClickActionListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;

    public ClickActionListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 2: {
                KeyboardController keyboard = (KeyboardController) this.owner;
                keyboard.keyboardView.setEnabled(true);
                keyboard.keyboardView.setVisibility(View.VISIBLE);
                break;
            }
            case 3:
            case 5:
                ((View) this.owner).performClick();
                break;
            default: {
                View focused = view.getRootView().findFocus();
                if (focused != null) {
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                    }
                    focused.clearFocus();
                }
                break;
            }
        }
    }
}
