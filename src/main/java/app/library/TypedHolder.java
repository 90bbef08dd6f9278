/*
 * A multi-purpose holder in which the int kind selects a role and the Object value holds the
 * wrapped target. Most instance methods cast value to the type they expect, so calling one on a
 * holder of another kind fails with ClassCastException. Roles include callbacks for menus, confirm
 * actions, connection events and log sinks, a big-endian ByteBuffer reader, a field writer over a
 * j5_2 output, and a SettingType-to-SettingSource map that round-trips through a string. Both
 * fields are fixed at construction, and kind changes behaviour only in onConfirmed, getCount and
 * toString.
 */
package app.library;

import android.app.Activity;
import android.content.ClipDescription;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.RemoteException;
import android.view.MenuItem;

import androidx.activity.result.c_2;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.k0_2;
import androidx.fragment.app.s_2;

import inputcontent.InputContentInfoWrapper;

import com.meltevio.mchauf.MainActivity;
import com.google.android.gms.internal.measurement.e7_2;
import com.google.android.gms.internal.measurement.h5_2;
import com.google.android.gms.internal.measurement.j5_2;
import com.google.android.gms.internal.measurement.s6_2;
import com.google.android.gms.internal.measurement.u5_2;
import com.google.android.gms.internal.measurement.x4_2;

import app.compat.DeviceEventListener;

import app.alarm.AutomatismesPresenter;
import app.alarm.ConfigCallback;

import app.ui.InputCallback;

import app.model2.DeviceType;

import app.devices.DeviceRegistry;

import app.cache.RateLimiter;
import app.cache.TimedRecord;

import app.main.MainActivity2;

import app.container.ContainerLoadTask;
import app.container.ContainerLoader;
import app.container.ContainerRegistry;

import app.netbios.ConnectionBase;

import app.webconnection.MediationWebConnection;

import sync.service.SynchroIntents;

import ixlenex.Connector;
import ixlenex.ConnectionListener;
import ixlenex.IxlenexConnectionBase;

import app.tasks.HostView;
import app.tasks.ItemClickListener;

import menu.MenuCallback;
import menu.MenuModel;

import analytics.AppService;
import analytics.EventSink;
import analytics.LevelSwitch;
import app.analytics.LogChannel;
import app.analytics.Logger;
import analytics.LoggerHost;
import analytics.SettingSource;
import analytics.SettingType;

import app.util.AppHelpers;

import entries.Entry;

import extractors.EntryExtractor;

import factory.ValueFactory;

import provider.ValueProvider;

import app.location.LocationSource;

import streams.StreamPump;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import insets.BuilderApi29;
import insets.BuilderApi30;
import insets.BuilderBase;

public class TypedHolder implements MenuCallback, ItemClickListener, EntryExtractor, InputCallback, ConnectionListener, ValueFactory, EventSink {
    public static volatile TypedHolder instance;
    /**
     * The role tag is fixed at construction; the int-only constructor also uses it to pick which
     * empty container goes into value.
     */
    public final int kind;
    public final Object value;

    public TypedHolder(HostView hostView) {
        this.kind = 5;
        this.value = hostView;
    }

    public static void clearAllKeys(DeviceRegistry deviceRegistry) throws RemoteException {
        // Keys are copied into a new list before the loop, so delete runs while the copy is
        // iterated, not the live key set. A RemoteException from any delete stops the loop and
        // propagates to the caller.
        Iterator it = new ArrayList(((HashMap) deviceRegistry.getAll()).keySet()).iterator();
        while (it.hasNext()) {
            deviceRegistry.delete((String) it.next());
        }
    }

