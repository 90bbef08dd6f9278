package android.support.v4.media;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.android.gms.internal.measurement.f5_2;

import version.VersionSource;

import java.util.ArrayList;

/**
 * Class for storing app version information.
 */
public final class AppVersionInfo {

    /**
     * Entry key.
     */
    public String key;

    /**
     * Entry label.
     */
    public CharSequence label;

    /**
     * Entry values.
     */
    public Object values;

    /**
     * Token read from the version source.
     */
    public CharSequence token;

    /**
     * Package name of the app.
     */
    public Object packageName;

    /**
     * Version code of the app.
     */
    public Comparable versionCode;

    /**
     * Version name of the app, "0.0" when the package has none.
     */
    public Comparable versionName;

    /**
     * Options passed on creation.
     */
    public Object options;

    /**
     * Creates a new application version information item.
     *
     * @return Implementation of a new application version.
     */
    public static AppVersionInfo create(final Context contextApp,
                                        final VersionSource versionSource,
                                        final String categoryKey,
                                        final String categoryLabel,
                                        final ArrayList categoryValues,
                                        final f5_2 versionOptions) throws PackageManager.NameNotFoundException {

        // Recover the app identifier.
        final String applicationId = contextApp.getPackageName();

        // Save the version token.
        final String versionToken = versionSource.getToken();

        // Access the app version information.
        final PackageInfo applicationInfo =
                contextApp.getPackageManager().getPackageInfo(applicationId, 0);

        // Recovers the value of the version of the app.
        final String applicationVersionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? Long.toString(applicationInfo.getLongVersionCode())
                : Integer.toString(applicationInfo.versionCode);

        // Recover the name of the application version, if possible.
        final String applicationVersionName =
                applicationInfo.versionName == null ? "0.0" : applicationInfo.versionName;

        // Create Application object, based on provided settings.
        final AppVersionInfo versionInfo = new AppVersionInfo();

        // Set the configuration items.
        versionInfo.key = categoryKey;
        // getPackageInfo above throws NameNotFoundException if the package lookup fails, and no
        // object is built in that case.
        versionInfo.label = categoryLabel;
        versionInfo.values = categoryValues;
        versionInfo.token = versionToken;
        versionInfo.packageName = applicationId;
        // The version code and name are Strings held in Comparable fields, so comparing them is
        // lexical. For example, "10" sorts before "9". From Android P onward the code comes from
        // the long version code, and before that from the int field.
        versionInfo.versionCode = applicationVersionCode;
        // A package with no version name gets "0.0", so this field is never null.
        versionInfo.versionName = applicationVersionName;
        versionInfo.options = versionOptions;

        // Return the created version information item.
        return versionInfo;
    }
}
