package com.meltevio.mchauf.ui.fragment.configuration;

import android.view.View;

import app.alarm.ConfigurationFragment2;
import app.model2.Device;

public final class ApplyClickListener implements View.OnClickListener {

    public final ConfigurationRoomLayout.DestinationPickerFragment holder;

    public ApplyClickListener(ConfigurationRoomLayout.DestinationPickerFragment holder) {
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
        // buildDevice may return null. Then nothing is applied, but the dialog host is still
        // called below.
        Device mask = holder.roomPresenter.buildDevice(false);
        if (mask != null) {
            holder.roomPresenter.applyDevice(holder.selectedRoom, mask);
        }

        ConfigurationFragment2 alarm = holder.roomPresenter.fragment;
        alarm.fragmentManager.N();
    } // end of onClick(...)

}