    public static TypedHolder fromString(String str) {
        EnumMap enumMap = new EnumMap(SettingType.class);
        // With N setting types the string needs at least N+1 characters and a leading '1'. For
        // example, if N were 3, "1" plus two codes fails and yields an empty kind-27 holder.
        // Characters beyond N+1 are ignored.
        if (str.length() < SettingType.values().length + 1 || str.charAt(0) != '1') {
            return new TypedHolder(27);
        }
        SettingType[] values = SettingType.values();
        int i = 1;
        // Position k+1 holds the code for the k-th SettingType in declaration order, the same
        // layout toString writes. A character that matches no SettingSource code maps to UNSET
        // rather than failing.
        for (SettingType settingType : values) {
            int i2 = i + 1;
            char charAt = str.charAt(i);
            SettingSource source = SettingSource.UNSET;
            SettingSource[] values2 = SettingSource.values();
            int length = values2.length;
            int i3 = 0;
            while (true) {
                if (i3 >= length) {
                    break;
                }
                SettingSource candidate = values2[i3];
                if (candidate.code == charAt) {
                    source = candidate;
                    break;
                }
                i3++;
            }
            enumMap.put(settingType, source);
            i = i2;
        }
        // The constructor copies this map into its own, so the local map is not shared with the
        // holder.
        return new TypedHolder(enumMap);
    }

    public final void setLevelFromCode(SettingType settingType, int i) {
        EnumMap enumMap = (EnumMap) this.value;
        SettingSource source = SettingSource.UNSET;
        // Unlisted codes store UNSET, and both -20 and 0 map to API.
        switch (i) {
            case -20:
                source = SettingSource.API;
                break;
            case -10:
                source = SettingSource.MANIFEST;
                break;
            case 0:
                source = SettingSource.API;
                break;
            case 30:
                source = SettingSource.INITIALIZATION;
                break;
        }
        // Overwrites any earlier source for that type in the kind-27 map.
        enumMap.put(settingType, source);
    }

    public final void setLevel(SettingType settingType, SettingSource source) {
        ((EnumMap) this.value).put(settingType, source);
    }

    @Override
    public void onMenuModeChange(MenuModel menuModel) {
        // When the view's T field is null, the mode change is dropped without error.
        MenuCallback callback = ((ActionMenuView) this.value).T;
        if (callback != null) {
            callback.onMenuModeChange(menuModel);
        }
    }

    /**
     * Cancellation needs no action for any kind.
     */
    @Override
    public void onCancelled() {
    }

    /**
     * Passes every event straight to the wrapped AppService, without filtering.
     */
    @Override
    public void logEvent(String str, int i, Throwable th, byte[] bArr, Map map) {
        ((AppService) this.value).onEvent(str, i, th, bArr, map);
    }

