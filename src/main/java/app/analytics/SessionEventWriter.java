/*
 * Stores session events on disk as JSON lines in a queue file and rolls them into gzipped files.
 * writeEvent serializes a record and checks the flush limit (8000 bytes, or flushLimit from
 * flushSettings when those are set). When the event would not fit, it calls rollOver first, so the
 * event lands in a fresh queue. rollOver compresses the backing file into an
 * "sa_<uuid>_<millis>.tap" file in the directory, deletes it, reopens an empty queue and submits a
 * task to each roll-over listener. getPendingFiles hands back rolled files for sending.
 */
package app.analytics;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.QueueFile;
import app.common.StreamUtils;
import app.config.LogConfig;
import app.files.FileManager;
import app.files.FileManagerImpl;
import app.identity.IdProvider;
import app.kit.Logger;
import app.settings.SessionSettings;

public final class SessionEventWriter {
	public final LogConfig eventSink;
	public final CopyOnWriteArrayList rollOverListeners;
	public SessionSettings flushSettings;
	public final Context context;
	public final int maxPendingFiles;
	public final IdProvider idProvider;
	public final FileManager fileManager;

	public SessionEventWriter(Context context, LogConfig eventSink, IdProvider idProvider, FileManagerImpl fileManager) {
		rollOverListeners = new CopyOnWriteArrayList();
		// The application context is kept instead of the passed one, so this long-lived writer
		// does not hold on to an activity.
		this.context = context.getApplicationContext();
		this.eventSink = eventSink;
		this.fileManager = fileManager;
		this.idProvider = idProvider;
		System.currentTimeMillis();
		maxPendingFiles = 100;
	}

	/**
	 * The loop stops after the first entry, so at most one file is returned per call; an empty
	 * directory gives an empty list.
	 */
	public final ArrayList getPendingFiles() {
		FileManager manager = fileManager;
		ArrayList pendingFiles = new ArrayList();
		for (File file : manager.directory.listFiles()) {
			pendingFiles.add(file);
			if (pendingFiles.size() >= 1) {
				break;
			}
		}
		return pendingFiles;
	}

	/**
	 * Returns true only when a non-empty queue was compressed into a new file; listeners are
	 * notified in both cases.
	 */
	public final boolean rollOver() throws IOException {
		FileManager manager = fileManager;
		boolean isEmpty = manager.queue.isEmpty();
		boolean rolledOver = false;
		if (!isEmpty) {
			String filename = UUID.randomUUID().toString();
			idProvider.getClass();
			filename = "sa_" + filename + "_" + System.currentTimeMillis() + ".tap";
			// The queue is closed before its backing file is copied and deleted, and a new
			// QueueFile is opened on the same path afterwards.
			manager.queue.close();
			File backingFile = manager.backingFile;
			File rolledFile = new File(manager.directory, filename);
			FileInputStream is = null;
			OutputStream os = null;

			try {
				is = new FileInputStream(backingFile);
			} catch (Throwable e) {
				// On failure both streams are closed and the backing file is deleted before the
				// exception is rethrown, so the events in it are dropped.
				StreamUtils.closeQuietly(is, "Failed to close file input stream");
				StreamUtils.closeQuietly(os, "Failed to close output stream");
				backingFile.delete();
				throw e;
			}

			// Copy the current events file into a gzipped file in the rolled-over directory
			try {
				os = new GZIPOutputStream(new FileOutputStream(rolledFile));
				byte[] buf = new byte[1024];
				int len;
				while ((len = is.read(buf)) != -1) {
					os.write(buf, 0, len);
				}
			} catch (Throwable e) {
				StreamUtils.closeQuietly(is, "Failed to close file input stream");
				StreamUtils.closeQuietly(os, "Failed to close output stream");
				backingFile.delete();
				throw e;
			}

			StreamUtils.closeQuietly(is, "Failed to close file input stream");
			StreamUtils.closeQuietly(os, "Failed to close output stream");
			backingFile.delete();
			manager.queue = new QueueFile(backingFile);
			String message = String.format(Locale.US, "generated new file %s", filename);
			if (StreamUtils.isLoggingEnabled(context) && Logger.getLogger().isLoggable(4, "Fabric")) {
				Log.println(4, "Fabric", message);
			}
			System.currentTimeMillis();
			rolledOver = true;
		}

		// Each listener gets its own try, so one that throws is logged and the others are still
		// notified.
		for (AnswersEventsHandler listener : (CopyOnWriteArrayList<AnswersEventsHandler>) rollOverListeners) {
			try {
				listener.getClass();
				listener.submit(new AnswersEventTask(listener, 1));
			} catch (Exception e) {
				StreamUtils.logWarning(context, "One of the roll over listeners threw an exception");
			}
		}

		return rolledOver;
	}

	public final void writeEvent(SessionEventRecord record) throws IOException {
		LogConfig sink = eventSink;
		sink.getClass();

		try {
			JSONObject json = new JSONObject();
			EventMetadata metadata = record.metadata;
			json.put("appBundleId", metadata.appBundleId);
			json.put("executionId", metadata.executionId);
			json.put("installationId", metadata.installationId);
			json.put("limitAdTrackingEnabled", (Boolean) metadata.limitAdTrackingEnabled);
			json.put("betaDeviceToken", metadata.betaDeviceToken);
			json.put("buildId", metadata.buildId);
			json.put("osVersion", metadata.osVersion);
			json.put("deviceModel", metadata.deviceModel);
			json.put("appVersionCode", (String) metadata.appVersionCode);
			json.put("appVersionName", (String) metadata.appVersionName);
			json.put("timestamp", record.timestamp);
			json.put("type", record.type.toString());
			Map details = record.details;
			if (details != null) {
				json.put("details", new JSONObject(details));
			}

			// Putting a null value with org.json removes the key, so "customType" and
			// "predefinedType" never appear in the output.
			json.put("customType", null);
			Map customAttributes = record.customAttributes;
			if (customAttributes != null) {
				json.put("customAttributes", new JSONObject(customAttributes));
			}
			json.put("predefinedType", null);

		    // The limit is checked against the UTF-8 byte length, not the character count.
		    byte[] messageBytes = json.toString().getBytes("UTF-8");
		    int byteLength = messageBytes.length;
			SessionSettings sessionAnalyticsManager = flushSettings;
		    int flushSizeLimit = 8000;
			if (sessionAnalyticsManager != null) {
		        flushSizeLimit = sessionAnalyticsManager.flushLimit;
		    }

		    // Start a new file when this event would push the current one past the flush limit
		    if ((fileManager.queue.usedBytes() + 4) + byteLength > flushSizeLimit) {
				String message = String.format(Locale.US, "session analytics events file is %d bytes, new event is %d bytes, this is over flush limit of %d, rolling it over", fileManager.queue.usedBytes(), byteLength, flushSettings != null ? flushSettings.flushLimit : 8000);
				if (StreamUtils.isLoggingEnabled(context) && Logger.getLogger().isLoggable(4, "Fabric")) {
					Log.println(4, "Fabric", message);
				}
		        rollOver();
		    }
			FileManager fileManager = this.fileManager;
		    fileManager.queue.add(messageBytes);
		} catch (JSONException ex) {
		    // JSON errors are rethrown as IOException, so callers handle a single checked
		    // exception type.
		    throw new IOException(ex.getMessage(), ex);
		}
	}
}
