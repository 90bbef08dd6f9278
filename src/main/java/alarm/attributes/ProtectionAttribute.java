/*
 * Reports whether one partition of the panel is armed by reading one bit of the panel's flags
 * records, and asks the operating-mode task to refresh when loaded. Records arrive through
 * onChange or onReceive, and update drops records of other kinds or from other devices.
 */
package alarm.attributes;

import com.google.android.gms.internal.measurement.f5_2;

import app.config.ConfigTagB;
import app.config.ConfigTagD;
import app.datamodel.DataPoint;
import app.datamodel.DataSegment;
import app.datamodel.RetryableOperation;
import app.tasks.Envelope;
import transport.PacketController;

/**
 * Protection of one partition of an alarm panel ("protection.N"): "on" while the panel's flags
 * records show partition N armed. Read only; it is refreshed with the panel's operating mode.
 */
public final class ProtectionAttribute extends DataPoint {
    public final OperatingModeTask mode;
    public final int partition;

    public ProtectionAttribute(DataSegment owner, String partition, OperatingModeTask mode) {
        super(owner, "protection", partition);
        this.mode = mode;
        int number;
        try {
            number = Integer.parseInt(partition);
        } catch (NumberFormatException e) {
            // A partition that is not a number becomes 0, which update treats as no partition, so
            // the value is never set.
            number = 0;
        }
        this.partition = number;
        properties.put("access", "R");
        properties.put("type", "string");
        properties.put("values", "on|off");
    }

    @Override
    public final void onChange(Envelope envelope) {
        Object record = envelope.payload;
        update(record);
        // The operation hears of the result only after the value has been updated.
        if (envelope.operation != null) {
            envelope.operation.handleResult(this, envelope);
        }
    }

    @Override
    public final void onReceive(f5_2 message) {
        update(message.d);
    }

    public final void update(Object record) {
        if (partition <= 0 || !(record instanceof ConfigTagB || record instanceof ConfigTagD)) {
            return;
        }
        devices.DeviceEntity flags = (devices.DeviceEntity) record;
        if (flags.entityId != ((PanelCodeTask) owner).deviceId) {
            return;
        }
        // Partition N reads bit N-1 of channelMask: partition 3 with mask 0b0100 gives (4>>2)&1 =
        // 1, which is "on".
        updateValue(((flags.channelMask >> (partition - 1)) & 1) == 1 ? "on" : "off");
    }

    @Override
    public final void load(PacketController registry) {
        if (mode != null) {
            mode.refresh();
        }
    }

    @Override
    public final void store(PacketController registry, String value) {
    }
}