    @Override
    public void onConfirmed(String str) {
        // Kind 15 runs the activity's remote service, and kind 16 confirms the pending automation
        // action. Every other kind performs a full reset of stored devices and cached data.
        switch (this.kind) {
            case 15:
                try {
                    ((MainActivity) ((androidx.activity.f_2) this.value).c).remoteService.execute();
                    return;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    return;
                }
            case 16:
                ((AutomatismesPresenter) this.value).confirmAction();
                return;
            default:
                // The activity is reached through the ConfigCallback's first field, then its
                // notifier holder is used, whose value is again a MainActivity2.
                TypedHolder holder = ((MainActivity2) ((ConfigCallback) this.value).first).notifier;
                // getClass here only forces an early NullPointerException if the notifier is null.
                holder.getClass();
                try {
                    // Clears the four device registries, then each of the three group types in the
                    // cache store. A RemoteException skips whatever deletions in this block
                    // remain.
                    clearAllKeys(((MainActivity2) holder.value).hvacController);
                    clearAllKeys(((MainActivity2) holder.value).primaryListener);
                    clearAllKeys(((MainActivity2) holder.value).secondaryListener);
                    clearAllKeys(((MainActivity2) holder.value).securityController);
                    // Group keys are copied into a list first, so removeDevice never runs while
                    // the live key set is being walked.
                    Iterator it = new ArrayList(((MainActivity2) holder.value).cacheStore.getDevices(DeviceType.HVAC_GROUP).keySet()).iterator();
                    while (it.hasNext()) {
                        ((MainActivity2) holder.value).cacheStore.removeDevice(DeviceType.HVAC_GROUP, (String) it.next());
                    }
                    Iterator it2 = new ArrayList(((MainActivity2) holder.value).cacheStore.getDevices(DeviceType.LIGHT_GROUP).keySet()).iterator();
                    while (it2.hasNext()) {
                        ((MainActivity2) holder.value).cacheStore.removeDevice(DeviceType.LIGHT_GROUP, (String) it2.next());
                    }
                    Iterator it3 = new ArrayList(((MainActivity2) holder.value).cacheStore.getDevices(DeviceType.SHUTTER_GROUP).keySet()).iterator();
                    while (it3.hasNext()) {
                        ((MainActivity2) holder.value).cacheStore.removeDevice(DeviceType.SHUTTER_GROUP, (String) it3.next());
                    }
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                }
                // The reload sits in its own try block, so it still runs when clearing failed part
                // way.
                try {
                    ((MainActivity2) holder.value).getDeviceStore().reload();
                } catch (RemoteException e3) {
                    e3.printStackTrace();
                }
                ((MainActivity2) holder.value).sessionState.getClass();
                LocationSource queue = ((MainActivity2) holder.value).messageQueue;
                ((MainActivity2) queue.owner).statusReporter.openEditor("METEO", true).putString("ADDRESS", "").apply();
                queue.reading = null;
                c_2 resultHolder = (c_2) queue.holder;
                RateLimiter limiter = (RateLimiter) resultHolder.e;
                Context context = (Activity) resultHolder.c;
                HashMap records = (HashMap) limiter.owner;
                records.clear();
                // Persist the now-empty cache
                SharedPreferences.Editor editor = context.getSharedPreferences("WEATHER_CACHE", 0).edit();
                // Because records was just cleared, this loop adds nothing, and CACHE_DATA is
                // overwritten with an empty set that matches the in-memory state.
                ArrayList list = new ArrayList();
                for (TimedRecord record : (Collection<TimedRecord>) records.values()) {
                    list.add(record.toString());
                }
                editor.putStringSet("CACHE_DATA", new HashSet(list));
                editor.apply();
                return;
        }
    }

    @Override
    public void onConnected(Connector connector, c_2 streamPair, int i) {
        connector.getType();
        IxlenexConnectionBase ixlenexConnectionBase = (IxlenexConnectionBase) this.value;
        c_2 launcher = ixlenexConnectionBase.resultLauncher;
        String str = ixlenexConnectionBase.address;
        InputStream inputStream = (InputStream) streamPair.c;
        OutputStream outputStream = (OutputStream) streamPair.d;
        ((ContainerRegistry) launcher.e).getClass();
        // Loading starts only if a container is registered for the connection address; the
        // connection-state broadcast at the end is sent either way.
        if (ContainerRegistry.getContainer(str) != null) {
            ((ContainerRegistry) launcher.e).getClass();
            ContainerLoadTask container = ContainerRegistry.getContainer(str);
            String str2 = (String) launcher.c;
            DeviceEventListener errorCallback = (DeviceEventListener) launcher.d;
            ConnectionBase connection = container.connection;
            boolean z;
            if (connection != null) {
                int i2 = connection.status;
                // The new loader is marked active only when the container already has a connection
                // whose status is 3 or 4. A missing connection counts as inactive.
                if (i2 == 3 || i2 == 4) {
                    z = true;
                } else {
                    z = false;
                }
            } else {
                z = false;
            }
            ContainerLoader loader = new ContainerLoader();
            loader.settings = new Bundle();
            loader.pendingEvents = new ArrayList();
            loader.source = container.currentConnector;
            loader.siteId = str;
            loader.context = ixlenexConnectionBase.context;
            loader.active = z;
            // The thread is started before getLooper is called, because a HandlerThread has no
            // looper to hand out until it runs.
            HandlerThread thread = new HandlerThread("Ixlenex_Connection");
            loader.handlerThread = thread;
            thread.start();
            Looper looper = thread.getLooper();
            Handler handler = loader.handler = new Handler(looper);
            // The loader is attached to the container before its callback and name are filled in;
            // all of these are set before the pump is posted.
            container.loader = loader;
            loader.errorCallback = errorCallback;
            loader.containerName = str2;
            // A null container name falls back to a fixed default name.
            if (str2 == null) {
                loader.containerName = "1234";
            }
            // Stream pumping runs on the Ixlenex_Connection thread, not on the caller's thread.
            handler.post(new StreamPump(loader, inputStream, outputStream));
        }
        // Uses the wrapped connection's own context and address, and is reached whether or not a
        // container was found.
        SynchroIntents.sendConnectionState(((IxlenexConnectionBase) this.value).context, ((IxlenexConnectionBase) this.value).address, (IxlenexConnectionBase) this.value);
    }

