/*
 * Receives a finished future's exception or value, plus the dispatch context.
 */
package future;

import app.report.CrashReportClient;

public interface DispatchCallback {
    void onDispatch(Exception exc, Object obj, CrashReportClient crashReportClient);
}
