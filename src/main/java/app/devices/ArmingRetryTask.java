/*
 * Runnable posted to the controller's Handler: action 0 ends a stalled arming sequence as a
 * timeout, and any other action starts watching the gateway and applies its current state.
 */
package app.devices;

import android.os.Handler;

import android.os.RemoteException;

import app.state.AlarmState;

public final class ArmingRetryTask extends Thread {
    public final int action;
    public final ArmingController controller;

    public ArmingRetryTask(ArmingController armingController, int i) {
        this.action = i;
        this.controller = armingController;
    }

    @Override
    public final void run() {
        String str;
        int i = this.action;
        ArmingController armingController = this.controller;
        switch (i) {
            case 0:
                armingController.stateUpdater.getState().alarmText = "TIMEOUT";
                armingController.finish();
                return;
            default:
                // Maps the current alarm mode ordinals 3, 4, 5 and 6 to the operating mode strings
                // the panel reports; any other ordinal gives "", which applyState treats as
                // neither stop nor full arming.
                int ordinal = ((AlarmState) armingController.stateUpdater.getState().mode).ordinal();
                if (ordinal == 3) {
                    str = "maintenance";
                } else if (ordinal == 4) {
                    str = "stop";
                } else if (ordinal == 5) {
                    str = "partial arming";
                } else if (ordinal != 6) {
                    str = "";
                } else {
                    str = "full arming";
                }
                Handler handler = armingController.handler;
                ArmingRetryTask armingRetryTask = armingController.timeoutTask;
                handler.removeCallbacks(armingRetryTask);
                handler.postDelayed(armingRetryTask, 10000);
                SecurityStateUpdater securityStateUpdater = armingController.stateUpdater;
                // Registering makes later gateway reports reach onGatewayInfo; a failure is
                // printed and the first applyState still runs.
                try { securityStateUpdater.connection.getDeviceStore().register(2, armingController); } catch (RemoteException e) { e.printStackTrace(); }
                // serialNumber is filled from the access level attribute, so it plays the same
                // role here as in onGatewayInfo.
                armingController.applyState(str, securityStateUpdater.getState().serialNumber);
                return;
        }
    }
}
