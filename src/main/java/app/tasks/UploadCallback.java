/*
 * Handles the server's first reply to an upload. Any reply other than 401 closes the file stream
 * and goes straight to a ConfigCallback. On a 401 Digest challenge, the request is rebuilt with
 * authorization and the whole file is posted again, with the same ConfigCallback taking the second
 * reply. If authorization or reading the file fails, the handler gets code 5 with fileType and -1.
 */
package app.tasks;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

import app.webconnection.ConfigCallback;
import app.webconnection.MediationWebConnection;
import http.BodyParser;
import http.HttpClient;
import http.HttpRequest;
import http.ResponseHandler;
import parcels.ParcelWriter;

/**
 * First answer to an upload to the relay server: on a Digest challenge (401) the file is posted
 * again with the Authorization header; any other answer is reported as is (200 success, else
 * failure) through a ConfigCallback to the upload handler.
 */
public final class UploadCallback extends ParcelWriter {
    public final MediationWebConnection connection;
    public final String path;
    public final int fileType;
    public final FileInputStream stream;
    public final Handler handler;

    public UploadCallback(MediationWebConnection connection, String path, int fileType, FileInputStream stream, Handler handler) {
        this.connection = connection;
        this.path = path;
        this.fileType = fileType;
        this.stream = stream;
        this.handler = handler;
    }

    @Override
    public final void onResponse(ResponseHandler response, Object result) {
        // Built before the branch so that the direct report and the retried post end in the same
        // callback.
        ConfigCallback done = new ConfigCallback(fileType, handler, connection, null);
        if (response == null || response.statusCode != 401) {
            closeStream();
            done.onResponse(response, result);
            return;
        }
        HttpRequest request = new HttpRequest(connection.baseUrl + path, 1);
        // The stream is closed on this path because readAll, which would otherwise close it, never
        // runs.
        if (!connection.applyDigestAuth(request, response, path)) {
            closeStream();
            connection.notifyHandler(handler, 5, response, fileType, -1);
            return;
        }
        try {
            request.addHeader("Content-type", "application/octet-stream");
            request.setBody(readAll());
        } catch (IOException e) {
            connection.notifyHandler(handler, 5, null, fileType, -1);
            return;
        }
        HttpClient.getInstance().submit(request, new BodyParser(), done);
    }

    private void closeStream() {
        try {
            stream.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Copies the stream to its end in 4096-byte chunks and closes it even when a read throws.
     */
    public final byte[] readAll() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try {
            for (int n = stream.read(buffer); n != -1; n = stream.read(buffer)) {
                out.write(buffer, 0, n);
            }
        } finally {
            stream.close();
        }
        return out.toByteArray();
    }
}
