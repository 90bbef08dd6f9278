/*
 * Background thread that asks a localization server for a device's public address and port over
 * HTTPS and posts the answer to a Handler. run rewrites url to the HTTPS endpoint with deviceId
 * appended, opens the connection, reads the whole body and parses it. postResult stores the code,
 * address and port in lookupResult and sends a message whose obj is "LocalizationIP"; every
 * outcome is reported this way unless the thread is interrupted first. A null stream or an
 * exception falls back to fallbackAddress and fallbackPort, so url, deviceId, handler and the
 * fallbacks must be set before start.
 */
package network;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import androidx.activity.result.c_2;

import ixlenex.ConnectionCode;
import app.util.AppHelpers;

public final class LocalizationLookupThread extends Thread {
    public String deviceId;
    public String fallbackAddress;
    public String fallbackPort;
    public boolean interrupted;
    public String url;
    public Handler handler;
    public c_2 lookupResult;
    public HttpsURLConnection connection;
    public InputStream responseStream;

    /**
     * Lines are joined without separators, so a multi-line body becomes one string; an IOException
     * mid-read returns whatever was read before it.
     */
    public final String readResponse() {
        StringBuilder sb = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(responseStream));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return sb.toString();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

    /**
     * init with nulls uses the default key managers, trust managers and random source;
     * openConnection only creates the connection object, and run attaches this context's socket
     * factory before connecting.
     */
    public final SSLContext openTlsConnection() throws IOException, KeyManagementException, NoSuchAlgorithmException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, null, null);
        HttpsURLConnection httpsURLConnection = (HttpsURLConnection) new URL(this.url).openConnection();
        this.connection = httpsURLConnection;
        httpsURLConnection.setRequestProperty("Accept", "text/html, text/plain");
        this.connection.setRequestProperty("Connection", "close");
        return sslContext;
    }

    /**
     * For "host:ExternalPort=5000;" the address is "host" and the port "5000"; without a colon
     * both stay null, and the code is REMOTE_CONNECTION_OK in every case.
     */
    public final void parseResponse(String response) {
        int i = 0;
        String extractExternalPortToken = null;
        String address = null;
        int colonIndex = response.indexOf(":");
        if (colonIndex != -1) {
            address = response.substring(0, colonIndex);
            String details = response.substring(colonIndex + 1);
            if (details.indexOf("ExternalPort=") != -1) {
                // This index lands on the '=' itself, hence the +1 when cutting the token.
                int equalsIndex = details.indexOf("ExternalPort=") + "ExternalPort".length();
                // Without a ';' after the '=' no port is taken.
                int semicolonIndex = details.indexOf(";", equalsIndex);
                if (semicolonIndex != -1) {
                    try {
                        String token = details.substring(equalsIndex + 1, semicolonIndex);
                        while (i < token.length()) {
                            if (!Character.isDigit(token.charAt(i))) {
                                break;
                            } else {
                                i++;
                            }
                        }
                        // The port is only taken when it consists of digits alone
                        if (i == token.length()) {
                            extractExternalPortToken = token;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        postResult(ConnectionCode.REMOTE_CONNECTION_OK, address, extractExternalPortToken);
    }

    public final void postResult(ConnectionCode connectionCode, String address, String port) {
        // The receiver reads lookupResult rather than the message, so this field is overwritten
        // before the message is sent.
        this.lookupResult = new c_2(10, connectionCode, address, port);
        Message message = this.handler.obtainMessage();
        message.obj = "LocalizationIP";
        this.handler.sendMessage(message);
    }

    @Override
    public final void interrupt() {
        // Sets the flag run checks before and after opening the connection; disconnect is
        // attempted even while connection is still null, and the exception is swallowed.
        super.interrupt();
        this.interrupted = true;
        try {
            this.connection.disconnect();
        } catch (Exception e) {
        }
    }

    @Override
    public final void run() {
        ConnectionCode connectionCode = ConnectionCode.REMOTE_CONNECTION_OK;
        String path = this.url;
        int portIndex = path.indexOf(":8080");
        if (portIndex == -1) {
            // A URL without ":8080" reports REMOTE_PRODUCT_UNKNOWN with the raw url as address and
            // never connects.
            postResult(ConnectionCode.REMOTE_PRODUCT_UNKNOWN, this.url, null);
            return;
        } else {
            // Rewrites the :8080 lookup address to its HTTPS endpoint on port 8443
            path = path.substring(portIndex + 5);
            String hostPart = this.url;
            this.url = hostPart.substring(0, portIndex + 1);
            this.url = "https://" + this.url + "8443" + path;
            // Guarantees a separator before the appended suffix when the path did not end in '/'.
            if (!this.url.endsWith("/")) {
                this.url = AppHelpers.appendTwo(new StringBuilder(), this.url, "/");
            }
            this.url = this.url + "001A25" + this.deviceId;
        }
        try {
            if (this.interrupted) {
                return;
            }
            SSLContext sslContext = openTlsConnection();
            // The flag may be set while the connection is being created, so it is checked again
            // and the unopened connection released.
            if (this.interrupted) {
                this.connection.disconnect();
                return;
            }
            this.connection.setSSLSocketFactory(sslContext.getSocketFactory());
            this.connection.setConnectTimeout(20000);
            // getInputStream connects and throws on connection or HTTP errors, which lands in the
            // catch and reports the fallbacks.
            this.responseStream = this.connection.getInputStream();
            this.connection.getResponseCode();
            this.connection.getResponseMessage();
            if (this.responseStream != null) {
                parseResponse(readResponse());
            } else if (!TextUtils.isEmpty(this.fallbackAddress)) {
                postResult(connectionCode, this.fallbackAddress, this.fallbackPort);
            } else {
                postResult(ConnectionCode.REMOTE_CONNECTION_NOK, "", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reported with REMOTE_CONNECTION_OK even on failure; handleMessage still decides
            // found or not from whether the fallback address and port are empty.
            postResult(connectionCode, this.fallbackAddress, this.fallbackPort);
            if (!TextUtils.isEmpty(e.getMessage())) {
                e.getMessage();
            }
        }
        // Runs after both the success and the exception paths, so the connection is released
        // either way.
        HttpURLConnection finishedConnection = this.connection;
        if (finishedConnection != null) {
            finishedConnection.disconnect();
        }
    }
}
