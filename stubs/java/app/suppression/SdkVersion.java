// Stand-in for the language library's platform SDK-version holder: the running Android SDK level.
package app.suppression;

public final class SdkVersion {
    public static final Integer value = android.os.Build.VERSION.SDK_INT;

    private SdkVersion() {
    }
}
