// Stand-in for the crash-reporting kit's unity-version source, implemented by ConfigCallback.
package reporting;

public interface VersionSource {
    String getUnityVersion();
}
