/*
 * Runs one of two jobs chosen by the constructor, either as a thread or as a Runnable posted to a
 * handler. Mode 0 loads a device container for an identifier from the provider's registry and then
 * reposts itself every 2000 ms. Mode 1 runs a selector loop context for a handle and event queue,
 * binding the loop to a thread-local only while that call lasts. The three untyped fields hold the
 * per-mode values, and run() casts them back to the types its constructor took.
 */
package app.content;

import java.io.Serializable;
import java.util.PriorityQueue;

import io.pipeline.SelectorHandle;
import io.pipeline.SelectorLoop;

import app.container.ContainerRegistry;
import app.sync.DeviceTask;

public final class BackgroundWorker extends Thread {
    public final Object owner;
    public final Object argument;
    public final Serializable extra;
    // 0: device polling, 1: selector loop
    public final int mode;

    /**
     * Mode 0 keeps the default thread name; argument is the registry identifier and extra is the
     * suffix, and the two together form the key "identifier-extra" that run() checks in
     * provider.threads.
     */
    public BackgroundWorker(DeviceProvider provider, String argument, String extra) {
        mode = 0;
        owner = provider;
        this.argument = argument;
        this.extra = extra;
    }

    /**
     * Mode 1 stores the event queue in the Serializable field extra, which a PriorityQueue
     * satisfies.
     */
    public BackgroundWorker(SelectorLoop client, String name, SelectorHandle handle, PriorityQueue events) {
        super(name);
        mode = 1;
        owner = client;
        argument = handle;
        extra = events;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                final DeviceProvider provider = (DeviceProvider)owner;
                final ContainerRegistry registry = provider.registry;
                final String identifier = (String)argument;
                // When there is no loader or no configuration, run() exits before loading and also
                // before reposting, so polling for that identifier ends here.
                if (null == registry.getLoader(identifier)
                        || null == provider.registry.getLoader(identifier).configuration)
                    break;
                // Each pass builds a fresh DeviceTask from the loader's configuration, the extra
                // string and the value 1.
                provider.registry.loadContainer(identifier,
                        new DeviceTask(provider.registry
                                .getLoader(identifier).configuration, (String)extra, 1));
                // Reposts itself every 2000 ms; run() then executes on the handler's thread.
                // Polling stops once handler is null, or once a stop query has unregistered this
                // worker, also while this run was under way.
                if (null != provider.handler && provider.threads.get(identifier + "-" + extra) == this)
                    provider.handler.postDelayed(this, 2000);
                break;
            default:
                try {
                    // The loop is set before selectorContext and removed in finally, so the
                    // thread-local does not outlive the call, even when it throws.
                    SelectorLoop.current.set((SelectorLoop)owner);
                    SelectorLoop.selectorContext(
                            (SelectorLoop)owner,
                            (SelectorHandle)argument,
                            (PriorityQueue)extra);
                } finally {
                    SelectorLoop.current.remove();
                }
                break;
        }
    }
}
