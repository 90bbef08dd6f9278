package app.compat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.container.ContainerRegistry;
import app.netbios.ConnectionBase;
import app.synchro.LegacySynchro;
import app.synchro.SynchroPreferences;
import app.synchro.SynchroSession;

/**
 * Handler of a worker thread that passes its messages to its owner: a NetBIOS connection (kind 1)
 * or a synchronisation session, for which it runs the decision of what to transfer.
 */
public final class SynchroHandler extends Handler {
    public final Object owner;
    public final int kind;
    public boolean versionsRequested;

    public SynchroHandler(Object owner, Looper looper, int kind) {
        super(looper);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (owner instanceof ConnectionBase) {
            ((ConnectionBase) owner).handleMessage(msg);
        } else if (owner instanceof SynchroSession) {
            SynchroSession session = (SynchroSession) owner;
            if (msg.what == 5) {
                synchronize(session);
            } else if (msg.what == 6 && session.pendingToken != null) {
                Bundle bundle = new Bundle();
                bundle.putString("name", "token");
                bundle.putString("value", session.pendingToken);
                session.pendingToken = null;
                session.handleEvent(session.context, 1, bundle);
            }
        } else if (owner instanceof LegacySynchro) {
            LegacySynchro legacy = (LegacySynchro) owner;
            // Messages 1 to 4 (opened, registered, changed, new file) all compare the versions.
            if (legacy.online && legacy.localStore != null && legacy.remoteStore != null
                    && ContainerRegistry.getContainer(legacy.siteId) != null) {
                legacy.synchronizeFiles();
            }
        }
    }

    /**
     * One pass over the four files: a file changed here is sent to the gateway when the app holds
     * the gateway's token (event 4); otherwise a file whose gateway version differs is fetched
     * (event 3): without the token the gateway's files stand. Files already moving are left alone.
     * Over the relay a file is fetched from the mediation server once it holds the gateway's
     * version of it ("media versions"). Without the versions they are asked for once per
     * connection.
     */
    public final void synchronize(SynchroSession session) {
        if (!session.online || session.siteId == null || session.versions == null) {
            versionsRequested = false;
            return;
        }
        Context context = session.context;
        boolean relayed = "mediation".equals(session.mode);
        if (session.fileVersions == null || relayed && session.mediaVersions == null) {
            SynchroPreferences items = new SynchroPreferences();
            items.context = context;
            items.siteId = session.siteId;
            // Over the link the versions are the gateway's item, there once the login is through.
            if (!versionsRequested && (relayed || items.findEntry("file versions") != null)) {
                versionsRequested = true;
                Bundle bundle = new Bundle();
                bundle.putString("type", "mediation".equals(session.mode) ? "media" : "ixlenex");
                session.handleEvent(context, 2, bundle);
            }
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(session.siteId + "_SYNCHRO", 0);
        for (int index = 0; index < 4; index++) {
            // Read again for each file: a download over the local network runs to its end before
            // the next file and clears its own flag; one over the relay ends later, and the next
            // waits for it (downloads share one temporary file, FileStore.saveAsync).
            String[] downloading = preferences.getString("DOWNLOADING", "0,0,0,0").split(",");
            boolean busy = session.isUploading(index) || (index < downloading.length && "1".equals(downloading[index]));
            if (busy) {
                continue;
            }
            String fileName = SynchroSession.fileNameForIndex(index);
            Integer token = session.getToken();
            if (session.isUploaded(index) && token != null) {
                // The file goes as it is now: a change from here on flags it again.
                session.setUploaded(index, false);
                session.setUploading(index, true);
                Bundle bundle = new Bundle();
                bundle.putString("filename", fileName);
                bundle.putInt("token", token);
                session.handleEvent(context, 4, bundle);
            } else if (!String.join(",", downloading).contains("1") && index < session.fileVersions.length
                    && session.fileVersions[index] != session.versions[index]
                    && (!relayed || index < session.mediaVersions.length && session.mediaVersions[index] == session.fileVersions[index])) {
                downloading[index] = "1";
                preferences.edit().putString("DOWNLOADING", String.join(",", downloading)).apply();
                Bundle bundle = new Bundle();
                bundle.putString("filename", fileName);
                bundle.putInt("version", session.fileVersions[index]);
                session.handleEvent(context, 3, bundle);
            }
        }
    }
}
