package app.alarm;

import android.os.Handler;
import android.os.RemoteException;
import android.view.View;

import com.meltevio.mchauf.R;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationAutomatismesLayout;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationAutomatismesListLayout;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationRoomLayout;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationRoomListLayout;

import app.async.AsyncTasks;
import app.devices.DeviceRegistry;
import app.listener.DeviceListener;
import app.listener.ResultCallback;
import app.main.MainActivity2;
import app.model2.Device;
import app.model2.DeviceType;
import app.model2.NamedEntity;
import app.ui.InputCallback;
import model.Group;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter of a configuration section made of a list and an item pane: kind 1 lists the rooms
 * (heating groups) and their thermostats, kind 0 the light and shutter networks and their devices.
 * The layouts register themselves in view (the list) and itemView (the selected room or network).
 */
public final class AutomatismesPresenter {
    public final MainActivity2 activity;
    public final ConfigurationFragment2 fragment;
    public final int kind;
    public View view;
    public View itemView;
    public int selectedRoomIndex;
    public int selectedIndex;
    // Network type listed by kind 0; null lists lights then shutters.
    public DeviceType groupType;
    // Room names in list order, filled by loadRooms.
    public final ArrayList<String> roomKeys = new ArrayList<>();
    public boolean enabled;

    public AutomatismesPresenter(MainActivity2 activity, ConfigurationFragment2 fragment, int kind) {
        this.activity = activity;
        this.fragment = fragment;
        this.kind = kind;
    }

