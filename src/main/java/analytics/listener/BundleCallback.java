/*
 * Declares a single callback that receives a Bundle of parameters.
 */
package analytics.listener;

import android.os.Bundle;

public interface BundleCallback {
    void onBundle(Bundle params);
}
