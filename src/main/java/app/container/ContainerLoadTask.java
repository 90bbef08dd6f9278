package app.container;

import sync.service.SynchroIntents;
import app.compat.LoaderListener;
import app.sync.DeviceTask;

import connection.ConnectionBase;
import ixlenex.PeriodicUpdateThread;

/**
 * Registry entry holding a container's loader.
 */
public final class ContainerLoadTask extends ConnectionBase {

	public ContainerLoader loader;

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
		((LoaderListener) owner.listener)
				.onRemoved(address);
		SynchroIntents.sendConnectionState(context, address, this);
	}
}
