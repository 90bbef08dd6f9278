package androidx.activity.result;

import android.location.Address;
import android.os.Handler;
import android.os.RemoteException;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import app.cache.Measurement;
import app.cache.RateLimiter;
import app.cache.TimedRecord;
import app.crypto.CryptoProvider;
import app.crypto.CryptoSession;
import app.devices.LocationLookupTask;
import app.devices.SessionRef;
import app.main.MainActivity2;
import app.ui.InputCallback;
import app.webconnection.ConfigCallback;
import app.webconnection.MediationWebConnection;
import http.BodyParser;
import http.HttpClient;
import http.HttpRequest;
import http.ResponseHandler;
import ixlenex.ConnectionListener;
import parcels.ParcelWriter;

/**
 * The app's three-slot holder (c, d, e), by use:
 * - stream pair of a connection: c input stream, d output stream, e ConnectionListener (errors of
 *   the streams go to it, see n);
 * - 7: answer of the password-change dialog: c the connexion presenter (ConfigCallback whose
 *   first is the activity), d the new password, e the old one;
 * - 10: localisation lookup result: c address, d ConnectionCode, e port;
 * - 12: version request of the mediation server: c connector, d file indexes, e VersionHandler
 *   (the HTTP client's callback of the first index's request, see onResponse);
 * - 14: launcher of a gateway container: c password, d status receiver, e ContainerRegistry;
 * - weather lookup of LocationSource (LocationSource.newHolder): c activity, d sessions, e readings
 *   cache; y fetches a reading the cache lacks.
 */
public class c_2 extends ParcelWriter implements InputCallback {
    public Object c;
    public Object d;
    public Object e;
    public int kind = -1;

    public c_2() {
    }

    public c_2(Object c, Object d) {
        this.c = c;
        this.d = d;
    }

    public c_2(Object c, Object d, Object e) {
        this.c = c;
        this.d = d;
        this.e = e;
    }

    public c_2(Object a, Object b, Object c, int kind) {
        this.kind = kind;
        if (kind == 14) {
            this.e = a;
            this.c = b;
            this.d = c;
        } else {
            this.c = a;
            this.d = b;
            this.e = c;
        }
    }

    public c_2(int kind, Object code, Object address, Object port) {
        this.kind = kind;
        this.d = code;
        this.c = address;
        this.e = port;
    }

    /** An I/O error of one of the streams goes to the connection's listener. */
    public static void n(c_2 owner, Exception error) {
        if (owner != null && owner.e instanceof ConnectionListener) {
            ((ConnectionListener) owner.e).onError(error instanceof IOException ? (IOException) error : new IOException(error));
        }
    }

    /**
     * Kind 7: the new password typed again. When it matches, the gateway gets the change and the
     * new password is remembered (encrypted); otherwise err_password is shown.
     */
    @Override
    public void onConfirmed(String input) {
        MainActivity2 activity = (MainActivity2) ((app.alarm.ConfigCallback) this.c).first;
        String newPassword = (String) this.d;
        if (input == null || !input.trim().equals(newPassword.trim())) {
            app.async.AsyncTasks.showMessage(activity, activity.getString(com.meltevio.mchauf.R.string.err_password));
            return;
        }
        CryptoSession session = CryptoProvider.getSession();
        String oldSealed = session.encrypt((String) this.e);
        String newSealed = session.encrypt(newPassword);
        session.close();
        try {
            activity.sessionState.changePassword(oldSealed, newSealed);
            activity.sessionState.savePassword(newSealed);
        } catch (RemoteException ex) {
            activity.showConnectionError();
        }
    }

    @Override
    public void onCancelled() {
        // Kind 7: the password stays as it was; the fields keep what the user typed.
    }

    /** Weather conditions as the weather server names them; the index is the condition code. */
    public static final List<String> CONDITIONS = Arrays.asList("clear", "cloudy", "rain");
    /** How long a fetched measurement stays in the cache. */
    public static final long WEATHER_LIFETIME = 60 * 60 * 1000L;

    /**
     * Weather holder (c activity, d sessions, e cache): fetches the measurement the cache lacks for
     * this place from the weather server (setting <site>_CONNECTION/WEATHER_SERVER_ADDRESS,
     * "host:port"; it answers key=value lines "temperature" and "condition"), caches it under key
     * for WEATHER_LIFETIME (also in WEATHER_CACHE) and gives it to every session as a reading.
     * Failures are thrown; LocationLookupTask logs them.
     */
    public void y(String key, Address place) {
        MainActivity2 activity = (MainActivity2) this.c;
        String server = activity.statusReporter.getPreferences("CONNECTION", true).getString("WEATHER_SERVER_ADDRESS", "");
        if (server.isEmpty()) {
            throw new IllegalStateException("no weather server set");
        }
        Properties answer = new Properties();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(String.format(Locale.ROOT,
                    "http://%s/weather?lat=%.5f&lon=%.5f", server, place.getLatitude(), place.getLongitude())).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(10000);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("weather server answered " + connection.getResponseCode());
                }
                try (InputStream in = connection.getInputStream()) {
                    answer.load(in);
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        Measurement measurement = new Measurement();
        measurement.weight = Float.parseFloat(answer.getProperty("temperature", ""));
        measurement.count = CONDITIONS.indexOf(answer.getProperty("condition"));
        if (measurement.count < 0) {
            throw new IllegalArgumentException("unknown weather condition " + answer.getProperty("condition"));
        }

        TimedRecord record = new TimedRecord();
        record.name = key;
        record.timestamp = new Date(System.currentTimeMillis() + WEATHER_LIFETIME);
        record.measurement = measurement;
        HashMap<String, TimedRecord> records = (HashMap<String, TimedRecord>) ((RateLimiter) this.e).owner;
        records.put(key, record);
        HashSet<String> lines = new HashSet<>();
        for (TimedRecord each : records.values()) {
            lines.add(each.toString());
        }
        activity.getSharedPreferences("WEATHER_CACHE", 0).edit().putStringSet("CACHE_DATA", lines).apply();
        LocationLookupTask.deliver((List<SessionRef>) this.d, measurement);
    }

    /**
     * Kind 12: the answer to getConfigFileVersion of the first file index goes to the version
     * handler; then the version of each other index is asked for, each answer to the handler, which
     * waits for one answer per index.
     */
    @Override
    public void onResponse(ResponseHandler response, Object result) {
        MediationWebConnection connector = (MediationWebConnection) this.c;
        int[] files = (int[]) this.d;
        Handler handler = (Handler) this.e;
        new ConfigCallback(connector, files, 0, handler).onResponse(response, result);
        for (int index = 1; index < files.length; index++) {
            String path = String.format(Locale.ROOT, "/services/client/getConfigFileVersion?num=%d", files[index]);
            HttpClient.getInstance().execute(new HttpRequest(connector.baseUrl + path, 0), 0, new BodyParser(),
                    new ConfigCallback(connector, files, index, handler));
        }
    }
}
