/*
 * Lists the device groups of the presenter's current group type and lets the user add a light or
 * shutter group or open one. The constructor registers the layout as the presenter's view and asks
 * it to load groups. refresh rebuilds the list from the values of the groups map and shows the add
 * buttons only while fewer than two groups exist. Picking a row stores its position in
 * presenter.selectedIndex before the fragment switches to the single-group layout, which reads
 * that index.
 */
package com.meltevio.mchauf.ui.fragment.configuration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.meltevio.mchauf.R;

import app.alarm.AutomatismesPresenter;
import app.alarm.ConfigurationFragment2;
import app.configuration.ConfigurationListAdapter;
import app.main.MainActivity2;
import app.model2.DeviceType;

import java.util.ArrayList;

public class ConfigurationAutomatismesListLayout extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    public final AutomatismesPresenter presenter;

    public ConfigurationAutomatismesListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        MainActivity2 activity = (MainActivity2) context;
        this.presenter = activity.discoveryController.devicesController;
        // view is set before loadGroups, so this layout is already registered when loading starts.
        this.presenter.view = this;
        this.presenter.loadGroups(this.presenter.groupType);
    }

    public final void refresh() {
        // With 0 or 1 group both add buttons are visible. At 2 or more both are hidden.
        int count = this.presenter.getGroups().size();
        if (this.findViewById(R.id.btn_new_light) != null) {
            this.findViewById(R.id.btn_new_light).setVisibility(count < 2 ? View.VISIBLE : View.GONE);
        }
        if (this.findViewById(R.id.btn_new_shutter) != null) {
            this.findViewById(R.id.btn_new_shutter).setVisibility(count < 2 ? View.VISIBLE : View.GONE);
        }
        ListView liste = this.findViewById(R.id.liste_networks);
        if (liste != null) {
            // Row positions follow the iteration order of the map's values(). onItemClick stores
            // that position as selectedIndex, so the two orders must agree.
            liste.setAdapter(new ConfigurationListAdapter(
                    liste,
                    new ArrayList<>(this.presenter.getGroups().values()),
                    this.isEnabled()));
        }
        // Re-applied after the adapter is replaced, so the new list shares the container's enabled
        // state.
        this.setEnabled(this.isEnabled());
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        this.presenter.selectedIndex = position;
        ((ConfigurationFragment2) this.presenter.fragment).showItems(R.layout.configuration_automatismes_layout);
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.btn_new_light) {
            this.presenter.addGroup(DeviceType.LIGHT_GROUP);
        } else if (v.getId() == R.id.btn_new_shutter) {
            this.presenter.addGroup(DeviceType.SHUTTER_GROUP);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (this.findViewById(R.id.btn_new_light) != null) {
            this.findViewById(R.id.btn_new_light).setEnabled(enabled);
        }
        if (this.findViewById(R.id.btn_new_shutter) != null) {
            this.findViewById(R.id.btn_new_shutter).setEnabled(enabled);
        }
        if (this.findViewById(R.id.liste_networks) != null) {
            this.findViewById(R.id.liste_networks).setEnabled(enabled);
        }
    }
}
