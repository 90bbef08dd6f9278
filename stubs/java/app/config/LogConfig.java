// Stand-in for the crash-reporting request config: CrashReportClient only stores it.
package app.config;

public class LogConfig {
}
