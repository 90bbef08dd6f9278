/*
 * Records the outcome of one asynchronous file transfer in the site's "_SYNCHRO" preferences and
 * configuration attributes, through the static helpers and attribute lookups of
 * SynchroPreferences. The file name picks the slot in each four-entry list, and kind picks the
 * branch in every callback. On a connection, a kind-0 transfer clears its uploading flag and then
 * either requests fresh file versions or records the reported version, and other kinds store the
 * version and clear their upload and download flags. Status and I/O failures clear flags only.
 * SynchroSession listens to these preferences, so each write here can schedule its next
 * synchronization pass.
 */
package app.synchro;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.activity.result.c_2;

import app.container.ContainerRegistry;
import app.cookie.Attribute;
import app.util.AppHelpers;
import app.webconnection.MediationWebConnection;
import sync.service.SynchroIntents;
import ixlenex.Connector;
import ixlenex.ConnectionListener;
import ixlenex.IxlenexConnectionBase;


import java.io.IOException;

// Kind 0 follows an upload, any other kind a download.
public final class FileDownloadCallback implements ConnectionListener {
    public final int kind;
    public final SynchroPreferences session;
    /**
     * For kind 0 this is saved as the "token" setting and paired with the slot in "upload file";
     * for other kinds it is the version stored when the connector reports -1.
     */
    public final int token;
    /**
     * Mapped to a slot with SynchroSession.indexForFileName, so a name it does not know writes to
     * slot 0.
     */
    public final String fileName;

    public FileDownloadCallback(SynchroPreferences session, String fileName, int token, int kind) {
        this.kind = kind;
        this.session = session;
        this.fileName = fileName;
        this.token = token;
    }

    @Override
    public final void onConnected(Connector connector, c_2 result, int version) {
        int kind = this.kind;
        int idx = 0;
        SynchroPreferences session = this.session;
        int token = this.token;
        String fileName = this.fileName;

        switch (kind) {
            case 0:
                // With no container for the site nothing is recorded, not even the cleared
                // uploading flag.
                IxlenexConnectionBase conf = ContainerRegistry.getContainer(session.siteId);
                if (conf != null) {
                    int index = SynchroSession.indexForFileName(fileName);
                    SynchroPreferences.clearUploading(session, index);
                    MediationWebConnection remoteConnection = conf.remoteConnection;
                    // Only remote connection state 4 takes the branch that re-requests versions;
                    // any other state records the version directly.
                    boolean boolResult = remoteConnection != null && remoteConnection.state == 4;
                    if (boolResult) {
                        Attribute attribute2 = session.findEntry("upload file");
                        if (attribute2 != null) {
                            // The value is "slot,token": slot 1 with token 7 gives "1,7".
                            attribute2.setValue("" + index + "," + token);
                        }
                        Attribute attribute3 = session.findEntry("file versions");
                        if (attribute3 != null) {
                            // The cached "file versions" value is dropped before the new request,
                            // so it cannot be read as current meanwhile.
                            attribute3.remove();
                        }
                        session.requestFileVersions();
                    } else {
                        // A version of -1 carries no version, so neither the attribute list nor
                        // VERSIONS is touched.
                        if (version != -1) {
                            Attribute attribute3 = session.findEntry("file versions");
                            String stringValue = attribute3 != null ? attribute3.getValue() : null;
                            if (stringValue != null) {
                                String[] parts = stringValue.split(",");
                                // The slot is rewritten only when it differs: "3,5,0,0" with slot
                                // 1 and version 6 has its second entry set to "6". The stored list
                                // must have more entries than the slot number.
                                if (!parts[index].equals(AppHelpers.concatWithInt("", version))) {
                                    parts[index] = AppHelpers.concatWithInt("", version);
                                    String joined = "";
                                    for (String part : parts) {
                                        // The comma is added only once the joined text is
                                        // non-empty, so there is no leading separator.
                                        joined = AppHelpers.appendTwo(org.spongycastle.asn1.pkcs.a_2.h(joined), joined.isEmpty() ? "" : ",", part);
                                    }
                                    // Only a changed list is sent; an equal one skips straight to
                                    // storing the version.
                                    SynchroIntents.sendData(session.context, session.siteId, "file versions", joined, "");
                                }
                            }
                            // The version is stored in VERSIONS even when the attribute is missing
                            // or its value is null.
                            SynchroPreferences.setVersion(session, index, version);
                        }
                    }
                    // The token text is never empty here, so SynchroPreferences.setValue always
                    // overwrites the stored token.
                    session.setValue("token", "" + token);
                }
                break;
            default:
                // A missing version falls back to the token: version -1 with token 12 stores 12.
                idx = SynchroSession.indexForFileName(fileName);
                if (version == -1) {
                    version = token;
                }
                SynchroPreferences.setVersion(session, idx, version);
                SynchroPreferences.setUploaded(session, idx, false);
                // The DOWNLOADING flag is cleared last; once all four flags are "0",
                // SynchroSession may notify its receivers.
                SynchroPreferences.clearDownloading(session, idx);
                break;
        }
    }

    @Override
    public final void onStatus(Connector connector, int statusCode) {
        int kind = this.kind;
        SynchroPreferences session = this.session;
        String fileName = this.fileName;

        switch (kind) {
            case 0:
                // The status code is not read on this path; any status ends the upload.
                int index = SynchroSession.indexForFileName(fileName);

                String site = session.siteId;
                SharedPreferences preferences = session.context.getSharedPreferences(site + "_SYNCHRO", 0);
                String versionQueue = preferences.getString("VERSIONS", "0,0,0,0");

                // The VERSIONS entry at the slot must parse as an integer, or a
                // NumberFormatException leaves all flags unchanged.
                int fileVersion = Integer.parseInt(versionQueue.split(",")[index]);
                SynchroPreferences.clearUploading(session, index);
                // Both flags are written, so the slot leaves the uploading state and is marked in
                // UPLOAD again.
                SynchroPreferences.setUploaded(session, index, true);
                session.setValue("token", "" + this.token);
                break;
            default:
                // A failed download only logs the status and clears its DOWNLOADING flag; the
                // version is left unchanged.
                Log.e("SynchroTreatmentsV03", "download failed " + statusCode);
                int nameIndex = SynchroSession.indexForFileName(fileName);
                SynchroPreferences.clearDownloading(session, nameIndex);
                break;
        }
    }

    @Override
    public final void onError(IOException exception) {
        switch (kind) {
            case 0:
                // I/O errors on a kind-0 transfer change nothing, so its UPLOADING flag stays set
                // until SynchroSession.open resets all four.
                break;
            default:
                Log.e("SynchroTreatmentsV03", "download onIoException " + exception.getMessage());
                int index = SynchroSession.indexForFileName(this.fileName);
                SynchroPreferences.clearDownloading(this.session, index);
                break;
        }
    }
}
