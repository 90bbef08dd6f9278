// Stand-in for a measurement library type: the members TaskRunnable's library cases call.
package n3;

import android.os.RemoteException;

public interface x3_2 {
    void o(long time, String name, String className, String packageName) throws RemoteException;
}
