// Stand-in for the language library's property reference: DataStoreDelegate.getValue's property.
package app.property;

public interface ProviderListener {
}
