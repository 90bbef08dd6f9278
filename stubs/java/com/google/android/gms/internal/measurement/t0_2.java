// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;

public interface t0_2 {
    void d(Object value) throws RemoteException;
}
