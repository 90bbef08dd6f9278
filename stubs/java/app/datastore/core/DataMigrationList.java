// Stand-in for a data-store library type: the migrations to run, wrapped for the store builder.
package app.datastore.core;

import java.util.List;

public class DataMigrationList {
    public final List migrations;
    public final Object continuation;

    public DataMigrationList(List migrations, Object continuation) {
        this.migrations = migrations;
        this.continuation = continuation;
    }
}
