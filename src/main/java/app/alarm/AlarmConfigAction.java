/*
 * Handles the result of an alarm configuration input dialog for AlarmConfigPresenter, and kind
 * chooses the action. Kind 0 uses the code held by the activity's securityController, or starts a
 * device scan when no code is stored. Kind 1 shows a progress dialog and starts an association.
 * Any other kind stores the text the user typed. Scan and association results come back through
 * AlarmScanCallback, and every path that completes here redraws the owner's
 * ConfigurationAlarmLayout.
 */
package app.alarm;

import android.content.Context;
import android.os.RemoteException;

import com.meltevio.mchauf.R;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationAlarmLayout;

import app.async.AsyncTasks;
import app.main.MainActivity2;
import app.support.AlarmConfigPresenter;
import app.ui.InputCallback;

public final class AlarmConfigAction implements InputCallback {
    public final AlarmConfigPresenter owner;
    public final int kind;
    
    public AlarmConfigAction(final AlarmConfigPresenter owner, final int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onCancelled() {
        // Cancelling kinds 0 and 1 leaves the view untouched; every other kind redraws it from the
        // current state.
        switch(kind) {
            case 1:
            case 0: {
                break;
            }
            default: {
                ((ConfigurationAlarmLayout)owner.view).refreshState();
                break;
            }
        }
    }

    @Override
    public final void onConfirmed(final String s) {
        final AlarmConfigPresenter owner = this.owner;
        switch(kind) {
            case 0: {
                final String code = ((MainActivity2)owner.activity).securityController.getCode();
                // With no stored code a scan is started instead, and the redraw happens later in
                // AlarmScanCallback rather than here.
                if (code.isEmpty()) {
                    AsyncTasks.scanForDevices((MainActivity2)owner.activity, new AlarmScanCallback(owner));
                    break;
                }
                owner.applyCode(code);
                ((ConfigurationAlarmLayout)owner.view).refreshState();
                break;
            }
            case 1: {
                // The progress dialog is shown before startAssociation so that it is already
                // visible while the association runs, and its reference is kept on the owner.
                owner.dialog = AsyncTasks.createProgressDialog((Context)((MainActivity2)owner.activity), ((MainActivity2)owner.activity).getString(R.string.waiting_association));
                owner.dialog.show();
                try {
                    ((MainActivity2)owner.activity).securityController.startAssociation(null, new AlarmScanCallback(owner));
                    break;
                }
                catch (final RemoteException ex) {
                    owner.setBusy(true);
                    break;
                }
            }
            default: {
                ((MainActivity2)owner.activity).securityController.saveCode(s);
                ((ConfigurationAlarmLayout)owner.view).refreshState();
                break;
            }
        }
    }
}
