package app.support;

import android.app.Dialog;
import android.os.RemoteException;
import android.view.View;

import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationAlarmLayout;

import app.alarm.ConfigurationFragment2;
import app.devices.SecurityStateUpdater;
import app.main.MainActivity2;
import app.model2.Gateway;

/**
 * Presenter of the alarm configuration section: association of a new alarm panel, the stored
 * access code, and removal of the panel. The section layout registers itself in view.
 */
public final class AlarmConfigPresenter {
    public MainActivity2 activity;
    public ConfigurationFragment2 configuration;
    public View view;
    // Progress dialog shown while an association runs.
    public Dialog dialog;
    public boolean enabled;
    // True while an association is running.
    public boolean active;

    /** Removes the alarm panel; code is the panel's access code. */
    public final void applyCode(String code) {
        SecurityStateUpdater security = activity.securityController;
        Gateway alarm = security.getState();
        if (alarm == null) {
            return;
        }
        try {
            security.sendAccessCode(code);
            security.delete(alarm.id);
            security.cache.remove(alarm.id);
            security.saveCode("");
        } catch (RemoteException e) {
            activity.showConnectionError();
        }
    }

    /** Ends an association: closes the progress dialog; connectionLost reports the error. */
    public final void setBusy(boolean connectionLost) {
        active = false;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (connectionLost) {
            activity.showConnectionError();
        }
        if (view instanceof ConfigurationAlarmLayout) {
            ((ConfigurationAlarmLayout) view).refreshState();
        }
    }
}
