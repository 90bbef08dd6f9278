// Stand-in for gms GetServiceRequest-like client params: the fields SwitchingParcelCreator reads and
// writes (its static writeToParcel and case 25).
package client;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.SwitchingParcelCreator;

import com.google.android.gms.common.api.Scope;

import common.AttributeEntry;

public class ClientParams implements Parcelable {
    public static final Parcelable.Creator<ClientParams> CREATOR = new SwitchingParcelCreator(25);
    public static final Scope[] EMPTY_SCOPES = new Scope[0];
    public static final AttributeEntry[] EMPTY_ENTRIES = new AttributeEntry[0];
    public final int version, serviceId, clientVersion, flags;
    public final String packageName, tag;
    public final IBinder binder;
    public final Scope[] scopes;
    public final Bundle extras;
    public final Account account;
    public final AttributeEntry[] defaultEntries, entries;
    public final boolean enabled, tagged;

    public ClientParams(int version, int serviceId, int clientVersion, String packageName, IBinder binder, Scope[] scopes, Bundle extras, Account account,
            AttributeEntry[] defaultEntries, AttributeEntry[] entries, boolean enabled, int flags, boolean tagged, String tag) {
        this.version = version;
        this.serviceId = serviceId;
        this.clientVersion = clientVersion;
        this.packageName = packageName;
        this.binder = binder;
        this.scopes = scopes;
        this.extras = extras;
        this.account = account;
        this.defaultEntries = defaultEntries;
        this.entries = entries;
        this.enabled = enabled;
        this.flags = flags;
        this.tagged = tagged;
        this.tag = tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        SwitchingParcelCreator.writeToParcel(this, p, flags);
    }
}
