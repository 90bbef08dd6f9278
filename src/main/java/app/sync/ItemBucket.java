/*
 * Groups attributes under one device. addItem moves an attribute already present to the end, so
 * each appears once, with the latest last.
 */
package app.sync;

import app.cookie.Attribute;
import app.cookie.DeviceEntry;

import java.util.ArrayList;

public final class ItemBucket
{
    public ArrayList items;
    public DeviceEntry device;

    public static void addItem(ItemBucket bucket, Attribute item)
    {
        ArrayList list = bucket.items;
        if (list.contains(item))
        {
            list.remove(item);
        }
        list.add(item);
    }
}
