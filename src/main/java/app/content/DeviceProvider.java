/*
 * Routes content-provider calls on a fixed set of action, device and connection URIs to per-site
 * gateway work. query, update and delete switch on the code that matcher returns for the URI. Most
 * branches either queue a task on registry through loadContainer or act on a ConnectionHandler
 * that getConnection creates once per address and caches in connections. The query branch for code
 * 1 builds the gateway and its connections, and it has to run before branches that look up
 * registry.getLoader for that site. refreshConfig is where service values are pushed back into the
 * handler, committed and announced.
 */
package app.content;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import app.device2.BrightnessControl;
import app.device2.BrightnessRangeControl;
import app.device2.BrightnessWriteOnly;

import app.dao.ConnectionHandler;

import app.container.ContainerLoader;
import app.container.ContainerRegistry;
import app.container.ContainerLoadTask;

import content.contracts.ActionUris;
import content.contracts.ConnectionUris;
import content.contracts.DeviceUris;

import app.datamodel.DataSegment;
import app.datamodel.DiscoveryManager;

import app.device.DeviceType;

import ixlenex.IxlenexConnectionBase;

import app.library.BaseContract;

import app.connection.Connection;

import mesh.PercentProperty;
import mesh.RatioProperty;
import mesh.ScaledProperty;

import app.cookie.Attribute;
import app.cookie.DeviceEntry;

import app.netbios.ConnectionBase;

import network.LocalizationConnection;
import network.PreferenceChangeListener;

import app.slot.MeshSlotBase;

import app.endpoint.EndpointBase;

import app.shared.SharedBase;

import app.panel.AlarmBase;

import app.storage.FileStore;

import app.sync.AddressRequestTask;
import app.sync.DeviceRequest;
import app.sync.DeviceTask;
import app.sync.PairingModeTask;
import app.sync.UpdateRequest;

import sync.service.SynchroIntents;

import jobs.BaseTask;

import app.provider.UsageNotifier;

import app.webconnection.MediationWebConnection;
import app.webconnection.SocketHandler;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;

public final class DeviceProvider extends ProviderBase {

    /**
     * The URIs this provider watches, which getWatchedUris hands back unchanged; each "*" entry
     * also matches one extra path segment after its base URI.
     */
    public static final Uri[] URIS = {
            ActionUris.connectUri,
            ActionUris.closeConnectionUri,
            ActionUris.pairingModeUri, Uri.withAppendedPath(ActionUris.pairingModeUri, "*"),
            ActionUris.unpairingModeUri, Uri.withAppendedPath(ActionUris.unpairingModeUri, "*"),
            ActionUris.requestUri, Uri.withAppendedPath(ActionUris.requestUri, "*"),
            Uri.withAppendedPath(ActionUris.refreshUri, "*"),
            Uri.withAppendedPath(ActionUris.restoreUri, "*"),
            Uri.withAppendedPath(ActionUris.saveUri, "*"),
            ActionUris.startDiscoveryUri,
            ActionUris.startLocateUri, Uri.withAppendedPath(ActionUris.startLocateUri, "*"),
            ActionUris.stopDiscoveryUri,
            ActionUris.stopLocateUri, Uri.withAppendedPath(ActionUris.stopLocateUri, "*"),
            Uri.withAppendedPath(ActionUris.clearUri, "*"),
            DeviceUris.devicesUri, Uri.withAppendedPath(DeviceUris.devicesUri, "*"),
            ConnectionUris.connectionsUri, ConnectionUris.errorUri
    };

    /**
     * Background workers that are pending or running, keyed by container name plus "-" plus the
     * URI's last path segment, so each pair has at most one worker.
     */
    public HashMap<String, Thread> threads;
    public Context context;
    public Handler handler;
    /**
     * Gives per-site loaders and runs queued tasks through loadContainer; most branches below
     * depend on it.
     */
    public ContainerRegistry registry;
    /**
     * Cache of handlers keyed by the address's hashCode rather than the string, filled lazily by
     * getConnection.
     */
    public SparseArray<ConnectionHandler> connections;

