/*
 * Handles a tap in the destination picker. It applies the device chosen from the presenter's
 * device map to the selected room, then calls fragmentManager.N().
 */
package com.meltevio.mchauf.ui.fragment.configuration;

import android.view.View;

import app.alarm.ConfigurationFragment2;
import app.model2.Device;

public final class SelectKeyClickListener implements View.OnClickListener {

    public final ConfigurationRoomLayout.DestinationPickerFragment holder;

    public SelectKeyClickListener(ConfigurationRoomLayout.DestinationPickerFragment holder) {
        this.holder = holder;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public final void onClick(final View v) {
        v.setPressed(true);
        // The tile position is turned into a key through the key set's iteration order. It
        // therefore selects the intended device only while that order matches the order in which
        // the tiles were numbered.
        final String key = (String) holder.roomPresenter.getDevices().keySet().toArray()[((IconeItem) v).getPosition()];

        Device device = (Device) holder.roomPresenter.getDevices().get(key);
        holder.roomPresenter.applyDevice(holder.selectedRoom, device);

        ConfigurationFragment2 alarm = holder.roomPresenter.fragment;
        alarm.fragmentManager.N();
    } // end of onClick(...)

}
