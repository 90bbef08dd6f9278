package app.device.parameter;

import com.google.android.gms.internal.measurement.f5_2;

import app.codec.SetpointValue;
import app.datamodel.DataPoint;
import app.datamodel.DataSegment;
import app.datamodel.RetryableOperation;
import app.parameter.HeatingModeParameter;
import app.parameter.IndoorTemperatureParameter;
import app.parameter.SetpointParameter;
import app.tasks.Envelope;
import app.thermostat.MeshEndpoint;
import transport.PacketController;

/**
 * A plain data item of a device, by kind: 2 authorization, 3 configuration, 4 heating boost,
 * 5 remaining time, 6 setpoint, 7 setpoint override, 8 indoor temperature (thermostat
 * endpoints); 9 alert trigger, 10 command, 11 diagnostics, 12 faults, 13 faults statistics,
 * 14 log (alarm panels). Setpoint, authorization and temperature are read from (and the setpoint
 * and configuration written to) the endpoint's records; the other items keep the last value written.
 */
public class DeviceParameter extends DataPoint {
    public static final String[] NAMES = {"faults", "flags", "authorization", "configuration", "heating boost",
            "remaining time", "setpoint", "setpoint override", "indoor temperature", "alert trigger", "command",
            "diagnostics consultation", "faults consultation", "faults statistics", "log consultation"};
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
            case 6:
                return SetpointParameter.class;
            case 8:
                return IndoorTemperatureParameter.class;
            default:
                return null;
        }
    }

    @Override
    public void load(PacketController registry) {
        Class type = recordClass();
        if (type == null || !(segment instanceof MeshEndpoint)) {
            return;
        }
        devices.DeviceEntity record = (devices.DeviceEntity) registry.findHandlerFor(type);
        if (record == null) {
            return;
        }
        record.ready = true;
        record.meshId = ((MeshEndpoint) segment).meshId;
        record.setIndex(((MeshEndpoint) segment).endpointIndex);
        new RetryableOperation(record, true, 4000, 2, null, this, 0, null, null);
    }

    @Override
    public void store(PacketController registry, String value) {
        if (kind == 3 && segment instanceof MeshEndpoint) {
            storeConfiguration(registry, value);
            return;
        }
        if (kind != 6 || !(segment instanceof MeshEndpoint)) {
            updateValue(value);
            return;
        }
        devices.DeviceEntity record = (devices.DeviceEntity) registry.findHandlerFor(SetpointParameter.class);
        if (record == null) {
            return;
        }
        int index = ((MeshEndpoint) segment).endpointIndex;
        record.ready = true;
        record.meshId = ((MeshEndpoint) segment).meshId;
        record.setIndex(index);
        SetpointValue setpoint = new SetpointValue();
        setpoint.value = Integer.parseInt(value);
        record.values[index] = setpoint;
        new RetryableOperation(record, true, 4000, 2, value, this, 1, null, null);
    }

    @Override
    public void onChange(Envelope envelope) {
        RetryableOperation operation = envelope.operation;
        if (operation == null || !operation.handleResult(this, envelope) || !operation.succeeded) {
            return;
        }
        if (operation.priority == 1) {
            updateValue((String) operation.key);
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
