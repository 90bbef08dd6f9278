package store;

import java.util.LinkedHashMap;

/**
 * Registry of the content provider's sub-providers: each class is registered under a name, in
 * the order the provider builds them.
 */
public final class CryptoProvider {
    public static final LinkedHashMap<String, Class> providers = new LinkedHashMap<>();

    private CryptoProvider() {
    }

    public static void register(Class providerClass, String name) {
        synchronized (providers) {
            providers.put(name, providerClass);
        }
    }

    public static LinkedHashMap<String, Class> snapshot() {
        synchronized (providers) {
            return new LinkedHashMap<>(providers);
        }
    }
}
