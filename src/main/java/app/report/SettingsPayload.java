/*
 * Immutable bundle of settings values: an expiry time, its source, the report options and three
 * numeric values, all assigned once in the constructor and read directly as final fields.
 */
package app.report;

import app.settings.SettingsSource;

public final class SettingsPayload {
    public final long expiresAt;
    public final SettingsSource source;
    public final ReportOptions options;
    public final double ratio;
    public final double scale;
    public final int retries;

    public SettingsPayload(long expiresAt, SettingsSource source, ReportOptions options, double ratio, double scale, int retries) {
        this.expiresAt = expiresAt;
        this.source = source;
        this.options = options;
        this.ratio = ratio;
        this.scale = scale;
        this.retries = retries;
    }
}
