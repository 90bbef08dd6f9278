// Stand-in for a crash-reporting library type: the logger interface (implemented by app.kit.Logger).
package app.logging;

public interface LogWriter {
    boolean isLoggable(int level, String tag);
}
