package app.values;

import java.util.Vector;

import transport.BaseRequest;
import transport.ResponseHandler;

/**
 * Root of the views a protocol record is read through. A record is one object whatever name
 * a handler gives it (value table, channel request, configuration state, mesh list, ...), so
 * every view is a class of one chain and the fields all views share are declared here.
 */
public abstract class ValueTable extends BaseRequest {
    /** Per-index slot values (FieldWriter objects), read and written by index. */
    public Object[] values = new Object[16];
    public int meshId;
    public int channel;
    public int index;
    public boolean writeFlag;
    public int configuredMask;
    public int acknowledgedMask;
    public boolean capable;
    public boolean overridden;
    public Vector entries = new Vector();
    public int count;
    public byte[] payload;
    public int status;
    public int elapsed;
    public int value;
    public int entityId;
    public boolean suppressed;
    public boolean state;
    public boolean deleteFlag;

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean containsIndex(int index) {
        return index >= 0 && index < 32 && (configuredMask & (1 << index)) != 0;
    }
    public int primaryId;
    public int secondaryId;
    public int groupId;
    public int channelId;
    public int ackMask;
    public int endpointIndex;
    public boolean forced;
    public int accessStatus;
    public boolean broadcast;
    public int errorCode;
    public int level;
    public boolean panelReport;
    public boolean received;
    public boolean statusQuery;
    public int version;
    public String hexId;
    public int kind;
    public int channelMask;
    public Object[] statuses = new Object[16];
    public int accessLevel;
    public int priority;
    public boolean battery;
    public boolean power;
    public boolean sim;
    public boolean selfProtection;
    public boolean technicalFaults;
    public boolean telecommunication;
    public boolean telemonitoring;
    public boolean unacknowledgedEvents;
    public boolean videoLink;
    public boolean doubtRemoval;
    public boolean inhibitedProducts;
    public boolean monitoring;
    public boolean openEntrances;

    /** Whether the gateway acknowledged the configuration of the indexed slot. */
    public boolean isAcknowledged(int index) {
        return index >= 0 && index < 32 && ((acknowledgedMask | ackMask) & (1 << index)) != 0;
    }

    /** Whether the indexed slot can be configured. */
    public boolean isCapable(int index) {
        return capable || (index >= 0 && index < 32 && (configuredMask & (1 << index)) != 0);
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public boolean isSet(int index) {
        return containsIndex(index);
    }

    public boolean hasSlot(int index) {
        return containsIndex(index);
    }
    public boolean outgoing;
    /** Per-channel entries of a channel table record. */
    public Object[] channels = new Object[16];

    /** A new override value for a slot of a setpoint override record (no field changed yet). */
    public records.OverrideValue createValue() {
        records.OverrideValue value = new records.OverrideValue();
        value.fieldMask = 255;
        value.mode = 7;
        return value;
    }

    public ValueTable(ResponseHandler handler) {
        super(handler);
    }
}
