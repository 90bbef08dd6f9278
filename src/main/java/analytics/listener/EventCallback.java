/*
 * Declares a callback that receives an event name with its parameter Bundle.
 */
package analytics.listener;

import android.os.Bundle;

public interface EventCallback {
    void onEvent(Bundle params, String event);
}
