// Stand-in for a measurement library type: the event listener that AppMeasurementImpl registers.
package analytics;

import android.os.Bundle;

public interface OnEventListener {
    void onEvent(String origin, String name, Bundle params, long timeMillis);
}
