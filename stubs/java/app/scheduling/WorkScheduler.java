// Stand-in for a transport-runtime type: the work scheduler WorkInitializer is given.
package app.scheduling;

public interface WorkScheduler {
}
