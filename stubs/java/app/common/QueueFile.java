// Stand-in for a library file queue: appends length-prefixed entries to one file.
package app.common;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class QueueFile {
    public final File file;

    public QueueFile(File file) {
        this.file = file;
    }

    public void add(byte[] data) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file, true))) {
            out.writeInt(data.length);
            out.write(data);
        }
    }

    public int usedBytes() {
        return (int) file.length();
    }

    public boolean isEmpty() {
        return file.length() == 0;
    }

    /**
     * close does nothing here; the library queue closes its file.
     */
    public void close() {
    }
}
