package app.netbios;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.meltevio.mchauf.R;

import app.tasks.TaskRunnable;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Date;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import app.compat.SynchroHandler;
import app.library.TypedHolder;
import network.AcceptingTrustManager;
import network.PreferenceChangeListener;
import ixlenex.ConnectionListener;
import ixlenex.Connector;
import ixlenex.IxlenexAddressListener;

public class ConnectionBase implements Connector {
    private static final int STATUS_CONNECT_RESULT = 8;
    private static final int STATUS_CONNECT = 1;
    private static final long ONE_MINUTE = 60000;
    private static final long SO_TIMEOUT = 45000L;
    /**
     * This is 5 × 60000 = 300000 ms, the length of the download lockout.
     */
    private static final long FIVE_MINUTES = ONE_MINUTE * 5L;
    private static final long CONNECTION_TIMEOUT = 25000L;
    private static final long READ_TIMEOUT = 20000L;


    public final Context context;
    public final String connectionName;
    public final String connectionType;
    public String localAddress;

    /**
     * Starts at 1. isConnected2, handleMessage and disconnect overwrite it with 2, 3 or 5, and the
     * last writer wins.
     */
    public int status;
    /**
     * Set only by a successful name reply, so it stays null until one arrives.
     */
    public String address;

    public NetbiosScanner listener;
    public HandlerThread networkThread;
    public SynchroHandler netbiosThreadHandler;
    public SSLSocket socket;
    /**
     * Counts consecutive download failures, both non-200 responses and IOExceptions. A successful
     * download or an expired lockout resets it to 0.
     */
    public int failCount;
    /**
     * Time in ms when a blocked download first saw failCount at 3 or more. A value of 0 means no
     * lockout has started.
     */
    public long failureTime;

    /**
     * Holds listeners awaiting a name reply, keyed by the hashCode of the query string. Both
     * connect and handleMessage lock this array before using it.
     */
    public final SparseArray<IxlenexAddressListener> pendingRequests;
    /** Held here because the preferences keep their listeners only weakly. */
    public final PreferenceChangeListener addressListener;


    public ConnectionBase(Context context, String connectionName, String connectionType) {
        this.networkThread = null;
        this.netbiosThreadHandler = null;
        this.failCount = 0;
        this.failureTime = 0L;
        this.pendingRequests = new SparseArray<>();
        this.context = context;
        this.connectionName = connectionName;
        this.connectionType = connectionType;
        this.status = STATUS_CONNECT;
        this.failCount = 0;
        this.failureTime = 0L;
        // Each connection name gets its own preferences file, opened with mode 0 (private). An
        // empty LOCAL_ADDRESS counts as unset in download and upload.
        SharedPreferences prefsHostInfo = context.getSharedPreferences(connectionName + "_CONNECTION", 0);
        this.localAddress = prefsHostInfo.getString("LOCAL_ADDRESS", "");
        this.addressListener = new PreferenceChangeListener(2, this);
        prefsHostInfo.registerOnSharedPreferenceChangeListener(this.addressListener);
    }


    @Override
    public void connect(IxlenexAddressListener listener) {
        initThread();
        String query = String.format(context.getString(R.string.netbios_query), connectionName);
        // The listener is stored before the task is posted, so a reply cannot come before its
        // registration. SparseArray.append replaces a key that is already present, so a second
        // connect for the same name drops the earlier listener.
        synchronized (pendingRequests) {
            pendingRequests.append(query.hashCode(), listener);
        }
        netbiosThreadHandler.post(new TaskRunnable(this, STATUS_CONNECT_RESULT, query));
    }

    @Override
    public final void connectTo(String address, int port, final ConnectionListener listener) {
        // Every call starts its own thread. The listener must also be a TypedHolder, or the cast
        // throws ClassCastException.
        NetbiosConnectThread connectThread = new NetbiosConnectThread(this, address, port, (TypedHolder) listener);
        connectThread.start();
    }

