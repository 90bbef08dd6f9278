package app.container;

import jobs.BaseTask;

/**
 * A task wrapping a delegate that reposts itself after the delegate's delay
 * as long as the loader's status code is 2.
 */
public final class PollingTask extends BaseTask {

	public final ContainerLoader loader;
	/**
	 * Delegate to run; it must be assigned before run() is called, or run() throws
	 * NullPointerException.
	 */
	public BaseTask task;

	public PollingTask(ContainerLoader loader) {
		super();
		this.loader = loader;
	}

	/**
	 * Runs the delegate and reposts this task after the delegate's delay,
	 * unless that delay is -1 or the status code is no longer 2.
	 */
	@Override
	public final void run() {
		// The delegate runs first, so its repeatDelay and any status change it makes decide
		// whether this task is reposted.
		task.run();
		// repeat only while the status code is 2
		if (task.repeatDelay != -1)
			if (loader.settings.getInt("STATUS_CODE") == 2)
				loader.handler.postDelayed(this, task.repeatDelay);
	}
}
