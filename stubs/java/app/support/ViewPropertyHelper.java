// Stand-in for the support library's view-animation entry point.
package app.support;

import android.view.View;

public final class ViewPropertyHelper {
    private ViewPropertyHelper() {
    }

    public static AnimatorCompat animate(View view) {
        return new AnimatorCompat(view);
    }
}