    @Override
    public final void disconnect() {
        // status becomes 3 only if close succeeds. After an IOException it is left as it was.
        try {
            this.socket.close();
            this.status = 3;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean isConnected2() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;
        // Stops at the first connected Wi-Fi network. If there is none, or the list is empty, the
        // result is false and status becomes 5.
        for (Network network : connectivityManager.getAllNetworks()) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
            connected = networkInfo != null && networkInfo.isConnected() && (ConnectivityManager.TYPE_WIFI == networkInfo.getType());
            if(connected) {
                break;
            }
        }
        this.status = connected ? 2 : 5;
        return connected;
    }

    @Override
    public final String getType() {
        return this.connectionType;
    }

    @Override
    public final String getAddress() {
        // Returns the configured name, not the resolved address.
        return this.connectionName;
    }


    public final void initThread() {
        // Creates the thread and its handler only on the first call; later calls reuse them.
        if (null == networkThread) {
            networkThread = new HandlerThread("netbios_request");
            networkThread.start();
            netbiosThreadHandler = new SynchroHandler(this, networkThread.getLooper(), 1);
        }
    }

    /**
     * Delivers the result of a NetBIOS name query to the listener registered for it.
     */
    public void handleMessage(Message msg) {
        if ("NetbiosClient".equals(msg.obj)) {
            synchronized (pendingRequests) {
                String query = msg.getData().getString("query_name");
                String address = msg.getData().getString("address");
                int result = msg.getData().getInt("value");

                // A reply with no pending listener is dropped. A matched entry is removed after
                // delivery, so each registration gets one answer.
                IxlenexAddressListener listener = pendingRequests.get(query.hashCode());
                if(null != listener) {
                    // A non-null address counts as found: it is stored for later transfers and
                    // reported with port 54321. Otherwise the bundle's integer value is passed on
                    // as the result.
                    if (null != address) {
                        this.address = address;
                        status = 3;
                        listener.onAddressFound(this, address, 54321);
                    } else {
                        status = 5;
                        listener.onAddressNotFound(this, result);
                    }
                    pendingRequests.delete(query.hashCode());
                }
            }
        }
    }

