/*
 * Keeps a nested map of usage sections, devices and data items, and moves it between an XML file,
 * a container loader's configuration text and attribute devices. read fills the sections from
 * usage, device and data elements, and usageText writes them back in the same shape, with values
 * for the file and without them for the loader. importUsage pulls the loader's configuration in,
 * keeping earlier values the loader omits, then saves; exportUsage pushes the value-free text out.
 */
package app.storage;

import android.content.Context;
import android.text.Html;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.async.AsyncTasks;
import app.container.ContainerLoader;
import app.container.ContainerRegistry;
import app.dao.ConnectionHandler;
import app.device.AttributeDevice;
import app.device.DeviceType;

/**
 * Device configuration of a legacy gateway ("01.00.02"), kept in the site file "<entity>.xml":
 * sections by usage name, each holding the devices by id and their data items (key = data id,
 * label = type, extra = value). Groups of such sites live in the JSON store.
 */
public final class SiteSynchroSource extends FileStore implements ConnectionHandler {
    /**
     * Usage name to ItemMap, whose entries map device id to an ItemList of Attribute items;
     * insertion order is the order written back.
     */
    public final LinkedHashMap sections = new LinkedHashMap();

    public SiteSynchroSource(Context context, String siteId, String entity) {
        super(context, siteId, entity, ".xml");
    }

    @Override
    public final boolean load() {
        try {
            FileInputStream in = openInput();
            try {
                // With keepValues false, the sections become exactly what the file holds.
                read(in, false);
            } finally {
                in.close();
            }
            // A parse error returns false, and because read clears sections first, it can leave
            // them partly filled.
            return true;
        } catch (IOException | XmlPullParserException e) {
            return false;
        }
    }

