// Stand-in for the gms safe-parcel writer: the statics SwitchingParcelCreator.writeToParcel calls,
// in the layout reader.ParcelReader reads. Null objects are left out.
package writer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelWriter {
    public static void writeHeader(Parcel p, int id, int size) {
        if (size >= 0xFFFF) {
            p.writeInt(0xFFFF0000 | id);
            p.writeInt(size);
        } else {
            p.writeInt(size << 16 | id);
        }
    }

    /** Writes a header with a size to be filled in; returns the position where the data starts. */
    public static int beginHeader(Parcel p, int id) {
        p.writeInt(0xFFFF0000 | id);
        p.writeInt(0);
        return p.dataPosition();
    }

    public static void finishHeader(Parcel p, int start) {
        int end = p.dataPosition();
        p.setDataPosition(start - 4);
        p.writeInt(end - start);
        p.setDataPosition(end);
    }

    public static void writeString(Parcel p, int id, String value) {
        // A null value is always left out; the gms writer takes a flag that can write an empty
        // field for null instead.
        if (value == null) return;
        int start = beginHeader(p, id);
        p.writeString(value);
        finishHeader(p, start);
    }

    public static void writeBinder(Parcel p, int id, IBinder value) {
        if (value == null) return;
        int start = beginHeader(p, id);
        p.writeStrongBinder(value);
        finishHeader(p, start);
    }

    public static void writeBundle(Parcel p, int id, Bundle value) {
        if (value == null) return;
        int start = beginHeader(p, id);
        p.writeBundle(value);
        finishHeader(p, start);
    }

    public static void writeParcelable(Parcel p, int id, Parcelable value, int flags) {
        if (value == null) return;
        int start = beginHeader(p, id);
        value.writeToParcel(p, flags);
        finishHeader(p, start);
    }

    public static void writeTypedArray(Parcel p, int id, Parcelable[] value, int flags) {
        if (value == null) return;
        int start = beginHeader(p, id);
        // The gms writer writes the length and each element with its own size word, rather than
        // calling Parcel.writeTypedArray.
        p.writeTypedArray(value, flags);
        finishHeader(p, start);
    }
}
