/*
 * Contract for a per-site synchronisation listener: lifecycle calls, change notifications and
 * connection state, with events and results routed through handleEvent.
 */
package sync.service;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

public interface SyncServiceApi {

    void stop();

    void register(String what, ResultReceiver receiver);

    void copyFrom(SyncServiceApi listener);

    void onFileChanged(String ids);

    void onValueChanged(String name, String value);

    void open(String siteId, ResultReceiver receiver);

    String getVersion();

    void migrateFrom(String ids);

    void setConnectionState(String ids, boolean registered, boolean present);

    void handleEvent(Context context, int type, Bundle args);

    /**
     * Results default to the event path, so an implementation overrides this only when results
     * need different handling.
     */
    default void handleResult(Context context, int type, Bundle args) {
        handleEvent(context, type, args);
    }
}
