// Stand-in for a crash-reporting library type: a native-session log config (DelegatingLogger.NO_OP).
package logging;

public class LogConfig {
    public final LogConfigBuilder builder;

    public LogConfig(LogConfigBuilder builder) {
        this.builder = builder;
    }
}
