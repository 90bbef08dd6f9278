/*
 * Routes device events to one of two configuration screens, chosen by kind. Kind 0 casts owner to
 * AlarmConfigPresenter and redraws its alarm layout on any Gateway event or error. Any other kind
 * casts owner to AutomatismesPresenter and redraws its room device list for HvacState changes. An
 * owner of the wrong type for its kind fails with ClassCastException on the first event.
 */
package app.alarm;

import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationAlarmLayout;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationRoomLayout;

import app.listener.DeviceListener;
import app.model2.Gateway;
import app.model2.HvacState;
import app.support.AlarmConfigPresenter;

public final class ConfigurationListener implements DeviceListener {
    public final int kind;
    public final Object owner;
    
    public ConfigurationListener(final int kind, final Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onEvent(final Object o) {
        switch (kind) {
            case 0: {
                final Gateway alarmDevice = (Gateway)o;
                final var view = (ConfigurationAlarmLayout)(((AlarmConfigPresenter)this.owner).view);
                if (view != null) {
                    view.refreshState();
                    return;
                }
                break;
            }
            default: {
                final HvacState entity = (HvacState)o;
                final AutomatismesPresenter presenter = (AutomatismesPresenter)owner;
                // The room list is redrawn only when all of these hold: a layout is shown, a
                // device is selected, the changed entity is one of that device's children, and its
                // state text is not REPEATER. For example, an update for an entity missing from
                // the selected device's children is ignored.
                if ((ConfigurationRoomLayout)presenter.itemView != null && presenter.getSelectedDevice() != null && presenter.getSelectedDevice().children.contains(entity.name) && !entity.state.toString().equals("REPEATER")) {
                    ((ConfigurationRoomLayout)presenter.itemView).refreshDeviceList(false);
                    return;
                }
                break;
            }
        }
    }

    @Override
    public final void onError(final String deviceName) {
        switch (kind) {
            case 0: {
                final var view = (ConfigurationAlarmLayout)(((AlarmConfigPresenter)this.owner).view);
                if (view != null) {
                    view.refreshState();
                    break;
                }
                break;
            }
            default: {
                break;
            }
        }
    }
}
