package app.dao;

import app.container.ContainerRegistry;
import app.device.DeviceType;

import java.util.HashMap;
import java.util.Map;

/**
 * A site's device configuration file and its exchange with the gateway engine: export writes the
 * file's devices into the engine, import reads the engine's devices back into the file. The
 * second group are the names the content provider calls.
 */
public interface ConnectionHandler extends GroupController {
    boolean exportUsage(ContainerRegistry registry);

    boolean importUsage(ContainerRegistry registry);

    /** Attribute devices of the type (all for null), keyed by id. */
    @Override
    Map getDevices(DeviceType type);

    /** Values keyed "deviceId:dataId", each a (value, type) entry. */
    void updateDeviceData(HashMap values);

    default boolean initialize(ContainerRegistry registry) {
        return exportUsage(registry);
    }

    default boolean reconnect(ContainerRegistry registry) {
        return importUsage(registry);
    }

    default boolean isConnected() {
        return load();
    }

    default Map devicesOfType(DeviceType type) {
        return getDevices(type);
    }

    default void applyConfiguration(HashMap values) {
        updateDeviceData(values);
    }

    default boolean commit() {
        return save();
    }

    @Override
    default boolean attach(ContainerRegistry registry) {
        return exportUsage(registry);
    }
}
