// Stand-in for a crash-reporting library type: where a settings snapshot came from (SettingsPayload).
package app.settings;

public enum SettingsSource {
    CACHED,
    NETWORK
}
