/*
 * Client-side helper for calling a remote Binder: it keeps the target binder and interface
 * descriptor, builds request parcels that begin with that descriptor as the interface token, and
 * runs synchronous transactions. Callers obtain a parcel, write arguments, then pass it to a
 * transact method, which recycles the request parcel in its finally block.
 */
package app.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public final Parcel newRequestParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    /**
     * Returns the reply positioned after the exception header; the caller owns it and must recycle
     * it. A RuntimeException, including one rethrown by readException, recycles the reply before
     * propagating.
     */
    public final Parcel transactForReply(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    public RemoteProxy(IBinder binder2, String descriptor2, int i) {
        this.binder = binder2;
        this.descriptor = descriptor2;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    public final Parcel newEmptyRequestParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    /**
     * Behaves like transactForReply, with the same parcel ownership rules.
     */
    public final Parcel transactForReplyChecked(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    /**
     * Used when no result is read: both parcels are recycled here, while readException still turns
     * a remote failure into an exception.
     */
    public final void transactOneWay(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.binder.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }
}
