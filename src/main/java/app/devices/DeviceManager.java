/*
 * Maintains, for each Usage, an ordered map from group name to Group and keeps it in step with the
 * device store. getDevices loads a usage's groups on first access and registers a ChangeListener
 * for later store events. Outside HVAC_GROUP, it also hands unassigned addresses from the matching
 * DeviceRegistry to groups. Mutating methods change the in-memory Group first, then notify
 * DeviceListeners and/or write the record back through saveGroups via toRecord. toDevice and
 * toRecord translate between Group and the stored DeviceGroup, and getDevices must have run for a
 * usage before other methods touch that usage's map.
 */
package app.devices;

import android.content.res.TypedArray;
import android.os.RemoteException;
import android.text.TextUtils;

import com.meltevio.mchauf.R;

import app.listener.DeviceListener;
import app.main.MainActivity2;
import model.Group;
import model.Usage;
import app.device.Device;
import app.device.DeviceGroup;
import app.device.DeviceType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Keeps the groups of each usage and assigns the known devices to them.
 */
public final class DeviceManager {
    /**
     * Maps each Usage to a LinkedHashMap of group name to Group; the inner map keeps insertion
     * order, which findAvailableAddresses relies on when it picks a group by position.
     */
    public LinkedHashMap devicesByUsage;
    public MainActivity2 app;
    /**
     * Holds the DeviceListeners notified by this class and by manager-kind ChangeListeners.
     */
    public ArrayList listeners;

    /**
     * Appends id and name at the same position so the two lists stay parallel; removeAddress and
     * moveAddress rely on one index addressing both.
     */
    public final void addAddress(final Group group, final String deviceId, final String deviceName)
            throws RemoteException {
        group.deviceIds.add(deviceId);
        group.deviceNames.add(deviceName);
        this.app.getDeviceStore().saveGroups(new DeviceGroup[]{this.toRecord(group)});
    }

    public final HashSet findAvailableAddresses(final Usage usage, final Group group) throws RemoteException {
        HashSet result = new HashSet();
        ArrayList available = new ArrayList();
        DeviceRegistry registry;
        // Ordinals 0, 1 and 2 pick the HVAC controller, primary and secondary registries. Any
        // other usage leaves available empty, so the method returns an empty set.
        switch (usage.ordinal()) {
            case 0: {
                registry = this.app.hvacController;
                // getAll fills the registry's cache on first use, so this may query the store.
                available.addAll(registry.getAll().keySet());
                break;
            }

            case 1: {
                registry = this.app.primaryListener;
                available.addAll(registry.getAll().keySet());
                break;
            }

            case 2: {
                registry = this.app.secondaryListener;
                available.addAll(registry.getAll().keySet());
                break;
            }
        }
        ArrayList assigned = new ArrayList();

        // Collects every address already held by a group of this usage, so that only unassigned
        // ones remain.
        for (final Group i : (Collection<Group>) ((LinkedHashMap) this.devicesByUsage.get(usage)).values()) {
            assigned.addAll(i.deviceIds);
        }

        available.removeAll(assigned);
        // Sorting makes the assignment order independent of the registry's hash order.
        Collections.sort(available);
        if (available.isEmpty()) {
            return result;
        }

        TextUtils.join(", ", available);
        // With a group given, all free addresses go into it. Each address is labelled with the
        // device string plus the group's new size, so a group holding 2 ids names its third
        // "<device> 3".
        if (group != null) {
            for (String deviceId : (ArrayList<String>) available) {
                ArrayList deviceIds = group.deviceIds;
                deviceIds.add(deviceId);
                group.deviceNames.add(this.app.getString(R.string.device) + " " + deviceIds.size());
            }
            result.add(group);
        }
        else {
            for (String deviceId : (ArrayList<String>) available) {
                int index;
                try {
                    // The number after the first dot picks the group: for "x.5" the index is 5 % 2
                    // = 1, the second group of the usage. Ids with no dot or a non-numeric part
                    // are skipped.
                    index = Integer.parseInt(deviceId.split("\\.")[1]) % 2;
                }
                catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                    continue;
                }

                // If that group does not exist yet, one is created and the method returns. For
                // non-HVAC usages, createDevice reruns the assignment over the still-free
                // addresses with the extra group present.
                if (index >= ((LinkedHashMap) this.devicesByUsage.get(usage)).size()) {
                    this.createDevice(usage);
                    return result;
                }

                // Picks the group by its insertion position in the usage's map.
                Group target = ((Group) ((LinkedHashMap) this.devicesByUsage.get(usage)).values().toArray()[index]);
                target.deviceIds.add(deviceId);
                target.deviceNames.add(this.app.getString(R.string.device) + " " + target.deviceIds.size());
                result.add(target);
            }
        }

