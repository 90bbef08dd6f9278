/*
 * Receives the outcome of an alarm device scan or association for AlarmConfigPresenter. A
 * confirmed device name is applied as the code, and scan results or errors clear the owner's busy
 * flag. Every callback except onScanError redraws the ConfigurationAlarmLayout.
 */
package app.alarm;

import com.meltevio.mchauf.R;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationAlarmLayout;

import java.util.ArrayList;

import app.async.AsyncTasks;
import app.listener.ResultCallback;
import app.main.MainActivity2;
import app.support.AlarmConfigPresenter;
import app.ui.InputCallback;

public final class AlarmScanCallback implements InputCallback, ResultCallback {
    public final AlarmConfigPresenter owner;

    public AlarmScanCallback(final AlarmConfigPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancelled() {
        ((ConfigurationAlarmLayout)owner.view).refreshState();
    }

    @Override
    public final void onConfirmed(final String deviceName) {
        owner.applyCode(deviceName);
        ((ConfigurationAlarmLayout)owner.view).refreshState();
    }

    @Override
    public final void onDevicesFound(final ArrayList list) {
        // An empty result gets a message first, while the redraw and setBusy(false) run for empty
        // and non-empty lists alike.
        if (list.isEmpty()) {
            AsyncTasks.showMessage((MainActivity2)owner.activity, ((MainActivity2)owner.activity).getString(R.string.no_device_found));
        }
        ((ConfigurationAlarmLayout)owner.view).refreshState();
        owner.setBusy(false);
    }

    /**
     * Only code 13 produces a message, and every scan error clears the busy flag without redrawing
     * the view.
     */
    @Override
    public final void onScanError(final int n) {
        // 13: no free space left on the device
        if (n == 13) {
            AsyncTasks.showMessage((MainActivity2)(AlarmScanCallback.this.owner).activity, ((MainActivity2)(AlarmScanCallback.this.owner).activity).getString(R.string.no_free_space));
        }
        (AlarmScanCallback.this.owner).setBusy(false);
    }
}
