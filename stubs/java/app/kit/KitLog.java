// Stand-in name for the crash-reporting kit's logger as CrashReportClient reaches it (KitLog.getLogger()).
package app.kit;

public class KitLog extends Logger {
}
