package app.listener;

/**
 * Told when a registry entry changes or goes away. Registries call onDeviceChanged and
 * onDeviceRemoved; listeners implement onEvent and onError.
 */
public interface DeviceListener {
    void onEvent(Object entity);

    void onError(String name);

    default void onDeviceChanged(Object entity) {
        onEvent(entity);
    }

    default void onStateChanged(Object entity) {
        onEvent(entity);
    }

    default void onDeviceRemoved(String name) {
        onError(name);
    }
}
