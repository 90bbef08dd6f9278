package viewpager;

import android.os.Message;
import android.view.View;

import java.io.File;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.Comparator;

/**
 * One comparator for several element types. The selector given at construction decides which casts
 * are made, so elements must match it or compare throws ClassCastException.
 */
public final class MultiComparator implements Comparator {
    public final int type;

    public MultiComparator(int selector) {
        this.type = selector;
    }

    /**
     * Type 2 orders by name descending, type 3 by name ascending, and any other type by
     * modification time.
     */
    public final int compareFiles(File file, File other) {
        int result;
        if (type != 2) {
            if (type != 3) {
                result = Long.compare(file.lastModified(), other.lastModified());
            } else {
                result = file.getName().compareTo(other.getName());
            }
        } else {
            result = other.getName().compareTo(file.getName());
        }
        return result;
    }

    // The ordering used depends on the type given at construction.
    @Override
    public final int compare(Object obj, Object other) {
        int changed = 0;
        switch (type) {
            case 0: {
                // Type 0 orders page records by ascending position.
                ItemInfo item1 = (ItemInfo) obj;
                return item1.position - ((ItemInfo) other).position;
            }
            case 1: {
                View view1 = (View) obj;
                View view2 = (View) other;
                LayoutParams lp1 = (LayoutParams) view1.getLayoutParams();
                LayoutParams lp2 = (LayoutParams) view2.getLayoutParams();
                // Type 1 puts non-decor views before decor views and orders views of the same kind
                // by position.
                if (lp1.isDecor != lp2.isDecor) {
                    if (lp1.isDecor) {
                        changed = 1;
                    } else {
                        changed = -1;
                    }
                } else {
                    changed = lp1.position - lp2.position;
                }
                return changed;
            }
            // Unknown selectors fall through to the file comparison.
            default:
            case 2:
            case 3: {
                return compareFiles((File) obj, (File) other);
            }
            case 4: {
                // Type 4 orders messages by their delivery time.
                Long when1 = ((Message) obj).getWhen();
                Long when2 = ((Message) other).getWhen();
                if (when1 != when2) {
                    if (when1 == null) {
                        changed = -1;
                    } else if (when2 == null) {
                        changed = 1;
                    } else {
                        changed = ((Comparable) when1).compareTo(when2);
                    }
                }
                return changed;
            }
            case 5: {
                // Type 5 uses natural ordering, so both elements must be mutually Comparable.
                return ((Comparable) obj).compareTo((Comparable) other);
            }
            case 6: {
                InetAddress address = (InetAddress) obj;
                InetAddress otherAddress = (InetAddress) other;
                // Type 6 ranks IPv4 before IPv6. Two addresses of the same family compare equal,
                // so the order within a family is left unchanged.
                boolean firstIsV4 = address instanceof Inet4Address;
                if (!firstIsV4 || !(otherAddress instanceof Inet4Address)) {
                    if (!(address instanceof Inet6Address) || !(otherAddress instanceof Inet6Address)) {
                        if (!firstIsV4 || !(otherAddress instanceof Inet6Address)) {
                            changed = 1;
                        } else {
                            changed = -1;
                        }
                    }
                }
                return changed;
            }
            case 7: {
                ByteBuffer buffer1 = (ByteBuffer) obj;
                ByteBuffer buffer2 = (ByteBuffer) other;
                // Type 7 orders buffers by capacity only and ignores their contents.
                if (buffer1.capacity() != buffer2.capacity()) {
                    if (buffer1.capacity() > buffer2.capacity()) {
                        changed = 1;
                    } else {
                        changed = -1;
                    }
                }
                return changed;
            }
        }
    }
}
