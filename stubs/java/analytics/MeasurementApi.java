// Stand-in for a measurement library type: the public measurement API that app/measurement implements.
package analytics;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface MeasurementApi {
    long generateId();
    int getLimit(String name);
    void logEvent(String origin, String name, Bundle params);
    void setProperties(Bundle bundle);
    void beginTiming(String name);
    void endTiming(String name);
    String getStoredId();
    String readStoredId();
    String getCurrentEntryName();
    String getCurrentEntryClass();
    List getConditionalUserProperties(String origin, String prefix);
    Map getUserProperties(String origin, String prefix, boolean includeInternal);
    void registerOnEventListener(OnEventListener listener);
    void postEvent(String origin, String name, Bundle params);
}
