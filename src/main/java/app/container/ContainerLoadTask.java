package app.container;

import sync.service.SynchroIntents;
import app.compat.DeviceEventListener;
import app.sync.DeviceTask;

import ixlenex.IxlenexConnectionBase;
import ixlenex.PeriodicUpdateThread;

/**
 * Registry entry holding a container's loader.
 */
public final class ContainerLoadTask extends IxlenexConnectionBase {

	public ContainerLoader loader;

	/** The gateway's LAN connector, once it has been added. */
	public app.netbios.ConnectionBase connection;

	@Override
	public final void addConnection(ixlenex.Connector connector) {
		if (connector == localConnection) {
			connection = localConnection;
		}
		super.addConnection(connector);
	}

	/**
	 * Cleans up.
	 */
	public final void finish() {
		// Requires a non-null loader; ContainerRegistry calls this only after checking it.
		final ContainerLoader l = loader;
		// Order: post to the loader's handler, start the thread, notify the listener, then
		// broadcast the connection state.
		l.handler.post(new DeviceTask(l, 0));
		new PeriodicUpdateThread(0, this).start();
		((DeviceEventListener) resultLauncher.d)
				.onRemoved(address);
		SynchroIntents.sendConnectionState(context, address, this);
	}
}
