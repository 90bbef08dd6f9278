// Stand-in for a data-store library type: holds storage, migrations, corruption handler and scope.
package app.datastore.core;

import app.concurrent.TaskScope;

import java.util.List;

public class DataStoreBuilder {
    public final StorageFactory storage;
    public final List migrations;
    public final Object corruptionHandler;
    public final TaskScope scope;

    public DataStoreBuilder(StorageFactory storage, List migrations, Object corruptionHandler, TaskScope scope) {
        this.storage = storage;
        this.migrations = migrations;
        this.corruptionHandler = corruptionHandler;
        this.scope = scope;
    }
}
