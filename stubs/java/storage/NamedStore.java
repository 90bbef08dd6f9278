// Stand-in for a transport-runtime type: a named store of the given schema version (FactorySupplier).
package storage;

import android.content.Context;

public class NamedStore {
    public final int version;
    public final Context context;
    public final String name;

    public NamedStore(int version, Context context, String name) {
        this.version = version;
        this.context = context;
        this.name = name;
    }
}
