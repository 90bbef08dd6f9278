/*
 * Connects to a mediation server over HTTP, for config file upload and download, and over a
 * WebSocket for a live byte stream. Requests are built from baseUrl and sent through the shared
 * HttpClient. Their callbacks report back through notifyHandler, which turns status codes into
 * Handler messages or calls reset. Case 3 of notifyHandler fills the socket, input stream and
 * writer fields, and reset clears them. state records the last step: 2 network up, 3 address found
 * or disconnected, 5 failed, and 4 set by SocketHandler once the socket opens.
 */
package app.webconnection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import app.tasks.UploadCallback;

import app.util.AppHelpers;

import async.ScopesKt;

import com.google.android.gms.internal.measurement.k4_2;

import ixlenex.IxlenexAddressListener;
import ixlenex.ConnectionListener;
import ixlenex.ConnectionState;
import ixlenex.Connector;

import app.crypto.CryptoProvider;
import app.crypto.CryptoSession;

import encoding.HexEncoder;

import http.BodyParser;
import http.HttpClient;
import http.HttpRequest;
import http.ResponseHandler;
import http.WebSocketConnection;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.impl.auth.DigestScheme;

import io.callbacks.ErrorListener;
import network.PreferenceChangeListener;

import writers.WebSocketWriter;

// connector implementation
public final class MediationWebConnection implements Connector, ErrorListener {

    public int state;

    public Context context;
    public SocketHandler handler;
    public WebSocketWriter httpConn;
    public WebSocketInputStream webSocket;
    public WebSocketConnection socket;

    public boolean connecting;
    public String mac;
    public String baseUrl;
    /**
     * secure is only tested for null: null selects http and port 80, and any value selects https
     * and 443. Its text is also given to the crypto session in applyDigestAuth.
     */
    public String secure;
    public String type;

    public String host;
    /** Held here because the preferences keep their listeners only weakly. */
    public PreferenceChangeListener serverListener;

    @Override
    public final void upload(String filename, Integer fileVersion, FileInputStream stream,
                             ConnectionListener to) {

        SocketHandler uploadHandler = new SocketHandler(this, to);
        int __fileTypeCode = MediationWebConnection.__fileTypeCode(filename);
        String c_url = String.format("/services/client/setConfigFile?num=%d&version=0",
                Integer.valueOf(__fileTypeCode));

        String url = AppHelpers.appendAll(new StringBuilder(), this.baseUrl, c_url);
        HttpRequest request = new HttpRequest(url, 1);
        HttpClient client = HttpClient.getInstance();

        // The SocketHandler passed along is in upload mode, where it acts only on message 8, by
        // calling onConnected, and on message 5, by reporting status -9.
        client.execute(request, 0, new BodyParser(), new UploadCallback(this,
                c_url, __fileTypeCode, stream, uploadHandler));
    }

    @Override
    public final void connect(IxlenexAddressListener listener) {
        if (baseUrl == null) {
            state = 5;
            // With no base URL there is nothing to resolve, so the listener is told -11 and state
            // becomes 5.
            listener.onAddressNotFound(this, -11);
        }
        else {
            state = 3;
            listener.onAddressFound(this,
                    getHostPort(),
                    Integer.parseInt(secure == null ? "80" : "443"));
        }
    }

