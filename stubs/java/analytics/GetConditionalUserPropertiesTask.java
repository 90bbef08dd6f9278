// Stand-in for a measurement library type: puts the service's conditional properties into the reference.
package analytics;

import app.analytics.ClientService;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class GetConditionalUserPropertiesTask implements Runnable {
    final ClientService service;
    final AtomicReference reference;
    final String origin;
    final String prefix;

    public GetConditionalUserPropertiesTask(ClientService service, AtomicReference reference, String origin, String prefix) {
        this.service = service;
        this.reference = reference;
        this.origin = origin;
        this.prefix = prefix;
    }

    @Override
    public void run() {
        reference.set(new ArrayList<>(service.conditionalProperties));
    }
}
