/*
 * Deferred UI task whose kind decides how target is cast. Kinds 0 and 1 redraw the background of
 * the first or second device menu entry of a HeatingToolbarFragment from the zone state at index.
 * Any other kind shows the details for index on a ConfigurationFragment2.
 */
package app.chauffage;

import com.meltevio.mchauf.R;

import app.alarm.ConfigurationFragment2;

public final class MenuBackgroundRunnable implements Runnable {

    public final int kind;
    /**
     * Cast in run according to kind. A kind that does not match the target's type throws
     * ClassCastException.
     */
    public final Object target;
    public final int index;

    public MenuBackgroundRunnable(Object target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                HeatingToolbarFragment fragment0 = (HeatingToolbarFragment) this.target;
                // The pending flag is cleared before the null check, so a later update can still
                // be scheduled even when this one draws nothing.
                fragment0.pending1 = false;
                if (fragment0.N1 == null) return;
                fragment0.N1.findViewById(R.id.menu_devices1).setBackgroundResource(fragment0.getDeviceIcon(this.index, fragment0.controller.getZoneState(this.index)));
                break;
            case 1:
                HeatingToolbarFragment fragment1 = (HeatingToolbarFragment) this.target;
                fragment1.pending2 = false;
                if (fragment1.N1 == null) return;
                fragment1.N1.findViewById(R.id.menu_devices2).setBackgroundResource(fragment1.getDeviceIcon(this.index, fragment1.controller.getZoneState(this.index)));
                break;
            default:
                ((ConfigurationFragment2) this.target).showDetails(this.index);
                break;
        }
    }
}
