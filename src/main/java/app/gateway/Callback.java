package app.gateway;

import app.device.Device;
import app.device.DeviceType;

/**
 * Listener of a device store (DeviceAdapter): connection results, discovery, device updates and
 * removals. Implementers and callers use several spellings of the same six slots; the extra
 * spellings forward to the main ones.
 */
public interface Callback {
    void onResult(int code);

    void onRemoved(DeviceType type, String id);

    default void onSearchFinished(int code) {
        onError(code);
    }

    default void onUpdated(Device device) {
        onGatewayInfo(device);
    }

    default void onStart() {
        onDisconnected();
    }

    default void onAdded(DeviceType type, String id) {
        onDeviceAdded(type, id);
    }

    // Spellings used by implementers that only care about some slots.
    default void onError(int code) {
    }

    default void onGatewayInfo(Device device) {
    }

    default void onDisconnected() {
    }

    default void onDeviceAdded(DeviceType type, String id) {
    }

    // Spellings used by callers.
    default void onStateChanged(int code) {
        onResult(code);
    }

    default void onReady() {
        onStart();
    }

    default void bind(DeviceType type, String id) {
        onAdded(type, id);
    }

    default void setState(int code) {
        onSearchFinished(code);
    }
}
