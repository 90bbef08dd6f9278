/*
 * Builds the JSON object that JsonStore.save writes, holding the store's prefix as name, its
 * version, and its HVAC_GROUP groups as rooms.
 */
package app.storage;

import f5.n_2;
import f5.u_2;
import f5.w_2;

import i5.x_2;

import app.device.DeviceGroup;
import app.device.DeviceType;

import java.util.ArrayList;

public final class StoreWriter implements w_2 {
    public final JsonStore store;
    public int mode;


    public StoreWriter(JsonStore store, int part) {
        super();
        mode = part;
        this.store = store;
    }

    public static u_2 write(JsonStore store, x3.f_2 serializer) {
        u_2 root = new u_2();
        root.g("name", store.prefix);
        root.g("version", store.version);
        // Only HVAC_GROUP groups are written, so groups of any other type are missing from the
        // saved file and are dropped after the next load.
        final ArrayList<DeviceGroup> groups = store.getDevicesOfType(DeviceType.HVAC_GROUP);
        n_2 gson = ((x_2) serializer.c).c;
        root.f("rooms", gson.j(groups, groups.getClass()));
        return root;
    }

    /** The serializer entry point: the store's JSON (see write); other objects are not handled here. */
    @Override
    public final u_2 serialize(Object source, x3.f_2 context) {
        return source instanceof JsonStore ? write((JsonStore) source, context) : null;
    }
}
