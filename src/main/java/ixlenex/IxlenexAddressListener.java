/*
 * Receives the results of a connector's address lookup for one IxlenexConnectionBase. When an
 * address is found, it records the connector as current and connects to it, with a TypedHolder(21,
 * connection) as listener. When none is found, it falls back in order: to the remote mediation
 * link, then to the gateway lookup, and finally it posts the error code.
 */
package ixlenex;

import app.library.TypedHolder;
import app.util.AppHelpers;
import app.webconnection.MediationWebConnection;
import network.LocalizationConnection;

public final class IxlenexAddressListener {
    public final IxlenexConnectionBase connection;

    public IxlenexAddressListener(IxlenexConnectionBase connection2) {
        this.connection = connection2;
    }

    public final void onAddressFound(Connector connector, String address, int port) {
        String.format("Found ixlenex address for %s => %s !", new Object[]{connector.getType() + "-" + connector.getAddress(), address + ":" + port});
        // Non-mediation connectors always go ahead. A "mediation" connector goes ahead only once
        // localConnection.status is 5, so with local status 4 a found mediation address is
        // ignored.
        if (!connector.getType().equals("mediation") || this.connection.localConnection.status == 5) {
            IxlenexConnectionBase connection2 = this.connection;
            connector.getType();
            // This is set before connectTo so that later calls such as PeriodicUpdateThread mode 0
            // disconnect this connector.
            connection2.currentConnector = connector;
            connector.connectTo(address, port, new TypedHolder(21, connection2));
        }
    }

    public final void onAddressNotFound(Connector connector, int code) {
        String.format("Can't found ixlenex address for %s !", new Object[]{connector.getType() + "-" + connector.getAddress()});
        IxlenexConnectionBase connection2 = this.connection;
        int i = connection2.localConnection.status;
        // Local and remote both at 5 is the last fallback: try the gateway, or report once the
        // gateway is also at 5.
        if (i == 5 && connection2.remoteConnection.state == 5) {
            LocalizationConnection localizationConnection = connection2.gatewayConnection;
            if (localizationConnection.status == 5) {
                String text = AppHelpers.errorCodeName(AppHelpers.reverseErrorCode(code));
                // The code is reversed here, and updateResult turns it into a negative error code
                // before posting.
                IxlenexConnectionBase.updateResult(connection2, AppHelpers.reverseErrorCode(code));
            } else {
                // This listener is passed as the gateway's callback.
                localizationConnection.connect(this);
            }
        } else if (i == 5) {
            MediationWebConnection mediationWebConnection = connection2.remoteConnection;
            // Only remote state 3 starts the remote fallback; any other state leaves things as
            // they are.
            if (mediationWebConnection.state == 3) {
                String address = mediationWebConnection.getHostPort();
                // With no secure setting the port is 80, otherwise 443.
                int port = Integer.parseInt(connection2.remoteConnection.secure == null ? "80" : "443");
                connection2.currentConnector = mediationWebConnection;
                mediationWebConnection.connectTo(address, port, new TypedHolder(21, connection2));
            }
        }
    }
}
