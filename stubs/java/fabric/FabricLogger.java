// Stand-in name for the crash-reporting kit's logger as ServiceAdapter reaches it (FabricLogger.get()).
package fabric;

public class FabricLogger extends app.kit.Logger {
}