    @Override
    public final boolean isConnected2() {
        if (baseUrl == null) {
            state = 5;
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Any connected network counts; the server itself is not contacted.
        for (Network net : manager.getAllNetworks()) {
            NetworkInfo info = manager.getNetworkInfo(net);
            if (info != null && info.isConnected()){
                state = 2;
                return true;
            }
        }

        state = 5;
        return false;
    }

    @Override
    public final void connectTo(String address, int port,
                                ConnectionListener to) {

        SocketHandler ot = this.handler;
        // this.handler must already exist; its callback is replaced, so events from this
        // connection attempt go to the new listener.
        ot.callback = to;

        String c_socket_ = String.format("/mediation/client?mac=%s&appli=2", this.mac);

        HttpRequest request = new HttpRequest(AppHelpers.appendAll(new StringBuilder(), this.baseUrl, c_socket_), 0);

        // to create a socket
        // we need to send custom headers to the server
        MediationWebConnection.addWebSocketHeaders(request);

        HttpClient client = HttpClient.getInstance();
        Handler handler = new Handler(Looper.getMainLooper());
        // A task is posted to the main looper to run 60000 ms later, whether or not the socket has
        // opened by then.
        handler.postDelayed(new androidx.activity.f_2(25, this), 60000L);

        connecting = true;
        client.execute(request,0, new BodyParser(), new k4_2(this, c_socket_, 15));
    }

    @Override
    public final void download(String filename, OutputStream stream, ConnectionListener to){
        // Download results come back as messages to this handler: 7 with the bytes, or 5 on
        // failure.
        DownloadHandler downloadHandler = new DownloadHandler(this, stream, to);

        int __fileTypeCode = MediationWebConnection.__fileTypeCode(filename);
        int mesg_what = __fileTypeCode;
        String url = String.format("/services/client/getConfigFileData?num=%d", Integer.valueOf(mesg_what));

        String cc = AppHelpers.appendAll(new StringBuilder(), this.baseUrl, url);
        HttpRequest request = new HttpRequest(cc, 0);
        HttpClient client = HttpClient.getInstance();

        BodyParser parser = new BodyParser();
        // AuthCallback gets the path without baseUrl so that a 401 retry can rebuild the URL and
        // sign the same uri.
        AuthCallback authCallback = new AuthCallback(this, url, mesg_what, downloadHandler);

        client.execute(request, 0, parser, authCallback);

    }

    @Override
    public final void disconnect() {
        // disconnect itself does not clear the socket, stream or writer fields; only reset does.
        state = 3;
        WebSocketConnection websock = this.socket;

        if (websock != null) {
            websock.close();
        }
    }

    @Override
    public final void onError(Exception exc){
        Handler handler;
        handler = this.handler;
        if (this.handler != null) {
            // Removing pending what-3 messages withdraws an established notice still inside its
            // one-second delay, so a failure that arrives first is not followed by a success. The
            // failure message keeps what 0, which SocketHandler passes on as the status.
            handler.removeMessages(3);
            Message mesg = handler.obtainMessage();
            mesg.obj = ConnectionState.WEBSOCKET_FAILURE;
            handler.sendMessage(mesg);
        }
    }

    @Override
    public final String getAddress() {
        return this.host;
    }

    @Override
    public final String getType() {
        return this.type;
    }

    // adds a Digest "Authorization" header built from the server's challenge
    public final boolean applyDigestAuth(HttpRequest request, ResponseHandler response, String uri) {
        String header = response.getHeaders().getHeader("WWW-Authenticate");
        // Only a Digest challenge is handled; a missing header or any other scheme returns false
        // and leaves the request unchanged.
        if (header != null && header.startsWith("Digest")) {
            String params = header.substring(header.indexOf(" ") + 1);
            HashMap<String, String> data = new HashMap<>();

            // Each comma-separated part is read as key="value". Leading spaces are trimmed from
            // the key, and the value runs from two characters after the equals sign up to the last
            // quote. For the part realm="srv", the key is realm and the value is srv.
            for (String part : params.split(",")) {

                int separator = part.indexOf("=");
                String substr = part.substring(0, separator);
                while (substr.startsWith(" ")) {
                    substr = substr.substring(1);
                }

                int start = part.indexOf("=") + 2;
                int end = part.lastIndexOf("\"");
                String substr2 = part.substring(start, end);

                data.put(substr, substr2);
            }

            CryptoSession session = CryptoProvider.getSession();
            // The secret for the first hash comes from the crypto session, which is closed as soon
            // as the value is read.
            String nonce = session.generateNonce(this.secure);
            session.close();

            // ha1 hashes mac:realm:secret and ha2 hashes method:uri; each digest is hex-encoded
            // before use.
            String ha1 = new String(HexEncoder.encode(ScopesKt.digest(this.mac + ":" + ((String) data.get("realm")) + ":" + nonce)));

            String method_ = request.getMethod();
            String ha2 = new String(HexEncoder.encode(ScopesKt.digest(method_ + ":" + uri)));
            String serverNonce = (String) data.get("nonce");
            String cnonce = DigestScheme.createCnonce();
            String qop = (String) data.get("qop");

            // The response hash joins ha1, the server nonce, a fixed nonce count of 00000001, a
            // fresh client nonce, the qop value and ha2 with colons.
            String hash_ = ha1 + ":" + serverNonce + ":00000001:" + cnonce + ":" + qop + ":" + ha2;

            String digestResponse = new String(HexEncoder.encode(ScopesKt.digest(hash_)));
            // The header repeats the server's whole challenge, including realm, nonce and qop, and
            // then adds username, cnonce, nc, response and uri.
            String authString = header + ", username=\"" + this.mac + "\"";
            String withCnonce = authString + ", cnonce=\"" + cnonce + "\"";

            String authorization = AppHelpers.concat(withCnonce, ", nc=\"00000001\"") + ", response=\"" + digestResponse + "\"";
            request.addHeader("Authorization", authorization + ", uri=\"" + uri + "\"");

            return true;
        }
        else {
            return false;
        }
    }

    public final String getHostPort(){
        String[] strList = this.baseUrl.split(":");
        return strList[0] + ":" + strList[1];
    }

    public final String buildUrl(String b) {
        String scheme, port;

        // An empty or null name returns null; otherwise the scheme and default port chosen from
        // secure are passed along with it.
        if (TextUtils.isEmpty(b)) {
            return null;
        }

        if (this.secure == null) {
            scheme = "http://";
            port = ":80";
        } else {
            scheme = "https://";
            port = ":443";
        }

        return org.spongycastle.asn1.pkcs.a_2.d(scheme, b, port);
    }

    /**
     * Central dispatch for request outcomes. Codes 0, 1, 2 and 4 log where needed and reset the
     * socket, and 3 installs a new socket. Codes 5 to 8 forward fileType (and, for 6, fileVersion)
     * to the given handler, which may be null. Any other code is ignored.
     */
    public final void notifyHandler(Handler handler, int __code, Object message, int fileType, int fileVersion){
        Message mesg;

        switch (__code) {
            case 0:
                Object details = "null";
                if (message != null) {
                    // For codes 0 and 5, message must be a ResponseHandler or null; for 1 it must
                    // be an Exception.
                    details = ((ResponseHandler) message).message;
                }

                String line = "Error while making first Http request:\n" + details;
                Log.e("MediationWebConnection", line);
                reset();
                return;

            case 1:
                String msg_from = "Exception while making websocket:\n" + ((Exception) message).getMessage();
                Log.e("MediationWebConnection", msg_from);
                reset();
                return;

            case 2:
                String msg = "WebSocket is null";
                Log.e("MediationWebConnection", msg);
                reset();
                return;

            // connection established: wrap the websocket in streams and notify the handler
            case 3:
                this.socket = (WebSocketConnection) message;
                WebSocketConnection conn = this.socket;

                // The new input stream starts empty: its list queues incoming buffers, and its
                // BlockingFlag wakes a blocked read when a buffer arrives or the stream is closed.
                WebSocketInputStream input = new WebSocketInputStream();
                input.from = new ArrayList<>();
                input.buffer = ByteBuffer.allocate(0);
                input.flag = new BlockingFlag(0);
                conn.inputStream = input;
                this.webSocket = input;
                this.httpConn = new WebSocketWriter(this.socket);

                if (handler != null) {
                    mesg = handler.obtainMessage();
                    mesg.what = 3;
                    mesg.obj = ConnectionState.WEBSOCKET_ESTABLISHED;
                    handler.sendMessageDelayed(mesg, 1000L);
                }
                return;

            case 5:
                Object failure = "null";

                if (message != null) {
                    failure = ((ResponseHandler) message).message;
                }
                String _msg = new StringBuilder().append("WebService fails: ").append(failure).toString();
                Log.e("MediationWebConnection", _msg);
                if (handler != null) {
                    mesg = handler.obtainMessage();
                    mesg.what = 5;
                    // arg1 carries the file index, or -1 when the caller had none, so the
                    // receiving handler can name the failed file.
                    mesg.arg1 = fileType;
                    handler.sendMessage(mesg);
                }
                return;


            case 6:
                if (handler != null) {
                    mesg = handler.obtainMessage();
                    mesg.what = 6;
                    mesg.arg1 = fileType;
                    mesg.arg2 = fileVersion;
                    handler.sendMessage(mesg);
                    return;

                }
                return;

            case 7:
                if (handler != null) {
                    mesg = handler.obtainMessage();
                    mesg.what = 7;
                    mesg.obj = message;
                    mesg.arg1 = fileType;
                    handler.sendMessage(mesg);
                    return;

                }
                return;

            case 8:
                if (handler != null) {
                    mesg = handler.obtainMessage();
                    mesg.what = 8;
                    mesg.obj = message;
                    mesg.arg1 = fileType;
                    handler.sendMessage(mesg);
                    return;

                }
                return;

            case 4:
                break;

            default:
                return;
        }

        // Only code 4 reaches this call.
        reset();

    }

    /**
     * Maps the known file names to 1 (config.json), 2 (mom.json) and 3 (gateway.dat). Any other
     * name gives 0, and a null name throws NullPointerException from the string switch.
     */
    public static int __fileTypeCode(String fileType){
        int rez = 0;

        switch (fileType){
            case "config.json":
                rez = 1;
                break;

            case "mom.json":
                rez = 2;
                break;

            case "gateway.dat":
                rez = 3;
                break;

        }
        return rez;
    }

    public static void addWebSocketHeaders(HttpRequest request) {
        request.addHeader("Upgrade", "websocket");
        request.addHeader("Connection", "Upgrade");
        try {
            char[] cArr = HexUtil.HEX_DIGITS;
            // The key is 16 random bytes, which encode to 24 Base64 characters.
            byte[] keyBytes = new byte[16];
            // Base64 flag 2 is NO_WRAP, so the key stays on a single line as a header value must.
            new SecureRandom().nextBytes(keyBytes);
            request.addHeader("Sec-WebSocket-Key",
                    Base64.encodeToString(keyBytes, 2));
        } catch (RuntimeException e) {
            // If the key cannot be generated the key header is omitted, but the version header is still added.
            e.printStackTrace();
        }
        request.addHeader("Sec-WebSocket-Version", "13");
    }

    public final void reset(){
        WebSocketInputStream stream = this.webSocket;

        // Closing the input stream signals its flag, which wakes a read that is blocked waiting
        // for data.
        if (stream != null)
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                this.webSocket = null;
            }

        WebSocketWriter sockOut = this.httpConn;

        if (sockOut != null)
            try {

                sockOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            finally {
                this.httpConn = null;
            }

        this.socket = null;
        Handler hdl = this.handler;
        if (hdl != null) {
            // Every reset ends with a failure message of what 0 to the connection handler, which
            // SocketHandler in connection mode turns into onStatus 0 and state 5.
            Message msg = hdl.obtainMessage();
            msg.obj = ConnectionState.WEBSOCKET_FAILURE;
            hdl.sendMessage(msg);
        }
    }

}
