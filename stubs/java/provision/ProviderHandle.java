// Stand-in for a dependency-injection provider handle: a ValueProvider (FactorySupplier).
package provision;

public interface ProviderHandle extends provider.ValueProvider {
}
