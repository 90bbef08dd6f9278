package app.autosize;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.widget.EditText;

import com.meltevio.mchauf.R;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationMeteoLayout;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

import app.alarm.ObjectSummary;
import app.async.AsyncTasks;
import app.location.LocationSource;
import app.main.MainActivity2;
import app.ui.InputCallback;
import future.ChainableFuture;
import http.ResponseHandler;
import http.ResponseParser;
import io.callbacks.ChunkSink;
import io.pipeline.OutboundRequest;
import io.pipeline.Request;

/**
 * 29: the weather-location controller of the configuration (one shared instance): search asks for
 * the place the weather is shown for and stores the address found per site (METEO/ADDRESS),
 * configure shows the stored place. 28: body parser of a file download: the body as a byte list.
 * No argument: the text auto-size switches of a text view, or a scheduler task context (mode 1:
 * blocking).
 */
public final class AutoSizeController implements ResponseParser {
    public static AutoSizeController instance;

    public final int kind;
    public AlertDialog searchDialog;
    public boolean autoSizeEnabled;
    public boolean autoSizeMode;
    public int mode;

    public AutoSizeController(int kind) {
        this.kind = kind;
    }

    public AutoSizeController() {
        this(-1);
    }

    public final void setAutoSizeEnabled(boolean enabled) {
        this.autoSizeEnabled = enabled;
    }

    public final void setAutoSizeMode(boolean mode) {
        this.autoSizeMode = mode;
    }

    @Override
    public final Object parse(ResponseHandler response, byte[] body) {
        OutboundRequest bytes = new OutboundRequest();
        if (body != null) {
            bytes.add(ByteBuffer.wrap(body));
        }
        return bytes;
    }

    /** Kind 28 on a data emitter: collects its data until it ends; the future gets the bytes or the error. */
    public final ChainableFuture start(Request request) {
        ChainableFuture future = new ChainableFuture();
        OutboundRequest bytes = new OutboundRequest();
        request.setDataCallback(new ChunkSink() {
            @Override
            public void onData(Request emitter, OutboundRequest data) {
                data.transferTo(bytes);
            }
        });
        request.setEndCallback(e -> future.setResult(e, e == null ? bytes : null, null));
        return future;
    }

    /**
     * Asks for a place (postcode or town) and looks it up with the device's Geocoder: the address
     * found becomes the site's (METEO/ADDRESS) and its weather is looked up; a blank answer or a
     * place not found says so (meteo_not_found) and keeps the stored one.
     */
    public static void search(final MainActivity2 activity, final ObjectSummary presenter) {
        final AutoSizeController controller = instance;
        if (controller != null && controller.searchDialog != null && controller.searchDialog.isShowing()) {
            return;
        }
        EditText field = new EditText(activity);
        field.setSingleLine(true);
        AlertDialog dialog = AsyncTasks.inputDialog(activity, R.string.menu_meteo, 0, field,
                f -> (d, which) -> {
                    d.dismiss();
                    Address found = find(activity, f.getText().toString().trim());
                    if (found == null) {
                        AsyncTasks.showMessage(activity, R.string.meteo_not_found);
                    } else {
                        activity.statusReporter.openEditor("METEO", true).putString("ADDRESS", LocationSource.encode(found)).apply();
                        activity.messageQueue.reading = null;
                        activity.messageQueue.update();
                    }
                    configure(activity, presenter);
                },
                new InputCallback() {
                    @Override
                    public void onConfirmed(String input) {
                        configure(activity, presenter);
                    }

                    @Override
                    public void onCancelled() {
                        presenter.flag = false;
                    }
                });
        if (controller != null) {
            controller.searchDialog = dialog;
        }
    }

    /** The first address the Geocoder finds for the place, or null (blank place, none found, lookup failed). */
    private static Address find(Context context, String place) {
        if (place.isEmpty()) {
            return null;
        }
        try {
            List<Address> found = new Geocoder(context).getFromLocationName(place, 1);
            return found == null || found.isEmpty() ? null : found.get(0);
        } catch (IOException ex) {
            return null;
        }
    }

    /** Shows the stored place on the weather layout and ends a pending search. */
    public static void configure(MainActivity2 activity, ObjectSummary presenter) {
        presenter.flag = false;
        if (presenter.last instanceof ConfigurationMeteoLayout) {
            ((ConfigurationMeteoLayout) presenter.last).refreshAddress();
        }
    }
}
