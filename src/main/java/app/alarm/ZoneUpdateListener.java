/*
 * Relays device events to the primary and secondary fragments of an AlarmDialogFragment, with kind
 * fixing the event type: 0 for an HVAC state, 1 a gateway, 2 a scene, 3 a sensor, and any other
 * value a device. HVAC updates and errors redraw the heating view with the worst status, while
 * gateway events and errors go to runnables on the UI thread. Scene and sensor events refresh
 * every zone position from the owner. Device events and errors update only positions whose
 * selected key names that device, and a fragment is updated only while it has a rootView.
 */
package app.alarm;

import android.view.View;

import androidx.activity.f_2;

import app.chauffage.HeatingToolbarFragment;
import app.model2.Device;
import app.model2.DeviceType;
import app.model2.Gateway;
import app.model2.HvacState;
import app.model2.Scene;
import app.model2.Sensor;
import app.tasks.TaskRunnable;
import app.state.DeviceState;
import fragment.control.CommandFragment;
import app.listener.DeviceListener;

public final class ZoneUpdateListener implements DeviceListener {

    public final int kind;

    public final AlarmDialogFragment owner;

    /**
     * kind must match the type of the object later passed to onEvent, which is cast without a
     * check.
     */
    public ZoneUpdateListener(final AlarmDialogFragment owner, final int value) {
        this.kind = value;
        this.owner = owner;
    }

    @Override
    public final void onEvent(Object object) {

        int position;

        switch (this.kind) {
            case 0:
                HvacState hvac = (HvacState) object;
                // Redraws only when getPrimaryView returns non-null; primaryListener is then used
                // without a separate null check.
                if (AlarmDialogFragment.getPrimaryView(owner) != null) {
                    owner.primaryListener.updateHeatingUi(owner.getWorstStatus());
                }
                break;
            case 1:
                final Gateway gateway = (Gateway) object;

                // The gateway is handed to a TaskRunnable run through context.runOnUiThread.
                owner.context.runOnUiThread(new TaskRunnable(this, 5, gateway));

                break;
            case 2:
                final Scene newState = (Scene) object;
                // The scene object is not read. Each position that findZone resolves gets its
                // state from getZoneState, using selectedKeys as they stand without refilling
                // them.
                for (position = 0; position < owner.selectedKeys.length; ++position) {
                    if (owner.findZone(position) != null) {
                        CommandFragment commandfragment = owner.primaryListener;
                        View view = (commandfragment == null ? null : commandfragment.rootView);
                        if (view != null) {
                            commandfragment.updateDeviceUi(position, owner.getZoneState(position));
                        }

                        HeatingToolbarFragment heatingtoolbarfragment = owner.secondaryListener;
                        View view1 = (heatingtoolbarfragment == null ? null : heatingtoolbarfragment.rootView);
                        if (view1 != null) {
                            heatingtoolbarfragment.updateDevice(position, owner.getZoneState(position));
                        }
                    }
                }
                break;
            case 3:
                final Sensor sensor = (Sensor) object;
                // Same refresh as for scenes; the sensor object is not read.
                for (position = 0; position < owner.selectedKeys.length; ++position) {
                    if (owner.findZone(position) != null) {
                        CommandFragment commandfragment1 = owner.primaryListener;
                        View view2 = (commandfragment1 == null ? null : commandfragment1.rootView);
                        if (view2 != null) {
                            commandfragment1.updateDeviceUi(position, owner.getZoneState(position));
                        }

                        HeatingToolbarFragment heatingtoolbarfragment1 = owner.secondaryListener;
                        View view3 = (heatingtoolbarfragment1 == null ? null : heatingtoolbarfragment1.rootView);
                        if (view3 != null) {
                            heatingtoolbarfragment1.updateDevice(position, owner.getZoneState(position));
                        }
                    }
                }
                break;
            default:
                final Device stub = (Device) object;
                final DeviceType type = stub.type;
                // Other device types are ignored. selectedKeys is refilled, then each position
                // whose key equals the device name gets the device's own state, so a device
                // selected twice updates both positions.
                if ((type == DeviceType.LIGHT_GROUP) || (type == DeviceType.SHUTTER_GROUP)) {
                    owner.fillSelectedKeys();
                    position = 0;
                    while (position < owner.selectedKeys.length) {
                        final String url = owner.selectedKeys[position];
                        if (stub.name.equals(url)) {
                            CommandFragment commandfragment2 = owner.primaryListener;
                            View view4 = (commandfragment2 == null ? null : commandfragment2.rootView);
                            if (view4 != null) {
                                commandfragment2.updateDeviceUi(position, (DeviceState) stub.state);
                            }

                            HeatingToolbarFragment heatingtoolbarfragment2 = owner.secondaryListener;
                            View view5 = (heatingtoolbarfragment2 == null ? null : heatingtoolbarfragment2.rootView);
                            if (view5 != null) {
                                heatingtoolbarfragment2.updateDevice(position, (DeviceState) stub.state);
                            }
                        }
                        ++position;
                    }
                }
                break;
        }
    }

    @Override
    public final void onError(final String input) {

        int k;
        View view1;

        switch (this.kind) {
            case 0:
                if (AlarmDialogFragment.getPrimaryView(owner) != null) {
                    owner.primaryListener.updateHeatingUi(owner.getWorstStatus());
                }
                break;
            case 3:
            // Scene and sensor errors change nothing.
            case 2:
                break;
            case 1:
                // Gateway errors are also handed to the UI thread through runOnUiThread.
                owner.context.runOnUiThread(new f_2(13, this));
                break;
            default:
                // input is compared with each selected key, as the device name is in onEvent.
                // After selectedKeys is refilled, matching positions are reset to
                // DeviceState.EMPTY, with no device-type filter.
                owner.fillSelectedKeys();
                for (k = 0; k < owner.selectedKeys.length; ++k) {
                    final String s = owner.selectedKeys[k];
                    if (input.equals(s)) {
                        final CommandFragment commandfragment = owner.primaryListener;
                        View view = (commandfragment == null ? null : commandfragment.rootView);
                        final DeviceState empty = DeviceState.EMPTY;
                        if (view != null) {
                            commandfragment.updateDeviceUi(k, empty);
                        }
                        final HeatingToolbarFragment secondaryListener = owner.secondaryListener;
                        if (secondaryListener == null) {
                            view1 = null;
                        } else {
                            view1 = secondaryListener.rootView;
                        }
                        if (view1 != null) {
                            secondaryListener.updateDevice(k, empty);
                        }
                    }
                }
                break;
        }
    }
}
