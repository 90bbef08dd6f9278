package app.device.parameter;

import com.google.android.gms.internal.measurement.f5_2;

import app.codec.FlagsWriter;
import app.codec.IntFieldWriter;
import app.codec.SetpointValue;
import app.datamodel.DataPoint;
import app.datamodel.DataSegment;
import app.datamodel.RetryableOperation;
import app.parameter.ExtTagParameter;
import app.parameter.HeatingModeParameter;
import app.parameter.IndoorTemperatureParameter;
import app.parameter.SetpointMessage;
import app.parameter.SetpointOverrideParameter;
import app.parameter.SetpointParameter;
import app.parameter.TagNumberParameter;
import app.tasks.Envelope;
import app.thermostat.MeshEndpoint;
import transport.PacketController;

/**
 * A plain data item of a device, by kind: 2 authorization, 3 configuration, 4 heating boost,
 * 5 remaining time, 6 setpoint, 7 setpoint override, 8 indoor temperature (thermostat
 * endpoints); 9 alert trigger, 10 command, 11 diagnostics, 12 faults, 13 faults statistics,
 * 14 log (alarm panels). A thermostat's items are read from its endpoint's records (family 22:
 * 4 authorization, 5 setpoint, 6 status, 1 timer state, 8 boost; indoor temperature 21/1), and
 * the setpoint, the override, the boost and the configuration (25/2) are written to them; the other items keep the last
 * value written. The setpoint item also reads the status record, for the operating mode, flags
 * and faults items (EndpointProperty) that leave their reads to it, and so does each write.
 * <p>
 * Durations go in one byte, in steps of STEP_MINUTES (0 none, 255 unlimited): the override's
 * (22/3, with its timed flag and the mode left unchanged), the boost's (22/8) and the one left
 * (22/1, read as "read time,minutes,timed", the form of app.device.RemainingTime).
 */
public class DeviceParameter extends DataPoint {
    public static final String[] NAMES = {"faults", "flags", "authorization", "configuration", "heating boost",
            "remaining time", "setpoint", "setpoint override", "indoor temperature", "alert trigger", "command",
            "diagnostics consultation", "faults consultation", "faults statistics", "log consultation"};
    /** Minutes of one duration step (the screens' derogation and boost steps). */
    public static final int STEP_MINUTES = 30;
    /** A duration with no end (minutes), as the screens send it. */
    public static final int NO_TIMER = 65535;
    public final DataSegment segment;
    public final int kind;

    public DeviceParameter(DataSegment owner, int kind) {
        this(owner, null, kind);
    }

    public DeviceParameter(DataSegment owner, String subName, int kind) {
        super(owner, kind >= 0 && kind < NAMES.length ? NAMES[kind] : "data", subName);
        this.segment = owner;
        this.kind = kind;
        boolean readOnly = kind == 5 || kind == 8 || kind == 11 || kind == 12 || kind == 13 || kind == 14;
        boolean writeOnly = kind == 9 || kind == 10;
        properties.put("access", readOnly ? "R" : (writeOnly ? "W" : "R/W"));
        properties.put("type", kind == 6 || kind == 8 || kind == 4 ? "integer" : "string");
        if (kind == 8) {
            properties.put("unit", "1/100 C");
        } else if (kind == 6) {
            properties.put("unit", "1/10 C");
        }
    }

    /** Record class holding this item for the endpoint, or null when it has none. */
    public Class recordClass() {
        switch (kind) {
            case 2:
                return HeatingModeParameter.class;
            case 4:
                return ExtTagParameter.class;
            case 5:
                return TagNumberParameter.class;
            case 6:
                return SetpointParameter.class;
            case 7:
                return SetpointOverrideParameter.class;
            case 8:
                return IndoorTemperatureParameter.class;
            default:
                return null;
        }
    }

    /** A new record of the type for this endpoint, or null. */
    public devices.DeviceEntity record(PacketController registry, Class type) {
        if (type == null || !(segment instanceof MeshEndpoint)) {
            return null;
        }
        devices.DeviceEntity record = (devices.DeviceEntity) registry.findHandlerFor(type);
        if (record != null) {
            record.ready = true;
            record.meshId = ((MeshEndpoint) segment).meshId;
            record.setIndex(((MeshEndpoint) segment).endpointIndex);
        }
        return record;
    }

    @Override
    public void load(PacketController registry) {
        // The override record is only written (a read would send it with an empty slot).
        if (kind == 7) {
            return;
        }
        read(registry, recordClass());
        if (kind == 6) {
            read(registry, SetpointMessage.class);
        }
    }

    private void read(PacketController registry, Class type) {
        devices.DeviceEntity record = record(registry, type);
        if (record != null) {
            new RetryableOperation(record, true, 4000, 2, null, this, 0, null, null);
        }
    }

