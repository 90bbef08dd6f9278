/*
 * Reports the running processes that share this app's user id, each as an entry of name, pid,
 * importance and a flag marking the app's own process. listRunningProcesses queries the platform
 * activity service, keeps only matching uids, and maps each one through a ValueHolder builder.
 * createEntry builds a single entry the same way from explicit values. isLoggable gates output on
 * the platform log level for one fixed tag.
 */
package app.crashlog;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import checks.Checks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import listutil.EmptyItems;
import listutil.ListHelpers;
import listutil.SizeHelpers;

import report.ProcessEntry;

import shared.ValueHolder;

public final class ProcessLister {
    public static final ProcessLister INSTANCE = new ProcessLister();

    public static ProcessEntry createEntry(String str, int i, int i2, int i3) {
        ValueHolder holder = new ValueHolder(16);
        holder.first = str;
        // Mask bits replace arguments with zero: bit 2 clears the pid and bit 4 clears the
        // importance, so a mask of 6 yields an entry with both set to 0 and the flag false.
        holder.second = (i3 & 2) != 0 ? 0 : i;
        holder.third = (i3 & 4) != 0 ? 0 : i2;
        holder.fourth = Boolean.FALSE;
        return holder.build();
    }

    public static ArrayList listRunningProcesses(Context context) {
        Object systemService;
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses;
        Checks.checkParam(context, "context");
        int i = context.getApplicationInfo().uid;
        String str = context.getApplicationInfo().processName;
        // If the service is absent or not an ActivityManager, or it returns no list, an empty
        // iterable is used instead, so the method returns an empty list rather than failing.
        Object systemService2 = context.getSystemService("activity");
        if (systemService2 instanceof ActivityManager) {
            systemService = systemService2;
        } else {
            systemService = null;
        }
        ActivityManager activityManager = (ActivityManager) systemService;
        if (activityManager != null) {
            runningAppProcesses = activityManager.getRunningAppProcesses();
        } else {
            runningAppProcesses = null;
        }
        List processes = ListHelpers.toArrayList((Iterable) (runningAppProcesses == null ? EmptyItems.INSTANCE : runningAppProcesses));
        ArrayList arrayList = new ArrayList();
        for (Object obj : processes) {
            if (((ActivityManager.RunningAppProcessInfo) obj).uid == i) {
                arrayList.add(obj);
            }
        }
        ArrayList arrayList2 = new ArrayList(SizeHelpers.collectionSize(arrayList));
        Iterator it = arrayList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo) it.next();
            ValueHolder holder = new ValueHolder(16);
            String str2 = processInfo.processName;
            if (str2 != null) {
                holder.first = str2;
                holder.second = processInfo.pid;
                holder.third = processInfo.importance;
                // The flag is true only for the entry whose name equals the application's
                // configured process name.
                holder.fourth = Boolean.valueOf(Checks.safeEquals(processInfo.processName, str));
                arrayList2.add(holder.build());
            } else {
                // A running process without a name aborts the whole listing, and no partial list
                // is returned.
                throw new NullPointerException("Null processName");
            }
        }
        return arrayList2;
    }

    public boolean isLoggable(int i) {
        // Levels of 4 and above (Log.INFO and higher in the platform constants) are always
        // loggable; lower levels pass only when the platform enables them for the tag.
        if (4 > i && !Log.isLoggable("FirebaseCrashlytics", i)) {
            return false;
        }
        return true;
    }
}
