// Stand-in for a gms safe-parcel response: the fields SwitchingParcelCreator's case 23 sets.
package client;

import android.os.Bundle;

import common.AttributeEntry;

public class ResponseData {
    public Bundle extras;
    public AttributeEntry[] entries;
    public int status;
    public SettingsGroup options;
}