    @Override
    public void onError(IOException iOException) {
        iOException.getMessage();
        // Any IOException, whatever its message, reports result code 6 to the wrapped connection.
        IxlenexConnectionBase.updateResult((IxlenexConnectionBase) this.value, 6);
    }

    @Override
    public Object get() {
        // The provider's value must be a Context. A null package name is rejected with an
        // exception rather than returned.
        String packageName = ((Context) ((ValueProvider) this.value).get()).getPackageName();
        if (packageName == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return packageName;
    }

    public final Set getSetSnapshot() {
        Set set;
        // The lock covers only the read of the reference. The returned read-only view is backed by
        // the same set, so later changes to it show through.
        synchronized ((Set) this.value) {
            set = (Set) this.value;
        }
        return Collections.unmodifiableSet(set);
    }

    public final k0_2 getFragmentManager() {
        return ((s_2) this.value).g;
    }

    public final void execPendingActions() {
        ((s_2) this.value).g.M();
    }

    @Override
    public void onStatus(Connector connector, int i) {
        connector.getType();
        IxlenexConnectionBase base = (IxlenexConnectionBase) this.value;
        MediationWebConnection remoteConnection = base.remoteConnection;
        // With neither a remote nor a gateway connection there is no fallback, so the status code,
        // passed through reverseErrorCode, becomes the result.
        if (remoteConnection == null && base.gatewayConnection == null) {
            AppHelpers.errorCodeName(AppHelpers.reverseErrorCode(i));
            IxlenexConnectionBase.updateResult((IxlenexConnectionBase) this.value, AppHelpers.reverseErrorCode(i));
            return;
        }
        // When the local and remote connections have both reached status 5, the error is reported
        // if the gateway is also at 5; otherwise the gateway connection is tried next.
        if (base.localConnection.status == 5 && remoteConnection.state == 5) {
            ConnectionBase gatewayConnection = base.gatewayConnection;
            if (gatewayConnection.status == 5) {
                AppHelpers.errorCodeName(AppHelpers.reverseErrorCode(i));
                IxlenexConnectionBase.updateResult((IxlenexConnectionBase) this.value, AppHelpers.reverseErrorCode(i));
            } else {
                base.connect(gatewayConnection);
            }
        } else if (connector.getType().equals("netbios") || ((IxlenexConnectionBase) this.value).remoteConnection.state == 3) {
            MediationWebConnection remote = ((IxlenexConnectionBase) this.value).remoteConnection;
            // Port 443 is used when the remote has a secure setting and 80 otherwise. Only these
            // two literals are parsed, so the port is always one of them.
            remote.connectTo(remote.getHostPort(), Integer.parseInt(((IxlenexConnectionBase) this.value).remoteConnection.secure == null ? "80" : "443"), this);
        }
    }

    public final long readUInt32() {
        // Reads four bytes in the big-endian order set by the ByteBuffer constructor and masks
        // them to 32 bits, so a stored -1 comes back as 4294967295 rather than as a negative long.
        return ((long) ((ByteBuffer) this.value).getInt()) & 4294967295L;
    }

    public final void skipBytes(int i) {
        ByteBuffer byteBuffer = (ByteBuffer) this.value;
        ((Buffer) byteBuffer).position(byteBuffer.position() + i);
    }

    public final int getCount() {
        // The kind-25 writer reports a count of 1, and the default case defers to the wrapped
        // h5_2.
        switch (this.kind) {
            case 25:
                return 1;
            default:
                return ((h5_2) this.value).m();
        }
    }

    public final void writeDouble(int i, double d) {
        j5_2 j5_2Var = (j5_2) this.value;
        j5_2Var.getClass();
        // Writes the raw bit pattern, so NaN payloads and -0.0 are kept exactly. Tag code 1 pairs
        // with 64-bit values, as in the other 64-bit writers.
        long doubleToRawLongBits = Double.doubleToRawLongBits(d);
        j5_2Var.d0(i, 1);
        j5_2Var.P(doubleToRawLongBits);
    }

    public final void writeFloat(int i, float f) {
        j5_2 j5_2Var = (j5_2) this.value;
        j5_2Var.getClass();
        // Float bits go out as a 32-bit value with tag code 5, matching writeFixed32 and
        // writeSFixed32.
        int floatToRawIntBits = Float.floatToRawIntBits(f);
        j5_2Var.d0(i, 5);
        j5_2Var.O(floatToRawIntBits);
    }

    public final void writeEnumField(int i, int i2) {
        j5_2 j5_2Var = (j5_2) this.value;
        j5_2Var.d0(i, 0);
        j5_2Var.Y(i2);
    }

    public final void writeFixed32(int i, int i2) {
        j5_2 j5_2Var = (j5_2) this.value;
        j5_2Var.d0(i, 5);
        j5_2Var.O(i2);
    }

    public final void writeMessageGroup(int i, e7_2 e7_2Var, Object obj) {
        j5_2 j5_2Var = (j5_2) this.value;
        s6_2 s6_2Var = (s6_2) obj;
        // The message is written in two steps: c0 receives the value that a returns for this
        // schema object, then e7_2Var.c writes the message through j5_2Var.c. That field is the
        // back-reference the kind-25 constructor set to this holder.
        j5_2Var.d0(i, 2);
        x4_2 x4_2Var = (x4_2) s6_2Var;
        j5_2Var.c0(x4_2Var.a(e7_2Var));
        e7_2Var.c(s6_2Var, j5_2Var.c);
    }

    /**
     * Argument order differs from most writers here: the value comes first and the field number
     * second, as in every long-valued writer in this class.
     */
    public final void writeUInt64(long j, int i) {
        j5_2 j5_2Var = (j5_2) this.value;
        j5_2Var.d0(i, 0);
        j5_2Var.Z(j);
    }

    public final void writeInt32(int i, int i2) {
        j5_2 j5_2Var = (j5_2) this.value;
        j5_2Var.d0(i, 0);
        j5_2Var.Y(i2);
    }

    public final void writeFixed64(long j, int i) {
        j5_2 j5_2Var = (j5_2) this.value;
        j5_2Var.d0(i, 1);
        j5_2Var.P(j);
    }

    public final void writeSFixed32(int i, int i2) {
        j5_2 j5_2Var = (j5_2) this.value;
        j5_2Var.d0(i, 5);
        j5_2Var.O(i2);
    }

    public final void writeSInt64(long j, int i) {
        j5_2 j5_2Var = (j5_2) this.value;
        j5_2Var.d0(i, 0);
        // Zigzag mapping: (j >> 63) ^ (j << 1) sends 0, -1, 1, -2 to 0, 1, 2, 3, so small negative
        // numbers stay small when read as unsigned.
        j5_2Var.Z((j >> 63) ^ (j << 1));
    }

    public final void writeSInt32(int i, int i2) {
        j5_2 j5_2Var = (j5_2) this.value;
        j5_2Var.d0(i, 0);
        // This is the 32-bit form of the same mapping. For example, -3 gives (-1) ^ (-6) = 5,
        // which is passed to c0 rather than Y.
        j5_2Var.c0((i2 >> 31) ^ (i2 << 1));
    }

    public final void writeInt64(long j, int i) {
        j5_2 j5_2Var = (j5_2) this.value;
        j5_2Var.d0(i, 0);
        j5_2Var.Z(j);
    }

    /**
     * writeEnum passes the value to c0, while writeEnumField and writeInt32 pass it to Y; all
     * three use tag code 0.
     */
    public final void writeEnum(int i, int i2) {
        j5_2 j5_2Var = (j5_2) this.value;
        j5_2Var.d0(i, 0);
        j5_2Var.c0(i2);
    }

    @Override
    public boolean onMenuItemSelected(MenuModel menuModel, MenuItem menuItem) {
        // The listener in the view's L1 field is cast to a TypedHolder wrapping a Toolbar. The
        // item counts as handled only when the toolbar's R1.M() returns true.
        ItemClickListener listener = ((ActionMenuView) this.value).L1;
        if (listener != null) {
            TypedHolder holder = (TypedHolder) listener;
            if (((Toolbar) holder.value).R1.M()) {
                return true;
            }
            ((Toolbar) holder.value).getClass();
            return false;
        }
        return false;
    }

    /**
     * getPosition and isEnabled read fields of the Entry passed in, not value, so they work the
     * same for any kind.
     */
    @Override
    public final int getPosition(Object obj) {
        return ((Entry) obj).position;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 27:
                // Serialises the kind-27 map as '1' followed by one source code per SettingType in
                // declaration order, writing UNSET's code for absent types; fromString reads this
                // layout back.
                StringBuilder sb = new StringBuilder("1");
                for (SettingType settingType : SettingType.values()) {
                    SettingSource source = (SettingSource) ((EnumMap) this.value).get(settingType);
                    if (source == null) {
                        source = SettingSource.UNSET;
                    }
                    sb.append(source.code);
                }
                return sb.toString();
            default:
                // Other kinds fall back to Object's identity-based string.
                return super.toString();
        }
    }

