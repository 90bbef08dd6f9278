package app.measurement;

import app.analytics.AppDiagnostics;
import app.analytics.ClientService;
import analytics.CurrentEntry;
import analytics.EntryTracker;
import analytics.GetConditionalUserPropertiesTask;
import analytics.GetUserPropertiesTask;
import analytics.MeasurementUtils;
import analytics.OnEventListener;
import analytics.TimingTracker;
import analytics.UserPropertyEntry;
import analytics.Worker;

import android.os.Bundle;
import android.os.SystemClock;

import collection.CompactMap;

import com.google.android.gms.internal.measurement.o0_2;

import common.ParcelWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public final class AppMeasurementImpl extends AbstractAppMeasurement {

    public final ClientService measurementService;
    public final AppDiagnostics appMeasurement;

    /**
     * Fails at construction if appMeasurement or its client service is missing; that service is
     * captured once here.
     */
    public AppMeasurementImpl(AppDiagnostics appMeasurement) {
        ParcelWriter.checkNotNull(appMeasurement);
        this.appMeasurement = appMeasurement;
        ClientService service = appMeasurement.clientService;
        AppDiagnostics.requireService(service);
        this.measurementService = service;
    }

    @Override
    public final long generateId() {
        MeasurementUtils utils = appMeasurement.utils;
        AppDiagnostics.requireUtils(utils);
        // Ids come from the utils object, which is checked on every call.
        return utils.nextId();
    }

    @Override
    public final int getLimit(String name) {
        ParcelWriter.checkNotEmpty(name);
        // Any non-empty name gets 25; an empty name is rejected before that.
        return 25;
    }

    @Override
    public final void logEvent(String origin, String name, Bundle params) {
        ClientService service = this.measurementService;
        // Throws if the host clock is absent, although the timestamp itself comes from
        // System.currentTimeMillis().
        service.host.clock.getClass();
        service.logEvent(origin, name, params, true, true, System.currentTimeMillis());
    }

    @Override
    public final void setProperties(Bundle bundle) {
        ClientService service = this.measurementService;
        service.host.clock.getClass();
        service.setProperties(bundle, System.currentTimeMillis());
    }

    @Override
    public final void beginTiming(String name) {
        TimingTracker tracker = this.appMeasurement.timingTracker();
        appMeasurement.clock.getClass();
        // elapsedRealtime() is monotonic, so a wall-clock change between begin and end does not
        // skew the interval.
        tracker.begin(name, SystemClock.elapsedRealtime());
    }

    @Override
    public final String getStoredId() {
        // Reads the same reference as readStoredId().
        return (String) this.measurementService.storedId.get();
    }

    @Override
    public final String getCurrentEntryName() {
        EntryTracker tracker = this.measurementService.host.entryTracker;
        AppDiagnostics.requireService(tracker);
        CurrentEntry entry = tracker.current;
        return entry != null ? entry.name : null;
    }

    @Override
    public final List getConditionalUserProperties(String origin, String prefix) {
        ClientService service = this.measurementService;
        // Refuses to block on the analytics worker thread or where o0_2.d() holds and returns an
        // empty list; the log names that case the main thread.
        if (service.scheduler().isCurrentThread()) {
            service.logger().error.log("Cannot get conditional user properties from analytics worker thread");
            return new ArrayList(0);
        } else if (o0_2.d()) {
            service.logger().error.log("Cannot get conditional user properties from main thread");
            return new ArrayList(0);
        } else {
            AtomicReference reference = new AtomicReference();
            Worker worker = service.host.worker;
            AppDiagnostics.requireWorker(worker);
            // Waits at most 5000 ms; a null result afterwards is treated as a timeout.
            worker.runAndWait(reference, 5000L, "get conditional user properties", new GetConditionalUserPropertiesTask(service, reference, origin, prefix));
            List result = (List) reference.get();
            if (result == null) {
                service.logger().error.logWith((Object) null, "Timed out waiting for get conditional user properties");
                return new ArrayList();
            } else {
                // Results are passed through MeasurementUtils.convertList before being returned.
                return MeasurementUtils.convertList(result);
            }
        }
    }

    @Override
    public final void registerOnEventListener(OnEventListener listener) {
        ClientService service = this.measurementService;
        // The service must be initialized before the listener set is touched.
        service.ensureInitialized();
        ParcelWriter.checkNotNull(listener);
        // A duplicate listener is not added twice; only a warning is logged.
        if (!service.onEventListeners.add(listener)) {
            service.logger().warning.log("OnEventListener already registered");
        }
    }

    @Override
    public final void endTiming(String name) {
        TimingTracker tracker = this.appMeasurement.timingTracker();
        appMeasurement.clock.getClass();
        tracker.end(name, SystemClock.elapsedRealtime());
    }

    @Override
    public final Map getUserProperties(String origin, String prefix, boolean includeInternal) {
        ClientService service = this.measurementService;
        if (service.scheduler().isCurrentThread()) {
            service.logger().error.log("Cannot get user properties from analytics worker thread");
            return Collections.emptyMap();
        } else if (o0_2.d()) {
            service.logger().error.log("Cannot get user properties from main thread");
            return Collections.emptyMap();
        } else {
            AtomicReference reference = new AtomicReference();
            Worker worker = service.host.worker;
            AppDiagnostics.requireWorker(worker);
            // Same thread rules and 5000 ms limit as getConditionalUserProperties, but an empty
            // map is returned on refusal or timeout.
            worker.runAndWait(reference, 5000L, "get user properties", new GetUserPropertiesTask(service, reference, origin, prefix, includeInternal));
            List result = (List) reference.get();
            if (result == null) {
                Boolean internal = includeInternal;
                service.logger().error.logWith(internal, "Timed out waiting for handle get user properties, includeInternal");
                return Collections.emptyMap();
            } else {
                // Properties whose value is null are skipped, so the map may hold fewer entries
                // than the result list.
                CompactMap properties = new CompactMap(result.size());
                for (UserPropertyEntry entry : (List<UserPropertyEntry>) result) {
                    Object value = entry.getValue();
                    if (value != null) {
                        properties.put(entry.name, value);
                    }
                }

                return properties;
            }
        }
    }

    @Override
    public final String getCurrentEntryClass() {
        EntryTracker tracker = this.measurementService.host.entryTracker;
        AppDiagnostics.requireService(tracker);
        CurrentEntry entry = tracker.current;
        return entry != null ? entry.className : null;
    }

    @Override
    public final void postEvent(String origin, String name, Bundle params) {
        // Unlike the other calls, this re-reads clientService from appMeasurement and checks it on
        // every call.
        ClientService service = this.appMeasurement.clientService;
        AppDiagnostics.requireService(service);
        service.postEvent(origin, name, params);
    }

    @Override
    public final String readStoredId() {
        return (String) this.measurementService.storedId.get();
    }

}
