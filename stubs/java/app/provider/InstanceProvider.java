// Stand-in for a dependency-injection provider: get() gives the instance.
package app.provider;

public interface InstanceProvider {
    Object get();
}
