/*
 * Runs an arming sequence for the security system as a small state machine. startArming stores the
 * mode, marks the updater busy and sends the access code. A delayed ArmingRetryTask then registers
 * this object for gateway reports and calls applyState once. Each later report reaches applyState
 * through onGatewayInfo, which sends the next operating mode and calls requestState to note the
 * step and restart a 10 s timeout. finish ends the sequence on success, on a repeated step or on
 * timeout.
 */
package app.devices;

import android.os.Handler;
import android.os.RemoteException;

import app.gateway.Callback;
import app.datastore.IntUtil;
import app.device.Device;
import app.device.DeviceType;
import app.device.SecuritySystem;
import app.listener.DeviceListener;
import app.model2.Gateway;
import app.state.AlarmState;

public final class ArmingController implements Callback {
    public final SecurityStateUpdater stateUpdater;
    /**
     * Raw mode passed to startArming; applyState runs it through IntUtil.decrement and acts only
     * on the results 0, 1 and 2.
     */
    public int mode;
    public Handler handler = new Handler();
    /**
     * Step last asked for by requestState. startArming resets it to 0, which is below every step
     * that applyState requests (1 to 3), so the first request is never taken as a repeat.
     */
    public int pendingState;
    /**
     * Action 0 marks the gateway TIMEOUT and finishes. It is reposted on each step, so it fires
     * only after 10 s without a new step.
     */
    public final ArmingRetryTask timeoutTask = new ArmingRetryTask(this, 0);

    public ArmingController(SecurityStateUpdater securityStateUpdater) {
        this.stateUpdater = securityStateUpdater;
        this.handler = new Handler();
    }

    public final void applyState(String str, String str2) {
        // str is the operating mode and str2 the access level; a null or "denied" level ignores
        // the report, leaving the timeout to end the sequence.
        if (str2 != null && !str2.equals("denied")) {
            try {
                int decrement = IntUtil.decrement(this.mode);
                if (decrement == 0) {
                    // When a stop report comes with the alarm text OPERATION REFUSED, full arming
                    // is sent and step 3 is expected.
                    if (str.equals("stop") && this.stateUpdater.getState().alarmText != null && this.stateUpdater.getState().alarmText.equals("OPERATION REFUSED")) {
                        this.stateUpdater.setArmingMode(this.stateUpdater.getState(), AlarmState.FULL_ARMING);
                        requestState(3);
                        return;
                    }
                    if (str.equals("full arming")) {
                        finish();
                        return;
                    }
                    if (str.equals("stop")) {
                        // With a limited access level, a stop report is left as is, and the
                        // sequence waits for further reports or the timeout.
                        if (!str2.equals("limited")) {
                            this.stateUpdater.setArmingMode(this.stateUpdater.getState(), AlarmState.FULL_ARMING);
                            requestState(2);
                        }
                        return;
                    }
                    Gateway state = this.stateUpdater.getState();
                    AlarmState alarmState = AlarmState.STOP;
                    this.stateUpdater.setArmingMode(state, alarmState);
                    requestState(1);
                } else if (decrement == 1) {
                    if (str.equals("stop")) {
                        finish();
                        return;
                    }
                    Gateway state2 = this.stateUpdater.getState();
                    AlarmState alarmState2 = AlarmState.STOP;
                    this.stateUpdater.setArmingMode(state2, alarmState2);
                    requestState(1);
                } else if (decrement == 2) {
                    // In maintenance, the gateway is dropped from the registry and the stored code
                    // is cleared, which also sends an empty access code.
                    if (str.equals("maintenance")) {
                        SecurityStateUpdater securityStateUpdater = this.stateUpdater;
                        securityStateUpdater.delete(securityStateUpdater.getState().id);
                        securityStateUpdater.saveCode("");
                    }
                    finish();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public final void requestState(int i) {
        // The same step twice means the panel did not move on after the command. For example, with
        // pending 1 and STOP sent, a next report that is still not stop requests 1 again and
        // finishes instead of looping.
        if (this.pendingState == i) {
            finish();
            return;
        }
        this.pendingState = i;
        Handler handler2 = this.handler;
        ArmingRetryTask armingRetryTask = this.timeoutTask;
        handler2.removeCallbacks(armingRetryTask);
        handler2.postDelayed(armingRetryTask, 10000);
    }

    /**
     * Only onGatewayInfo drives the sequence; results, errors, device changes and disconnects are
     * ignored.
     */
    @Override
    public final void onResult(int i) {
    }

    @Override
    public final void onError(int i) {
    }

    @Override
    public final void onRemoved(DeviceType deviceType, String str) {
    }

    @Override
    public final void onDeviceAdded(DeviceType deviceType, String str) {
    }

    @Override
    public final void onDisconnected() {
    }

    public final void finish() {
        SecurityStateUpdater securityStateUpdater = this.stateUpdater;
        securityStateUpdater.connection.getDeviceStore().unregister(this);
        securityStateUpdater.busy = false;
        // Cancelling the timeout keeps a finished sequence from being finished again 10 s later.
        this.handler.removeCallbacks(this.timeoutTask);
        for (DeviceListener deviceListener : securityStateUpdater.listeners.values()) {
            deviceListener.onStateChanged(securityStateUpdater.cache.get(securityStateUpdater.getState().id));
        }
    }

    @Override
    public final void onGatewayInfo(Device device) {
        if (device.getType() == this.stateUpdater.usage.toProtocolType()) {
            SecuritySystem securitySystem = (SecuritySystem) device;
            applyState(securitySystem.getAttribute("operating mode"), securitySystem.getAttribute("access level"));
        }
    }

    /**
     * After 5 s, ArmingRetryTask action 1 reads the current mode and calls applyState. If sending
     * the code throws, nothing is posted, the sequence finishes and the exception is rethrown.
     */
    public final void startArming(int i, String str) throws RemoteException {
        this.mode = i;
        this.stateUpdater.busy = true;
        this.pendingState = 0;
        try {
            this.stateUpdater.sendAccessCode(str);
            this.handler.postDelayed(new ArmingRetryTask(this, 1), 5000L);
        } catch (RemoteException e) {
            e.printStackTrace();
            finish();
            throw e;
        }
    }
}
