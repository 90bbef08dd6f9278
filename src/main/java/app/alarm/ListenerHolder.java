package app.alarm;

import app.chauffage.HeatingToolbarFragment;
import app.model2.Reading;

/** A weather listener of LocationSource: shows each reading in the owner's heating toolbar. */
public class ListenerHolder {
    public final AlarmDialogFragment owner;

    public ListenerHolder(AlarmDialogFragment owner) {
        this.owner = owner;
    }

    /** Called on the UI thread with the latest reading, or null when there is none. */
    public void onResult(Reading reading) {
        HeatingToolbarFragment toolbar = owner.secondaryListener;
        if (toolbar != null && toolbar.N1 != null) {
            toolbar.updateWeather(reading);
        }
    }
}
