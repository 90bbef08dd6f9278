/*
 * Application class whose startup does nothing beyond the default Application.onCreate.
 */
package com.meltevio.mchauf.theme;

import android.app.Application;

public class MeltevioApplication extends Application {
	@Override
	public final void onCreate() {
		super.onCreate();
	}
}
