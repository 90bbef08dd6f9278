// Stand-in for a dependency-injection factory (also imported as dependency.InstanceFactory).
package app.inject;

import app.provider.InstanceProvider;

public interface InstanceFactory extends InstanceProvider {
}