    public final void setAlarmEnabled(boolean enabled) {
        this.enabled = enabled;
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    // ---- rooms (kind 1) ----

    /** Heating groups by name, in creation order; empty after a connection error. */
    public final Map getRooms() {
        try {
            return activity.cacheStore.getDevices(DeviceType.HVAC_GROUP);
        } catch (RemoteException e) {
            activity.showConnectionError();
            return new LinkedHashMap();
        }
    }

    public final Map getDevices() {
        return getRooms();
    }

    public final void loadRooms(List<String> keys) {
        Map rooms = getRooms();
        keys.clear();
        keys.addAll(rooms.keySet());
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    /** Adds a room when create is set, then redraws the room list. */
    public final void refreshRooms(boolean create) {
        if (create) {
            buildDevice(false);
        }
        loadRooms(roomKeys);
        refreshList();
    }

    /** Creates a room holding the free thermostats; null after a connection error. */
    public final Device buildDevice(boolean refresh) {
        try {
            Device room = activity.cacheStore.createDevice(DeviceType.HVAC_GROUP);
            if (refresh) {
                refreshList();
            }
            return room;
        } catch (RemoteException e) {
            activity.showConnectionError();
            return null;
        }
    }

    public final Device getCurrentRoom() {
        return itemAt(getRooms(), selectedRoomIndex);
    }

    /** The room (kind 1) or network (kind 0) shown in the item pane. */
    public final Device getSelectedDevice() {
        return kind == 1 ? getCurrentRoom() : getGroupAt(selectedIndex);
    }

    public final Group getSelectedRoom() {
        return (Group) getSelectedDevice();
    }

    /** Moves the current room's device at position to the target room. */
    public final void applyDevice(int position, Device target) {
        Device room = getCurrentRoom();
        if (room == null || target == null || target == room || position < 0 || position >= room.children.size()) {
            return;
        }
        try {
            activity.cacheStore.moveAddress((Group) room, position, (Group) target);
            // stores the room left and redraws its pane
            new RoomActionTask(this, position, 2).onConfirmed(null);
        } catch (RemoteException e) {
            handleError(true);
        }
        refreshList();
    }

    // ---- networks (kind 0) ----

    /** Light networks then shutter networks (or only groupType's), by name. */
    public final Map getGroups() {
        LinkedHashMap groups = new LinkedHashMap();
        try {
            if (groupType == null || groupType == DeviceType.LIGHT_GROUP) {
                groups.putAll(activity.cacheStore.getDevices(DeviceType.LIGHT_GROUP));
            }
            if (groupType == null || groupType == DeviceType.SHUTTER_GROUP) {
                groups.putAll(activity.cacheStore.getDevices(DeviceType.SHUTTER_GROUP));
            }
        } catch (RemoteException e) {
            activity.showConnectionError();
        }
        return groups;
    }

    public final void loadGroups(DeviceType type) {
        groupType = type;
        getGroups();
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    public final Device getGroupAt(int index) {
        return itemAt(getGroups(), index);
    }

    public final void addGroup(DeviceType type) {
        try {
            activity.cacheStore.createDevice(type);
        } catch (RemoteException e) {
            activity.showConnectionError();
        }
        refreshList();
    }

    /** Deletes the selected network (the confirmation of NetworkDeleteListener). */
    public final void confirmAction() {
        Device group = getGroupAt(selectedIndex);
        if (group == null) {
            return;
        }
        try {
            activity.cacheStore.removeDevice(group.type, group.name);
        } catch (RemoteException e) {
            activity.showConnectionError();
        }
        fragment.fragmentManager.N();
        // the network's pane is closed: device events no longer reload it
        itemView = null;
        refreshList();
    }

    // ---- devices of the selected room or network ----

    /** One flag per device of the selected room or network: true while it is only a repeater. */
    public final ArrayList getRepeaterFlags() {
        ArrayList<Boolean> flags = new ArrayList<>();
        Device group = getSelectedDevice();
        if (group == null) {
            return flags;
        }
        for (int i = 0; i < group.children.size(); i++) {
            NamedEntity entity = getItemAt(i);
            flags.add(entity == null || entity.state == null || entity.state.toString().equals("REPEATER"));
        }
        return flags;
    }

    /** The state entry of the selected group's device at index, or null. */
    public final NamedEntity getItemAt(int index) {
        Device group = getSelectedDevice();
        if (group == null || index < 0 || index >= group.children.size()) {
            return null;
        }
        try {
            return registryFor(group.type).getItem(group.children.get(index));
        } catch (RemoteException e) {
            activity.showConnectionError();
            return null;
        }
    }

    /** Searches new devices of the selected group's type and adds them to it. */
    public final void addDevice() {
        Device group = getSelectedDevice();
        if (group == null) {
            return;
        }
        ResultCallback callback = kind == 1 ? new DeviceScanCallback(this) : new ResultCallback() {
            @Override
            public void onDevicesFound(ArrayList devices) {
                addFound(devices);
            }

            @Override
            public void onScanError(int code) {
                if (code == 13) {
                    AsyncTasks.showMessage(activity, activity.getString(R.string.no_free_space));
                }
            }
        };
        try {
            registryFor(group.type).request(null, callback);
        } catch (RemoteException e) {
            activity.showConnectionError();
        }
    }

    private void addFound(ArrayList devices) {
        Group group = getSelectedRoom();
        if (devices.isEmpty()) {
            AsyncTasks.showMessage(activity, activity.getString(R.string.no_device_found));
        }
        try {
            for (Object found : devices) {
                activity.cacheStore.addAddress(group, ((NamedEntity) found).name,
                        activity.getString(R.string.device) + " " + (group.children.size() + 1));
            }
        } catch (RemoteException e) {
            activity.showConnectionError();
        }
        refreshItem();
    }

    /**
     * Asks for confirmation, then removes the device at position from the store and its group.
     * In a room the delete choice (the dialog's negative button) runs RoomActionTask kind 0, and
     * the room drops the device once the store reports it removed.
     */
    public final void deleteDevice(final int position) {
        final Device group = getSelectedDevice();
        if (group == null || position < 0 || position >= group.children.size()) {
            return;
        }
        if (kind == 1) {
            final String id = group.children.get(position);
            activity.hvacController.addListener("RoomDeviceRemoval", new DeviceListener() {
                @Override
                public void onEvent(Object entity) {
                }

                @Override
                public void onError(String name) {
                }

                @Override
                public void onDeviceRemoved(String name) {
                    Device room = getCurrentRoom();
                    int index = room == null || !name.equals(id) ? -1 : room.children.indexOf(name);
                    if (index >= 0) {
                        room.children.remove(index);
                        room.parents.remove(index);
                        new RoomActionTask(AutomatismesPresenter.this, index, 2).onConfirmed(null);
                    }
                }
            });
            AsyncTasks.showDeleteDialog(activity, R.string.supprimer, R.string.confirmer_supprimer_device, new RoomActionTask(this, position, 0));
            return;
        }
        AsyncTasks.showConfirmDialog(activity, R.string.supprimer, R.string.confirmer_supprimer_device, R.string.validate, new InputCallback() {
            @Override
            public void onConfirmed(String input) {
                try {
                    registryFor(group.type).delete(group.children.get(position));
                    group.children.remove(position);
                    group.parents.remove(position);
                    activity.cacheStore.updateRoom(position, group);
                } catch (RemoteException e) {
                    activity.showConnectionError();
                }
                refreshItem();
            }

            @Override
            public void onCancelled() {
            }
        });
    }

    /** Makes the device at position signal itself for 30 s. */
    public final void showLocation(int position) {
        final String id = childId(position);
        if (id == null) {
            return;
        }
        try {
            activity.getDeviceStore().startLocate(id);
            new Handler().postDelayed(() -> {
                try {
                    activity.getDeviceStore().stopLocate(id);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }, 30000L);
        } catch (RemoteException e) {
            activity.showConnectionError();
        }
    }

    public final void showLocalisation(int position) {
        showLocation(position);
    }

    /** Puts the device at position in pairing mode so that it can be associated again. */
    public final void associateDevice(int position) {
        String id = childId(position);
        if (id == null) {
            return;
        }
        try {
            activity.getDeviceStore().setPairingMode(id);
        } catch (RemoteException e) {
            activity.showConnectionError();
        }
    }

    /** Room devices: pairing mode, then the person's confirmation refreshes the device (RoomActionTask kind 1). */
    public final void showAssociation(int position) {
        associateDevice(position);
        if (childId(position) != null) {
            AsyncTasks.showConfirmDialog(activity, R.string.association, R.string.confirmer_association_device, R.string.validate, new RoomActionTask(this, position, 1));
        }
    }

    /** Ends an action: a connection error (true) is reported, and the item pane is redrawn. */
    public final void handleError(boolean connectionLost) {
        if (connectionLost) {
            activity.showConnectionError();
        }
        refreshItem();
    }

    public final void showError(boolean connectionLost) {
        handleError(connectionLost);
    }

    public final void setControlsEnabled(boolean connectionLost) {
        handleError(connectionLost);
    }

    // ---- helpers ----

    private String childId(int position) {
        Device group = getSelectedDevice();
        return group == null || position < 0 || position >= group.children.size() ? null : group.children.get(position);
    }

    private DeviceRegistry registryFor(DeviceType type) {
        if (type == DeviceType.LIGHT_GROUP) {
            return activity.primaryListener;
        }
        if (type == DeviceType.SHUTTER_GROUP) {
            return activity.secondaryListener;
        }
        return activity.hvacController;
    }

    private static Device itemAt(Map map, int index) {
        ArrayList values = new ArrayList(map.values());
        return index >= 0 && index < values.size() ? (Device) values.get(index) : null;
    }

    private void refreshItem() {
        if (itemView instanceof ConfigurationRoomLayout) {
            ((ConfigurationRoomLayout) itemView).refreshDeviceList(true);
        } else if (itemView instanceof ConfigurationAutomatismesLayout) {
            ((ConfigurationAutomatismesLayout) itemView).loadDeviceList(true);
        }
    }

    private void refreshList() {
        if (view instanceof ConfigurationRoomListLayout) {
            ((ConfigurationRoomListLayout) view).refreshRoomList();
        } else if (view instanceof ConfigurationAutomatismesListLayout) {
            ((ConfigurationAutomatismesListLayout) view).refresh();
        }
    }
}
