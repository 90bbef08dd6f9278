package app.container;

import android.util.SparseArray;

import jobs.BaseTask;

/**
 * Registry of loaded containers, keyed by the hash code of their name.
 */
public final class ContainerRegistry {

	/**
	 * Keys are containerName.hashCode(), so two names with equal hashes share one slot and a null
	 * name uses key -1.
	 */
	public static final SparseArray instances = new SparseArray(10);

	/**
	 * Finishes and removes the entry under {@code pid} if it holds a loader.
	 */
	public static void removeContainer(int pid) {
		// An entry without a loader is neither finished nor removed.
		synchronized (instances) {
			ContainerLoadTask container = (ContainerLoadTask)
					instances.get(pid);
			if (container != null && container.loader != null) {
				container.finish();
				instances.remove(pid);
			}
		}
	}


	/**
	 * Returns the entry registered for {@code containerName}, or null.
	 */
	public static ContainerLoadTask getContainer(String containerName) {
		// This takes no lock itself; getLoader calls it while holding the lock on instances.
		return (ContainerLoadTask) instances
				.get(containerName == null ? -1 :
						containerName.hashCode());
	}


	/**
	 * Returns the {@code ContainerLoader} registered for {@code containerName}, or null.
	 */
	public final ContainerLoader getLoader(String containerName) {
		ContainerLoader loader = null;
		synchronized (instances) {
			ContainerLoadTask container = getContainer(containerName);
			if (container != null)
				loader = container.loader;
		}
		return loader;
	}



	/**
	 * Stores {@code task} as the pending task of the named loader and posts it
	 * to the loader's handler.
	 */
	public final void loadContainer(String name, BaseTask task) {
		// Throws NullPointerException when no loader is registered under this name.
		ContainerLoader loader = getLoader(name);
		// Replaces any earlier pending task, which then no longer receives error callbacks from
		// reportError.
		loader.pendingTask = task;
		loader.handler.post(task);

	}


}
