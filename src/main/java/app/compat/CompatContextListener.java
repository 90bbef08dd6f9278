package app.compat;

import android.content.Context;
import android.os.Bundle;

/**
 * Runs when the activity's context is available: takes back what CompatStateProvider saved
 * ("androidx:appcompat") and applies it.
 */
public final class CompatContextListener {

    public static final String KEY = "androidx:appcompat";
    public final BaseCompatActivity activity;

    public CompatContextListener(BaseCompatActivity activity) {
        this.activity = activity;
    }

    public void onContextAvailable(Context context) {
        Bundle state = activity.savedStateController.registry.consumeRestoredState(KEY);
        if (state != null && state.containsKey(CompatStateProvider.TITLE)) {
            activity.setTitle(state.getCharSequence(CompatStateProvider.TITLE));
        }
    }
}
