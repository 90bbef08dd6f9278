// Stand-in for the support library's view property animator: drives the view's own animator.
package app.support;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class AnimatorCompat {
    public final View view;

    public AnimatorCompat(View view) {
        this.view = view;
    }

    public AnimatorCompat alpha(float value) {
        view.animate().alpha(value);
        return this;
    }

    public AnimatorCompat setListener(final ViewAction listener) {
        view.animate().setListener(listener == null ? null : new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.show();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.run();
            }
        });
        return this;
    }

    public void cancel() {
        view.animate().cancel();
    }
}
