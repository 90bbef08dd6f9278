package app.tasks;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The identification field of the login screen. The app's hex keyboard (KeyboardController) types
 * into the focused view only when it is of this class; the system keyboard is not shown for it.
 */
public class IdentificationField extends EditText {
    public IdentificationField(Context context) {
        super(context);
        setShowSoftInputOnFocus(false);
    }

    public IdentificationField(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShowSoftInputOnFocus(false);
    }

    public IdentificationField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setShowSoftInputOnFocus(false);
    }
}
