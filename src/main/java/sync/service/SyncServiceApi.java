package sync.service;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Operations of the synchronisation service. Only getState returns a value; fetchData and
 * requestInit take a ResultReceiver instead.
 */
public interface SyncServiceApi {

    void connect();

    void fetchData(String what, ResultReceiver receiver);

    void registerListener(SyncServiceApi listener);

    void requestSync(String ids);

    void setValue(String name, String value);

    void requestInit(String siteId, ResultReceiver receiver);

    String getState();

    void removeSite(String ids);

    void updateStatus(String ids, boolean registered, boolean present);

    void startTask(Context context, int type, Bundle args);
}
