// Stand-in for a crash-reporting library type: the version token source AppVersionInfo reads.
package version;

public interface VersionSource {
    String getToken();
}
