package app.sync;

import android.content.ContentValues;

import app.async.AsyncTasks;
import app.cookie.Attribute;
import app.cookie.DeviceEntry;
import jobs.BaseTask;

/**
 * Writes new attribute values to a device of the container: each attribute of the device whose
 * name is among the values gets that value.
 */
public final class UpdateRequest extends BaseTask {
    public DeviceEntry device;
    public ContentValues values;

    @Override
    public final void run() {
        if (device == null || values == null) {
            return;
        }
        for (Attribute attribute : AsyncTasks.getAttributes(device)) {
            String name = attribute.getName();
            if (values.containsKey(name) && !"id".equals(name) && !"usage".equals(name)) {
                attribute.setValue(values.getAsString(name));
            }
        }
    }
}
