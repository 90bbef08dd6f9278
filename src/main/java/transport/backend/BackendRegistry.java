/*
 * Caches one Backend per name. getBackend is synchronized: it returns the cached entry, or else
 * asks factoryLookup.A for a factory. It builds the backend from a ResultCursor of the config's
 * context, both tick sources and the name, and stores it. An unknown name returns null, and
 * nothing is cached for it, so the lookup is repeated on each call.
 */
package transport.backend;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.gms.internal.measurement.k4_2;

import java.util.HashMap;

public final class BackendRegistry {
    public final HashMap backends = new HashMap();
    public final k4_2 factoryLookup;
    public final BackendContextSource config;

    public BackendRegistry(Context applicationContext, BackendContextSource applicationScope) {
        k4_2 backendFactoryLookup = new k4_2(applicationContext, 23);
        this.config = applicationScope;
        this.factoryLookup = backendFactoryLookup;
    }

    public final synchronized Backend getBackend(String backendName) {
        if (this.backends.containsKey(backendName)) {
            return (Backend) this.backends.get(backendName);
        }
        CctBackendFactory factory = this.factoryLookup.A(backendName);
        if (factory == null) {
            return null;
        }
        BackendContextSource config = this.config;
        Backend newBackend = factory.create(new ResultCursor(config.context, config.primaryTickSource, config.secondaryTickSource, backendName));
        this.backends.put(backendName, newBackend);
        return newBackend;
    }
}