    @Override
    public final Uri[] getWatchedUris() {
        return URIS;
    }

    @Override
    public final int getVersion() {
        return 12345;
    }

    @Override
    public final void onInsert(Uri uri, ContentValues values) {
        // Inserts are ignored
    }

    @Override
    public final int update(Uri uri, ContentValues values, String[] arguments) {

        // Code 4 is the only update the provider accepts; it returns 1 when handled and 0 for
        // every other URI.
        switch (matcher.match(uri)) {
            case 4:
                String address = arguments[0];
                String key = values.getAsString("token");
                // A token value is sent as a token update, and the value "lock" is sent as an
                // empty string; when a token is present nothing else in the values is applied.
                if (key != null) {
                    SynchroIntents.sendData(context, address, "token update", "lock".equals(key) ? "" : key, null);
                } else {
                    DiscoveryManager manager = registry.getLoader(address).configuration;
                    ContentResolver resolver = context.getContentResolver();

                    UpdateRequest request = new UpdateRequest();
                    request.device = null;
                    request.values = values;

                    String deviceId = values.getAsString("id");
                    // The loop does not stop at the first match, so when several devices share the
                    // name the last one wins; with no match request.device stays null.
                    for(DeviceEntry d : manager.getDevices()) {
                        if (deviceId.equals(((DataSegment) d).name)) {
                            request.device = d;
                        }
                    }

                    registry.loadContainer(address, request);
                    // A refresh follows every other update; an update carrying a "password change"
                    // value (absent or null makes getAsString return null) is queued without
                    // pushing the configuration back.
                    if (values.getAsString("password change") == null) {
                        refreshConfig(address);
                    }
                }
                break;
            default:
                return 0;
        }
        return 1;
    }

    /** The site's configuration store, as the file-update receiver reloads and re-attaches it. */
    public final app.dao.GroupController getController(String address) {
        return getConnection(address);
    }

    /**
     * Returns the cached handler for the address, or obtains one from SynchroIntents for the "x3d"
     * source and caches it, so later calls for the same address get the same object.
     */
    public final ConnectionHandler getConnection(String address) {

        ConnectionHandler handler = connections.get(address.hashCode());
        if (handler == null) {
            handler = (ConnectionHandler) SynchroIntents.getDataSource(context, address, "x3d", 2);
            connections.put(address.hashCode(), handler);
        }
        return handler;
    }