    @Override
    public final boolean save() {
        try {
            Writer writer = new OutputStreamWriter(openOutput(), "UTF-8");
            try {
                writer.write("<x3d>\n");
                writer.write(usageText(true));
                writer.write("</x3d>\n");
            } finally {
                writer.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Reads "usage / device / data" elements into sections (replacing them). */
    public final void read(InputStream in, boolean keepValues) throws IOException, XmlPullParserException {
        // The copy is taken before clearing, so keepValues can still find an item's earlier value
        // while sections is rebuilt.
        LinkedHashMap previous = new LinkedHashMap(sections);
        sections.clear();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        ItemMap usage = null;
        ItemList device = null;
        String deviceId = null;
        String usageName = null;
        // Only start tags count, so nesting comes from order: a data element joins the last device
        // seen, and a device joins the last usage.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            switch (parser.getName()) {
                case "usage":
                    usageName = parser.getAttributeValue(null, "name");
                    usage = (ItemMap) sections.get(usageName);
                    if (usage == null) {
                        usage = new ItemMap();
                        sections.put(usageName, usage);
                    }
                    break;
                case "device":
                    // A device before any usage, or a data element before any device, is dropped;
                    // a repeated device id replaces the earlier one.
                    if (usage != null) {
                        deviceId = parser.getAttributeValue(null, "name");
                        device = new ItemList();
                        usage.entries.put(deviceId, device);
                    }
                    break;
                case "data":
                    if (device != null) {
                        Attribute item = new Attribute();
                        item.key = parser.getAttributeValue(null, "name");
                        item.label = parser.getAttributeValue(null, "type");
                        item.extra = parser.getAttributeValue(null, "value");
                        // With keepValues, a data element with no value takes the value of the
                        // earlier item with the same usage, device and name, or stays null.
                        if (keepValues && item.extra == null) {
                            Attribute old = find(previous, usageName, deviceId, item.key);
                            item.extra = old == null ? null : old.extra;
                        }
                        device.items.add(item);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Walks usage, then device id, then the device's items in order; returns the first item with
     * that key, or null when any level is missing.
     */
    public static Attribute find(Map sectionMap, String usage, String deviceId, String key) {
        ItemMap section = (ItemMap) sectionMap.get(usage);
        ItemList device = section == null ? null : (ItemList) section.entries.get(deviceId);
        if (device != null) {
            for (Object each : device.items) {
                if (((Attribute) each).key.equals(key)) {
                    return (Attribute) each;
                }
            }
        }
        return null;
    }

    /** The devices as the engine's usage text; with values for the file. */
    public final String usageText(boolean withValues) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry section : (Iterable<Map.Entry>) sections.entrySet()) {
            // Only values go through Html.escapeHtml; names, ids, keys and types are written as
            // they are.
            sb.append("<usage name=\"").append(section.getKey()).append("\">\n");
            for (Map.Entry device : (Iterable<Map.Entry>) ((ItemMap) section.getValue()).entries.entrySet()) {
                sb.append("  <device name=\"").append(device.getKey()).append("\">\n");
                for (Object each : ((ItemList) device.getValue()).items) {
                    Attribute item = (Attribute) each;
                    sb.append("    <data name=\"").append(item.key).append('"');
                    if (item.label != null) {
                        sb.append(" type=\"").append(item.label).append('"');
                    }
                    if (withValues && item.extra != null) {
                        sb.append(" value=\"").append(Html.escapeHtml(item.extra)).append('"');
                    }
                    sb.append("/>\n");
                }
                sb.append("  </device>\n");
            }
            sb.append("</usage>\n");
        }
        return sb.toString();
    }

    @Override
    public final boolean exportUsage(ContainerRegistry registry) {
        // directory selects the loader; with no loader nothing is sent, yet the result is still
        // true.
        ContainerLoader loader = registry.getLoader(directory);
        if (loader != null) {
            loader.restoreConfiguration(usageText(false));
        }
        return true;
    }

    @Override
    public final boolean importUsage(ContainerRegistry registry) {
        ContainerLoader loader = registry.getLoader(directory);
        // Unlike export, a missing loader counts as failure.
        if (loader == null) {
            return false;
        }
        try {
            ByteArrayInputStream in = loader.saveConfiguration();
            // Items the loader lists without a value keep this store's earlier value, then the
            // merged sections go to the file.
            read(in, true);
            return save();
        } catch (IOException | XmlPullParserException e) {
            return false;
        }
    }

    @Override
    public final Map getDevices(DeviceType type) {
        LinkedHashMap result = new LinkedHashMap();
        // A null type lists every section; otherwise only the section named by the type's
        // typeName.
        String typeName = type == null ? null : AsyncTasks.typeInfo(type).typeName;
        for (Map.Entry section : (Iterable<Map.Entry>) sections.entrySet()) {
            if (typeName != null && !typeName.equals(section.getKey())) {
                continue;
            }
            // Results are keyed by device id, so a device id found in two sections ends with the
            // later section's device.
            DeviceType usage = AsyncTasks.toDeviceType((String) section.getKey());
            for (Map.Entry device : (Iterable<Map.Entry>) ((ItemMap) section.getValue()).entries.entrySet()) {
                AttributeDevice attributes = AsyncTasks.createAttributeDevice((String) device.getKey(), usage);
                for (Object each : ((ItemList) device.getValue()).items) {
                    attributes.setAttribute(((Attribute) each).key, ((Attribute) each).extra);
                }
                result.put(device.getKey(), attributes);
            }
        }
        return result;
    }

    @Override
    public final void updateDeviceData(HashMap values) {
        for (Map.Entry entry : (Iterable<Map.Entry>) values.entrySet()) {
            // Keys have the form "deviceId:dataId". For example, "12:level" mapped to the entry
            // ("40", "int") sets value "40" and type "int" on item level of device 12, adding the
            // item if it is missing. A key without a colon is skipped.
            String[] split = ((String) entry.getKey()).split(":");
            if (split.length < 2) {
                continue;
            }
            Map.Entry value = (Map.Entry) entry.getValue();
            // Every section that holds that device id gets the update.
            for (Object section : sections.values()) {
                ItemList device = (ItemList) ((ItemMap) section).entries.get(split[0]);
                if (device == null) {
                    continue;
                }
                Attribute item = find(sections, sectionOf(device), split[0], split[1]);
                if (item == null) {
                    item = new Attribute();
                    item.key = split[1];
                    device.items.add(item);
                }
                item.extra = (String) value.getKey();
                item.label = (String) value.getValue();
            }
        }
    }

    public final String sectionOf(ItemList device) {
        // Returns the name of the first section whose entries contain the device, compared with
        // equals, or null.
        for (Map.Entry section : (Iterable<Map.Entry>) sections.entrySet()) {
            if (((ItemMap) section.getValue()).entries.containsValue(device)) {
                return (String) section.getKey();
            }
        }
        return null;
    }

    @Override
    public final ArrayList getGroups(DeviceType type) {
        // Each call returns a new empty list, whatever the type.
        return new ArrayList();
    }
}
