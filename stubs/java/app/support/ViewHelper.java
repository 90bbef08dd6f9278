// Stand-in for the support library's view helper: asks a view to re-apply window insets.
package app.support;

import android.view.View;

public final class ViewHelper {
    private ViewHelper() {
    }

    public static void refreshNow(View view) {
        view.requestApplyInsets();
    }
}