    @Override
    public final void download(String file, OutputStream fop, ConnectionListener listener) {

        String address2 = TextUtils.isEmpty(localAddress) ? address : localAddress;
        if (file.equals("site.xml")) {
            file = "IXLENEX.dat";
        }
        // Lockout traced: the call that first sees failCount at 3 stamps failureTime and reports
        // -5, and calls within 300000 ms also report -5. The first call after that clears both
        // counters but still reports -5, so only the next call retries. The caller's stream is
        // closed on this path as well.
        if(failCount >= 3) {
            if(0 == failureTime) {
                failureTime = (new Date()).getTime();
            } else if((new Date()).getTime() - failureTime > FIVE_MINUTES) {
                this.failCount = 0;
                this.failureTime = 0;
            }
            try {
                fop.close();
            } catch (IOException ignored) {
            }
            listener.onStatus(this, -5);
            return;
        }

        try {
            HttpURLConnection connection = (HttpURLConnection) (new URL("http://" + address2 + "/f/" + file)).openConnection();
            connection.setReadTimeout(10000 /* milliseconds */);
            connection.setConnectTimeout(15000 /* milliseconds */);
            connection.setRequestMethod("GET");
            connection.addRequestProperty("Accept", "text/xml");
            connection.addRequestProperty("Connection", "close");
            connection.setDoInput(true);
            connection.connect();
            int responseCode = connection.getResponseCode();

            // Any status other than 200 counts toward the lockout and is reported as -5, with no
            // body read.
            if(responseCode != HttpURLConnection.HTTP_OK) {
                this.failCount++;
                fop.close();
                connection.disconnect();
                listener.onStatus(this, -5);
                return;
            }

            InputStream input = connection.getInputStream();
            byte[] buffer = new byte[1024];
            int read;

            while ((read = input.read(buffer)) > 0) {
                fop.write(buffer, 0, read);
            }
            input.close();
            // fop is closed on every path out of this method, so the caller must not reuse it.
            fop.close();

            connection.disconnect();
            listener.onConnected(this, null, -1);
            this.failCount = 0;
        } catch (IOException e) {
            this.failCount++;
            try {
                fop.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            listener.onError(e);
            listener.onStatus(this, -6);
        }
    }

    @Override
    public final void upload(String file, final Integer id, final FileInputStream fis, ConnectionListener listener) {
        // Chooses the host and renames site.xml the same way as download, but upload never touches
        // failCount, so the lockout does not block it.
        String address2 = TextUtils.isEmpty(localAddress) ? address : localAddress;
        boolean isIxlenex = file.equals("site.xml");

        OutputStream out;
        try {
            String uploadFileName = isIxlenex ? "IXLENEX.dat" : file;
            // A non-null id adds a MutexId parameter. For example, site.xml with id 7 becomes
            // /f/IXLENEX.dat?MutexId=7.
            String urlString = "http://" + address2 + "/f/" + uploadFileName + (null == id ? "" : "?MutexId=" + id);
            HttpURLConnection connection = (HttpURLConnection) (new URL(urlString)).openConnection();
            connection.setReadTimeout((int) READ_TIMEOUT);
            connection.setConnectTimeout((int) CONNECTION_TIMEOUT);
            connection.setRequestMethod("POST");
            connection.addRequestProperty("Content-type", "application/octet-stream");
            connection.setDoInput(true);
            connection.setDoOutput(true);

            // Getting the output stream opens the connection, so the later connect call has no
            // effect. The whole file is sent before the response code is read.
            out = connection.getOutputStream();

            byte[] buffer = new byte[1024];
            int count;

            while ((count = fis.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            out.close();
            fis.close();

            connection.connect();
            int response = connection.getResponseCode();

            if (response != HttpURLConnection.HTTP_OK) {
                Log.e("NetbiosConnection", "uploadFile error " + response);
                listener.onStatus(this, -5);
            } else {
                // Only uploads with an id read the reply. Its lines are joined without separators,
                // and the text after the first Version= is parsed. For example, OK Version=42
                // yields 42, while Version=42 OK fails to parse and yields -1, as a missing marker
                // does.
                if(null != id) {
                    BufferedReader stream = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                    StringBuilder theStringBuffer = new StringBuilder();
                    String line;

                    while ((line = stream.readLine()) != null) {
                        theStringBuffer.append(line);
                    }
                    String resp = theStringBuffer.toString();

                    String[] split = resp.split("Version=");
                    if (split.length > 1 && split[1].length() > 0) {
                        try {
                            int version = Integer.parseInt(split[1]);
                            listener.onConnected(this, null, version);
                        } catch (NumberFormatException e) {
                            listener.onConnected(this, null, -1);
                        }
                    } else {
                        listener.onConnected(this, null, -1);
                    }
                } else {
                    listener.onConnected(this, null, -1);
                }
            }
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
            listener.onError(e);
            listener.onStatus(this, -6);
        }
    }


    /**
     * Unlike isConnected2, this loop never breaks, so it returns the last connected Wi-Fi network
     * in the list. It returns null when context is null or no such network exists, and it leaves
     * status unchanged.
     */
    public static Network findWifiNetwork(ConnectionBase connectionBase) {
        Network result = null;

        if(null != connectionBase.context) {
            ConnectivityManager connectivityManager = (ConnectivityManager) connectionBase.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

            for(Network network : connectivityManager.getAllNetworks()) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);

                String.format("available network: %s", networkInfo);

                if(networkInfo != null && networkInfo.isConnected() && (ConnectivityManager.TYPE_WIFI == networkInfo.getType())) {
                    String.format("Ixlenex network !!! ==> %s", networkInfo.toString());
                    result = network;
                }
            }
        }
        return result;
    }

    public static SSLSocket createSslSocket(ConnectionBase connectionBase) throws IOException {
        try {
            // Builds a TLS context with no key managers and one AcceptingTrustManager tied to this
            // connection. It returns an unconnected socket whose reads time out after 45 s, and
            // setup errors are rethrown as IOException.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManager[] trustManagers = new TrustManager[] { new AcceptingTrustManager(1, connectionBase) };
            sslContext.init((KeyManager[])null, trustManagers, new SecureRandom());
            SSLSocketFactory factory = sslContext.getSocketFactory();
            SSLSocket socket = (SSLSocket)factory.createSocket();
            socket.setSoTimeout((int) SO_TIMEOUT);

            return socket;
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e.getMessage(), e);
        } catch (KeyManagementException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
