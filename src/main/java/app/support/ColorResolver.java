package app.support;

import android.content.Context;

/** Colour of a resource in the context's theme. */
public final class ColorResolver {
    // Lock of the colour lookups (read once by the versions screen).
    public static final Object lock = new Object();

    private ColorResolver() {
    }

    public static int getColor(Context context, int colorRes) {
        return context.getColor(colorRes);
    }

    public static int resolve(Context context, int colorRes) {
        return getColor(context, colorRes);
    }
}
