/*
 * InstanceFactory whose kind decides what get builds, reading all three providers again and making
 * a new object on each call. Kind 0 builds the BackendContextSource that BackendRegistry uses as
 * its config, reading the second and third providers as TickSources despite their names. Any other
 * kind builds a NamedStore from the int, context and name.
 */
package transport.backend;

import android.content.Context;

import app.inject.InstanceFactory;
import provider.ValueProvider;
import provision.ProviderHandle;
import storage.NamedStore;
import timing.TickSource;

public final class FactorySupplier implements InstanceFactory {
    public final int kind;
    public final ValueProvider contextProvider;
    public final ValueProvider stringProvider;
    public final ValueProvider intProvider;

    public FactorySupplier(ValueProvider contextProvider, ProviderHandle stringProvider, ProviderHandle intProvider, int kind) {
        this.kind = kind;
        this.contextProvider = contextProvider;
        this.stringProvider = stringProvider;
        this.intProvider = intProvider;
    }

    @Override
    public final Object get() {
        int kind = this.kind;
        ValueProvider intProvider = this.intProvider;
        ValueProvider stringProvider = this.stringProvider;
        ValueProvider contextProvider = this.contextProvider;
        switch (kind) {
            case 0:
                return new BackendContextSource((Context) contextProvider.get(), (TickSource) stringProvider.get(), (TickSource) intProvider.get());
            default: {
                Context context = (Context) contextProvider.get();
                String name = (String) stringProvider.get();
                // Unboxing requires the provider to return a non-null Integer.
                int intValue = (Integer) intProvider.get();
                return new NamedStore(intValue, context, name);
            }
        }
    }
}
