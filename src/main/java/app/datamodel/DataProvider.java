/*
 * Base for a named source that subclasses complete: creating a Connection for a segment, applying
 * and reading values through a DiscoveryManager, and listing its response handlers.
 */
package app.datamodel;

import app.connection.Connection;
import transport.ResponseHandler;

public abstract class DataProvider {

	public final String name;

	public DataProvider(String name) {

		this.name = name;
		return;

	}

	public abstract Connection createDescriptor(DiscoveryManager context, Class<?> descriptorType, Integer segmentId);
	public abstract void applyValue(DiscoveryManager context, String targetPath);
	public abstract String readValue(DiscoveryManager context);
	public abstract ResponseHandler[] getDescriptors();
	
}
