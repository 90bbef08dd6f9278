/*
 * Gathers per-file version replies and, once as many messages as there are indices have arrived,
 * sends the versions joined by commas through SynchroIntents.sendData with the label media
 * versions. Message 6 stores arg2 at position arg1. Any other message is only counted, leaving its
 * slot at 0.
 */
package app.webconnection;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.synchro.SynchroPreferences;

import app.callbacks.AutoSizeHelper;

import sync.service.SynchroIntents;

public final class VersionHandler extends Handler{
    public final AutoSizeHelper callback;
    public final int[] indices;
    public Integer count = 0;
    public final int []results;

    public VersionHandler(int[] aArray, AutoSizeHelper helper) {
        super();

        this.indices = aArray;
        this.callback = helper;
        this.results = new int[indices.length];
    }

    @Override
    public final void handleMessage(Message msg) {

        super.handleMessage(msg);
        this.count += 1;

        int eventId = msg.what;

        int responseIndex = msg.arg1;
        int responseVersion = msg.arg2;

        if (eventId == 6) {
            this.results[responseIndex] = responseVersion;
        }

        // This fires only when the count equals the length exactly, so later messages send nothing
        // more. For example, with 3 indices and the messages what 6 arg1 0 arg2 4, a failure, and
        // what 6 arg1 2 arg2 7, the text is 4,0,7.
        if (this.count.equals(this.indices.length)) {
            AutoSizeHelper helper = this.callback;

            // comma-separated list of the received versions
            String versions;
            if (results == null) {
                versions = null;
            } else {
                versions = "";
                for (int version : results) {
                    versions = org.spongycastle.asn1.pkcs.a_2.h(versions)
                            .append(TextUtils.isEmpty(versions) ? "" : ",")
                            .append(version)
                            .toString();
                }
            }

            // helper.target must be the SynchroPreferences that supplies the context and site id.
            SynchroPreferences preferences = (SynchroPreferences) helper.target;

            // send versions
            SynchroIntents.sendData(preferences.context, preferences.siteId,
                    "media versions",
                    versions,
                    "");
        }
    }

}