    @Override
    public final boolean isEnabled(Object obj) {
        return ((Entry) obj).enabled;
    }

    public final void writeMessageField(int i, h5_2 h5_2Var) {
        j5_2 j5_2Var = (j5_2) this.value;
        j5_2Var.d0(i, 2);
        j5_2Var.Q(h5_2Var);
    }

    public final void writeGroup(int i, e7_2 e7_2Var, Object obj) {
        j5_2 j5_2Var = (j5_2) this.value;
        s6_2 s6_2Var = (s6_2) obj;
        // A group is bracketed by tag codes 3 and 4 on the same field number, with the message
        // written between them through the back-reference in j5_2Var.c.
        j5_2Var.d0(i, 3);
        e7_2Var.c(s6_2Var, j5_2Var.c);
        j5_2Var.d0(i, 4);
    }

    public final void dispatchLog(int i, String message, List list, boolean firstVariant, boolean secondVariant) {
        int[] levels = LevelSwitch.levelIndex;
        // Level 0 is rejected by throw null, which raises NullPointerException. Other levels index
        // levelIndex at i - 1, so a level beyond the table throws ArrayIndexOutOfBoundsException.
        if (i == 0) {
            throw null;
        }
        LogChannel channel;
        switch (levels[i - 1]) {
            case 1:
                channel = ((LoggerHost) this.value).getLogger().firstLevel;
                break;
            case 2:
                Logger logger = ((LoggerHost) this.value).getLogger();
                // firstVariant wins when both flags are set. The flags only matter for the second
                // and third mapped levels.
                if (firstVariant) {
                    channel = logger.secondLevelFirstVariant;
                } else if (secondVariant) {
                    channel = logger.secondLevelSecondVariant;
                } else {
                    channel = logger.secondLevel;
                }
                break;
            case 3:
                Logger logger2 = ((LoggerHost) this.value).getLogger();
                if (firstVariant) {
                    channel = logger2.thirdLevelFirstVariant;
                } else if (secondVariant) {
                    channel = logger2.thirdLevelSecondVariant;
                } else {
                    channel = logger2.thirdLevel;
                }
                break;
            case 4:
                channel = ((LoggerHost) this.value).getLogger().fourthLevel;
                break;
            default:
                channel = ((LoggerHost) this.value).getLogger().defaultLevel;
                break;
        }
        // The argument count picks the overload: one or two arguments go before the message, and
        // three go after it. Any other count, including zero or four, logs the message alone and
        // drops the arguments. For example, a list [a, b] calls logTwo(a, b, message).
        int size = list.size();
        if (size != 1) {
            if (size != 2) {
                if (size != 3) {
                    channel.log(message);
                    return;
                } else {
                    channel.logThree(message, list.get(0), list.get(1), list.get(2));
                    return;
                }
            }
            channel.logTwo(list.get(0), list.get(1), message);
            return;
        }
        channel.logOne(list.get(0), message);
    }

