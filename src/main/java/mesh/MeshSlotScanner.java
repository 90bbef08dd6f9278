/*
 * Discovers which slots 0 to 15 of one mesh (meshId) are in use, and reports each new one to the
 * DiscoveryManager as a MeshSlotStatus. refresh first marks slots already known from device names
 * of the form mesh.<meshId>.<slot>, then starts a status request. onChange turns that reply's slot
 * mask into new slots, follows up with a per-mesh list request, and reports discovery complete
 * after the list reply. List records arriving through onReceive also add slots. slotsSeen keeps
 * any slot from being reported twice.
 */
package mesh;

import app.cookie.DeviceEntry;
import app.datamodel.DataProvider;
import app.datamodel.DataSegment;
import app.datamodel.DiscoveryManager;
import app.datamodel.RetryableOperation;
import app.tasks.Envelope;
import com.google.android.gms.internal.measurement.f5_2;
import events.AppMarker;
import listeners.ReceiveListener;
import app.connection.Connection;
import checks.Checks;
import transport.BaseRequest;
import transport.PacketController;

public final class MeshSlotScanner extends Connection implements ReceiveListener {
    /**
     * Handler classes looked up lazily in refresh and onChange, then reused.
     */
    public static Class cachedCommandClass;
    public static Class cachedStatusClass;
    public int meshId;
    /**
     * Indexed by slot number. The scans touch indexes 0 to 15, so it has to hold at least 16
     * entries.
     */
    public boolean[] slotsSeen;

    public MeshSlotScanner(DataProvider dataProvider, DiscoveryManager discoveryManager, Object obj) {
        super(dataProvider, discoveryManager, obj);
    }

    /**
     * Names the slot mesh.<meshId>.<i>, so mesh 3, slot 5 gives mesh.3.5. This is the form
     * MeshSlotStatus parses and refresh recognizes. The slot is marked seen so it is reported only
     * once.
     */
    public final void requestSlot(int i) {
        StringBuffer append = new StringBuffer("mesh.").append(this.meshId).append('.').append(i);
        MeshSlotStatus meshSlotStatus = new MeshSlotStatus((DataProvider) this.provider, (DiscoveryManager) this.manager, append.toString());
        ((DiscoveryManager) this.manager).onDeviceDiscovered(meshSlotStatus);
        this.slotsSeen[i] = true;
    }

    @Override
    public final void onChange(Envelope envelope) {
        RetryableOperation retryableOperation = (RetryableOperation) envelope.operation;
        // Only replies that handleResult accepts are processed; priority tells which request of
        // the sequence answered.
        if (retryableOperation.handleResult(this, envelope)) {
            int i = retryableOperation.priority;
            boolean[] zArr = this.slotsSeen;
            if (i == 0) {
                if (retryableOperation.succeeded) {
                    // The status reply holds one entry per mesh, and the entry at meshId carries
                    // this mesh's slot mask.
                    meshrecords.VectorRecord vectorRecord = (meshrecords.VectorRecord) ((meshcommands.ListRecordMarkerAlt) ((AppMarker) envelope.marker));
                    int i3 = this.meshId;
                    meshrecords.VectorEntry vectorEntry = (meshrecords.VectorEntry) vectorRecord.entries.elementAt(i3);
                    int i4 = 0;
                    // Bit i of slotMask marks slot i as in use. A mask of 0b101 adds slots 0 and 2
                    // unless they were already seen.
                    while (i4 < 16) {
                        if (((vectorEntry.slotMask >> i4) & 1) == 1) {
                            if (!zArr[i4]) {
                                requestSlot(i4);
                            }
                        }
                        i4++;
                    }
                    PacketController packetController = ((DiscoveryManager) this.manager).registry;
                    Class cls = cachedCommandClass;
                    if (cls == null) {
                        cls = meshcommands.ListRecordMarker.class;
                        cachedCommandClass = meshcommands.ListRecordMarker.class;
                    }
                    meshcommands.ListRecordMarker listRecordMarker = (meshcommands.ListRecordMarker) packetController.findHandlerFor(cls);
                    int i5 = this.meshId;
                    ((meshrecords.SlotMaskRecord) listRecordMarker).meshId = i5;
                    ((BaseRequest) listRecordMarker).ready = true;
                    // Reuses the operation for the list request, with a 30000 timeout. The
                    // priority 1 branch below reads its reply as a ListRecordMarker, the type sent
                    // here.
                    retryableOperation.restart(listRecordMarker, 30000, 0, 1);
                    return;
                }
            } else if (i == 1) {
                // Discovery is reported complete only after this second reply. A failed reply in
                // either step falls through to onDiscoveryCompleted(false).
                if (retryableOperation.succeeded) {
                    meshcommands.ListRecordMarker listRecordMarker2 = (meshcommands.ListRecordMarker) ((AppMarker) envelope.marker);
                    for (int i6 = 0; i6 < 16; i6++) {
                        if (((meshrecords.SlotMaskRecord) listRecordMarker2).hasSlot(i6)) {
                            if (!zArr[i6]) {
                                requestSlot(i6);
                            }
                        }
                    }
                    ((DiscoveryManager) this.manager).onDiscoveryCompleted(true);
                    return;
                }
            } else {
                // Other priorities are ignored and do not end discovery.
                return;
            }
            ((DiscoveryManager) this.manager).onDiscoveryCompleted(false);
        }
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onReceive(f5_2 message) {
        // List records may also arrive unrequested. Their slots are added the same way, but
        // discovery is not marked complete here.
        AppMarker appMarker = (AppMarker) message.d;
        if (appMarker instanceof meshcommands.ListRecordMarker) {
            meshcommands.ListRecordMarker listRecordMarker = (meshcommands.ListRecordMarker) appMarker;
            for (int i = 0; i < 16; i++) {
                if (((meshrecords.SlotMaskRecord) listRecordMarker).hasSlot(i)) {
                    if (!this.slotsSeen[i]) {
                        requestSlot(i);
                    }
                }
            }
        }
    }

    @Override
    public final void refresh() {
        // Device names are split with 46, the code of '.'. Names starting with mesh and this
        // meshId are already known, so their third part is marked seen; for example, mesh.3.5 with
        // meshId 3 marks slot 5.
        DeviceEntry[] devices = ((DiscoveryManager) this.manager).getDevices();
        for (int i = 0; i < devices.length; i++) {
            String[] parts = Checks.split(46, ((DataSegment) devices[i]).name);
            if (parts[0].equals("mesh") && parts[1].equals(String.valueOf(this.meshId))) {
                this.slotsSeen[Integer.parseInt(parts[2])] = true;
            }
        }
        PacketController packetController = ((DiscoveryManager) this.manager).registry;
        Class cls = cachedStatusClass;
        if (cls == null) {
            cls = meshcommands.ListRecordMarkerAlt.class;
            cachedStatusClass = meshcommands.ListRecordMarkerAlt.class;
        }
        meshcommands.ListRecordMarkerAlt listRecordMarkerAlt = (meshcommands.ListRecordMarkerAlt) packetController.findHandlerFor(cls);
        ((BaseRequest) listRecordMarkerAlt).ready = true;
        // Status request with a 3000 timeout. onChange's priority 0 branch reads its reply as a
        // ListRecordMarkerAlt, the type requested here.
        new RetryableOperation(listRecordMarkerAlt, true, 3000, 0, null, this, 0, null, null);
    }
}
