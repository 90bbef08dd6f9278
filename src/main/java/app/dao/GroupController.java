package app.dao;

import app.container.ContainerRegistry;
import app.device.DeviceGroup;
import app.device.DeviceType;

import java.util.ArrayList;

/**
 * A site's store of device groups (rooms, light and shutter groups). Stores implement one
 * spelling of each slot (getGroups or getDevices, putGroup or put, removeGroup or remove); the
 * other forwards to it.
 */
public interface GroupController {
    boolean save();

    boolean load();

    default boolean reload() {
        return load();
    }

    /** Groups of the type, or all groups for null. */
    default ArrayList getGroups(DeviceType type) {
        return (ArrayList) getDevices(type);
    }

    default Object getDevices(DeviceType type) {
        return getGroups(type);
    }

    default DeviceGroup putGroup(DeviceGroup group) {
        return put(group);
    }

    default DeviceGroup put(DeviceGroup group) {
        return putGroup(group);
    }

    default boolean removeGroup(String id) {
        return remove(id);
    }

    default boolean remove(String id) {
        return removeGroup(id);
    }

    /** Hands the stored configuration to the site's gateway engine; stores without one do nothing. */
    default boolean attach(ContainerRegistry registry) {
        return false;
    }
}
