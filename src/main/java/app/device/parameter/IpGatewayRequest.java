/*
 * Holds a status code and message as a data segment that adds itself to the controller's heartbeat
 * list when built and removes itself on delete before reporting completion. On extraction it hands
 * the context one RecordSource per name in RecordSource.NAMES.
 */
package app.device.parameter;

import app.cookie.Attribute;
import app.datamodel.DataProvider;
import app.datamodel.DataSegment;
import app.datamodel.DiscoveryManager;
import app.tasks.Envelope;

import com.google.android.gms.internal.measurement.f5_2;

import transport.PacketController;

public final class IpGatewayRequest extends DataSegment {
    public static Class ipGatewayClassCache;

    public final String message;
    public final int status;

    public IpGatewayRequest(int result, DataProvider ds, DiscoveryManager cm, String msg) {
        super(0, ds, cm, "ip gateway");
        status = result;
        message = msg;
        // Register this instance with the manager's controller.
        PacketController registry = cm.registry;
        // Locks the controller, as performDelete does, so adding to and removing from the shared
        // heartbeat list never interleave.
        synchronized (registry) {
            registry.heartbeats.addElement(this);
        }
    }

    @Override
    public final void onEnvelope(Envelope task) {
    }

    @Override
    public final void onReceive(f5_2 pkt) {
    }

    @Override
    public final void performDelete(PacketController pc, boolean reset, Boolean status) {
        synchronized (pc) {
            pc.heartbeats.removeElement(this);
        }
        context.onDeletionCompleted(this, true, status);
    }

    @Override
    public final void performExtract(PacketController pc) {
        Attribute[] attrs = new Attribute[RecordSource.NAMES.length];
        // The first two slots get kinds 1 and 0 in swapped order, so four names yield kinds 1, 0,
        // 2, 3. NAMES must have at least two entries or these writes go out of bounds.
        attrs[0] = new RecordSource(this, 1);
        attrs[1] = new RecordSource(this, 0);
        for (int kind = 2; kind < attrs.length; kind++) {
            attrs[kind] = new RecordSource(this, kind);
        }
        context.onExtractionCompleted(this, attrs);
    }
}
