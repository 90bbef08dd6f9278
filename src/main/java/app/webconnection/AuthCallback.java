/*
 * Handles a failed download request. On a 401 answer it adds a Digest Authorization header built
 * from the server's challenge and resubmits the same path, sending the retry's reply to a
 * FileDownloadCallback. Any other failure reports status 5 to the download handler through
 * MediationWebConnection.notifyHandler.
 */
package app.webconnection;

import android.os.Handler;

import app.listener.FailureListener;

import http.HttpClient;
import http.HttpRequest;
import http.ResponseHandler;

import app.autosize.AutoSizeController;

public final class AuthCallback implements FailureListener{
    public final MediationWebConnection connection;
    public final String path;
    public final int retryCode;
    public final Handler handler;

    public AuthCallback(MediationWebConnection connection,
                        String path, int retryCode,
                        DownloadHandler downloadHandler) {

        this.connection = connection;
        this.path = path;
        this.retryCode = retryCode;
        this.handler = downloadHandler;
    }

    @Override
    public final void onFailure(Exception exc, ResponseHandler response) {

        // 401 -- unauthorized
        if (response!= null && response.statusCode == 401) {
            MediationWebConnection connection = this.connection;
            HttpRequest request = new HttpRequest(
                    new StringBuilder().append(this.connection.baseUrl).append(path).toString(), 0);

            // applyDigestAuth returns false when the 401 carries no Digest challenge; the failure
            // is then reported with file index -1 instead of retryCode.
            boolean apply = connection.applyDigestAuth(request, response, path);
            Handler handler = this.handler;
            if (apply) {

                HttpClient client = HttpClient.getInstance();
                client.submit(request, new AutoSizeController(28),
                        new FileDownloadCallback(this.connection, this.retryCode, handler));

            } else {

                this.connection.notifyHandler(handler, 5, response, -1, -1);
            }
        }
        else {

            Handler handler = this.handler;
            // A non-401 failure, including a null response, reports status 5 with retryCode as the
            // file index.
            this.connection.notifyHandler(handler, 5, response, this.retryCode, -1);
        }
    }
}
