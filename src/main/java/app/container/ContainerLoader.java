package app.container;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import app.compat.DeviceEventListener;
import app.datamodel.DataSegment;
import app.datamodel.DataProvider;
import app.datamodel.DiscoveryManager;
import app.cookie.DeviceEntry;
import app.events.EventCallback;
import events.Listener;
import events.Receiver;
import events.StatusListener;
import app.tasks.Envelope;

import com.google.android.gms.internal.measurement.f5_2;

import jobs.BaseTask;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;

/**
 * State of a loaded container: its handler thread, settings bundle and
 * {@link DiscoveryManager} configuration.
 */
public final class ContainerLoader implements Listener, Receiver, StatusListener {

	public HandlerThread handlerThread;
	public Handler handler;
	public DiscoveryManager configuration;
	public BaseTask pendingTask;
	public DeviceEventListener errorCallback;
	public EventCallback callback;
	public boolean active;
	public Bundle settings;
	public ArrayList pendingEvents;
	public String siteId, containerName;

	public Context context;
	/** Where the container's streams come from (set when the connection is made). */
	public Object source;
	/** Gateway description read at login ("a.b.c.d.e"), used to pick scan parameters. */
	public String deviceInfo;

	/** Gives the engine the site's usage description (see restoreConfiguration). */
	public final void saveContent(String content) {
		restoreConfiguration(content);
	}

	/** The engine's current usage description (see saveConfiguration). */
	public final ByteArrayInputStream openStream() throws java.io.UnsupportedEncodingException {
		return saveConfiguration();
	}


	/**
	 * Stores the error in the settings bundle and notifies the listener and
	 * the pending task.
	 */
	public final void reportError(int errorCode, String errorMessage) {
		// Setting STATUS_CODE to 0 ends any PollingTask on this loader, since it reposts only
		// while the code is 2.
		Bundle b = settings;
		b.putString("SITE_ID", siteId);
		b.putInt("STATUS_CODE", 0);
		b.putInt("ERROR_CODE", errorCode);
		b.putString("ERROR_MESSAGE", errorMessage);
		if (errorCallback != null)
			errorCallback.onError(errorCode);

		// The pending task is told only when it has a callback; otherwise the error is visible
		// only through the bundle and errorCallback.
		if (pendingTask != null && pendingTask.hasCallback())
			pendingTask.callback.onError(errorCode);
	}

	@Override
	public final void onStart(f5_2 options) {
	}

	/**
	 * Restores the configuration from {@code stringContent} and then calls
	 * {@link BasicConfig#startExtraction()} on every device.
	 */
	public final void restoreConfiguration(final String stringContent) {
		// Holding the configuration lock keeps restore and save from interleaving their passes
		// over the providers.
		synchronized (configuration) {
			if (configuration.debug) {
				StringBuffer buffer = new StringBuffer("[")
						.append(new Date().toString())
						.append("] restoring configuration");
				System.out.println(buffer.toString());
			}

			// Every provider receives the whole string, not a slice of it.
			Enumeration providers = configuration.providers.elements();
			while (providers.hasMoreElements()) {
				DataProvider provider = (DataProvider) providers.nextElement();
				provider.applyValue(configuration, stringContent);
			}
		}
		// Extraction starts only after the lock is released and every provider has applied its
		// value.
		DeviceEntry[] devices = configuration.getDevices();
		for (int mask = 0, length = devices.length; mask < length; ++mask) {
			DataSegment device = (DataSegment) devices[mask];
			String name = device.name;
			device.startExtraction();

		}
	}

	public final ByteArrayInputStream saveConfiguration() throws java.io.UnsupportedEncodingException {
		String stringContent;
		synchronized (configuration) {
			if (configuration.debug) {
				StringBuffer buffer = new StringBuffer("[")
						.append(new Date().toString())
						.append("] saving configuration");
				System.out.println(buffer.toString());
			}
			// Provider values are joined in enumeration order with no separator; an empty provider
			// list yields an empty stream.
			StringBuffer buffer = new StringBuffer();
			Enumeration providers = configuration.providers.elements();
			while (providers.hasMoreElements()) {
				DataProvider provider = (DataProvider) providers.nextElement();
				buffer.append(provider.readValue(configuration));
			}
			stringContent = buffer.toString();
		}

		// The result is UTF-8 bytes, while restoreConfiguration takes a String, so callers must
		// decode as UTF-8 to round-trip.
		byte[] bytesContent = stringContent.getBytes("UTF-8");
		ByteArrayInputStream inputStream = new ByteArrayInputStream(bytesContent);
		return inputStream;
	}

	@Override
	public final void onReceive(f5_2 options) {

	}

	@Override
	public final void onChange(Envelope cs) {

	}

	@Override
	public final void onComplete(f5_2 options) {

	}
}
