/*
 * Reads and writes one site's synchronization state, kept as configuration attributes of the
 * site's container loader and as four-entry comma lists in the "<siteId>_SYNCHRO"
 * SharedPreferences. Instance methods look up and set attributes and request file versions over
 * HTTP. Static helpers take an instance so callbacks can flip one slot of the UPLOADING, UPLOAD,
 * DOWNLOADING or VERSIONS lists. Each list defaults to "0,0,0,0" and is indexed by
 * SynchroSession.indexForFileName, so a slot must be 0 to 3. Writes use apply, which updates the
 * in-memory preferences at once and notifies listeners such as SynchroSession.
 */
package app.synchro;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.activity.result.c_2;


import app.callbacks.AutoSizeHelper;
import app.container.ContainerLoadTask;
import app.container.ContainerRegistry;
import app.cookie.Attribute;
import http.HttpRequest;
import http.BodyParser;
import http.HttpClient;
import app.util.AppHelpers;
import app.webconnection.MediationWebConnection;
import app.webconnection.VersionHandler;
import sync.service.SynchroIntents;
import ixlenex.IxlenexConnectionBase;

import java.util.List;

public final class SynchroPreferences {
    public Context context;
    public String siteId;

    /**
     * Returns the first attribute whose name matches exactly, or null when there is no container,
     * no loader or no match.
     */
    public final Attribute findEntry(String key) {
        String siteId = this.siteId;
        ContainerLoadTask containerLoadTask = ContainerRegistry.getContainer(siteId);
        if (containerLoadTask != null && containerLoadTask.loader != null) {
            List<Attribute> attrs = containerLoadTask.loader.configuration.attributes();

            for (Attribute attribute : attrs) {
                if (attribute.getName().equals(key)) {
                    return attribute;
                }
            }
        }
        return null;
    }

    // Asks the remote connection for the versions of the configuration files.
    public final void requestFileVersions() {
        IxlenexConnectionBase container = ContainerRegistry.getContainer(this.siteId);

        if (container != null) {
            MediationWebConnection remote = container.remoteConnection;
            if (remote != null) {
                // Only remote connection state 4 sends a request; any other state or a missing
                // container or connection sends nothing.
                if (remote.state == 4) {
                    // The current connector must be a MediationWebConnection, or the cast throws.
                    MediationWebConnection connector = (MediationWebConnection) container.currentConnector;
                    int[] vector = new int[]{0, 1, 2, 3};

                    AutoSizeHelper autoSizeHelper = new AutoSizeHelper(26, this);

                    VersionHandler versionHandler = new VersionHandler(vector, autoSizeHelper);

                    // The query uses the first entry of the vector, so the request is for num=0;
                    // the whole vector goes to the VersionHandler.
                    String path = String.format("/services/client/getConfigFileVersion?num=%d", vector[0]);
                    // The path is appended to the connector's base URL, such as base +
                    // "/services/client/getConfigFileVersion?num=0".
                    String url = AppHelpers.appendTwo(new StringBuilder(), connector.baseUrl, path);

                    HttpRequest request = new HttpRequest(url, 0);
                    HttpClient queue = HttpClient.getInstance();
                    c_2 responseHandler = new c_2(connector, vector, versionHandler, 12);

                    queue.execute(request, 0, new BodyParser(), responseHandler);
                }
            }
        }
    }

    public static void clearUploading(SynchroPreferences conf, int index) {
        String siteId = conf.siteId;
        SharedPreferences preferences = conf.context.getSharedPreferences(siteId + "_SYNCHRO", 0);
        String str = preferences.getString("UPLOADING", "0,0,0,0");
        String[] split = str.split(",");
        // The list is rebuilt from exactly four entries: "1,1,0,0" with slot 0 becomes "0,1,0,0",
        // and a stored list with fewer than four entries throws.
        split[index] = "0";
        preferences.edit().putString("UPLOADING", split[0] + "," + split[1] + "," + split[2] + "," + split[3]).apply();
    }

    public static void setUploaded(SynchroPreferences conf, int index, boolean enable) {
        String siteId = conf.siteId;
        SharedPreferences preferences = conf.context.getSharedPreferences(siteId + "_SYNCHRO", 0);
        String string2 = preferences.getString("UPLOAD", "0,0,0,0");
        String[] split = string2.split(",");
        // true writes "1" and false writes "0"; entries past the fourth are dropped on rewrite.
        split[index] = enable ? "1" : "0";
        preferences.edit().putString("UPLOAD", split[0] + "," + split[1] + "," + split[2] + "," + split[3]).apply();
    }

    public static void setVersion(SynchroPreferences conf, int index, int value) {
        String siteId = conf.siteId;
        SharedPreferences preferences = conf.context.getSharedPreferences(siteId + "_SYNCHRO", 0);
        String savedVersion = preferences.getString("VERSIONS", "0,0,0,0");
        String[] arr = savedVersion.split(",");
        // Only the chosen slot changes: "2,5,0,0" with slot 3 and value 9 has its fourth entry set
        // to "9".
        arr[index] = AppHelpers.concatWithInt("", value);
        String joined = "";
        // Unlike the four-entry helpers, this join keeps every stored entry, with a comma only
        // once the text is non-empty.
        for (String versionPart : arr) {
            joined = AppHelpers.appendTwo(org.spongycastle.asn1.pkcs.a_2.h(joined), TextUtils.isEmpty(joined) ? "" : ",", versionPart);
        }
        preferences.edit().putString("VERSIONS", joined).apply();
    }

    public static void clearDownloading(SynchroPreferences conf, int index) {
        String siteId = conf.siteId;
        SharedPreferences preferences = conf.context.getSharedPreferences(siteId + "_SYNCHRO", 0);
        // DOWNLOADING is rebuilt from four entries like UPLOADING; SynchroSession treats "0,0,0,0"
        // as all downloads finished.
        String str = preferences.getString("DOWNLOADING", "0,0,0,0");
        String[] split = str.split(",");
        split[index] = "0";
        preferences.edit().putString("DOWNLOADING", split[0] + "," + split[1] + "," + split[2] + "," + split[3]).apply();
    }

    public final void setValue(String key, String value) {
        String siteId = this.siteId;
        Attribute attribute = this.findEntry(key);
        // A key with no matching attribute is ignored.
        if (attribute != null) {
            String configValue = attribute.getValue();
            boolean name = key.equals("token");
            if (name) {
                // Only the "token" key has special rules; any other key, and any non-empty token,
                // is written as given.
                if (value.isEmpty()) {
                    // An empty token over an empty stored token changes nothing.
                    if (TextUtils.isEmpty(attribute.getValue())) {
                        return;
                    }
                    // An empty token keeps a numeric stored token and sends it again
                    try {
                        Integer.parseInt(attribute.getValue());
                        SynchroIntents.sendData(context, siteId, "token", attribute.getValue(), null);
                        return;
                    } catch (NumberFormatException exception) {
                    }
                }
            }
            // An empty token over a non-numeric stored token is written, clearing it.
            attribute.setValue(value);
        }
    }
}
