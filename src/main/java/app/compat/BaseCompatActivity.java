package app.compat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.meltevio.mchauf.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Base of the app's activities: a fragment activity with a saved-state registry (providers save a
 * bundle each under their key with the activity's state, and get it back on re-creation) and
 * listeners told once the activity's context is available, before onCreate's own work.
 */
public abstract class BaseCompatActivity extends FragmentActivity {

    /** Holds the saved-state registry. */
    public static final class SavedStateController {
        public final StateRegistry registry = new StateRegistry();
    }

    public static final class StateRegistry {
        private static final String KEY = "app.compat.StateRegistry";
        final LinkedHashMap<String, CompatStateProvider> providers = new LinkedHashMap<>();
        Bundle restored;

        public void registerProvider(String key, CompatStateProvider provider) {
            if (providers.containsKey(key)) throw new IllegalArgumentException("Provider already registered: " + key);
            providers.put(key, provider);
        }

        /** The bundle saved under key by the previous instance, given out once; null if none. */
        public Bundle consumeRestoredState(String key) {
            if (restored == null) return null;
            Bundle state = restored.getBundle(key);
            restored.remove(key);
            return state;
        }

        void restore(Bundle savedInstanceState) {
            restored = savedInstanceState == null ? null : savedInstanceState.getBundle(KEY);
        }

        void save(Bundle outState) {
            Bundle all = new Bundle();
            for (String key : providers.keySet()) all.putBundle(key, providers.get(key).saveState());
            outState.putBundle(KEY, all);
        }
    }

    public final SavedStateController savedStateController = new SavedStateController();
    private final ArrayList<CompatContextListener> contextListeners = new ArrayList<>();
    private Context availableContext;

    /** Listeners run when the context becomes available (at once if it already is). */
    public final void addContextListener(CompatContextListener listener) {
        if (availableContext != null) listener.onContextAvailable(availableContext);
        contextListeners.add(listener);
    }

    /** A notification builder on the app's channel (from API 26 a notification without one is dropped). */
    public final Notification.Builder notificationBuilder() {
        if (Build.VERSION.SDK_INT < 26) return new Notification.Builder(this);
        getSystemService(NotificationManager.class).createNotificationChannel(
                new NotificationChannel("errors", getString(R.string.error), NotificationManager.IMPORTANCE_DEFAULT));
        return new Notification.Builder(this, "errors");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        savedStateController.registry.restore(savedInstanceState);
        availableContext = this;
        for (CompatContextListener listener : new ArrayList<>(contextListeners)) listener.onContextAvailable(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        savedStateController.registry.save(outState);
    }
}
