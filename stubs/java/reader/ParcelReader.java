// Stand-in for the gms safe-parcel reader: the statics SwitchingParcelCreator's id-tagged cases call.
// A field header is (size << 16 | id), or (0xFFFF << 16 | id) followed by the size as an int.
package reader;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelReader {
    public static int readSize(Parcel p, int header) {
        return (header & 0xFFFF0000) == 0xFFFF0000 ? p.readInt() : (header >>> 16) & 0xFFFF;
    }

    /** Reads the object header; returns the position where the object ends. */
    public static int readHeader(Parcel p) {
        int header = p.readInt();
        int size = readSize(p, header);
        // The gms safe-parcel reader throws its own ParseException for a wrong object header, not
        // IllegalArgumentException.
        if ((char) header != 20293) throw new IllegalArgumentException("Expected object header, got " + Integer.toHexString(header));
        int start = p.dataPosition();
        if (size < 0 || start + size > p.dataSize()) throw new IllegalArgumentException("Size read is invalid start=" + start + " end=" + (start + size));
        return start + size;
    }

    public static void skipField(Parcel p, int header) {
        p.setDataPosition(p.dataPosition() + readSize(p, header));
    }

    public static void ensureAtEnd(Parcel p, int end) {
        if (p.dataPosition() != end) throw new IllegalArgumentException("Overread allowed size end=" + end);
    }

    public static int readInt(Parcel p, int header) {
        // The size read here is ignored; the gms reader throws when an int or boolean field's size
        // is not 4, or a long's is not 8.
        readSize(p, header);
        return p.readInt();
    }

    public static long readLong(Parcel p, int header) {
        readSize(p, header);
        return p.readLong();
    }

    public static boolean readBoolean(Parcel p, int header) {
        return readInt(p, header) != 0;
    }

    public static String readString(Parcel p, int header) {
        int size = readSize(p, header), start = p.dataPosition();
        if (size == 0) return null;
        String s = p.readString();
        p.setDataPosition(start + size);
        return s;
    }

    public static IBinder readBinder(Parcel p, int header) {
        int size = readSize(p, header), start = p.dataPosition();
        if (size == 0) return null;
        IBinder b = p.readStrongBinder();
        p.setDataPosition(start + size);
        return b;
    }

    public static Bundle readBundle(Parcel p, int header) {
        int size = readSize(p, header), start = p.dataPosition();
        if (size == 0) return null;
        Bundle b = p.readBundle(ParcelReader.class.getClassLoader());
        p.setDataPosition(start + size);
        return b;
    }

    public static Parcelable readParcelable(Parcel p, int header, Parcelable.Creator creator) {
        int size = readSize(p, header), start = p.dataPosition();
        if (size == 0) return null;
        Parcelable v = (Parcelable) creator.createFromParcel(p);
        p.setDataPosition(start + size);
        return v;
    }

    public static Object[] readTypedArray(Parcel p, int header, Parcelable.Creator creator) {
        int size = readSize(p, header), start = p.dataPosition();
        if (size == 0) return null;
        Object[] v = p.createTypedArray(creator);
        p.setDataPosition(start + size);
        return v;
    }
}
