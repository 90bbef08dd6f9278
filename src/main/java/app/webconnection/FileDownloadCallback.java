/*
 * Turns a download reply into a message for MediationWebConnection.notifyHandler. A 200 response
 * copies the body into a new byte array of the reported length and sends status 7 with it and the
 * stored file index. Any other or missing response sends status 5 with the response and index -1,
 * which the download handler reports as a failure.
 */
package app.webconnection;

import android.os.Handler;

import http.ResponseHandler;

import io.pipeline.OutboundRequest;

import parcels.ParcelWriter;

public final class FileDownloadCallback extends ParcelWriter {
    public final MediationWebConnection connection;
    public final int from;
    public final Handler handler;

    @Override
    public final void onResponse(ResponseHandler response, Object result) {
        Object payload = response;
        OutboundRequest requestObj = (OutboundRequest) result;
        int status;
        int fileIndex;

        if (response != null && response.statusCode == 200) {
            byte[] body = new byte[requestObj.length];
            payload = body;
            requestObj.readBody(body);
            status = 7;
            fileIndex = this.from;
        } else {
            fileIndex = -1;
            status = 5;
        }
        this.connection.notifyHandler(this.handler, status, payload, fileIndex, -1);
    }

    public FileDownloadCallback(MediationWebConnection connection,
                                int id, Handler handler) {

        this.connection = connection;
        this.from = id;
        this.handler = handler;
    }
}
