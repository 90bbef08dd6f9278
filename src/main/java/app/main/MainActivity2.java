/*
 * Base activity that builds and wires the app's controllers in its constructor, each holding a
 * reference back to the activity, and exposes a per-site device store. getDeviceStore finds or
 * creates that store in a shared static registry. It uses a simulated hub when there is no site id
 * and a content-provider-backed source otherwise. showConnectionError releases the connection
 * through that store, tells the user through a toast and a notification, and closes the activity.
 * Permission results for request codes 0 to 2 are logged instead of being passed on.
 */
package app.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import app.alarm.AlarmDialogFragment;
import app.alarm.AutomatismesPresenter;
import app.alarm.ConfigCallback;
import app.alarm.ConfigurationFragment2;
import app.alarm.ConnectionCallback;
import app.alarm.HeatingDialogController;
import app.alarm.ObjectSummary;
import app.alarm.SiteHolder;
import app.compat.BaseCompatActivity;
import app.compat.CompatContextListener;
import app.compat.CompatStateProvider;
import app.devices.DeviceManager;
import app.devices.DeviceStateUpdater;
import app.devices.PanelSession;
import app.devices.SecurityStateUpdater;
import app.devices.ThermostatManager;
import app.library.TypedHolder;
import app.mesh.ContentDataSource;
import app.mesh.SimulatedMeshHub;
import app.model2.DeviceType;
import content.contracts.BaseUris;
import app.location.LocationSource;
import app.support.AlarmConfigPresenter;
import app.gateway.DeviceAdapter;
import app.gateway.DeviceStoreRegistry;
import sync.service.SynchroIntents;
import app.callbacks.AutoSizeHelper;

