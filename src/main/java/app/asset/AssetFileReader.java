package app.asset;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Build;

import app.concurrent.TaskExecutor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class AssetFileReader {
    public final String assetName;
    public final byte[] assetKeyTail;
    public final File assetFile;
    public byte[] buffer;
    public AssetChunk[] chunks;
    public final Executor executor;
    public final AssetResultHandler listener;
    public boolean ready = false;

	public AssetFileReader(AssetManager assetManager, TaskExecutor executor, AssetResultHandler listener, String assetName, File assetFile) {
		this.executor = executor;
		this.listener = listener;
		this.assetName = assetName;
		this.assetFile = assetFile;

		// Determine key tail based on API level
		int apiLevel = Build.VERSION.SDK_INT;

		// Only API levels 24 to 33 get a key tail; on any other level assetKeyTail is null.
		if (apiLevel >= 24 && apiLevel <= 33) {
			assetKeyTail = switch (apiLevel) {
				case 24, 25 -> KeyTable.KEY_24_25;
				case 26 -> KeyTable.KEY_26;
				case 27 -> KeyTable.KEY_27;
				case 28, 29, 30 -> KeyTable.KEY_28_30;
				case 31, 32, 33 -> KeyTable.KEY_31_33;
				default -> null;
			};
		} else {
			assetKeyTail = null;
		}
	}


	/**
	 * Opens an asset as a FileInputStream.
	 * Returns null if the asset can't be opened; a compressed asset is reported to the listener.
	 */
	public final FileInputStream openAssetStream(AssetManager assetManager, String assetPath) throws IOException {
		FileInputStream fis;
		// Only FileNotFoundException is caught; other IOExceptions from openFd or
		// createInputStream reach the caller.
		try {
			AssetFileDescriptor fd = assetManager.openFd(assetPath);
			fis = fd.createInputStream();
		} catch (FileNotFoundException e) {
			// Check if this failure is because the asset is compressed
			String message = e.getMessage();
			// A null message never notifies the listener; null is returned either way.
			if (message != null && message.contains("compressed")) {
				listener.handleCompressed();
			}
			fis = null;
		}
		return fis;
	}


	/**
	 * Posts a result to the listener through the executor.
	 */
	public final void postResult(int resultCode, Serializable data) {
		// Mode 0 makes the runnable call this reader's listener on whichever thread the executor
		// uses.
		final DispatchRunnable runnable = new DispatchRunnable(resultCode, 0, this, data);
		executor.execute(runnable);
	}

}
