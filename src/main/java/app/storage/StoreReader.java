/*
 * Rebuilds a JsonStore from a parsed JSON object for JsonStore.load, reading its name, version and
 * rooms fields.
 */
package app.storage;

import f5.q_2;
import f5.r_2;
import f5.u_2;

import app.device.DeviceGroup;

import java.util.Arrays;
import java.util.List;

public final class StoreReader implements q_2 {
    public final JsonStore store;
    public int mode;

    public StoreReader(JsonStore store, int part) {
        super();
        this.mode = part;
        this.store = store;
    }

    // Rebuilds a store from its JSON form and copies its version to the owning store
    public final JsonStore read(final r_2 c, x3.f_2 deserializer) {
        JsonStore st = store;
        try {
            u_2 value = c.c();
            // The null context stops the new store from reading a file in its constructor, and the
            // directory and suffix come from the owning store.
            final JsonStore store = new JsonStore(null, st.directory, value.h("name").e(), st.suffix, value.h("version").e());
            // The owning store takes the file's version here, because load only copies the devices
            // across.
            st.version = store.version;
            final List<DeviceGroup> list = Arrays.asList(
                    (DeviceGroup[]) deserializer.f(value.h("rooms"), DeviceGroup[].class));
            store.devices.clear();
            for (DeviceGroup dev : list) {
                store.devices.put(dev.id.hashCode(), dev);
            }
            return store;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }
}