    @Override
    public final Cursor query(Uri uri, String[] args) {

        // Every branch reads args[0] as the container or site name, while address is the URI's
        // last path segment (a device id or name for the "*" URIs).
        String containerName = args[0];
        String address = uri.getLastPathSegment();
        switch (matcher.match(uri)) {
            // thread handling
            case 11:
                // Starting is refused while a worker for the same key is registered; the cursor
                // reports true only when a new worker was created and posted.
                if (threads.get(containerName + "-" + address) == null) {
                    threads.put(containerName + "-" + address, new BackgroundWorker(this, containerName, address));
                    // The worker is posted to handler as a Runnable, so it runs on the handler's
                    // thread rather than being started as its own thread.
                    handler.post(threads.get(containerName + "-" + address));
                    return new StatusCursor(true);
                } else {
                    return new StatusCursor(false);
                }
            case 12:
                Thread thread = threads.get(containerName + "-" + address);
                if (thread != null) {
                    // Unregistering lets a new worker be registered for the same key and keeps a
                    // run under way from reposting; removeCallbacks drops the worker if it has not
                    // run yet.
                    threads.remove(containerName + "-" + address);
                    thread.interrupt();
                    handler.removeCallbacks(thread);
                    return new StatusCursor(true);
                } else {
                    return new StatusCursor(false);
                }
            case 1: {
                String password = args[1];
                // args[1] carries the password, which becomes the mediation connection's secure
                // value and is also passed to the result launcher.
                SynchroIntents.sendInit(context, containerName, null);
                ContentResolver resolver = context.getContentResolver();
                ConnectionErrorHandler errorHandler = new ConnectionErrorHandler(this, resolver, containerName, containerName);

                // Register the gateway and set up its netbios, mediation and localization connections
                IxlenexConnectionBase created = new ContainerLoadTask();
                created.context = context;
                created.address = containerName;
                SparseArray gateways = ContainerRegistry.instances;
                // instances is shared across callers, so the append is done while holding its
                // lock; a null name is stored under the key -1.
                synchronized (gateways) {
                    gateways.append(containerName != null ? containerName.hashCode() : -1, created);
                }
                IxlenexConnectionBase gateway = ContainerRegistry.getContainer(containerName);
                // The connections below are built from the gateway fetched back from the registry,
                // not from the local variable.
                gateway.resultLauncher = new androidx.activity.result.c_2(registry, password, errorHandler, 14);
                Context gatewayContext = gateway.context;
                String gatewayName = gateway.address;
                gateway.localConnection = new ConnectionBase(gatewayContext, gatewayName, "netbios");

                MediationWebConnection mediation = new MediationWebConnection();
                mediation.context = gatewayContext;
                mediation.host = gatewayName;
                mediation.type = "mediation";
                mediation.secure = password;
                mediation.handler = new SocketHandler(mediation, 0);
                mediation.state = 1;
                mediation.mac = org.spongycastle.asn1.pkcs.a_2.c("001A25", gatewayName);
                mediation.connecting = false;
                // Mediation and localization read the same preferences file, named after the
                // gateway with a "_CONNECTION" suffix, and mode 0 is MODE_PRIVATE.
                SharedPreferences mediationPreferences = gatewayContext.getSharedPreferences(gatewayName + "_CONNECTION", 0);
                // The server address comes from that preferences file and falls back to the given
                // default when no value is stored.
                mediation.baseUrl = mediation.buildUrl(mediationPreferences.getString("MEDIATION_SERVER_ADDRESS", "mediation.service.example"));
                // The listener is kept in a field because SharedPreferences holds registered
                // listeners only weakly; without the reference, later changes to the server
                // address would stop reaching this connection.
                mediation.serverListener = new PreferenceChangeListener(1, mediation);
                mediationPreferences.registerOnSharedPreferenceChangeListener(mediation.serverListener);
                gateway.remoteConnection = mediation;

                LocalizationConnection localization = new LocalizationConnection(gatewayContext, gatewayName, "localization");
                SharedPreferences localizationPreferences = gatewayContext.getSharedPreferences(gatewayName + "_CONNECTION", 0);
                // Public address and port default to empty strings when not stored, while the
                // server address has its own default.
                localization.localizationServerAddress = localizationPreferences.getString("LOCALIZATION_SERVER_ADDRESS", "loc.locator.example:8080/gateways/");
                localization.publicAddress = localizationPreferences.getString("PUBLIC_ADDRESS", "");
                localization.publicPort = localizationPreferences.getString("PUBLIC_PORT", "");
                localization.status = 1;
                localization.serverListener = new PreferenceChangeListener(0, localization);
                localizationPreferences.registerOnSharedPreferenceChangeListener(localization.serverListener);
                gateway.gatewayConnection = localization;

                // Only the netbios and mediation connections are passed to addConnection; the
                // localization connection is only stored on the gateway.
                gateway.addConnection(gateway.localConnection);
                gateway.addConnection(gateway.remoteConnection);
                return new StatusCursor(true);
            }
            case 2:
                // Removal uses the name's hashCode, matching the key the gateway was appended
                // under in code 1.
                ContainerRegistry.removeContainer(containerName.hashCode());
                return new StatusCursor(true);
            case 10: {
                // Stops a discovery in progress; when none is active the branch still reports
                // success.
                Connection discovery = registry.getLoader(containerName).configuration.activeDiscovery;
                if (discovery != null) {
                    discovery.close();
                }
                return new StatusCursor(true);
            }
            case 20: {
                // Reads the cache directly instead of calling getConnection, so no handler is
                // created just to delete its entry.
                ConnectionHandler connection = connections.get(containerName.hashCode());
                if (connection != null) {
                    ((FileStore) connection).deleteEntry();
                }
                return new StatusCursor(true);
            }
            case 16:
                // Calls remove on every service the site's configuration currently lists.
                Attribute[] services = registry.getLoader(containerName).configuration.getServices();
                for (Attribute service : services) {
                    service.remove();
                }
                return new StatusCursor(true);
            case 17: {
                ConnectionHandler connection = getConnection(containerName);
                // The configuration is pushed only when initialization succeeds; either step
                // returning false makes the cursor report false.
                boolean result = connection.initialize(registry);
                if (result) {
                    result = refreshConfig(containerName);
                }
                return new StatusCursor(result);
            }
            case 18: {
                // The register service gets the configuration file name and a result receiver,
                // then the handler reconnects only if it already reports being connected.
                ServiceResultReceiver receiver = new ServiceResultReceiver(this, containerName, 1);
                Intent register = SynchroIntents.createIntent(context, containerName, "com.meltevio.mchauf.REGISTER");
                register.putExtra("FILE", "x3d.xml");
                register.putExtra("RECEIVER", receiver);
                context.startService(register);
                boolean result = getConnection(containerName).isConnected();
                if (result) {
                    result = getConnection(containerName).reconnect(registry);
                }
                return new StatusCursor(result);
            }
            case 15: {
                String key = args[1];
                DiscoveryManager manager = registry.getLoader(containerName).configuration;
                BaseTask task;
                // Only this exact key is routed to an address-request task; any other key becomes
                // a device request for the device named in the URI.
                if (key.equals("localization server address")) {
                    ContentResolver resolver = context.getContentResolver();
                    AddressRequestTask addressTask = new AddressRequestTask();
                    task = addressTask;
                    addressTask.source = manager.registry;
                    addressTask.category = address;
                    addressTask.name = key;
                    addressTask.resolver = resolver;
                } else {
                    task = new DeviceRequest(manager, address, key, context.getContentResolver());
                }
                registry.loadContainer(containerName, task);
                return new StatusCursor(true);
            }
            // Codes 13 and 14 share addRequest and differ only in whether pairing mode is switched
            // on or off.
            case 13:
                return addRequest(containerName, address, true);
            case 14:
                return addRequest(containerName, address, false);
            case 9: {
                String usage = args[1];
                String interval = args[2];
                // args[1] is a list of DeviceType constant names; valueOf throws
                // IllegalArgumentException for any name that is not a constant.
                String[] filters = BaseContract.split(usage);
                DeviceType[] types = new DeviceType[filters.length];
                for (int i = 0; i < filters.length; i++) {
                    types[i] = DeviceType.valueOf(filters[i]);
                }
                DeviceRequest request = new DeviceRequest();
                request.discoveryManager = registry.getLoader(containerName).configuration;
                if (request.task instanceof UsageNotifier) {
                    ((UsageNotifier) request.task).close();
                }

                ContentResolver receiver = this.context.getContentResolver();
                UsageNotifier notifier = new UsageNotifier(receiver,containerName);
                notifier.handler = new Handler();
                notifier.usageFilters = types;

                request.task = notifier;
                // only the device types with these ordinals get a handler
                for (DeviceType type : types) {
                    // Ordinals other than 4 to 7 add no handler class, so those types only reach
                    // the notifier through usageFilters.
                    switch (type.ordinal()) {
                        case 4:
                            request.handlerTypes.add(EndpointBase.class);
                            continue;
                        case 5:
                            request.handlerTypes.add(AlarmBase.class);
                            continue;
                        case 6:
                            request.handlerTypes.add(SharedBase.class);
                            continue;
                        case 7:
                            request.handlerTypes.add(MeshSlotBase.class);
                            continue;
                    }
                }
                // args[2] is optional; when it is missing or not a valid integer, the request
                // keeps whatever interval it was constructed with.
                if (interval != null) {
                    try {
                        request.interval = Integer.parseInt(interval);
                    } catch (NumberFormatException e) {
                        // do nothing
                    }
                }
                registry.loadContainer(containerName, request);
                return new StatusCursor(true);
            }
            case 4: {
                // With no second argument, or an empty one, type stays null and that null is
                // passed to devicesOfType.
                String arg = args.length > 1 ? args[1] : null;
                DeviceType type = null;
                if (!TextUtils.isEmpty(arg)) {
                    type = DeviceType.valueOf(arg);
                }

                Bundle uris = new Bundle();
                // The devices go back in the cursor's extras under "devices", not as rows.
                uris.putParcelableArrayList("devices", new ArrayList(getConnection(containerName).devicesOfType(type).values()));

                AbstractCursor cursor = new StatusCursor(true);
                cursor.setExtras(uris);
                return cursor;
            }
            case 19: {
                ContainerLoader settings = registry.getLoader(containerName);
                MatrixCursor cursor;
                if (settings != null) {
                    BaseBundle properties = settings.settings;
                    // Each settings key becomes a column, and the single row is filled by a second
                    // pass over the same key set, so values line up with the columns as long as
                    // the bundle is not changed in between.
                    String[] columns = properties.keySet().toArray(new String[0]);
                    cursor = new StatusCursor(columns);
                    ArrayList<Object> row = new ArrayList<>();
                    for (String column : properties.keySet()) {
                        row.add(properties.get(column));
                    }
                    cursor.addRow(row.toArray());
                } else {
                    cursor = new StatusCursor();
                    // With no loader for the site, a fixed four-value row is returned instead.
                    cursor.addRow(new Object[]{-1, null, -1, null});
                }
                return cursor;
            }
        }
        // URI codes not handled above give a null cursor.
        return null;
    }

