/*
 * Runs one of two jobs, chosen by mode. Mode 0 disconnects an IxlenexConnectionBase's current
 * connector. Any other mode refreshes every device of a SimulatedMeshHub, then posts a new
 * instance on the hub's handler 5000 ms later. Because the repeat goes through the handler, that
 * refresh runs on the handler's thread every 5 seconds as long as the chain keeps posting.
 */
package ixlenex;

import app.device.AttributeDevice;
import app.device.Light;
import app.device.RemainingTime;
import app.device.Shutter;
import app.library.BaseContract;
import app.mesh.SimulatedMeshHub;
import app.mesh.ThermostatConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

public final class PeriodicUpdateThread extends Thread {
    public final int mode;
    public final Object owner;

    public PeriodicUpdateThread(int kind, Object payload) {
        this.mode = kind;
        this.owner = payload;
    }

    @Override
    public void run() {
        int kind = this.mode;
        Object obj = this.owner;
        switch (kind) {
            case 0:
                IxlenexConnectionBase connectorBase = (IxlenexConnectionBase) obj;
                // currentConnector must already be set by IxlenexAddressListener; if it is null
                // this throws.
                connectorBase.currentConnector.disconnect();
                return;
            default:
                SimulatedMeshHub simulatedMeshHub = (SimulatedMeshHub) obj;
                // Before the demo's devices are loaded there is nothing to refresh yet.
                Iterator it = simulatedMeshHub.devices == null ? Collections.emptyIterator() : simulatedMeshHub.devices.iterator();
                while (it.hasNext()) {
                    AttributeDevice device2 = (AttributeDevice) it.next();
                    // Device kinds are told apart by the ordinal of their type; 4 is the thermostat
                    switch (device2.getType().ordinal()) {
                        // Ordinals 6 and 7 are cast to Light and Shutter; other types are skipped
                        // without a notification.
                        case 6:
                            simulatedMeshHub.notifyDevice(false, (Light) device2);
                            break;
                        case 7:
                            simulatedMeshHub.notifyDevice(false, (Shutter) device2);
                            break;
                        default:
                            break;
                        case 4:
                            ThermostatConfig thermostat = (ThermostatConfig) device2;
                            // Switching on a String requires this attribute to be non-null.
                            String consigne = thermostat.getAttribute("operating mode");
                            // Unknown modes keep -1, and then no adjustment is made.
                            int c = -1;
                            switch (consigne) {
                                case "absence":
                                    c = 0;
                                    break;
                                case "normal":
                                    c = 1;
                                    break;
                                case "stop":
                                    c = 2;
                                    break;
                                default:
                                    break;
                            }
                            switch (c) {
                                case 0:
                                    SimulatedMeshHub.adjustByPercent(thermostat, 7.0f);
                                    break;
                                case 1:
                                    // The setpoint is stored in tenths; for example "215" gives
                                    // 21.5.
                                    SimulatedMeshHub.adjustByPercent(thermostat, ((float) Integer.parseInt(thermostat.getAttribute("setpoint"))) / 10.0f);
                                    break;
                                case 2:
                                    SimulatedMeshHub.adjustByPercent(thermostat, 0.0f);
                                    break;
                            }
                            // Minutes left = (time + (value+1)·60000 − now) / 60000, truncated
                            // toward zero. With value 30 the timer expires once now passes time +
                            // 30 minutes, because the remaining difference is then under 60000 ms.
                            if (thermostat.getRemainingTime() != null && thermostat.getRemainingTime().active && ((int) ((thermostat.getRemainingTime().time + (((Integer) thermostat.getRemainingTime().value).intValue() + 1) * 60000L - new Date().getTime()) / 60 / 1000)) <= 0) {
                                // On expiry the timer is zeroed, the "boost" and "temporary" flags
                                // are dropped and the rest joined back, and the label is set
                                // again.
                                thermostat.setRemainingTime(new RemainingTime(0L, 0));
                                ArrayList<String> attributes = new ArrayList<>(Arrays.asList(thermostat.getFlags()));
                                attributes.remove("boost");
                                attributes.remove("temporary");
                                thermostat.setAttribute("flags", BaseContract.join((String[]) attributes.toArray(new String[0])));
                                thermostat.setLabel(thermostat.label);
                            }
                            thermostat.getState().toString();
                            simulatedMeshHub.notifyDevice(false, thermostat);
                            break;
                    }
                }
                // A new instance is posted on every run, which keeps the 5-second cycle going.
                simulatedMeshHub.handler.postDelayed(new PeriodicUpdateThread(1, simulatedMeshHub), 5000L);
                return;
        }
    }
}
