/*
 * Keeps a name-to-version map in memory and mirrors it to the store's properties file. The
 * constructor loads the map at once, and save writes the whole map back. Both methods report any
 * I/O failure as false rather than throwing.
 */
package app.storage;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Version table of the legacy synchronisation: one decimal version per file name, kept in the
 * site file "versions.properties" and sent to the gateway like the other files.
 */
public final class LocalStore extends FileStore {
    public final HashMap values = new HashMap();

    public LocalStore(Context context, String siteId) {
        super(context, siteId, "versions", ".properties");
        // After construction, values holds the file's entries, or stays empty when there is no
        // file yet.
        load();
    }

    public final boolean load() {
        Properties properties = new Properties();
        try {
            FileInputStream in = openInput();
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
        // Clearing only after a successful read keeps the previous map when the file is missing or
        // can't be read.
        values.clear();
        for (String name : properties.stringPropertyNames()) {
            values.put(name, properties.getProperty(name));
        }
        return true;
    }

    public final boolean save() {
        Properties properties = new Properties();
        for (Map.Entry entry : (Iterable<Map.Entry>) values.entrySet()) {
            // String.valueOf turns non-string keys or values into text, and a null into "null".
            properties.setProperty(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        try {
            FileOutputStream out = openOutput();
            try {
                properties.store(out, null);
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
