/*
 * Keeps device groups in a SparseArray keyed by the hash code of each group's id, and persists
 * them as a JSON file through the FileStore streams. save and load each register StoreWriter or
 * StoreReader objects for JsonStore, DeviceGroup and StringPair on a fresh o_2 before converting.
 * Only a ".json" suffix is persisted; any other suffix makes both calls return false.
 */
package app.storage;

import android.content.Context;
import android.util.SparseArray;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import app.device.DeviceGroup;
import app.device.DeviceType;
import f5.o_2;
import app.dao.GroupController;

public final class JsonStore extends FileStore implements GroupController {

    public SparseArray<DeviceGroup> devices;
    public String version;


    public JsonStore(Context context, String dir, String name, String ext, String version) {
        super(context, dir, name, ext);
        this.devices = new SparseArray<>(32);
        this.version = version;
        // Loading only when a context is given lets StoreReader build temporary stores with a null
        // context without reading files or calling back into load.
        if (context != null)
            this.load();
    }


    @Override
    public final boolean save() {
        if (!suffix.equals(".json"))
            return false;
        OutputStreamWriter stream = null;
        try {
            stream = new OutputStreamWriter(openOutput());
            // The version is overwritten before serializing, so the file always records "1.1".
            this.version = "1.1";
            o_2 gson = new o_2();
            gson.b(8, 128);
            gson.c(new StoreWriter(this, 1), JsonStore.class);
            gson.c(new StoreWriter(this, 2), DeviceGroup.class);
            gson.c(new StoreWriter(this, 0), StringPair.class);
            String json = gson.a().g(JsonStore.this);
            // then serialize to a file
            stream.write(json);
            stream.close();
            return true;
        } catch (IOException e) {
            closeQuietly(stream);
            return false;
        }
    }

    @Override
    public final boolean load() {
        if (!(this.suffix.equals(".json")))
            return false;
        InputStreamReader stream = null;
        try {
            stream = new InputStreamReader(openInput());
            o_2 gson = new o_2();
            gson.c(new StoreReader(this, 1), JsonStore.class);
            gson.c(new StoreReader(this, 2), DeviceGroup.class);
            gson.c(new StoreReader(this, 0), StringPair.class);
            JsonStore store = (JsonStore) gson.a().b(stream);
            stream.close();
            // A null result from StoreReader keeps the current groups, and the method still
            // returns true.
            if (store != null)
                this.devices = store.devices;
            return true;
        } catch (IOException e) {
            closeQuietly(stream);
            return false;
        }
    }

    @Override
    public final boolean remove(String id) {
        // Deletes whatever sits under the id's hash code and returns true even when nothing was
        // there.
        this.devices.delete(id.hashCode());
        return true;
    }

    @Override
    public final DeviceGroup put(DeviceGroup group) {
        // Replaces any group already stored under an equal id hash.
        this.devices.put(group.id.hashCode(), group);
        return group;
    }

    @Override
    public final ArrayList getDevices(DeviceType type) {
        return getDevicesOfType(type);
    }

    public final ArrayList<DeviceGroup> getDevicesOfType(final DeviceType type) {
        final int devSize =
                devices.size();
        ArrayList<DeviceGroup> lst =
           new ArrayList<>(devSize);
        // SparseArray yields values in ascending key order, so results follow id hash order rather
        // than insertion order; types are compared by identity.
        for (int i = 0x00000000;
             i < devSize; ++i)
            if (devices.valueAt(i).type == type)
                lst.add(devices.valueAt(i));
        return lst;
    }

}
