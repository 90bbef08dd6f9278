/*
 * Relays device-store change callbacks into one of two in-memory caches, chosen by kind. Kind 0
 * treats owner as a DeviceRegistry whose cache is keyed by device id. Any other kind treats owner
 * as a DeviceManager and target as the Usage whose group map it updates. Events whose protocol
 * type differs from the owner's usage are ignored, so one store can feed several such listeners.
 * Removals drop the name from the cache and updates rebuild the entry, and both then notify the
 * owner's DeviceListeners; only onRemoved and onUpdated act.
 */
package app.devices;

import app.listener.DeviceListener;
import app.model2.NamedEntity;
import model.Usage;
import app.device.AttributeDevice;
import app.device.Device;
import app.device.DeviceGroup;
import app.device.DeviceType;
import app.gateway.Callback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * Forwards device store change events to a {@link DeviceRegistry} (kind 0)
 * or to a {@link DeviceManager} (any other kind).
 */
public final class ChangeListener implements Callback {
    /**
     * Chooses the owner type in every switch: 0 for a registry, anything else for a manager.
     * DeviceRegistry.getAll passes 0 and DeviceManager.getDevices passes 1.
     */
    public final int kind;
    public final Object owner;
    /**
     * Read only in the manager branch, where it must be a Usage; the registry branch receives a
     * class name here and never reads it.
     */
    public final Object target;

    public ChangeListener(final Object owner, final int kind, final Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onResult(final int code) {
    }

    @Override
    public final void onSearchFinished(final int code) {
    }

    @Override
    public final void onRemoved(DeviceType type, String name) {
        switch (this.kind) {
            case 0: {
                final DeviceRegistry registry = ((DeviceRegistry) this.owner);
                // Filters out events for other device types, so a registry only reacts to devices
                // of its own usage.
                if (type != registry.usage.toProtocolType()) {
                    return;
                }

                name.getClass();
                registry.cache.remove(name);
                for (final DeviceListener i : (Collection<DeviceListener>) registry.listeners.values()) {
                    i.onDeviceRemoved(name);
                }

                return;
            }
            default: {
                final DeviceManager manager = ((DeviceManager) this.owner);
                final Usage usage = (Usage) this.target;
                // the manager's map is keyed by usage, not by protocol type
                if (type != usage.toProtocolType() || manager.devicesByUsage.get(usage) == null) {
                    return;
                }

                (((LinkedHashMap) manager.devicesByUsage.get(usage))).remove(name);
                for (final DeviceListener i : (ArrayList<DeviceListener>) manager.listeners) {
                    i.onDeviceRemoved(name);
                }

                return;
            }
        }
    }

    @Override
    public final void onUpdated(Device device) {
        switch (this.kind) {
            case 0: {
                DeviceType type = device.getType();
                DeviceRegistry registry = (DeviceRegistry) this.owner;
                if (type != registry.usage.toProtocolType()) {
                    return;
                }
                device.toString();
                // The listener loop reads the entity back from cache by device id, so it relies on
                // createItem storing it there under that id.
                registry.createItem(((AttributeDevice) device));
                for (DeviceListener listener : (Collection<DeviceListener>) registry.listeners.values()) {
                    listener.onDeviceChanged((NamedEntity) registry.cache.get(device.getId()));
                }
                return;
            }
            default: {
                DeviceType type = device.getType();
                Usage usage = (Usage) this.target;
                if (type != usage.toProtocolType()) {
                    return;
                }
                DeviceManager manager = (DeviceManager) this.owner;
                // Converts the store record to a Group and stores it under its name, replacing any
                // previous group with that name.
                NamedEntity entity = manager.toDevice(((DeviceGroup) device));
                (((LinkedHashMap) manager.devicesByUsage.get(usage))).put(entity.name, entity);
                for (DeviceListener listener : (ArrayList<DeviceListener>) manager.listeners) {
                    listener.onDeviceChanged(entity);
                }
                return;
            }
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onAdded(DeviceType type, String name) {
    }
}
