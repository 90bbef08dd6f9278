/*
 * Forwards logging queries to a provider held in an atomic reference, which starts out null. While
 * it is null, getLogger returns the shared NO_OP config and both checks return false; once a
 * provider is stored, every call reads the reference once and delegates to it.
 */
package app.crashlog;

import java.util.concurrent.atomic.AtomicReference;

import deferred.DeferredComponent;

import adapter.CallbackAdapter;

import logging.LogConfig;
import logging.LogConfigBuilder;

import registry.ComponentRegistry;

public final class DelegatingLogger implements LoggerProvider {
    public static final LogConfig NO_OP = new LogConfig((LogConfigBuilder) null);
    public final AtomicReference delegate;
    public final DeferredComponent registry;

    public DelegatingLogger(DeferredComponent registry) {
        this.registry = registry;
        this.delegate = new AtomicReference(null);
        // The registry passed in must also be a ComponentRegistry, or this cast throws
        // ClassCastException; the adapter registered here carries this instance.
        ComponentRegistry componentRegistry = (ComponentRegistry) registry;
        CallbackAdapter callback = new CallbackAdapter(10, this);
        componentRegistry.register(callback);
    }

    @Override
    public final LogConfig getLogger(String str) {
        // Reading the reference once into a local keeps the null check and the delegated call on
        // the same provider, even if the reference is swapped concurrently.
        LoggerProvider loggerProvider = (LoggerProvider) this.delegate.get();
        return loggerProvider == null ? NO_OP : loggerProvider.getLogger(str);
    }

    @Override
    public final boolean isEnabled() {
        LoggerProvider loggerProvider = (LoggerProvider) this.delegate.get();
        return loggerProvider != null && loggerProvider.isEnabled();
    }

    @Override
    public final boolean isLoggable(String str) {
        LoggerProvider loggerProvider = (LoggerProvider) this.delegate.get();
        return loggerProvider != null && loggerProvider.isLoggable(str);
    }
}