    public final void writeBool(int i, boolean z) {
        j5_2 j5_2Var = (j5_2) this.value;
        j5_2Var.d0(i, 0);
        // Writes true as byte 1 and false as byte 0, after tag code 0.
        j5_2Var.N(z ? (byte) 1 : (byte) 0);
    }

    public final void writeSFixed64(long j, int i) {
        j5_2 j5_2Var = (j5_2) this.value;
        j5_2Var.d0(i, 1);
        j5_2Var.P(j);
    }

    /**
     * Kind 25 requires a non-null output and stores this holder into that output's c field, which
     * the message and group writers later pass on as the destination.
     */
    public TypedHolder(j5_2 j5_2Var) {
        this.kind = 25;
        Charset charset = u5_2.a;
        if (j5_2Var != null) {
            this.value = j5_2Var;
            j5_2Var.c = this;
            return;
        }
        throw new NullPointerException("output");
    }

    /**
     * General constructor: stores the pair as given, with no check on value's type; the role
     * methods cast it when used.
     */
    public TypedHolder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    public TypedHolder(ByteBuffer byteBuffer) {
        this.kind = 12;
        this.value = byteBuffer;
        // Sets big-endian order on the caller's buffer itself, so other users of that buffer see
        // the change too.
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
    }

    public TypedHolder(Uri uri, ClipDescription clipDescription, Uri uri2) {
        this.kind = 9;
        // API 25 and later get the wrapper class; older versions keep the same three values in a
        // c_2 built with 5.
        if (Build.VERSION.SDK_INT >= 25) {
            this.value = new InputContentInfoWrapper(uri, clipDescription, uri2);
        } else {
            this.value = new c_2(uri, clipDescription, uri2, 5);
        }
    }

