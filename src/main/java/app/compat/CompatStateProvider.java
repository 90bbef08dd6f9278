package app.compat;

import android.os.Bundle;

/**
 * The compat layer's entry in the saved-state registry ("androidx:appcompat"): it saves the
 * activity's title, which CompatContextListener puts back on re-creation.
 */
public final class CompatStateProvider {

    public static final String TITLE = "title";
    public final BaseCompatActivity activity;

    public CompatStateProvider(BaseCompatActivity activity) {
        this.activity = activity;
    }

    public Bundle saveState() {
        Bundle state = new Bundle();
        state.putCharSequence(TITLE, activity.getTitle());
        return state;
    }
}
