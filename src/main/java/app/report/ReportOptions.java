/*
 * Immutable holder of three report flags, set once in the constructor and exposed as final fields.
 */
package app.report;

public final class ReportOptions {
    public final boolean enabled;
    public final boolean verbose;
    public final boolean dryRun;

    public ReportOptions(boolean enabled, boolean verbose, boolean dryRun) {
        this.enabled = enabled;
        this.verbose = verbose;
        this.dryRun = dryRun;
    }
}
