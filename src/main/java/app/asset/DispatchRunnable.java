/*
 * Carries a result code and payload to a handler when run, usually through an executor. Mode 0,
 * which AssetFileReader.postResult uses, reaches the listener of an AssetFileReader target; any
 * other mode treats the target itself as the AssetResultHandler.
 */
package app.asset;

import java.io.Serializable;

public final class DispatchRunnable implements Runnable {
	public final int mode;
	public final Object target;
	public final int code;
	public final Object payload;

	public DispatchRunnable(int code, int mode, Object target, Serializable payload) {
		this.mode = mode;
		this.target = target;
		this.code = code;
		this.payload = payload;
	}

	@Override // java.lang.Runnable
	public final void run() {
		switch (this.mode) {
			case 0:
				Object payload = this.payload;
				Object obj = this.target;
				((AssetFileReader) obj).listener.deliverResult(this.code, payload);
				return;
			default:
				((AssetResultHandler) this.target).deliverResult(this.code, this.payload);
				return;
		}
	}
}
