package app.measurement;

import analytics.MeasurementApi;
import analytics.OnEventListener;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

/**
 * Forwards every call unchanged to delegate and adds no checks of its own.
 */
public final class AppMeasurementDelegate extends AbstractAppMeasurement {

    public final MeasurementApi delegate;

    /**
     * A null delegate is not rejected here; every call made through this wrapper would then throw
     * NullPointerException.
     */
    public AppMeasurementDelegate(MeasurementApi delegate) {
        // All return values and exceptions come straight from this object.
        this.delegate = delegate;

    }

    @Override
    public final long generateId() {
        return this.delegate.generateId();
    }

    @Override
    public final int getLimit(String name) {
        return this.delegate.getLimit(name);
    }

    @Override
    public final void logEvent(String origin, String name, Bundle params) {
        this.delegate.logEvent(origin, name, params);
    }

    @Override
    public final void setProperties(Bundle bundle) {
        this.delegate.setProperties(bundle);
    }

    @Override
    public final void beginTiming(String name) {
        this.delegate.beginTiming(name);
    }

    @Override
    public final String getStoredId() {
        return this.delegate.getStoredId();
    }

    @Override
    public final String getCurrentEntryName() {
        return this.delegate.getCurrentEntryName();
    }

    @Override
    public final List getConditionalUserProperties(String origin, String prefix) {
        return this.delegate.getConditionalUserProperties(origin, prefix);
    }

    @Override
    public final void registerOnEventListener(OnEventListener listener) {
        this.delegate.registerOnEventListener(listener);
    }

    @Override
    public final void endTiming(String name) {
        this.delegate.endTiming(name);
    }

    @Override
    public final Map getUserProperties(String origin, String prefix, boolean includeInternal) {
        return this.delegate.getUserProperties(origin, prefix, includeInternal);
    }

    @Override
    public final String getCurrentEntryClass() {
        return this.delegate.getCurrentEntryClass();
    }

    @Override
    public final void postEvent(String origin, String name, Bundle params) {
        this.delegate.postEvent(origin, name, params);
    }

    @Override
    public final String readStoredId() {
        return this.delegate.readStoredId();
    }

}
