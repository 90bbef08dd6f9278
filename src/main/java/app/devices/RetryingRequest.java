/*
 * Runs device-store searches for one DeviceType, collecting the names reported through onAdded
 * into results. onSearchFinished then decides whether to retry, search again or deliver. An error
 * code is delivered at once, and an empty result is retried once with the same token. With no
 * token, a limit above 0 and at least limit names, it searches again without a token; otherwise
 * the results go to the callback. DeviceRegistry.request sets the fields before calling send.
 */
package app.devices;

import android.os.Handler;
import android.os.RemoteException;

import app.listener.ResultCallback;
import app.main.MainActivity2;
import app.model2.NamedEntity;
import app.device.Device;
import app.device.DeviceType;
import app.gateway.Callback;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Searches the devices of one type, repeating the search while the results stay empty.
 */
public final class RetryingRequest implements Callback {
	public int limit;
	public MainActivity2 connection;
	public ArrayList results;
	/**
	 * Starts at 1, so an empty search is repeated only once.
	 */
	public int attempts;
	public Integer token;
	public DeviceType usage;
	public Handler handler;
	public ResultCallback callback;

	public RetryingRequest() {
		super();
	}

	@Override
	public final void onSearchFinished(final int code) {
		this.connection.getDeviceStore().removeCallback(this);
		if (code != 0) {
			// Clears pending handler posts, including the delayed task scheduled by send.
			this.handler.removeCallbacksAndMessages(null);
			this.callback.onError(code);
			return;
		}

		if (this.results.size() == 0 && this.attempts < 2) {
			++this.attempts;
			try {
				this.send(this.token);
				return;
			}
			catch (RemoteException e1) {
				e1.printStackTrace();
				return;
			}
		}

		// With limit 11 and no token, 11 results trigger another search, while 10 results are
		// delivered.
		if (this.token != null || this.results.size() <= 0 || this.limit <= 0 || this.results.size() < this.limit) {
			this.handler.removeCallbacksAndMessages(null);
			this.callback.onResults(this.results);
			return;
		}

		try {
			this.send(null);
		}
		catch (RemoteException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public final void onResult(final int code) {
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onRemoved(final DeviceType type, final String name) {
	}

	@Override
	public final void onAdded(final DeviceType type, String name) {
		if (type != this.usage) {
			return;
		}

		NamedEntity found = null;
		Iterator resultIterator = this.results.iterator();
		while (resultIterator.hasNext()) {
			Object result = resultIterator.next();
			// Matching by name means a repeated onAdded for the same name adds nothing.
			if (((NamedEntity) result).name.equals(name)) {
				found = ((NamedEntity) result);
			}
		}

		if (found == null) {
			found = new DeviceItem(name);
			this.results.add(found);
		}
	}

	@Override
	public final void onUpdated(final Device device) {
	}

	public final void send(final Integer token) throws RemoteException {
		this.token = token;
		// Each send schedules a task on the handler 30 seconds later, which onSearchFinished
		// clears when it fails or delivers.
		this.handler.postDelayed(new androidx.activity.f_2(14, this), 30000L);
		this.connection.getDeviceStore().search(new DeviceType[]{this.usage}, token == null ? null : "" + token, this);
	}
}
