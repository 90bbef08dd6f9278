/*
 * Reads the auto-size flag from a TextView's AppCompat text attributes and passes it to the
 * AutoSizeController held by an AutoSizeHelper created for the same view.
 */
package app.tasks;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import app.autosize.AutoSizeController;
import app.styles.StyleableAttrs;
import app.textsize.AutoSizeHelper;

public final class TextViewHelper {

    public final TextView view;
    public final AutoSizeHelper helper;

    public TextViewHelper(TextView view) {
        this.view = view;
        this.helper = new AutoSizeHelper(view);
    }

    public void applyAttributes(AttributeSet attrs, int defStyleAttr) {
        Context context = this.view.getContext();
        // defStyleAttr is used for the default style, and no default style resource is given.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.APPCOMPAT_TEXT_VIEW, defStyleAttr, 0);

        // When the attribute at index 14 is absent, auto-size stays true.
        boolean autoSize = true;
        try {
            if (a.hasValue(14))
                autoSize = a.getBoolean(14, autoSize);
        } finally {
            // Recycling in finally releases the TypedArray even if reading it throws.
            a.recycle();
        }

        setAutoSizeMode(autoSize);
    }

    /**
     * Both setters cast helper.controller to AutoSizeController, so they work only when the helper
     * holds one.
     */
    public void setAutoSizeEnabled(boolean autoSizeEnabled) {
        ((AutoSizeController) helper.controller).setAutoSizeEnabled(autoSizeEnabled);
    }

    public void setAutoSizeMode(boolean autoSizeEnabled) {
        ((AutoSizeController) helper.controller).setAutoSizeMode(autoSizeEnabled);
    }
}
