/*
 * Contract of a per-site device store that screens use to discover, read, save, delete and locate
 * devices, register callbacks and open a group session. Each default method only forwards to one
 * abstract method with the same arguments. An implementation therefore supplies just the abstract
 * set, and every alias follows it, so changing an abstract method changes all of its aliases. Most
 * operations are declared to throw RemoteException, so callers must handle a failed store call.
 */
package app.gateway;

import android.os.RemoteException;

import app.device.Device;
import app.device.DeviceType;
import app.devices.GatewayListener;

/**
 * One device store per site: the built-in demo (SimulatedMeshHub) or the client of the app's
 * content provider (ContentDataSource). The default methods are the names the screens call.
 */
public interface DeviceAdapter {
    /**
     * Declared without RemoteException, like unregisterCallback and getSchemaVersion, so callers
     * of these three need no catch.
     */
    void release();

    /**
     * Returns nothing, so the callback passed here is the only channel back to the caller for this
     * discovery.
     */
    void startDiscovery(DeviceType[] types, String token, Callback callback) throws RemoteException;

    Device[] queryDevices(DeviceType[] types, String[] ids) throws RemoteException;

    boolean checkSaveStatus() throws RemoteException;

    void deleteDevices(DeviceType[] types, String[] ids) throws RemoteException;

    void updateDevices(Device[] devices) throws RemoteException;

    void setPairingMode(String id) throws RemoteException;

    void startLocate(String id) throws RemoteException;

    void stopLocate(String id) throws RemoteException;

    void requestRemainingTime(String id) throws RemoteException;

    void registerCallback(int kind, Callback callback) throws RemoteException;

    boolean loadMeshData(int kind) throws RemoteException;

    void closeConnection(GatewayListener listener) throws RemoteException;

    void unregisterCallback(Callback callback);

    void queryGroup(String password, GatewayListener listener) throws RemoteException;

    String getSchemaVersion(DeviceType type);

    void clearProfiles() throws RemoteException;

    /**
     * search, getDevices, refresh and delete are the screen names for discovery, query,
     * save-status check and deletion.
     */
    default void search(DeviceType[] types, String token, Callback callback) throws RemoteException {
        startDiscovery(types, token, callback);
    }

    default Device[] getDevices(DeviceType[] types, String[] ids) throws RemoteException {
        return queryDevices(types, ids);
    }

    default boolean refresh() throws RemoteException {
        return checkSaveStatus();
    }

    default void delete(DeviceType[] types, String[] ids) throws RemoteException {
        deleteDevices(types, ids);
    }

    default void send(Device[] devices) throws RemoteException {
        updateDevices(devices);
    }

    default void sendDevices(Device[] devices) throws RemoteException {
        updateDevices(devices);
    }

    default void saveGroups(Device[] devices) throws RemoteException {
        updateDevices(devices);
    }

    /**
     * createItem(a, b) builds a two-element array, and a call with no devices passes an empty
     * array on to updateDevices.
     */
    default void createItem(Device... devices) throws RemoteException {
        updateDevices(devices);
    }

    /**
     * Forwards to requestRemainingTime, not to queryDevices, so it triggers a remaining-time
     * request for the one id.
     */
    default void refreshDevice(String id) throws RemoteException {
        requestRemainingTime(id);
    }

    default void addCallback(int kind, Callback callback) throws RemoteException {
        registerCallback(kind, callback);
    }

    default void register(int kind, Callback callback) throws RemoteException {
        registerCallback(kind, callback);
    }

    default void registerListener(int kind, Callback callback) throws RemoteException {
        registerCallback(kind, callback);
    }

    /**
     * setMode passes the kind straight to loadMeshData and returns its boolean unchanged.
     */
    default boolean setMode(int kind) throws RemoteException {
        return loadMeshData(kind);
    }

    default void removeCallback(Callback callback) {
        unregisterCallback(callback);
    }

    default void unregister(Callback callback) {
        unregisterCallback(callback);
    }

    /**
     * connect and request both start the group query with the same password and listener, and
     * neither waits for an outcome here.
     */
    default void connect(String password, GatewayListener listener) throws RemoteException {
        queryGroup(password, listener);
    }

    default void request(String password, GatewayListener listener) throws RemoteException {
        queryGroup(password, listener);
    }

    default String dispatch(DeviceType type) {
        return getSchemaVersion(type);
    }

    /**
     * reload does nothing but call clearProfiles.
     */
    default void reload() throws RemoteException {
        clearProfiles();
    }
}
