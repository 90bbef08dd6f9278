/*
 * Keeps the heating screen's room buttons in step with device events for a
 * HeatingDialogController. Kind 0 handles HvacState changes: for each HVAC group listing the
 * changed entity among its children, it rebinds that group's ChauffageItem with a fresh average
 * temperature and error flag. It also refreshes the command fragment when that room is the
 * selected one. Any other kind handles Device events and errors, rebuilding all buttons through
 * ChauffageFragment.populateButtons when an HVAC group changes or on any error.
 */
package app.alarm;

import android.view.ViewGroup;

import com.meltevio.mchauf.R;
import com.meltevio.mchauf.ui.fragment.chauffage.ChauffageFragment;
import com.meltevio.mchauf.ui.fragment.chauffage.ChauffageItem;

import java.util.Collection;
import java.util.Map;

import app.listener.DeviceListener;
import app.model2.Device;
import app.model2.DeviceType;
import app.model2.HvacState;

public final class HeatingZoneListener implements DeviceListener {
    public final int kind;
    public final HeatingDialogController owner;
    
    public HeatingZoneListener(final HeatingDialogController owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onEvent(final Object param) {
        switch(kind) {
            case 0: {
                final HvacState entity = (HvacState)param;
                final Map groups;
                // Nothing happens while the host has no view or while the groups cannot be loaded.
                if (owner.host.rootView != null && (groups = owner.getHvacGroups()) != null) {
                    for (final Device device : (Collection<Device>) groups.values()) {
                        if (device.children.contains(entity.name)) {
                            final ViewGroup viewGroup = owner.host.rootView.findViewById(R.id.zone_boutons);
                            ChauffageItem btn = null;
                            int i = 0;
                            // look for the button showing this room
                            while (i < viewGroup.getChildCount()) {
                                // Every child of zone_boutons is cast to ChauffageItem, so that
                                // container must hold only such buttons.
                                final ChauffageItem child = (ChauffageItem)viewGroup.getChildAt(i);
                                if (child != null && child.getRoomId() != null && child.getRoomId().equals(device.name)) {
                                    btn = child;
                                    break;
                                }
                                i++;
                            }
                            // When no button matches the group, all buttons are rebuilt, and the
                            // method returns without visiting the remaining groups.
                            if (btn == null) {
                                ((ChauffageFragment)owner.host).populateButtons();
                                return;
                            }
                            btn.bindRoom(device, owner.averageIndoorTemperature(device), owner.hasErrorDevice(device));
                            if (owner.selectedRoomName != null && owner.selectedRoomName.equals(device.name)) {
                                owner.commandFragment.refreshView();
                            }
                        }
                    }
                }
                break;
            }
            default: {
                if (((Device)param).type == DeviceType.HVAC_GROUP) {
                    ((ChauffageFragment)owner.host).populateButtons();
                    break;
                }
                break;
            }
        }
    }

    @Override
    public final void onError(final String deviceName) {
        switch (kind) {
            case 0: {
                break;
            }
            default: {
                ((ChauffageFragment)owner.host).populateButtons();
            }
        }
    }
}
