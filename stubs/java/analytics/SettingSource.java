// Stand-in for a measurement library type: the members TypedHolder's library methods call.
package analytics;

public enum SettingSource {
    UNSET('u'),
    API('a'),
    MANIFEST('m'),
    INITIALIZATION('i');

    public final char code;

    SettingSource(char code) {
        this.code = code;
    }
}
