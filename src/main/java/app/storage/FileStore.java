/*
 * Maps a named entry onto a file in the app's private storage and moves it between that file and a
 * Connector. The file name is prefix plus suffix, placed after the directory with an underscore,
 * or a slash when nested, and the constructor sets nested to false. openInput and openOutput give
 * the local streams, and loadAsync uploads the entry's contents. saveAsync downloads into a
 * temporary file, which becomes the entry only after the transfer reports success. Outcomes reach
 * the caller through the ConnectionListener, not through return values.
 */
package app.storage;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import ixlenex.Connector;
import ixlenex.ConnectionListener;
import app.sync.SynchroSource;

public class FileStore implements SynchroSource {

    public final String directory;
    public final String prefix;
    public final String suffix;
    public final boolean nested;
    public final transient Context context;

    public FileStore(Context context, String dir, String prefix, String suffix) {
        this.context = context;
        this.directory = dir;
        this.prefix = prefix;
        this.suffix = suffix;
        // Since nested is final and set false here, paths join with an underscore: directory
        // "cfg", prefix "home" and suffix ".json" give "cfg_home.json".
        nested = false;
    }

    /**
     * Delete the file
     *
     * @return successful operation
     */
    public final boolean deleteEntry() {
        // Joins with an underscore whatever nested holds, and returns what Context.deleteFile
        // reports, which is false when nothing was deleted.
        return this.context.deleteFile(
                this.directory + "_" + this.getFileName());
    }

    /**
     * Downloads the entry through the connector into a local file
     *
     * @param dao    : Connector used for the transfer
     * @param listen : Observes this operation
     */
    public final void saveAsync(Connector dao, ConnectionListener listen) {
        try {
            if (this.nested && !new File(this.directory).isDirectory())
                new File(this.directory).mkdir();
            FileOutputStream out;
            // Downloading into a separate temp.txt file leaves the existing entry untouched if the
            // transfer fails, and MODE_PRIVATE truncates any earlier temp file.
            final String path =
                    this.directory + (this.nested ? "/" : "_") + "temp.txt";
            out = this.context.openFileOutput(
                    path, Context.MODE_PRIVATE);
            dao.download(this.getFileName(), out,
                    (connector, result) -> {
                        // A failure status goes to the listener; success is reported after the rename.
                        if (result != 0) listen.onStatus(dao, result);
                        // On result 0 the temp file is renamed to the entry's real name, and only
                        // then is onConnected called with null and -1.
                        if (result == 0) {
                            File rename =
                                    FileStore.this.context.getFileStreamPath(path);
                            rename.renameTo(FileStore.this.context.getFileStreamPath(
                                    FileStore.this.directory + (FileStore.this.nested ? "/" : "_")
                                            + FileStore.this.getFileName()));

                            rename.delete();
                            listen.onConnected(dao, null, -1);
                        }
                    }
            );
        } catch (FileNotFoundException e) {
            // Reports status -15 when the temp file cannot be opened, and no download is started.
            listen.onStatus(dao, -15);
        }
    }

    public final String getFileName() {
        return this.prefix + this.suffix;
    }

    public final FileInputStream openInput() throws FileNotFoundException {
        if (this.nested && !new File(this.directory).isDirectory())
            new File(this.directory).mkdir();
        this.getFileName();
        return this.context.openFileInput(
                this.directory + (this.nested ? "/" : "_") + this.getFileName());
    }

    /**
     * Uploads the local file through the connector
     *
     * @param dao    : Connector used for the transfer
     * @param listen : Observes this operation
     */
    public final void loadAsync(Connector dao, Integer item,
                                ConnectionListener listen) {
        try {
            FileInputStream fis = this.openInput();
            // The listener goes straight to the connector, so upload results come from it; item is
            // passed through unchanged.
            dao.upload(this.getFileName(), item, fis, listen);
        } catch (FileNotFoundException e) {
            // Reports status -15 when the entry file cannot be opened, and nothing is uploaded.
            listen.onStatus(dao, -15);
        }
    }

    public final FileOutputStream openOutput() throws FileNotFoundException {
        if (this.nested && !new File(this.directory).isDirectory())
            new File(this.directory).mkdir();
        return this.context.openFileOutput(
                this.directory + (this.nested ? "/" : "_") + this.getFileName(), Context.MODE_PRIVATE);
    }

    /** Closes a stream where a failure to close has nothing to add; null is ignored. */
    protected static void closeQuietly(Closeable stream) {
        if (stream == null)
            return;
        try {
            stream.close();
        } catch (IOException ignored) {
        }
    }
}
