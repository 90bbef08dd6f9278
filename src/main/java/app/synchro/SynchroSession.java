/*
 * Synchronizes four configuration files, kept at fixed slots chosen by indexForFileName, between
 * this device and a site's container. In-memory version arrays mirror the VERSIONS preference and
 * the "file versions" and "media versions" values passed to onValueChanged. Every state change
 * ends in scheduleMessage, which queues at most one pending handler message of each kind. open
 * registers this instance as listener on the site's "_SYNCHRO" preferences, so flag and version
 * writes by SynchroPreferences and FileDownloadCallback reschedule work here. handleEvent starts
 * transfers with a FileDownloadCallback bound to a fresh SynchroPreferences. The context and
 * handler must be set before open.
 */
package app.synchro;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;


import app.compat.SynchroHandler;
import app.container.ContainerRegistry;
import app.cookie.Attribute;
import app.device.DeviceGroup;
import app.device.DeviceType;
import app.storage.DataPoint;
import app.storage.DeviceEntry;
import app.storage.FileStore;
import app.storage.ItemList;
import app.storage.ItemMap;
import app.storage.JsonStore;
import app.storage.Registry;
import app.storage.Section;
import app.storage.SiteConfDao;
import app.storage.SiteSynchroSource;
import sync.service.SyncServiceApi;
import ixlenex.IxlenexConnectionBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SynchroSession implements SyncServiceApi, SharedPreferences.OnSharedPreferenceChangeListener {
    public String mode;
    public boolean online;
    /**
     * Set by a "token update" value and followed by message 6.
     */
    public String pendingToken;
    public Map receivers;
    public boolean secure;
    public String siteId;
    /**
     * Raw token text; getToken gives its numeric value or null.
     */
    public String tokenText;
    /**
     * Four slots mirroring the VERSIONS preference, reloaded whenever that preference changes.
     */
    public int[] versions;
    /**
     * One entry per value in the last "file versions" list, replaced as a whole on each update.
     */
    public int[] fileVersions;
    /**
     * Sized by the first "media versions" list and then reused, so later lists must not be longer.
     */
    public int[] mediaVersions;
    /**
     * Gets code 2 with type "media" after version updates; cleared by stop.
     */
    public ResultReceiver statusReceiver;
    public SynchroHandler handler;
    public Context context;

    @Override
    public final void stop() {
        // The site's preferences that open() began to follow no longer reach this instance: it would
        // go on synchronizing with its old versions beside the session that replaces it.
        this.context.getSharedPreferences(this.siteId + "_SYNCHRO", 0).unregisterOnSharedPreferenceChangeListener(this);
        SynchroHandler synchroHandler = this.handler;
        if (synchroHandler != null) {
            synchroHandler.removeCallbacksAndMessages(null);
        }
        this.receivers = new HashMap();
        this.statusReceiver = null;
    }

    @Override
    public final void onFileChanged(String fileName) {
        // The UPLOAD write also reaches onSharedPreferenceChanged, but scheduleMessage keeps a
        // single message 5 pending.
        setUploaded(indexForFileName(fileName), true);
        scheduleMessage(5);
    }

    @Override
    public final void onValueChanged(String key, String value) {
        switch (key) {
            case "token":
                this.tokenText = value;
                // Only a numeric token schedules a pass: "12" does, while "" or "abc" does not.
                if (getToken() != null) {
                    scheduleMessage(5);
                    break;
                }
                break;
            case "media versions":
                if (value == null) {
                    this.mediaVersions = null;
                } else {
                    String[] mediaFiles = value.split(",");
                    boolean isError = false;
                    if (this.mediaVersions == null) {
                        this.mediaVersions = new int[mediaFiles.length];
                    }
                    // With known versions [4,7] and the value "0,8", slot 0 keeps 4 and is
                    // flagged, slot 1 becomes 8.
                    for (int index = 0; index < mediaFiles.length; index++) {
                        String media = mediaFiles[index];
                        int currentNum = Integer.parseInt(media);
                        // A zero never replaces a version that is already known
                        if (currentNum != 0 || this.mediaVersions[index] <= 0) {
                            this.mediaVersions[index] = currentNum;
                        } else {
                            isError = true;
                        }
                    }
                    // A rejected zero skips message 5 and instead reports a "media" status after
                    // the wait.
                    if (!isError) {
                        scheduleMessage(5);
                    } else {
                        try {
                            new Thread();
                            // Blocks the calling thread for two seconds; an interrupt only ends
                            // the wait early.
                            Thread.sleep(2000L);
                        } catch (InterruptedException interrupt) {
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "media");
                        if (this.statusReceiver != null) {
                            this.statusReceiver.send(2, bundle);
                        }
                    }
                }
                break;
            case "file versions":
                if (value == null) {
                    this.fileVersions = null;
                } else {
                    // Every entry must parse as an integer, or a NumberFormatException leaves the
                    // old array in place.
                    String[] fileFiles = value.split(",");
                    this.fileVersions = new int[fileFiles.length];
                    for (int index = 0; index < fileFiles.length; index++) {
                        String fileFile = fileFiles[index];
                        this.fileVersions[index] = Integer.parseInt(fileFile);
                    }
                    // The same "media" type that handleEvent event 2 answers by requesting file
                    // versions.
                    if (this.statusReceiver != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "media");
                        this.statusReceiver.send(2, bundle);
                    }
                    scheduleMessage(5);
                }
                break;
            case "token update":
                this.pendingToken = value;
                scheduleMessage(6);
                break;
        }
    }

    @Override
    public final void open(String siteId, ResultReceiver statusReceiver) {
        if (TextUtils.equals(this.siteId, siteId)) {
            return;
        }
        this.siteId = siteId;
        this.statusReceiver = statusReceiver;
        SharedPreferences preferences = this.context.getSharedPreferences(siteId.concat("_SYNCHRO"), 0);
        // Every upload-in-progress flag is cleared for the newly opened site before its listener
        // is registered.
        preferences.edit().putString("UPLOADING", "0,0,0,0").apply();

        // true registers the preference listener as well as loading VERSIONS.
        loadVersions(true);
    }

    @Override
    public final void copyFrom(SyncServiceApi synchro) {
        if (synchro == null) {
            return;
        }
        // From a LegacySynchro only the site, online state and mode carry over; the version arrays
        // stay as they were.
        if (synchro instanceof LegacySynchro) {
            LegacySynchro other = (LegacySynchro) synchro;
            this.siteId = other.siteId;
            this.online = other.online;
            this.mode = other.mode;
        } else if (synchro instanceof SynchroSession) {
            // Arrays, receivers and status receiver are shared by reference; secure and
            // pendingToken are not copied.
            SynchroSession other = (SynchroSession) synchro;
            this.siteId = other.siteId;
            this.online = other.online;
            this.mode = other.mode;
            this.tokenText = other.tokenText;
            this.versions = other.versions;
            this.fileVersions = other.fileVersions;
            this.mediaVersions = other.mediaVersions;
            this.receivers = other.receivers;
            this.statusReceiver = other.statusReceiver;
        }
    }

    @Override
    public final void register(String name, ResultReceiver receiver) {
        this.receivers.put(name, receiver);
        int[] versions = this.versions;
        // A first registration persists four zero versions; the VERSIONS change then reloads the
        // array through the listener.
        if (versions == null) {
            versions = new int[4];
            this.versions = versions;
            for (int index = 0; index < 4; index = index + 1) {
                this.versions[index] = 0;
            }
            saveVersions();
        }
        scheduleMessage(5);
    }

    @Override
    public final String getVersion() {
        return "01.05.06";
    }

    @Override
    public final void migrateFrom(String originVersion) {
        SiteConfDao conf = new SiteConfDao(this.context, this.siteId);
        // Only the "01.00.02" origin reported by LegacySynchro converts stored data; any other
        // origin only resets slot 0 below.
        if (originVersion.equals("01.00.02")) {
            SiteSynchroSource synchroSource = new SiteSynchroSource(conf.context, conf.directory, "x3d");
            JsonStore jsonStore = new JsonStore(conf.context, conf.directory, "meltevio", ".json", "1.1");
            synchroSource.load();
            jsonStore.load();
            // Each inner key of every source section becomes a device filed under its section
            // name, and each of its items becomes a data point tagged "x3d".
            for (Map.Entry<String, ItemMap> setMap : (Set<Map.Entry<String, ItemMap>>) synchroSource.sections.entrySet()) {
                for (Map.Entry<String, ItemList> setList : (Set<Map.Entry<String, ItemList>>) setMap.getValue().entries.entrySet()) {
                    conf.devices.put(setList.getKey(), new DeviceEntry(setList.getKey(), "", setMap.getKey()));
                    for (app.storage.Attribute attr : (ArrayList<app.storage.Attribute>) setList.getValue().items) {
                        DataPoint dataPoint = new DataPoint(attr.key, attr.label, attr.extra, "x3d", null);
                        conf.addDeviceData(setList.getKey(), dataPoint);
                    }
                }
            }
            // Each HVAC group becomes a "room" section with an "icon" data point holding its icon
            // id.
            List<DeviceGroup> groups = jsonStore.getDevicesOfType(DeviceType.HVAC_GROUP);
            for (DeviceGroup gp : groups) {
                Section section = new Section(gp.id, gp.name, "room");
                conf.groups.put(gp.id, section);
                conf.getGroup(gp.id).byId.put("icon", new DataPoint("icon", "", "" + gp.iconId, "", "R/W"));
                // Device names are paired with device ids by position; ids with no known device
                // are skipped.
                for (int id = 0; id < gp.deviceIds.size(); id = id + 1) {
                    DeviceEntry deviceEntry = conf.getDevice((String) gp.deviceIds.get(id));
                    if (deviceEntry != null) {
                        deviceEntry.name = (String) gp.deviceNames.get(id);
                        conf.getGroup(gp.id).byName.put(deviceEntry.id, new Registry(deviceEntry));
                    }
                }
            }
            conf.save();
        }

        // Slot 0 is reset to version 0 and marked in UPLOAD; versions must already be loaded by
        // open or register.
        this.versions[0] = 0;
        saveVersions();
        setUploaded(0, true);
        scheduleMessage(5);
    }

    @Override
    public final void setConnectionState(String mode, boolean online, boolean secure) {
        this.online = online;
        this.mode = mode;
        // Every call schedules a pass, even when nothing changed.
        scheduleMessage(5);
    }

    @Override
    public final void handleEvent(Context context, int event, Bundle content) {
        String name;
        // Events before a site is opened are ignored.
        if (!TextUtils.isEmpty(this.siteId)) {
            String site = this.siteId;
            SynchroPreferences queue = new SynchroPreferences();
            queue.context = context;
            queue.siteId = site;
            // Event numbers other than 1 to 4 do nothing.
            switch (event) {
                case 1:
                    name = content.getString("name");
                    String value = content.getString("value");
                    queue.setValue(name, value);
                    break;
                case 2:
                    name = content.getString("type");
                    switch (name) {
                        case "media":
                            queue.requestFileVersions();
                            break;
                        case "ixlenex":
                            Attribute entry = queue.findEntry("file versions");
                            entry.remove();
                            break;
                    }
                    break;
                case 4:
                    name = content.getString("filename");
                    int version = content.getInt("token");
                    // The file name must contain a dot: "gateway.dat" becomes "gateway" and
                    // ".dat".
                    FileStore store2 = new FileStore(context, site, name.split("\\.")[0], "." + name.split("\\.")[1]);
                    IxlenexConnectionBase connection = ContainerRegistry.getContainer(site);
                    if (connection != null) {
                        // The event's "token" integer is passed both as the version to load and as
                        // the callback's token, with kind 0.
                        store2.loadAsync(connection.currentConnector, version, new FileDownloadCallback(queue, name, version, 0));
                    }
                    break;
                case 3:
                    name = content.getString("filename");
                    version = content.getInt("version");
                    IxlenexConnectionBase connection2 = ContainerRegistry.getContainer(site);
                    if (connection2 != null) {
                        FileStore store = new FileStore(context, site, name.split("\\.")[0], "." + name.split("\\.")[1]);
                        IxlenexConnectionBase connection3 = ContainerRegistry.getContainer(site);
                        // The event's "version" becomes the callback's token with kind 1, used
                        // when the connector reports version -1.
                        store.saveAsync(connection3.currentConnector, new FileDownloadCallback(queue, name, version, 1));
                    }
                    break;
            }
        }
    }

    public final Integer getToken() {
        try {
            // A null or non-numeric token gives null, since parseInt throws NumberFormatException
            // for both.
            return Integer.parseInt(this.tokenText);
        } catch (NumberFormatException exception) {
            return null;
        }
    }

    public final boolean isUploaded(int index) {
        SharedPreferences preferences = this.context.getSharedPreferences(this.siteId + "_SYNCHRO", 0);
        String string2 = preferences.getString("UPLOAD", "0,0,0,0");
        String[] split = string2.split(",");
        String str = split[index];
        // Only "1" counts as set; the all-zero default reads false for every slot.
        boolean equals = str.equals("1");
        return equals;
    }

    public final boolean isUploading(int index) {
        SharedPreferences preferences = this.context.getSharedPreferences(this.siteId + "_SYNCHRO", 0);
        String string2 = preferences.getString("UPLOADING", "0,0,0,0");
        String[] split = string2.split(",");
        String str = split[index];
        boolean equals = str.equals("1");
        return equals;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        switch (key) {
            case "DOWNLOADING":
                // Receivers are told only when all four downloads are finished and slot 0 matches
                // the remote file version, for example both at 5.
                if (preferences.getString("DOWNLOADING", "0,0,0,0").equals("0,0,0,0") && this.versions != null && this.fileVersions != null) {
                    if (this.versions[0] == this.fileVersions[0]) {
                        for (Map.Entry<String, ResultReceiver> resultReceiverEntry : (Set<Map.Entry<String, ResultReceiver>>) this.receivers.entrySet()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("UPDATE", resultReceiverEntry.getKey());
                            resultReceiverEntry.getValue().send(100, bundle);
                        }
                    }
                }
            // DOWNLOADING has no break, so it also schedules message 5 like UPLOAD and UPLOADING.
            case "UPLOAD":
            case "UPLOADING":
                scheduleMessage(5);
                break;
            case "VERSIONS":
                // false reloads without registering the listener a second time; keys not listed
                // are ignored.
                loadVersions(false);
                scheduleMessage(5);
                break;
        }
    }

    public final void loadVersions(boolean isOpen) {
        SharedPreferences preferences = this.context.getSharedPreferences(this.siteId + "_SYNCHRO", 0);
        if (isOpen) {
            preferences.registerOnSharedPreferenceChangeListener(this);
        }

        String[] versionsFiles = preferences.getString("VERSIONS", "0,0,0,0").split(",");
        // A new four-slot array each time: a stored "3,1" gives [3,1,0,0], and more than four
        // entries throw.
        this.versions = new int[4];

        for (int index = 0; index < versionsFiles.length; ++index) {
            this.versions[index] = Integer.parseInt(versionsFiles[index]);
        }
    }

    public final void saveVersions() {
        int[] versions = this.versions;
        String savedVersion = "";

        for (int version : versions) {
            // The separator is chosen by whether the text so far is empty, so only entries after
            // the first get a comma.
            boolean isEmpty = TextUtils.isEmpty(savedVersion);
            StringBuilder stringBuilder = org.spongycastle.asn1.pkcs.a_2.h(savedVersion);
            if (!isEmpty) {
                savedVersion = ",";
            } else {
                savedVersion = "";
            }
            savedVersion = stringBuilder.append(savedVersion).append(version).toString();
        }

        SharedPreferences preferences = this.context.getSharedPreferences(this.siteId + "_SYNCHRO", 0);
        // Writing VERSIONS reaches onSharedPreferenceChanged, which reloads the array from what
        // was saved.
        preferences.edit().putString("VERSIONS", savedVersion).apply();
    }

    public final void scheduleMessage(int what) {
        SynchroHandler synchroHandler = this.handler;
        // Coalesces calls: while a message of this kind is pending, further calls add nothing, so
        // a burst gives one message after 200 ms.
        if (!synchroHandler.hasMessages(what)) {
            synchroHandler.sendEmptyMessageDelayed(what, 200L);
        }
    }

    public final void setUploaded(int index, boolean enable) {
        SharedPreferences preferences = this.context.getSharedPreferences(this.siteId + "_SYNCHRO", 0);
        String uploadQueue = preferences.getString("UPLOAD", "0,0,0,0");
        String[] files = uploadQueue.split(",");
        files[index] = enable ? "1" : "0";
        // Like the SynchroPreferences helpers, the list is rebuilt from exactly four entries.
        preferences.edit().putString("UPLOAD", files[0] + "," + files[1] + "," + files[2] + "," + files[3]).apply();
    }

    public final void setUploading(int index, boolean enable) {
        SharedPreferences preferences = this.context.getSharedPreferences(this.siteId + "_SYNCHRO", 0);
        String uploadQueue = preferences.getString("UPLOADING", "0,0,0,0");
        String[] files = uploadQueue.split(",");
        files[index] = enable ? "1" : "0";
        preferences.edit().putString("UPLOADING", files[0] + "," + files[1] + "," + files[2] + "," + files[3]).apply();
    }

    // Position of a file in the comma-separated UPLOAD, UPLOADING, DOWNLOADING and VERSIONS preferences.
    public static int indexForFileName(String fileName) {
        // "site.xml" and any name not listed share slot 0.
        switch (fileName) {
            case "gateway.dat":
                return 3;
            case "mom.json":
                return 2;
            case "config.json":
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Inverse of indexForFileName for 0 to 3. Any other index gives "IXLENEX.dat", which maps back
     * to 0.
     */
    public static String fileNameForIndex(int index) {
        switch (index) {
            case 3:
                return "gateway.dat";
            case 2:
                return "mom.json";
            case 1:
                return "config.json";
            case 0:
                return "site.xml";
            default:
                return "IXLENEX.dat";
        }
    }
}
