// Stand-in for a measurement library type: puts the service's user properties into the reference.
package analytics;

import app.analytics.ClientService;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class GetUserPropertiesTask implements Runnable {
    final ClientService service;
    final AtomicReference reference;
    final String origin;
    final String prefix;
    final boolean includeInternal;

    public GetUserPropertiesTask(ClientService service, AtomicReference reference, String origin, String prefix, boolean includeInternal) {
        this.service = service;
        this.reference = reference;
        this.origin = origin;
        this.prefix = prefix;
        this.includeInternal = includeInternal;
    }

    @Override
    public void run() {
        reference.set(new ArrayList<>(service.userProperties));
    }
}