    @Override
    public final int delete(Uri uri, String[] args) {

        switch (matcher.match(uri)) {
            case 4:
                String containerName = args[0];
                String mac = uri.getLastPathSegment();
                // a second argument is required but not used
                String extra = args[1];
                // The MAC is the URI's last path segment; the task is queued on the site's loader
                // and the call reports 1, while other URIs report 0.
                DeviceTask task = new DeviceTask(registry.getLoader(containerName).configuration, mac, 0);
                registry.loadContainer(containerName, task);
                return 1;
        }
        return 0;
    }

    /**
     * Queues a pairing-mode task for the device whose name equals deviceId; as in update, the last
     * matching device is used and none leaves the device null.
     */
    public final StatusCursor addRequest(String address, String deviceId, boolean enable) {
        DiscoveryManager manager = registry.getLoader(address).configuration;
        DeviceEntry device;
        PairingModeTask task = new PairingModeTask();
        task.device = null;
        task.pairing = enable;
        for(DeviceEntry d : manager.getDevices()) {
            if (deviceId.equals(((DataSegment) d).name)) {
                device = d;
                task.device = device;
            }
        }


        registry.loadContainer(address, task);
        return new StatusCursor(true);
    }

    /**
     * Builds a map from each service's path to its current value paired with a type code, applies
     * it to the site's handler and commits it.
     */
    public final boolean refreshConfig(String address) {

        HashMap list = new HashMap<>();
        Attribute[] services = registry.getLoader(address).configuration.getServices();
        for(Attribute service : services) {
            String type = "";
            // The three checks run in order and each can overwrite the last, so the last matching
            // check decides: a service matching both BrightnessControl and ScaledProperty ends
            // with "2", and a service matching none keeps "".
            if(service instanceof BrightnessControl || service instanceof PercentProperty) {
                type = "0";
            }
            if (service instanceof BrightnessRangeControl || service instanceof RatioProperty) {
                type = "1";
            }
            if (service instanceof BrightnessWriteOnly || service instanceof ScaledProperty) {
                type = "2";
            }

            list.put(service.getPath(), new AbstractMap.SimpleEntry<>(service.getValue(), type));
        }
        getConnection(address).applyConfiguration(list);


        // The file update for "x3d.xml" is sent whether or not the commit succeeds; only the
        // return value shows the commit result.
        boolean result = getConnection(address).commit();
        SynchroIntents.sendFileUpdate(context, address, "x3d.xml");
        return result;
    }

}
