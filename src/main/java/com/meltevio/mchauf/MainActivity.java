/*
 * Main screen activity. On phone layouts it locks portrait, then prepares the device store, starts
 * the controllers and listeners, and inflates its layout. It hides the keyboard view on back and
 * releases the registered device adapters on destroy. The remote setup in onCreate runs as one
 * block: a RemoteException anywhere in it skips the remaining steps and shows the connection
 * error, but the layout is still set.
 */
package com.meltevio.mchauf;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.View;

import app.main.MainActivity2;

import app.model2.DeviceType;

import app.devices.GatewayListener;

import sync.service.SynchroIntents;

import app.async.AsyncTasks;

import app.callbacks.AutoSizeHelper;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import app.gateway.DeviceAdapter;
import app.gateway.DeviceStoreRegistry;

public class MainActivity extends MainActivity2 {

    public static final int INITIAL_STATE;

    /**
     * A single action that may throw RemoteException, so a lambda such as remoteService can call
     * remote methods directly.
     */
    public interface RemoteCall {
        void execute() throws RemoteException;
    }

    // Run when the user accepts the update that the gateway offers (panel.checkUpdate).
    public final RemoteCall remoteService = () -> sessionState.startUpdate();

    @Override
    public final void onBackPressed() {

        // If the keyboard view is shown, the back press only hides it and goes no further.
        final View picker = findViewById(R.id.keyboardview);

        if (picker != null) {
            int visibility = picker.getVisibility();
            if(visibility == View.VISIBLE) {
                picker.setVisibility(View.GONE);
                return;
            }
        }

        // Nothing left on the back stack: ask before quitting
        if (H.getFragmentManager().C() == 0) {
            AsyncTasks.showConfirmDialog(this, R.string.exit, R.string.message_quitter, R.string.validate, new AutoSizeHelper(14, this));
        } else {
            H.getFragmentManager().N();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The resource name is used as spelled; when it is true, the screen is locked to portrait.
        boolean smartphone_design = getResources().getBoolean(R.bool.smarthone_design);
        if (smartphone_design)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        try {
            getDeviceStore().setMode(2);
            getDeviceStore().setMode(1);
            ((MainActivity2) sessionState.app).getDeviceStore().registerListener(2, new GatewayListener(sessionState, 1));
            hvacController.start();
            securityController.start();
            primaryListener.start();
            secondaryListener.start();
            // A fresh insertion-ordered map replaces any previous one before the three group
            // lookups below run in HVAC, light, shutter order.
            cacheStore.devicesByUsage = new LinkedHashMap<>();
            cacheStore.getDevices(DeviceType.HVAC_GROUP);
            cacheStore.getDevices(DeviceType.LIGHT_GROUP);
            cacheStore.getDevices(DeviceType.SHUTTER_GROUP);
        } catch (RemoteException re) {
            showConnectionError();
        }

        setContentView(R.layout.main_activity);

        new Handler().postDelayed(new androidx.activity.f_2(8, this), 2000);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Sends a RELEASE intent for the current site id to the synchro service.
        startService(SynchroIntents.createIntent(this, sessionState.getSiteId(), "com.meltevio.mchauf.RELEASE"));
        // If the map changes during the loop, the ConcurrentModificationException stops it and
        // later adapters are not released, but the map is still cleared below.
        HashMap adapters = DeviceStoreRegistry.adapters;
        try {
            for (DeviceAdapter adapter : (Collection<DeviceAdapter>) adapters.values()) {
                adapter.release();
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
        adapters.clear();
    }

    static {
        INITIAL_STATE = 0;
    }
}
