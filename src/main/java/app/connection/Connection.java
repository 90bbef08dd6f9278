package app.connection;

import com.google.android.gms.internal.measurement.f5_2;

import app.datamodel.DataProvider;
import app.datamodel.DiscoveryManager;
import app.datamodel.PendingOperation;
import events.Channel;
import app.tasks.Envelope;
import events.AppMarker;
import events.Listener;
import events.Receiver;
import transport.BaseRequest;

/**
 * A discovery session of a gateway engine (login, mesh scans, alarm status): created by a
 * provider for the discovery manager, started once, closed when done. Sessions implement one
 * spelling of each step; the others lead to it.
 */
public abstract class Connection implements Listener, Receiver, PendingOperation {
    public final DataProvider provider;
    public final DiscoveryManager manager;
    public final DiscoveryManager context;
    public final Object origin;

    public Connection(DataProvider provider, DiscoveryManager manager, Object origin) {
        this.provider = provider;
        this.manager = manager;
        this.context = manager;
        this.origin = origin;
    }

    public void start() {
        login();
    }

    public void login() {
        startQuery();
    }

    public void startQuery() {
        refresh();
    }

    public void refresh() {
        refreshMeshes();
    }

    public void refreshMeshes() {
        loadEndpoints();
    }

    public void loadEndpoints() {
    }

    public void close() {
        onClose();
    }

    public void onClose() {
        onStop();
    }

    public void onStop() {
        onIdle();
    }

    public void onIdle() {
        onStart();
    }

    public void onStart() {
    }

    @Override
    public void onChange(Envelope envelope) {
        onEnvelope(envelope);
    }

    public void onEnvelope(Envelope envelope) {
    }

    @Override
    public void onReceive(f5_2 message) {
    }

    public void onError(String message) {
    }

    /** Whether an unsolicited record belongs to this session. */
    public boolean matches(BaseRequest request, AppMarker record) {
        return false;
    }

    /** An operation of the session ended; a description is its error (e.g. "ERROR", "TIMEOUT"). */
    @Override
    public void complete(String description) {
        if (description != null) {
            onError(description);
        }
    }

    @Override
    public boolean isBound() {
        return false;
    }

    @Override
    public Channel getHandle() {
        return manager.registry;
    }

    @Override
    public void markPending() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + origin + ")";
    }
}
