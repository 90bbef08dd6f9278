package viewpager;

import android.view.animation.Interpolator;

public final class QuinticInterpolator implements Interpolator {
    @Override
    public final float getInterpolation(float time) {
        // Ease-out curve: 0 maps to 0 and 1 maps to 1, while 0.5 maps to 1 - 0.5^5 = 0.96875.
        float t = time - 1.0f;
        return (t * t * t * t * t) + 1.0f;
    }
}
