// Stand-in for the activity library's back-callback adapter: kind 1 hands back presses to a
// WindowDelegate.
package androidx.activity;

import android.window.OnBackInvokedCallback;
import app.compat.WindowDelegate;

public final class o_2 implements OnBackInvokedCallback {
    public final int kind;
    public final Object target;

    public o_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onBackInvoked() {
        if (target instanceof WindowDelegate) ((WindowDelegate) target).onBackPressed();
        else if (target instanceof Runnable) ((Runnable) target).run();
    }
}
