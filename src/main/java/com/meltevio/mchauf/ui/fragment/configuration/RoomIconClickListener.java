/*
 * Handles a tap on a room icon tile. The tile's position picks an image id from arrayImages, the
 * id is stored on the presenter's selected device, and that device is saved to the device store as
 * a one-element DeviceGroup array. On success the room icon and the room list are refreshed. A
 * RemoteException skips those refreshes and reports through handleError(true). In both cases
 * fragmentManager.N() runs afterwards.
 */
package com.meltevio.mchauf.ui.fragment.configuration;

import android.os.RemoteException;
import android.view.View;

import app.device.DeviceGroup;
import app.alarm.ConfigurationFragment2;
import app.alarm.AutomatismesPresenter;
import app.main.MainActivity2;
import app.devices.DeviceManager;
import app.model2.Device;

public final class RoomIconClickListener implements View.OnClickListener {

    public final ConfigurationRoomLayout.IconPickerFragment holder;
    public final Integer[] arrayImages;

    public RoomIconClickListener(ConfigurationRoomLayout.IconPickerFragment holder, Integer[] arrayImages) {
        this.holder = holder;
        this.arrayImages = arrayImages;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public final void onClick(final View v) {
        v.setPressed(true);
        // Precondition: v is an IconeItem whose position is a valid index into arrayImages.
        final int selectedIcon = arrayImages[((IconeItem) v).getPosition()];
        AutomatismesPresenter presenter = holder.roomPresenter;
        try {
            DeviceManager deviceManager = ((MainActivity2) presenter.activity).cacheStore;
            Device selectedDevice = presenter.getSelectedDevice();
            selectedDevice.priority = selectedIcon;
            deviceManager.app.getDeviceStore().saveGroups(new DeviceGroup[]{deviceManager.toRecord(selectedDevice)});
            ((ConfigurationRoomLayout) presenter.itemView).setRoomIcon(selectedIcon);
            ((ConfigurationRoomListLayout) presenter.view).refreshRoomList();
        } catch (RemoteException e) {
            presenter.handleError(true);
        }

        ConfigurationFragment2 alarm = holder.roomPresenter.fragment;
        alarm.fragmentManager.N();
    } // end of onClick(...)

}
