// Stand-in for a crash-reporting library type: the logger provider DelegatingLogger implements.
package app.crashlog;

import logging.LogConfig;

public interface LoggerProvider {
    LogConfig getLogger(String name);

    boolean isEnabled();

    boolean isLoggable(String name);
}