        return result;
    }

    public final Group createDevice(final Usage usage) throws RemoteException {
        Objects.toString(usage);
        // "room" stays the prefix for ordinal 0 and for any ordinal beyond 2.
        String prefix = "room";
        switch (usage.ordinal()) {
            case 0: {
                break;
            }

            case 1: {
                prefix = "light";
                break;
            }

            case 2: {
                prefix = "shutter";
                break;
            }
            default: {
                break;
            }
        }

        int index = ((LinkedHashMap) this.devicesByUsage.get(usage)).size();

        // Starts at the group count and skips names already taken. With light.0 and light.2
        // present, index starts at 2, collides, and the new group becomes light.3.
        while (((LinkedHashMap) this.devicesByUsage.get(usage)).keySet().contains(prefix + "." + index)) {
            ++index;
        }

        String name = prefix + "." + index;
        int icon;
        switch (usage.ordinal()) {
            case 1: {
                icon = R.drawable.eclairage_on;
                break;
            }

            case 2: {
                icon = R.drawable.volet_ouvert;
                break;
            }
            // Ordinal 0 and any unknown usage get the room icon.
            default: {
                icon = R.drawable.salon_button;
                break;
            }
        }

        Group d = new Group(name, usage, icon);
        StringBuilder description = new StringBuilder();
        switch (usage.ordinal()) {
            case 0: {
                description.append(this.app.getString(R.string.room));
                break;
            }

            case 1: {
                description.append(this.app.getString(R.string.light_name));
                break;
            }

            case 2: {
                description.append(this.app.getString(R.string.shutter_name));
                break;
            }
            default: {
                description.append(this.app.getString(R.string.network));
                break;
            }
        }

        description.append(" ");
        // The description counts from one past the chosen index, so light.3 gets "<light name> 4".
        description.append(index + 1);
        d.description = description.toString();
        ((LinkedHashMap) this.devicesByUsage.get(usage)).put(name, d);

        // An HVAC_GROUP group takes every free address itself, while other usages spread free
        // addresses over all groups including the new one. Every group touched, plus the new one,
        // is then announced and saved separately.
        HashSet groups = this.findAvailableAddresses(usage, usage == Usage.HVAC_GROUP ? d : null);
        groups.add(d);

        for (final Group i : (HashSet<Group>) groups) {
            for (final DeviceListener j : (ArrayList<DeviceListener>) this.listeners) {
                j.onDeviceChanged(i);
            }

            this.app.getDeviceStore().saveGroups(new DeviceGroup[]{this.toRecord(i)});
        }

        return d;
    }

    public final void removeDevice(final Usage usage, final String name)
            throws RemoteException {
        ((LinkedHashMap) this.devicesByUsage.get(usage)).remove(name);
        for (final DeviceListener i : (ArrayList<DeviceListener>) this.listeners) {
            i.onDeviceRemoved(name);
        }

        // Memory and listeners are updated before the store delete, so if the delete throws they
        // already reflect the removal.
        this.app.getDeviceStore().delete(new DeviceType[]{usage.toProtocolType()}, new String[]{name});
    }

    public final void removeAddress(final int index, final Group group) throws RemoteException {
        // Ordinals 1 and 2 pick the primary and secondary registries; any other ordinal uses the
        // HVAC controller.
        DeviceRegistry registry = group.usage.ordinal() == 1 ? this.app.primaryListener
                : group.usage.ordinal() == 2 ? this.app.secondaryListener : this.app.hvacController;
        // The registry deletes the address from the store before it leaves the group. An index
        // that is invalid in the lists throws here, before anything is changed.
        registry.delete((String) group.deviceIds.get(index));
        group.deviceIds.remove(index);
        group.deviceNames.remove(index);
        this.app.getDeviceStore().saveGroups(new DeviceGroup[]{this.toRecord(group)});
    }

    public final Group toDevice(final DeviceGroup group) {
        String id = group.id;
        DeviceType type = group.type;
        // Relies on Usage having a constant with the same name as each DeviceType; valueOf throws
        // IllegalArgumentException otherwise.
        Usage usage = Usage.valueOf(type.name());
        int icon;
        // Types 1 and 2 get fixed light and shutter icons and other non-zero types the room button
        // icon. Type 0 looks up its stored iconId in the room drawable array, with 0 as the
        // default when no resource is found.
        if (type.ordinal() != 0) {
            icon = type.ordinal() != 1 ? type.ordinal() != 2 ? R.drawable.salon_button : R.drawable.volet_ouvert
                    : R.drawable.eclairage_on;
        }
        else {
            TypedArray icons = this.app.getResources().obtainTypedArray(R.array.lst_room_drawable);
            icon = icons.getResourceId(group.iconId, 0);
            icons.recycle();
        }
        Group result = new Group(id, usage, icon);
        result.description = group.name;
        result.deviceIds.addAll(group.deviceIds);
        result.deviceNames.addAll(group.deviceNames);
        return result;
    }

    /**
     * The group name becomes the record's first argument, which toDevice reads back as id, and the
     * description becomes the name, which toDevice reads back as description. Both lists are
     * copied into new ArrayLists.
     */
    public final DeviceGroup toRecord(final app.model2.Device group) {
        Object baseUri = DeviceGroup.BASE_URI;
        String name = group.name;
        DeviceType type = group.usage.toProtocolType();
        String description = group.description;
        // priority holds an icon resource id. The loop turns it into its position in the room
        // drawable array, reversing toDevice: a match at position 3 gives 3, and no match gives
        // -1.
        int icon = group.priority;
        TypedArray icons = this.app.getResources().obtainTypedArray(R.array.lst_room_drawable);
        // position of the icon in the room icon list, or -1
        int iconIndex = 0;
        // Each exit recycles the TypedArray exactly once before leaving the loop.
        while (true) {
            if (iconIndex >= icons.length()) {
                icons.recycle();
                iconIndex = -1;
                break;
            }

            if (icons.getResourceId(iconIndex, 0) == icon) {
                icons.recycle();
                break;
            }

            ++iconIndex;
        }

        ArrayList deviceIds = new ArrayList(group.deviceIds);
        return new DeviceGroup(name, type, description, iconIndex, deviceIds, new ArrayList(group.deviceNames));
    }

    /**
     * The store is queried and the listener registered only on the first call for a usage; later
     * calls return the cached map.
     */
    public final Map getDevices(final Usage usage) throws RemoteException {
        if (this.devicesByUsage.get(usage) == null) {
            this.app.getDeviceStore().addCallback(1, new ChangeListener(this, 1, usage));
            this.devicesByUsage.put(usage, new LinkedHashMap());
            Device[] devices = this.app.getDeviceStore().getDevices(new DeviceType[]{usage.toProtocolType()}, null);
            if (devices != null) {
                int count = devices.length;
                for (int index = 0; index < count; ++index) {
                    Device device = devices[index];
                    ((LinkedHashMap) this.devicesByUsage.get(usage)).put(device.getId(), this.toDevice(((DeviceGroup) device)));
                }
            }

            // HVAC groups are not filled on load; they only collect free addresses when
            // createDevice makes one.
            if (usage != Usage.HVAC_GROUP) {
                for (Group group : (HashSet<Group>) this.findAvailableAddresses(usage, null)) {
                    for (final DeviceListener i : (ArrayList<DeviceListener>) this.listeners) {
                        i.onDeviceChanged(group);
                    }

                    this.app.getDeviceStore().saveGroups(new DeviceGroup[]{this.toRecord(group)});
                }
            }
        }
        return (Map) this.devicesByUsage.get(usage);
    }

    public final void moveAddress(final Group group, final int index, final Group target) throws RemoteException {
        if (group.usage != target.usage) {
            // Both groups must share a usage, because an address belongs to the registry of one
            // usage.
            throw new RemoteException("moveDevice : group and groupCible don\'t have same usage");
        }

        // addAddress already saves the target; the final saveGroups writes both groups again, now
        // with the source shortened.
        this.addAddress(target, (String) group.deviceIds.get(index), (String) group.deviceNames.get(index));
        group.deviceIds.remove(index);
        group.deviceNames.remove(index);
        this.app.getDeviceStore().saveGroups(new DeviceGroup[]{this.toRecord(group), this.toRecord(target)});
    }

    /** Saves a room after its device entry at index was changed, and tells the listeners. */
    public final void updateRoom(final int index, final app.model2.Device room) throws RemoteException {
        // Listeners are told before the room is written to the store.
        for (final DeviceListener i : (ArrayList<DeviceListener>) this.listeners) {
            i.onDeviceChanged(room);
        }
        this.app.getDeviceStore().saveGroups(new DeviceGroup[]{this.toRecord(room)});
    }
}
