// Stand-in for a data-store library type: the preferences store DataStoreDelegate caches.
package app.datastore.preferences;

import app.datastore.core.DataStoreBuilder;

public class PreferencesStore {
    public final DataStoreBuilder delegate;

    public PreferencesStore(DataStoreBuilder delegate) {
        this.delegate = delegate;
    }
}
