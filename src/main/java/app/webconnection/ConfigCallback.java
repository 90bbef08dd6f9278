/*
 * Turns an HTTP response into a status message for MediationWebConnection.notifyHandler, with code
 * choosing between two forms. Form 0, for a JSON reply, sends status 6 with the file index read
 * from the versions array and the reply's version field. Form 1 sends status 8 with the caller's
 * data and id. A non-200 or missing response sends status 5 with the response and index -1.
 */
package app.webconnection;

import android.os.Handler;

import http.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import parcels.ParcelWriter;

public final class ConfigCallback extends ParcelWriter {
    public final int to;
    public final Handler handler;
    public final Object from;
    public final MediationWebConnection connection;

    public final int code;

    @Override
    public final void onResponse(ResponseHandler response, Object result) {

        Object payload = this.from;
        int status;
        int index = this.to;
        int version = -1;

        switch (code) {
            case 0: {
                JSONObject json = (JSONObject) result;
                Object handler2;
                int fileIndex;
                if (response != null && response.statusCode == 200) {
                    try {
                        // A reply without a readable version field still reports status 6, with
                        // version -1.
                        version = json.getInt("version");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The id given to the constructor selects the entry: for versions {3, 5} and
                    // id 1, the message carries 5.
                    fileIndex = ((int[]) payload)[index];
                    handler2 = null;
                    status = 6;
                } else {
                    handler2 = response;
                    status = 5;
                    fileIndex = -1;
                    version = -1;
                }
                this.connection.notifyHandler(this.handler, status, handler2, fileIndex, version);
                return;
            }

            default: {
                if (response != null && response.statusCode == 200) {
                    status = 8;
                } else {
                    payload = response;
                    status = 5;
                    index = -1;
                }
                this.connection.notifyHandler(this.handler, status, payload, index, -1);
                return;
            }
        }
    }

    public ConfigCallback(MediationWebConnection connection, int[] versions, int id, Handler handler){
        code = 0;
        this.connection = connection;
        this.from = versions;
        this.to = id;
        this.handler = handler;
    }

    public ConfigCallback(int id, Handler handler,
                          MediationWebConnection connection, Object data) {

        // The fields are assigned in a different order than in the first constructor, but both
        // store the id in to and the payload in from.
        code = 1;

        this.connection = connection;
        this.to = id;
        this.from = data;
        this.handler = handler;
    }
}