    public TypedHolder(EnumMap enumMap) {
        this.kind = 27;
        // The argument is copied into a fresh map, so later changes to the caller's map do not
        // affect this holder.
        EnumMap enumMap2 = new EnumMap(SettingType.class);
        this.value = enumMap2;
        enumMap2.putAll(enumMap);
    }

    public TypedHolder(int i) {
        this.kind = i;
        // Initial value by kind: 1 gets an ArrayDeque, 8 an insets builder chosen by SDK level, 14
        // an ArrayList, 23 null and 27 an empty SettingType map. Every other kind gets a HashSet,
        // such as the set getSetSnapshot expects.
        if (i != 1) {
            if (i == 8) {
                int i2 = Build.VERSION.SDK_INT;
                // Builders are chosen newest first: API 30 and up, then 29, then the base builder
                // for all older versions.
                if (i2 >= 30) {
                    this.value = new BuilderApi30();
                    return;
                } else if (i2 >= 29) {
                    this.value = new BuilderApi29();
                    return;
                } else {
                    this.value = new BuilderBase();
                    return;
                }
            }
            if (i != 14) {
                if (i != 23) {
                    if (i != 27) {
                        this.value = new HashSet();
                        return;
                    } else {
                        this.value = new EnumMap(SettingType.class);
                        return;
                    }
                }
                this.value = null;
                return;
            }
            this.value = new ArrayList();
            return;
        }
        this.value = new ArrayDeque();
    }
}