    @Override
    public void store(PacketController registry, String value) {
        if (kind == 3 && segment instanceof MeshEndpoint) {
            storeConfiguration(registry, value);
            return;
        }
        devices.DeviceEntity record = kind == 4 || kind == 6 || kind == 7 ? record(registry, recordClass()) : null;
        if (record == null) {
            updateValue(value);
            return;
        }
        int index = ((MeshEndpoint) segment).endpointIndex;
        if (kind == 7) {
            // "<tenths>,<minutes>": the override first (its duration, the mode kept), then, once
            // answered, its setpoint (onChange), as the operating mode is written in two steps.
            int minutes = Integer.parseInt(value.substring(value.indexOf(',') + 1).trim());
            records.OverrideValue override = record.createValue();
            override.timed = minutes != NO_TIMER;
            override.fieldMask = override.timed ? steps(minutes) : 255;
            record.values[index] = override;
            new RetryableOperation(record, true, 4000, 2, value, this, 2, null, null);
            return;
        }
        if (kind == 4) {
            // A boost of 0 minutes stops it: 255, as 0 in a request reads.
            IntFieldWriter boost = new IntFieldWriter(0);
            int minutes = Integer.parseInt(value);
            boost.value = minutes > 0 ? steps(minutes) : 255;
            record.values[index] = boost;
        } else {
            record.values[index] = setpoint(Integer.parseInt(value));
        }
        new RetryableOperation(record, true, 4000, 2, value, this, 1, null, null);
    }

    private static SetpointValue setpoint(int tenths) {
        SetpointValue setpoint = new SetpointValue();
        setpoint.value = tenths;
        return setpoint;
    }

    /** Minutes as whole steps (rounded up), 1 to 254. */
    public static int steps(int minutes) {
        return Math.max(1, Math.min(254, (minutes + STEP_MINUTES - 1) / STEP_MINUTES));
    }

    /** A duration byte in minutes: 0 none, 255 unlimited. */
    public static int minutes(int steps) {
        return steps == 255 ? NO_TIMER : steps * STEP_MINUTES;
    }

    @Override
    public void onChange(Envelope envelope) {
        RetryableOperation operation = envelope.operation;
        if (operation == null || !operation.handleResult(this, envelope) || !operation.succeeded) {
            return;
        }
        if (operation.priority == 2) {
            String value = (String) operation.key;
            devices.DeviceEntity record = record(segment.context.registry, SetpointParameter.class);
            record.values[((MeshEndpoint) segment).endpointIndex] = setpoint(Integer.parseInt(value.substring(0, value.indexOf(',')).trim()));
            operation.restart(record, 4000, 2, 1);
            return;
        }
        if (operation.priority == 1) {
            // The box answers a write with the record written: its status (mode, flags) is read next.
            updateValue((String) operation.key);
            read(segment.context.registry, SetpointMessage.class);
            // An override or a boost also starts the timer the endpoint's remaining time reads;
            // an override's setpoint is read back too.
            if (kind == 4 || kind == 7) {
                for (app.cookie.Attribute each : segment.context.getServices()) {
                    int other = each instanceof DeviceParameter ? ((DeviceParameter) each).kind : -1;
                    if (each.getParent() == segment && (other == 5 || kind == 7 && other == 6)) {
                        ((DeviceParameter) each).load(segment.context.registry);
                    }
                }
            }
            return;
        }
        if (!(envelope.payload instanceof devices.DeviceEntity) || !(segment instanceof MeshEndpoint)) {
            return;
        }
        Object slot = ((devices.DeviceEntity) envelope.payload).values[((MeshEndpoint) segment).endpointIndex];
        if (slot instanceof SetpointValue) {
            updateValue(String.valueOf(((SetpointValue) slot).value));
        } else if (slot instanceof app.sensor.SensorValue) {
            updateValue(String.valueOf(((app.sensor.SensorValue) slot).level));
        } else if (slot instanceof app.values.ModeValue) {
            updateValue(String.valueOf(((app.values.ModeValue) slot).value));
        } else if (slot instanceof IntFieldWriter) {
            int steps = ((IntFieldWriter) slot).value;
            updateValue(String.valueOf(steps == 255 ? 0 : minutes(steps)));
        } else if (slot instanceof FlagsWriter) {
            FlagsWriter timer = (FlagsWriter) slot;
            updateValue(System.currentTimeMillis() + "," + minutes(timer.tag) + "," + timer.flagA);
        }
    }

    @Override
    public void onReceive(f5_2 message) {
    }

    /**
     * The endpoint's configuration request (the one that locates it, with slot value 0): slot
     * value 1 puts the endpoint in pairing mode, 2 takes it out.
     */
    private void storeConfiguration(PacketController registry, String value) {
        devices.DeviceEntity record = (devices.DeviceEntity) registry.findHandlerFor(parameter.ConfigurationParameter.class);
        MeshEndpoint endpoint = (MeshEndpoint) segment;
        app.codec.IntFieldWriter mode = new app.codec.IntFieldWriter(3);
        mode.value = "pairing mode".equals(value) ? 1 : 2;
        record.ready = true;
        record.primaryId = endpoint.meshId;
        record.secondaryId = endpoint.endpointIndex;
        record.values[endpoint.endpointIndex] = mode;
        new RetryableOperation(record, true, 4000, 2, value, this, 1, null, null);
    }
}
