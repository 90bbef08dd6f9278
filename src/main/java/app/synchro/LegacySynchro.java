/*
 * Synchronizes named files by comparing two version tables, each a LocalStore whose values map a
 * file name to a decimal version string. Registering a name seeds it at "0", and a file change
 * bumps its local version. Both post numbered messages to the handler after 100 ms.
 * synchronizeFiles brings the two tables into line, starting a file transfer for each mismatch and
 * telling the receiver registered under that name when its local version was raised. The context
 * and handler must be set before open or register is called, and register needs receivers to hold
 * a map. getVersion reports "01.00.02", which SynchroSession.migrateFrom checks when it takes over
 * from this class.
 */
package app.synchro;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.fragment.app.m0_2;

import app.callbacks.AutoSizeHelper;
import app.compat.SynchroHandler;
import app.container.ContainerRegistry;
import app.storage.FileStore;
import app.storage.LocalStore;
import app.util.AppHelpers;
import sync.service.SyncServiceApi;
import ixlenex.IxlenexConnectionBase;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class LegacySynchro implements SyncServiceApi {
    public String mode;
    public boolean online;
    public LocalStore remoteStore;
    /**
     * Maps a file name to the ResultReceiver that gets code 100 with an "UPDATE" bundle when that
     * file's local version is raised.
     */
    public Map receivers;
    public boolean secure;
    public String siteId;
    public LocalStore localStore;
    public SynchroHandler handler;
    public Context context;

    @Override
    public final void stop() {
        SynchroHandler synchroHandler = this.handler;
        if (synchroHandler != null) {
            // A null token removes every pending callback and message on the handler.
            synchroHandler.removeCallbacksAndMessages(null);
        }
        // A new empty map rather than null, so a later register can still add receivers.
        this.receivers = new HashMap();
    }

    @Override
    public final void onFileChanged(String fileName) {
        LocalStore localStore = this.localStore;
        // The name must already be in the table, or parsing its null value fails; register seeds
        // it. Version "4" becomes "5".
        String answer = "" + (Integer.parseInt((String) localStore.values.get(fileName)) + 1);
        localStore.values.put(fileName, answer);
        // Both messages are posted even when the same ones are already pending.
        handler.sendEmptyMessageDelayed(3, 100L);
        handler.sendEmptyMessageDelayed(4, 100L);
    }

    @Override
    public final void onValueChanged(String key, String value) {
    }

    @Override
    public final void open(String siteId, ResultReceiver statusReceiver) {
        // Opening the same site again does nothing, so pending messages and stores are left as
        // they are.
        if (TextUtils.equals(this.siteId, siteId)) {
            return;
        }
        this.siteId = siteId;
        LocalStore localStore = this.localStore;
        Context context = this.context;
        // Stores are created only when missing; stores taken over by copyFrom are kept.
        if (localStore == null) {
            LocalStore localFile = new LocalStore(context, siteId);
            this.localStore = localFile;
        }
        LocalStore remoteStore = this.remoteStore;
        if (remoteStore == null) {
            LocalStore remoteSite = new LocalStore(context, siteId);
            this.remoteStore = remoteSite;
        }
        handler.sendEmptyMessageDelayed(1, 100L);
    }

    @Override
    public final void copyFrom(SyncServiceApi synchro) {
        if (synchro == null) {
            return;
        }
        if (!(synchro instanceof LegacySynchro)) {
            return;
        }
        LegacySynchro other = (LegacySynchro) synchro;
        this.siteId = other.siteId;
        this.online = other.online;
        this.mode = other.mode;
        this.secure = other.secure;
        this.localStore = other.localStore;
        this.remoteStore = other.remoteStore;
        this.receivers = other.receivers;
    }

    @Override
    public final void register(String name, ResultReceiver receiver) {
        this.receivers.put(name, receiver);
        LocalStore localStore = this.localStore;
        String version = (String) localStore.values.get(name);
        // Only a new name is seeded at "0" and saved, with message 4; message 2 is posted on every
        // call.
        if (version == null) {
            localStore.values.put(name, "0");
            localStore.save();
            handler.sendEmptyMessageDelayed(4, 100L);
        }
        handler.sendEmptyMessageDelayed(2, 100L);
    }

    @Override
    public final String getVersion() {
        return "01.00.02";
    }

    @Override
    public final void migrateFrom(String value) {
    }

    @Override
    public final void setConnectionState(String mode, boolean online, boolean secure) {
        // Unlike SynchroSession, a change of connection state posts no message.
        this.online = online;
        this.mode = mode;
        this.secure = secure;
    }

    @Override
    public final void handleEvent(Context context, int event, Bundle content) {
    }

    // Brings the local and remote version tables in line, transferring each file whose versions differ.
    public final void synchronizeFiles() {
        // The container must exist when a file needs a transfer, since its connector is read
        // without a null check.
        IxlenexConnectionBase connection = ContainerRegistry.getContainer(siteId);
        Set<String> files = this.localStore.values.keySet();
        boolean save = false;
        boolean load = false;
        for (String f : files) {
            int localVersion = Integer.parseInt((String) this.localStore.values.get(f));
            int remoteVersion = 0;
            // A file missing from the remote table counts as version 0, so any local version above
            // 0 is sent.
            if (this.remoteStore.values.get(f) == null) {

            } else {
                remoteVersion = Integer.parseInt((String) this.remoteStore.values.get(f));
            }
            // With local 3 and remote 1 the remote entry becomes "3" and the file is loaded; with
            // local 1 and remote 3 the local entry becomes "3" and the file is saved. Equal
            // versions do nothing.
            if (localVersion > remoteVersion) {
                load = true;
                this.remoteStore.values.put(f, AppHelpers.concatWithInt("", localVersion));
                // The name must contain a dot: "site.xml" becomes store name "site" with extension
                // ".xml", and a name without one throws.
                FileStore fileStore = new FileStore(context, siteId, f.split("\\.")[0], "." + f.split("\\.")[1]);
                fileStore.loadAsync(connection.currentConnector, null, new m0_2());
            }
            if (localVersion < remoteVersion) {
                save = true;
                this.localStore.values.put(f, AppHelpers.concatWithInt("", remoteVersion));
                FileStore fileStore = new FileStore(context, siteId, f.split("\\.")[0], "." + f.split("\\.")[1]);
                fileStore.saveAsync(connection.currentConnector, new AutoSizeHelper(25, this));
                // Only the receiver registered under this file name is told of the update.
                for (Map.Entry<String, ResultReceiver> entry : (Set<Map.Entry<String, ResultReceiver>>) receivers.entrySet()) {
                    String nom = f;
                    if (entry.getKey().equals(nom)) {
                        Bundle d = new Bundle();
                        d.putString("UPDATE", nom);
                        entry.getValue().send(100, d);
                    }

                }
            }
        }

        // Each table is written at most once, after the loop, and only when one of its entries
        // changed.
        if (save) {
            this.localStore.save();
        }
        if (load) {
            this.remoteStore.loadAsync(connection.currentConnector, null, new m0_2());
        }
    }
}
