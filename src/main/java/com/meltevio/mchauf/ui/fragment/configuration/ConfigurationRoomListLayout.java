/*
 * Shows the list of rooms and opens one for editing. The constructor registers the layout as the
 * room presenter's view and asks the presenter to load the rooms. refreshRoomList rebuilds the
 * list from the presenter's room map. A tap stores the room index and switches to the room screen.
 * setEnabled passes the enabled state on to the new-room button and to the list.
 */
package com.meltevio.mchauf.ui.fragment.configuration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.alarm.AutomatismesPresenter;
import app.alarm.ConfigurationFragment2;
import app.configuration.ConfigurationListAdapter;
import app.main.MainActivity2;

import com.meltevio.mchauf.R;

import java.util.ArrayList;

public class ConfigurationRoomListLayout extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    public final AutomatismesPresenter roomPresenter;

    public ConfigurationRoomListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.roomPresenter = ((MainActivity2) context).discoveryController.roomsController;
        this.roomPresenter.view = this;
        this.roomPresenter.loadRooms(this.roomPresenter.roomKeys);
    }

    public final void refreshRoomList() {
        ListView liste = (ListView) this.findViewById(R.id.liste_rooms);
        // findViewById finds nothing while the list is not in the hierarchy, and the rebuild is
        // then skipped.
        if (liste != null) {
            // The adapter gets a copy of the room values and the current enabled state.
            liste.setAdapter(new ConfigurationListAdapter(liste, new ArrayList<>(this.roomPresenter.getRooms().values()), this.isEnabled()));
        }
        // This re-applies the current state to the child views, including the list whose adapter
        // was just replaced.
        this.setEnabled(this.isEnabled());
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // The index is stored before the room screen is requested.
        roomPresenter.selectedRoomIndex = position;
        ((ConfigurationFragment2) roomPresenter.fragment).showItems(R.layout.configuration_room_layout);
    }

    @Override
    public final void onClick(View view) {
        // Every click this layout handles refreshes the rooms, whatever its source.
        this.roomPresenter.refreshRooms(true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Each child may be missing, so it is checked before its state is set.
        if (this.findViewById(R.id.btn_new_room) != null) {
            this.findViewById(R.id.btn_new_room).setEnabled(enabled);
        }
        if (this.findViewById(R.id.liste_rooms) != null) {
            this.findViewById(R.id.liste_rooms).setEnabled(enabled);
        }
    }

}
