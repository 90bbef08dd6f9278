// Stand-in for a profile-installer library table: the per-API-level key tails AssetFileReader picks.
package app.asset;

public class KeyTable {
    public static final byte[] KEY_24_25 = {'2', '4', 0};
    public static final byte[] KEY_26 = {'2', '6', 0};
    public static final byte[] KEY_27 = {'2', '7', 0};
    public static final byte[] KEY_28_30 = {'2', '8', 0};
    public static final byte[] KEY_31_33 = {'3', '1', 0};
}
