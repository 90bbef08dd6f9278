/*
 * Exposes a read-only comma-separated list for one mesh channel. Kind 0 is faults (RAISING,
 * LOWERING, OBSTACLE, OVERHEATING, INTRUSION), and kind 1 is flags (FAVORITE). onChange rebuilds
 * the value from the status table entry at the owning MeshSlotStatus's channel. Writes throw, and
 * removal is forwarded to the kind-specific property passed in.
 */
package mesh;

import app.contracts.StatusContract;
import app.datamodel.DataPoint;
import app.datamodel.DataSegment;
import app.device2.AbstractDeviceProperty;
import app.tasks.Envelope;
import com.google.android.gms.internal.measurement.f5_2;
import events.AppMarker;
import transport.PacketController;

public final class StatusListProperty extends DataPoint {
    public final int kind;
    public final AbstractDeviceProperty delegate;

    public StatusListProperty(DataSegment dataSegment, AbstractDeviceProperty abstractDeviceProperty, int i) {
        // Kind 1 is named flags, and every other kind is named faults.
        super(dataSegment, i != 1 ? "faults" : "flags", null);
        this.kind = i;
        this.delegate = abstractDeviceProperty;
        this.properties.put("access", "R");
        this.properties.put("type", "comma separated list");
        if (i != 1) {
            this.properties.put("format", "[RAISING,][LOWERING,][OBSTACLE,][OVERHEATING,][INTRUSION]");
        } else {
            this.properties.put("format", "[FAVORITE]");
        }
    }

    @Override
    public final void load(PacketController packetController) {
    }

    @Override
    public final void onChange(Envelope envelope) {
        // onChange renders kind 0 as faults and every other kind as flags.
        switch (this.kind) {
            case 0:
                AppMarker appMarker = (AppMarker) envelope.marker;
                if (appMarker instanceof StatusContract) {
                    StatusContract statusContract = (StatusContract) appMarker;
                    // The owner must be a MeshSlotStatus, and its channelId selects the entry. A
                    // missing entry or a non-status reply leaves the value unchanged.
                    Object entry = ((slots.StatusTable) statusContract).statuses[((MeshSlotStatus) this.owner).channelId];
                    slots.ChannelStatus status = entry != null ? (slots.ChannelStatus) entry : null;
                    if (status != null) {
                        // Names are appended in a fixed order, with commas only between them.
                        // Raising plus obstacle gives RAISING,OBSTACLE, and no set flag gives an
                        // empty string, which is still stored.
                        StringBuffer stringBuffer = new StringBuffer();
                        if (status.raising) {
                            stringBuffer.append("RAISING");
                        }
                        if (status.lowering) {
                            if (stringBuffer.length() > 0) {
                                stringBuffer.append(',');
                            }
                            stringBuffer.append("LOWERING");
                        }
                        if (status.obstacle) {
                            if (stringBuffer.length() > 0) {
                                stringBuffer.append(',');
                            }
                            stringBuffer.append("OBSTACLE");
                        }
                        if (status.overheating) {
                            if (stringBuffer.length() > 0) {
                                stringBuffer.append(',');
                            }
                            stringBuffer.append("OVERHEATING");
                        }
                        if (status.intrusion) {
                            if (stringBuffer.length() > 0) {
                                stringBuffer.append(',');
                            }
                            stringBuffer.append("INTRUSION");
                        }
                        updateValue(stringBuffer.toString());
                        return;
                    }
                    return;
                }
                return;
            default:
                AppMarker appMarker2 = (AppMarker) envelope.marker;
                if (appMarker2 instanceof StatusContract) {
                    StatusContract statusContract2 = (StatusContract) appMarker2;
                    Object entry2 = ((slots.StatusTable) statusContract2).statuses[((MeshSlotStatus) this.owner).channelId];
                    slots.ChannelStatus status2 = entry2 != null ? (slots.ChannelStatus) entry2 : null;
                    if (status2 != null) {
                        StringBuffer stringBuffer2 = new StringBuffer();
                        // Only FAVORITE can appear, so the value is either FAVORITE or empty.
                        if (status2.favorite) {
                            stringBuffer2.append("FAVORITE");
                        }
                        updateValue(stringBuffer2.toString());
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onReceive(f5_2 message) {
    }

    @Override
    public final void remove() {
        // Both kinds remove the kind-specific property they were built with.
        switch (this.kind) {
            case 0:
                this.delegate.remove();
                break;
            default:
                this.delegate.remove();
                break;
        }
    }

    @Override
    public final void setValue(String str) {
        switch (this.kind) {
            case 0:
                // Both kinds reject every write.
                throw new RuntimeException("Access is read only");
            default:
                throw new RuntimeException("Access is read only");
        }
    }

    @Override
    public final void store(PacketController packetController, String str) {
    }
}
