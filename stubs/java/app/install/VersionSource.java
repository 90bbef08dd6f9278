// Stand-in for the crash-reporting installation-id provider: current() gives the installation id
// CrashReportClient sends.
package app.install;

public interface VersionSource {
    Installation current();

    final class Installation {
        public final String installationId;

        public Installation(String installationId) {
            this.installationId = installationId;
        }
    }
}
