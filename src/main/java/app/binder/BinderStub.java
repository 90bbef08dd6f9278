/*
 * Base for local Binder services: the constructor registers this object under a descriptor, and
 * onTransact sends system codes to Binder first, while user codes must carry the matching
 * interface token before onCustomTransact handles them.
 */
package app.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderStub extends Binder implements IInterface {
    /**
     * Returns false by default, which reports the code as unhandled; subclasses override it to
     * read data and write reply.
     */
    public boolean onCustomTransact(int code, Parcel data, Parcel reply) {
        return false;
    }

    public BinderStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above the user range are system transactions handled by Binder itself
        if (code > 16777215) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // enforceInterface throws when the caller's token differs, so a mismatched client
            // never reaches onCustomTransact; system codes that Binder left unhandled still fall
            // through to it.
            data.enforceInterface(getInterfaceDescriptor());
        }
        return onCustomTransact(code, data, reply);
    }
}
