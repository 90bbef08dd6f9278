/*
 * Receives a service result and routes it by mode. Mode 0 refreshes a group in GroupProvider, mode
 * 1 reloads a DeviceProvider controller and reattaches it to the registry, and both act only on
 * status 100. Mode 2 forwards every result to the SynchronizationService handler for the id.
 */
package app.content;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import sync.service.SynchronizationService;

public final class ServiceResultReceiver extends ResultReceiver {
    public final Object owner;
    // 0: group provider, 1: device provider, 2: synchronization service
    public final int mode;
    public final String groupId;

    /**
     * mode must match the provider's actual type, since onReceiveResult casts owner to
     * GroupProvider for 0 and DeviceProvider for 1.
     */
    public ServiceResultReceiver(ProviderBase provider, String groupId, int mode) {
        // With a null Handler, ResultReceiver delivers results on the sender's calling thread
        // instead of posting them.
        super(null);
        this.mode = mode;
        owner = provider;
        this.groupId = groupId;
    }

    public ServiceResultReceiver(Context context, String groupId) {
        super(null);
        mode = 2;
        this.groupId = groupId;
        owner = context;
    }

    @Override
    public final void onReceiveResult(int status, Bundle resultData) {
        switch (mode) {
            case 0:
                super.onReceiveResult(status, resultData);
                if (status == 100) {
                    ((GroupProvider)owner).refreshGroup(groupId);
                }
                return;
            case 1:
                super.onReceiveResult(status, resultData);
                if (status == 100) {
                    final DeviceProvider provider = (DeviceProvider)owner;
                    // The controller is reattached to the registry only when reload reports true.
                    if (provider.getController(groupId).reload()) {
                        provider.getController(groupId).attach(provider.registry);
                    }
                }
                return;
            default:
                // The Context owner, the status and the data pass through unchanged to the handler
                // for groupId.
                SynchronizationService.getHandler(groupId).handleResult(
                        (Context)owner, status, resultData);
                return;
        }
    }
}
