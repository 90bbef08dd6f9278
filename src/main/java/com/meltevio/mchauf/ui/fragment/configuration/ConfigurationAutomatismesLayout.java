/*
 * Shows one device group, chosen by presenter.selectedIndex, with its device list and the selected
 * device. The constructor registers the layout as the presenter's itemView. refresh reads the
 * group for its icon and name, then rebuilds the list adapter from the group's parents, the
 * current selection, the presenter's repeater flags and the group type. selectedDevice holds a
 * list position, with -1 meaning none, and is passed to the presenter's location, association and
 * delete actions. Item clicks and the device-name button keep the field and the adapter's
 * selectedPosition in step.
 */
package com.meltevio.mchauf.ui.fragment.configuration;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.f_2;

import com.meltevio.mchauf.R;

import app.alarm.AutomatismesPresenter;
import app.alarm.NetworkDeleteListener;
import app.configuration.DeviceListAdapter;
import app.main.MainActivity2;
import app.model2.Device;
import app.async.AsyncTasks;

public class ConfigurationAutomatismesLayout extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    public AutomatismesPresenter presenter;
    /**
     * -1 means no device is selected. Any other value is a position in the list built from the
     * group's parents.
     */
    public int selectedDevice = -1;

    public ConfigurationAutomatismesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!this.isInEditMode()) {
            MainActivity2 activity = (MainActivity2) context;
            this.presenter = activity.discoveryController.devicesController;
            this.presenter.itemView = this;
        }
    }

    /**
     * Looked up again on each call, so it always follows the current presenter.selectedIndex.
     */
    private Device getGroup() {
        return this.presenter.getGroupAt(this.presenter.selectedIndex);
    }

    public final void refresh() {
        ((ImageView) this.findViewById(R.id.icon_network)).setImageResource(this.getGroup().priority);
        ((ImageView) this.findViewById(R.id.icon_item)).setImageResource(this.getGroup().priority);
        ((TextView) this.findViewById(R.id.name_item)).setText(this.getGroup().description);
        // Passing true clears the selection, because the group shown may have changed.
        loadDeviceList(true);
    }

    public final void loadDeviceList(boolean unselectAll) {
        // With false, the old selection is kept and marked in the new adapter. For example, a
        // selectedDevice of 2 stays highlighted after the reload.
        if (unselectAll) selectedDevice = -1;

        ListView conditions = this.findViewById(R.id.device_list);

        // If the layout has no device list, nothing is rebuilt and no item listener is set.
        if (conditions != null) {
            conditions.setAdapter(new DeviceListAdapter(
                    conditions,
                    this,
                    this.getGroup().parents,
                    this.selectedDevice,
                    this.presenter.getRepeaterFlags(),
                    this.getGroup().type));

            conditions.setOnItemClickListener(this);
        }
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.btn_delete_network) {
            // A group that still has children cannot be deleted. A help text is shown instead of
            // the confirmation.
            if (presenter.getGroupAt(presenter.selectedIndex).children.size() > 0) {
                AsyncTasks.showHelp((MainActivity2) presenter.activity, R.string.impossible_supprimer_network);
            } else {
                AsyncTasks.showConfirmDialog(
                        (MainActivity2) presenter.activity,
                        R.string.supprimer,
                        R.string.confirmer_supprimer_network,
                        R.string.validate,
                        new NetworkDeleteListener(presenter));
            }
        } else if (v.getId() == R.id.btn_new_device) {
            presenter.addDevice();
        } else if (v.getId() == R.id.device_name) {
            // Clears the selection in three places: the field, the list's checked items and the
            // adapter. Then the rows are redrawn.
            selectedDevice = -1;
            ((ListView) this.findViewById(R.id.device_list)).clearChoices();
            DeviceListAdapter adapter = (DeviceListAdapter) ((ListView) this.findViewById(R.id.device_list)).getAdapter();
            adapter.selectedPosition = selectedDevice;
            adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.localisation) {
            // These actions receive the raw selection, which is -1 when nothing is selected.
            presenter.showLocation(selectedDevice);
        } else if (v.getId() == R.id.association) {
            presenter.associateDevice(selectedDevice);
        } else if (v.getId() == R.id.delete_device) {
            presenter.deleteDevice(selectedDevice);
        }
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The adapter's selectedPosition must match the field so the redrawn rows highlight the
        // tapped item.
        selectedDevice = position;

        DeviceListAdapter adapter = (DeviceListAdapter) ((ListView) this.findViewById(R.id.device_list)).getAdapter();
        adapter.selectedPosition = selectedDevice;
        adapter.notifyDataSetChanged();

        // The Handler is bound to the looper of the thread delivering the item click. The posted
        // runnable runs 500 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new f_2(18, this), 500L);
    }

    public int getCurrentDevice() {
        return this.selectedDevice;
    }
}