import com.meltevio.mchauf.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public abstract class MainActivity2 extends BaseCompatActivity {
    // Placeholder key bytes.
    public static final byte[] keyBytes = new byte[24];
    public final AutoSizeHelper statusReporter;
    public final PanelSession sessionState;
    public final ThermostatManager hvacController;
    public final SecurityStateUpdater securityController;
    public final DeviceStateUpdater primaryListener;
    public final DeviceStateUpdater secondaryListener;
    public final DeviceManager cacheStore;
    public final LocationSource messageQueue;
    public final TypedHolder notifier;
    public final ConnectionCallback deviceDelegate;
    public final HeatingDialogController connectionManager;
    public final AlarmDialogFragment settingsManager;
    public final ConfigurationFragment2 discoveryController;
    public final SiteHolder bluetoothHelper;

    public MainActivity2() {
        // Registers an appcompat saved-state provider and a context listener, both built around
        // this activity.
        savedStateController.registry.registerProvider("androidx:appcompat", new CompatStateProvider(this));
        addContextListener(new CompatContextListener(this));
        this.statusReporter = new AutoSizeHelper(18, this);
        // PanelSession starts with no panel, no pending retry and an empty listener list;
        // sessionState later supplies the site id that getDeviceStore keys on.
        PanelSession dashboardController = new PanelSession();
        dashboardController.retryPending = false;
        dashboardController.app = this;
        dashboardController.panel = null;
        dashboardController.listeners = new ArrayList();
        this.sessionState = dashboardController;
        // The thermostat manager gets a two-entry int array and the security manager an empty one,
        // each paired with its own DeviceType.
        int[] iArr = new int[]{4, 5};
        this.hvacController = new ThermostatManager(this, DeviceType.HVAC, iArr);
        int[] iArr2 = new int[0];
        SecurityStateUpdater securityManager = new SecurityStateUpdater(this, DeviceType.SECURITY, iArr2);
        securityManager.busy = false;
        this.securityController = securityManager;
        // The two DeviceStateUpdater instances differ only by their int argument, 0 and 1.
        this.primaryListener = new DeviceStateUpdater(this, 0);
        this.secondaryListener = new DeviceStateUpdater(this, 1);
        DeviceManager deviceCache = new DeviceManager();
        deviceCache.devicesByUsage = null;
        deviceCache.app = this;
        deviceCache.listeners = new ArrayList();
        // A LinkedHashMap keeps devicesByUsage in insertion order when iterated.
        deviceCache.devicesByUsage = new LinkedHashMap();
        this.cacheStore = deviceCache;
        LocationSource remoteMessageTask = new LocationSource();
        remoteMessageTask.listeners = new ArrayList();
        remoteMessageTask.reading = null;
        remoteMessageTask.holder = LocationSource.newHolder(this, remoteMessageTask);
        remoteMessageTask.owner = this;
        this.messageQueue = remoteMessageTask;
        this.notifier = new TypedHolder(18, this);
        ConnectionCallback connectTask = new ConnectionCallback();
        connectTask.activity = this;
        this.deviceDelegate = connectTask;
        HeatingDialogController configState = new HeatingDialogController();
        configState.selectedItem = null;
        configState.commandFragment = null;
        configState.selectedRoomName = null;
        configState.mainController = this;
        this.connectionManager = configState;
        AlarmDialogFragment controller = new AlarmDialogFragment();
        controller.secondaryListener = null;
        controller.primaryListener = null;
        // selectedKeys starts as an array of two null entries.
        controller.selectedKeys = new String[2];
        controller.context = this;
        this.settingsManager = controller;
        // ConfigurationFragment2 is created before its sub-controllers because each of them takes
        // it as a constructor argument; its token starts as "ok" with tokenValid false.
        ConfigurationFragment2 boundaryManager = new ConfigurationFragment2();
        boundaryManager.tokenValid = false;
        boundaryManager.detailsFragment = null;
        boundaryManager.itemFragment = null;
        boundaryManager.activity = this;
        boundaryManager.token = "ok";
        boundaryManager.roomsController = new AutomatismesPresenter(this, boundaryManager, 1);
        // The presenter points back at the configuration, and the configuration stores it in
        // alarmState, so the two reference each other.
        AlarmConfigPresenter configurationController = new AlarmConfigPresenter();
        configurationController.activity = this;
        configurationController.configuration = boundaryManager;
        configurationController.active = false;
        boundaryManager.alarmState = configurationController;
        boundaryManager.devicesController = new AutomatismesPresenter(this, boundaryManager, 0);
        boundaryManager.meteoState = new ObjectSummary(
                this, boundaryManager);
        // Six ConfigCallback tasks share the configuration and differ only by their int argument,
        // 2, 4, 3, 6, 0 and 5, so each value appears once.
        boundaryManager.heatingTask = new ConfigCallback(this, boundaryManager,
                2);
        boundaryManager.lightingTask = new ConfigCallback(this, boundaryManager,
                4);
        boundaryManager.shutterTask = new ConfigCallback(this, boundaryManager,
                3);
        boundaryManager.hvacTask = new ConfigCallback(this, boundaryManager,
                6);
        boundaryManager.alarmTask = new ConfigCallback(this, boundaryManager,
                0);
        boundaryManager.meteoTask = new ConfigCallback(this, boundaryManager,
                5);
        this.discoveryController = boundaryManager;
        SiteHolder sitePresenter = new SiteHolder();
        sitePresenter.context = this;
        this.bluetoothHelper = sitePresenter;
    }

    /**
     * Null yields an empty string; other text goes through Html.escapeHtml, so "a<b" becomes
     * "a&lt;b".
     */
    public static String escapeText(String s) {
        if (s == null) {
            return "";
        }
        return Html.escapeHtml(s);
    }

    /**
     * Starts the sync service with a RELEASE intent, releases the device store, then shows the
     * error as a short toast and as a notification before finishing the activity.
     */
    public final void showConnectionError() {
        getDeviceStore();
        PanelSession dashboardController = this.sessionState;
        dashboardController.getClass();
        Intent intent = SynchroIntents.createIntent(this, "meltevio", "com.meltevio.mchauf.RELEASE");
        startService(intent);
        getDeviceStore().release();
        Toast.makeText(this, R.string.error_connexion2, 0).show();
        // The fixed notification id 1 makes each new error replace the previous notification
        // rather than add another.
        Notification.Builder notificationBuilder = notificationBuilder().setSmallIcon(R.mipmap.app_icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.error_connexion2));
        ((NotificationManager) getSystemService("notification")).notify(1, notificationBuilder.build());
        finish();
    }

    /**
     * Stores are cached per site in a static registry keyed "meltevio-" + site id. For example, site
     * "42" gives "meltevio-42", and a null id gives "meltevio-null".
     */
    public final DeviceAdapter getDeviceStore() {
        // The resources are read before the registry lock is taken; they are only used if a
        // simulated hub has to be created.
        String mchSiteId = this.sessionState.getSiteId();
        this.sessionState.getClass();
        String[] roomNames = getResources().getStringArray(R.array.lst_room);
        String deviceName = getString(R.string.device);
        HashMap storeRegistry = DeviceStoreRegistry.stores;
        String storeKey = "meltevio-" + mchSiteId;
        // The lookup and any registration are done under the registry lock.
        DeviceAdapter store;
        synchronized (DeviceStoreRegistry.lock) {
            store = (DeviceAdapter) storeRegistry.get(storeKey);
            if (store == null) {
                DeviceStoreRegistry.initialize();
                String storeKey2 = "meltevio-" + mchSiteId;
                // A null or empty site id gets a SimulatedMeshHub seeded with the localized device
                // name and room list. Any other id gets a ContentDataSource holding a provider
                // client for the authority URI and the same key.
                if (mchSiteId == null || mchSiteId.isEmpty()) {
                    store = new SimulatedMeshHub(storeKey2, deviceName, roomNames);
                } else {
                    Looper looper = DeviceStoreRegistry.handlerThread.getLooper();
                    new Handler(looper);
                    ContentResolver contentResolver = getContentResolver();
                    ContentDataSource contentStore = new ContentDataSource();
                    contentStore.resolver = contentResolver;
                    contentStore.client = contentResolver.acquireContentProviderClient(BaseUris.authorityUri);
                    contentStore.observers = new ArrayList();
                    contentStore.deviceKey = storeKey2;
                    store = contentStore;
                }
                // Because the store is cached under this key, later calls for the same site id
                // return this same instance.
                storeRegistry.put(storeKey2, store);
            }
        }
        return store;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 0, 1 and 2 are only logged and never reach super; all other codes take the default
        // path.
        if (requestCode == 0 || requestCode == 1 || requestCode == 2) {
            Log.e(getClass().getSimpleName(), "No PermissionManagerListener for catching result");
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
