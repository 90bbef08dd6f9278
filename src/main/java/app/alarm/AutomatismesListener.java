/*
 * Reacts to device events for AutomatismesPresenter by reloading the list in its
 * ConfigurationAutomatismesLayout. The kind fixed at construction says which model type the event
 * carries: 0 is a Scene, 1 is a Sensor, and anything else is a Device. Errors are ignored.
 */
package app.alarm;

import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationAutomatismesLayout;

import app.listener.DeviceListener;
import app.model2.Device;
import app.model2.Scene;
import app.model2.Sensor;

public final class AutomatismesListener implements DeviceListener {
    public final int kind;
    public final AutomatismesPresenter owner;

    public AutomatismesListener(AutomatismesPresenter owner , int kind) {
        this.kind = kind;
        this.owner = owner;
    }


    @Override
    public final void onError(final String deviceName) {}

    @Override
    public final void onEvent(Object o) {
        AutomatismesPresenter owner = this.owner;
        switch (kind) {
            // The cast only checks the event type, and the object is never read afterwards. An
            // event whose type differs from what the kind expects throws ClassCastException before
            // any reload.
            case 0: {
                final Scene scene = (Scene)o;
                final ConfigurationAutomatismesLayout view = (ConfigurationAutomatismesLayout)owner.itemView;
                // A null itemView means no layout is attached, so the event is dropped.
                if (view != null) {
                    view.loadDeviceList(false);
                    break;
                }
                return;
            }
            case 1: {
                final Sensor sensor = (Sensor)o;
                final ConfigurationAutomatismesLayout view2 = (ConfigurationAutomatismesLayout)owner.itemView;
                if (view2 != null) {
                    view2.loadDeviceList(false);
                }
                break;
            }
            default: {
                final Device device = (Device)o;
                final ConfigurationAutomatismesLayout view3 = (ConfigurationAutomatismesLayout)owner.itemView;
                if (view3 != null) {
                    view3.loadDeviceList(false);
                    break;
                }
                break;
            }
        }
    }
}
