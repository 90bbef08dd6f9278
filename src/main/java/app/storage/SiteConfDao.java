/*
 * Keeps a site's devices, groups and site-wide data points in insertion-ordered maps and moves
 * them to and from an XML file through the inherited file-store streams. load hands the file to
 * parseStream, which rebuilds the maps while earlier device names and values override the file's.
 * save and toString write the same maps through writeXml in the layout parseStream reads.
 * exportUsage and importUsage exchange a smaller per-type usage document with a ContainerRegistry
 * loader found by the inherited directory. The group methods convert between Section entries and
 * DeviceGroup objects, and getDevices turns entries into AttributeDevice objects.
 */
package app.storage;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import app.container.ContainerRegistry;
import app.dao.ConnectionHandler;
import app.dao.GroupController;
import app.device.AttributeDevice;
import app.device.DeviceGroup;
import app.device.DeviceType;
import app.async.AsyncTasks;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class SiteConfDao extends FileStore implements GroupController, ConnectionHandler {
    /**
     * Site-level data points keyed by id: parseStream fills it from data elements that sit outside
     * every device, group and context, and writeXml writes it as the last dataset of the site
     * element.
     */
    public final LinkedHashMap siteData;
    /**
     * DeviceEntry objects keyed by device id; their insertion order is the order writeXml,
     * exportUsage and getDevices walk them in.
     */
    public final LinkedHashMap devices;
    /**
     * Section objects keyed by group id; parseStream clears it before each parse, while putGroup,
     * addGroup and removeGroup change single entries.
     */
    public final LinkedHashMap groups;
    /**
     * Written as the version attribute of the site element and replaced by the parsed site
     * element's attribute, which the pull parser reports as null when it is absent.
     */
    public String version;

    /**
     * Passes fileName, "site" and ".xml" to FileStore, then reads the file at once.
     */
    public SiteConfDao(Context context, String fileName) {
        super(context, fileName, "site", ".xml");
        siteData = new LinkedHashMap();
        devices = new LinkedHashMap();
        groups = new LinkedHashMap();
        version = "1.0";
        // With a null context no file is read, so the maps stay empty and version stays "1.0".
        if (context != null)
            load();
    }

    @Override
    public final boolean load() {
        boolean result = false;
        try {
            FileInputStream input = openInput();
            try {
                result = parseStream(input);
            } finally {
                // The finally releases the stream whatever parseStream returns.
                closeQuietly(input);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public final boolean save() {
        boolean result = false;
        try {
            result = writeXml(openOutput());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public final boolean exportUsage(ContainerRegistry containerRegistry) {
        Throwable th;
        StringBuilder sb;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(byteArrayOutputStream);
            // getDeviceTypes returns a HashSet, so usage elements come out in no fixed order;
            // devices within one type keep the device map's order.
            for (String type : (HashSet<String>) getDeviceTypes()) {
                if (!type.equals("IP Gateway")) {
                    outputStreamWriter.write("<usage name=\"" + type + "\">\n");
                    ArrayList<DeviceEntry> devicesByType = getDevicesByType(type);
                    for (DeviceEntry deviceEntry : devicesByType) {
                        outputStreamWriter.write("  <device name=\"" + deviceEntry.id + "\">\n");
                        for (DataPoint dataPoint : (Collection<DataPoint>) deviceEntry.data.values()) {
                            // Only data points of the x3d protocol are exported
                            if (dataPoint.protocol.equals("x3d")) {
                                sb = new StringBuilder();
                                sb.append("    <data name=\"");
                                sb.append(dataPoint.id);
                                sb.append("\"");
                                // The type attribute is left out for a point without a type, e.g.
                                // id "on" with a null type writes <data name="on"/>.
                                sb.append(dataPoint.type == null ? "" : " type=\"" + dataPoint.type + "\"");
                                sb.append("/>\n");
                                outputStreamWriter.write(sb.toString());
                            }
                        }
                        outputStreamWriter.write("  </device>\n");
                    }
                    outputStreamWriter.write("</usage>\n");
                }
            }
            // Closing flushes the writer into the byte buffer; reading the buffer before this
            // could miss buffered text.
            outputStreamWriter.close();
            if (containerRegistry.getLoader(super.directory) != null) {
                containerRegistry.getLoader(super.directory).saveContent(byteArrayOutputStream.toString());
            }
            return true;
        } catch (FileNotFoundException e) {
            th = e;
            th.getLocalizedMessage();
            return false;
        } catch (IOException e) {
            th = e;
            th.getLocalizedMessage();
            return false;
        }
    }

    @Override
    public final boolean removeGroup(String groupId) {
        if (getGroup(groupId) == null) {
            return false;
        }
        groups.remove(groupId);
        return true;
    }

    @Override
    public final Map getDevices(DeviceType deviceType) {
        LinkedHashMap<String, AttributeDevice> result = new LinkedHashMap();
        Collection<DeviceEntry> values = deviceType == null ? devices.values() : getDevicesByType(AsyncTasks.typeInfo(deviceType).typeName);
        for (final DeviceEntry deviceEntry : values) {
            AttributeDevice device = AsyncTasks.createAttributeDevice(deviceEntry.id, AsyncTasks.toDeviceType(deviceEntry.type));
            for (final DataPoint dataPoint : (Collection<DataPoint>) deviceEntry.data.values()) {
                device.setAttribute(dataPoint.id, dataPoint.value);
            }
            result.put(deviceEntry.id, device);
        }
        return result;
    }

    @Override
    public final boolean importUsage(ContainerRegistry containerRegistry) {
        if (containerRegistry.getLoader(directory) == null) {
            return false;
        }
        LinkedHashMap currentDevices = devices;
        try {
            // The copy is taken before the clear so earlier names and values can still be looked
            // up while the map is refilled.
            LinkedHashMap previousDevices = new LinkedHashMap(currentDevices);
            currentDevices.clear();
            // The gateway entry survives the clear. When none existed, a new one is made with id
            // and name "ip gateway" and type "IP Gateway".
            currentDevices.put("ip gateway", previousDevices.get("ip gateway") == null ? new DeviceEntry("ip gateway", "ip gateway", "IP Gateway") : (DeviceEntry) previousDevices.get("ip gateway"));
            ByteArrayInputStream openStream = containerRegistry.getLoader(directory).openStream();
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(openStream, null);
            int eventType = parser.getEventType();
            String usage = "";
            String deviceId = "";
            // XmlPullParser reports 1 for the end of the document and 2 for a start tag. End tags
            // are not tracked here, so usage and deviceId carry over to later elements.
            while (eventType != 1) {
                String name = parser.getName();
                String nameAttribute = parser.getAttributeValue(null, "name");
                if (eventType == 2) {
                    switch (name) {
                        case "usage":
                            usage = nameAttribute;
                            break;
                        case "device":
                            // Keep the name the device had before the import
                            addDevice(nameAttribute, previousDevices.get(nameAttribute) == null ? "" : ((DeviceEntry) previousDevices.get(nameAttribute)).name, usage);
                            deviceId = nameAttribute;
                            break;
                        case "data":
                            String type = parser.getAttributeValue(null, "type");
                            // Null for a point the device did not have before, "" when its earlier
                            // value was null, otherwise the earlier value HTML-decoded.
                            String dataValue = getDataValue(previousDevices, deviceId, nameAttribute);
                            // addDeviceData merges into a point with the same id, so a repeated
                            // data element overwrites only non-null fields.
                            addDeviceData(deviceId, new DataPoint(nameAttribute, type, dataValue, "x3d", null));
                            break;
                    }
                }
                eventType = parser.next();
            }
            return true;
        } catch (XmlPullParserException e) {
            Log.e("IxlenexConfDao", "[save] saving process failed !");
            Log.e("IxlenexConfDao", e.getLocalizedMessage(), e);
            return false;
        } catch (IOException e) {
            Log.e("IxlenexConfDao", "[save] saving process failed !");
            Log.e("IxlenexConfDao", e.getLocalizedMessage(), e);
            return false;
        }
    }

    /**
     * Returns null when the device or the data point is missing, and "" when the stored value is
     * null. Otherwise the value is HTML-decoded, which undoes the escaping in dataToXml, e.g. "a
     * &amp; b" becomes "a & b".
     */
    public static String getDataValue(LinkedHashMap deviceMap, String deviceId, String dataId) {
        if (deviceMap.get(deviceId) == null) {
            return null;
        }
        if (((DeviceEntry) deviceMap.get(deviceId)).data.get(dataId) == null) {
            return null;
        }
        String value = ((DataPoint) ((DeviceEntry) deviceMap.get(deviceId)).data.get(dataId)).value;
        // Html.fromHtml also strips markup tags, so a stored value "<b>x</b>" comes back as "x".
        return value == null ? "" : Html.fromHtml(value).toString();
    }

    /**
     * Creates an entry only for an unknown id, then overwrites name and type only with non-empty
     * arguments. Example: addDevice("d1", "", "Light") on an existing "d1" keeps its name and sets
     * its type to "Light". Returns the stored entry, which is never null afterwards.
     */
    public final DeviceEntry addDevice(String id, String name, String type) {
        if (getDevice(id) == null)
            this.devices.put(id, new DeviceEntry(id, name, type));
        if (!TextUtils.isEmpty(name))
            getDevice(id).name = name;
        if (!TextUtils.isEmpty(type))
            getDevice(id).type = type;
        return getDevice(id);
    }

    /**
     * Builds one self-closing data element. type, value, protocol and mode follow the id in that
     * order, each only when non-null, and only value is HTML-escaped. Example: id "t", type "int",
     * value "a<b", protocol "x3d" and null mode give <data id="t" type="int" value="a&lt;b"
     * protocol="x3d"/>.
     */
    public static String dataToXml(DataPoint dataPoint) {
        StringBuilder sb = new StringBuilder();
        sb.append("<data id=\"");
        sb.append(dataPoint.id);
        sb.append("\"");
        String xml = sb.toString();
        if (dataPoint.type != null) {
            xml = xml + " type=\"" + dataPoint.type + "\"";
        }
        if (dataPoint.value != null) {
            xml = xml + " value=\"" + (dataPoint.value == null ? "" : Html.escapeHtml(dataPoint.value)) + "\"";
        }
        if (dataPoint.protocol != null) {
            xml = xml + " protocol=\"" + dataPoint.protocol + "\"";
        }
        if (dataPoint.mode != null) {
            xml = xml + " mode=\"" + dataPoint.mode + "\"";
        }
        return xml + "/>";
    }

    /**
     * Rebuilds groups and devices, and adds to siteData, in one pass over the site XML. Four
     * context strings, deviceId, groupId, deviceCtxRef and groupCtxRef, are set on start tags and
     * reset to "" on matching end tags. The innermost non-empty context decides where a data
     * element goes. Earlier device names and non-empty earlier device values win over the file's.
     * Returns false on a parse or read error, leaving the maps as far as they were rebuilt.
     */
    public final boolean parseStream(FileInputStream fileInputStream) {
        // Groups come from the file alone. No earlier group state is kept, unlike devices, and
        // siteData is not cleared, so file points are put over existing ones.
        this.groups.clear();
        LinkedHashMap currentDevices = this.devices;
        try {
            LinkedHashMap previousDevices = new LinkedHashMap(currentDevices);
            currentDevices.clear();
            currentDevices.put("ip gateway", previousDevices.get("ip gateway") == null ? new DeviceEntry("ip gateway", "ip gateway", "IP Gateway") : (DeviceEntry) previousDevices.get("ip gateway"));
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(fileInputStream, null);
            int eventType = parser.getEventType();
            // Fallback for a device element that has no name attribute and no earlier name.
            String defaultName = "device";
            String groupId = "";
            String groupCtxRef = groupId;
            String deviceCtxRef = groupCtxRef;
            // All contexts start empty, which routes data elements directly under site to
            // siteData.
            String deviceId = deviceCtxRef;
            // In XmlPullParser 1 is END_DOCUMENT, 2 START_TAG and 3 END_TAG; other events only
            // advance the parser.
            while (eventType != 1) {
                String name = parser.getName();
                // Read for every element; the parser gives null when the element has no id
                // attribute.
                String id = parser.getAttributeValue(null, "id");
                if (eventType == 2) {
                    switch (name) {
                        case "device":
                            String deviceName = parser.getAttributeValue(null, "name");
                            String type = parser.getAttributeValue(null, "type");
                            // A name known from before the reload takes precedence over the file's
                            if (!TextUtils.isEmpty(previousDevices.get(id) == null ? "" : ((DeviceEntry) previousDevices.get(id)).name)) {
                                deviceName = previousDevices.get(id) == null ? "" : ((DeviceEntry) previousDevices.get(id)).name;
                            }
                            // Example: a device element without a name and without an earlier
                            // entry is named "device".
                            if (TextUtils.isEmpty(deviceName)) {
                                deviceName = defaultName;
                            }
                            // addDevice keeps an entry that already exists, such as the gateway,
                            // and fills in only non-empty name and type.
                            addDevice(id, deviceName, type);
                            deviceId = id;
                            break;
                        case "site":
                            version = parser.getAttributeValue(null, "version");
                            break;
                        case "data":
                            String dataType = parser.getAttributeValue(null, "type");
                            String value = parser.getAttributeValue(null, "value");
                            String protocol = parser.getAttributeValue(null, "protocol");
                            String mode = parser.getAttributeValue(null, "mode");
                            // An earlier non-empty value replaces the file's value only for points
                            // inside a device element. Group, context and site points always take
                            // the file's value.
                            if (!TextUtils.isEmpty(deviceId)) {
                                String previousValue = getDataValue(previousDevices, deviceId, id);
                                if (!TextUtils.isEmpty(previousValue)) {
                                    value = previousValue;
                                }
                            }
                            DataPoint dataPoint = new DataPoint(id, dataType, value, protocol, mode);
                            // The innermost open element decides where the data point belongs
                            Map target = !TextUtils.isEmpty(deviceCtxRef) ? ((Registry) getGroup(groupId).byName.get(deviceCtxRef)).entries : !TextUtils.isEmpty(groupCtxRef) ? ((ConfigNode) getGroup(groupId).byType.get(groupCtxRef)).sections : !TextUtils.isEmpty(deviceId) ? null : !TextUtils.isEmpty(groupId) ? null : siteData;
                            // Context points go straight into the context's map, replacing any
                            // point with that id. A null target hands the point to the current
                            // device or group instead.
                            if (target != null) {
                                target.put(id, dataPoint);
                                break;
                            } else if (!TextUtils.isEmpty(deviceId)) {
                                // Unlike a context map, the device's data merges field by field
                                // into a point with the same id.
                                addDeviceData(deviceId, dataPoint);
                                break;
                            } else if (!TextUtils.isEmpty(groupId)) {
                                addGroupData(groupId, dataPoint);
                                break;
                            } else {
                                break;
                            }
                        case "devicectx":
                            deviceCtxRef = parser.getAttributeValue(null, "ref");
                            // The device may be unknown, leaving the Registry owner null. writeXml
                            // and getGroups skip such entries, so their data is not saved again.
                            getGroup(groupId).byName.put(deviceCtxRef, new Registry(getDevice(deviceCtxRef)));
                            break;
                        case "group":
                            groupId = id;
                            // addGroup creates the Section or fills in its non-empty name and
                            // type, so a group id repeated in the file merges into one entry.
                            addGroup(groupId, parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "type"));
                            break;
                        case "groupctx":
                            groupCtxRef = parser.getAttributeValue(null, "ref");
                            Map groupContexts = getGroup(groupId).byType;
                            // A group defined later in the file is not known yet; root then holds
                            // only its key, which is all writeXml reads of it.
                            Section referencedGroup = getGroup(groupCtxRef);
                            // Each groupctx gets a fresh ConfigNode with an empty sections map,
                            // replacing one already stored under the same ref.
                            ConfigNode configNode = new ConfigNode();
                            configNode.sections = new LinkedHashMap();
                            configNode.root = referencedGroup != null ? referencedGroup : new Section(groupCtxRef, null, null);
                            groupContexts.put(groupCtxRef, configNode);
                            break;
                    }
                } else if (eventType == 3) {
                    // End tags clear only their own context, so the outer context applies again.
                    // After </devicectx>, data inside the group goes to the group's own dataset.
                    switch (name) {
                        case "device":
                            deviceId = "";
                            break;
                        case "group":
                            groupId = "";
                            break;
                        case "devicectx":
                            deviceCtxRef = "";
                            break;
                        case "groupctx":
                            groupCtxRef = "";
                            break;
                    }
                }
                eventType = parser.next();
            }
            // The export runs when the device count, gateway included, changed. On a first load
            // the earlier map is empty and the new one holds at least the gateway, so it runs
            // then. Swapping one device for another keeps the count and does not export.
            if (currentDevices.size() != previousDevices.size()) {
                exportUsage(new ContainerRegistry());
            }
            return true;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public final void updateDeviceData(HashMap hashMap) {
        // Keys are "deviceId:dataId", values hold (value, type) pairs
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            // ':' has no special meaning in the split pattern, so "d1:on" gives "d1" and "on"; for
            // "a:b:c" the data id is "b" and the rest is ignored.
            String[] split = ((String) entry.getKey()).split(":");
            String dataId = split[1];
            DeviceEntry device = getDevice(split[0]);
            if (device != null) {
                DataPoint dataPoint = (DataPoint) device.data.get(dataId);
                if (dataPoint == null) {
                    // DataPoint takes id, type, value, so the pair's value goes before its key.
                    // Example: key "d1:on" with pair ("1", "bool") creates point "on" with type
                    // "bool" and value "1".
                    device.data.put(dataId, new DataPoint(dataId, (String) ((Map.Entry) entry.getValue()).getValue(), (String) ((Map.Entry) entry.getValue()).getKey(), "x3d", null));
                } else {
                    dataPoint.value = (String) ((Map.Entry) entry.getValue()).getKey();
                    dataPoint.type = (String) ((Map.Entry) entry.getValue()).getValue();
                }
            }
        }
    }

    @Override
    public final String toString() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        writeXml(byteArrayOutputStream);
        return byteArrayOutputStream.toString();
    }

    /**
     * Writes the model as the site XML parseStream reads: devices with their datasets, then groups
     * with device contexts, group contexts and their own dataset, then siteData. Device and group
     * names are HTML-escaped; ids, types and refs are written unchanged. Closing the writer also
     * closes the given stream, so each stream serves one call. On an I/O error the stream is
     * closed and false returned.
     */
    public final boolean writeXml(OutputStream outputStream) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
            outputStreamWriter.write("<site version=\"" + this.version + "\">\n");
            outputStreamWriter.write("  <devices>\n");
            for (DeviceEntry deviceEntry : (Collection<DeviceEntry>) devices.values()) {
                // Html.escapeHtml turns characters such as & and < into entities, which the XML
                // pull parser decodes again on reading.
                outputStreamWriter.write("    <device id=\"" + deviceEntry.id + "\" name=\"" + (deviceEntry.name == null ? null : Html.escapeHtml(deviceEntry.name)) + "\" type=\"" + deviceEntry.type + "\">\n");
                outputStreamWriter.write("      <dataset>\n");
                for (DataPoint dataPoint : (Collection<DataPoint>) deviceEntry.data.values()) {
                    outputStreamWriter.write("        " + dataToXml(dataPoint) + "\n");
                }
                outputStreamWriter.write("      </dataset>\n");
                outputStreamWriter.write("    </device>\n");
            }
            outputStreamWriter.write("  </devices>\n");
            outputStreamWriter.write("  <groups>\n");
            for (Section section : (Collection<Section>) groups.values()) {
                // Empty groups are only kept when they are rooms
                if (!section.byName.isEmpty() || "room".equals(section.description)) {
                    outputStreamWriter.write("    <group id=\"" + section.key + "\" name=\"" + (section.label == null ? null : Html.escapeHtml(section.label)) + "\" type=\"" + section.description + "\">\n");
                    outputStreamWriter.write("      <devicectxs>\n");
                    for (Registry registry : (Collection<Registry>) section.byName.values()) {
                        if (registry.owner != null) {
                            outputStreamWriter.write("        <devicectx ref=\"" + registry.owner.id + "\">\n");
                            outputStreamWriter.write("          <dataset>\n");
                            for (DataPoint dataPoint : (Collection<DataPoint>) registry.entries.values()) {
                                outputStreamWriter.write("        " + dataToXml(dataPoint) + "\n");
                            }
                            outputStreamWriter.write("          </dataset>\n");
                            outputStreamWriter.write("        </devicectx>\n");
                        }
                    }
                    outputStreamWriter.write("      </devicectxs>\n");
                    outputStreamWriter.write("      <groupctxs>\n");
                    for (ConfigNode configNode : (Collection<ConfigNode>) section.byType.values()) {
                        outputStreamWriter.write("        <groupctx ref=\"" + configNode.root.key + "\">\n");
                        outputStreamWriter.write("          <dataset>\n");
                        for (DataPoint dataPoint : (Collection<DataPoint>) configNode.sections.values()) {
                            outputStreamWriter.write("        " + dataToXml(dataPoint) + "\n");
                        }
                        outputStreamWriter.write("          </dataset>\n");
                        outputStreamWriter.write("        </groupctx>\n");
                    }
                    outputStreamWriter.write("      </groupctxs>\n");
                    outputStreamWriter.write("      <dataset>\n");
                    // byId holds the group's own points, such as the icon point putGroup stores.
                    for (DataPoint dataPoint : (Collection<DataPoint>) section.byId.values()) {
                        outputStreamWriter.write("        " + dataToXml(dataPoint) + "\n");
                    }
                    outputStreamWriter.write("      </dataset>\n");
                    outputStreamWriter.write("    </group>\n");
                }
            }
            outputStreamWriter.write("  </groups>\n");
            outputStreamWriter.write("  <dataset>\n");
            for (DataPoint dataPoint : (Collection<DataPoint>) siteData.values()) {
                outputStreamWriter.write("    " + dataToXml(dataPoint) + "\n");
            }
            outputStreamWriter.write("  </dataset>\n");
            outputStreamWriter.write("</site>\n");
            outputStreamWriter.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            closeQuietly(outputStream);
            return false;
        }
    }

    /**
     * Collects the distinct type strings of all devices; a HashSet also keeps a null type, once.
     */
    public final HashSet getDeviceTypes() {
        HashSet hashSet = new HashSet();
        for (DeviceEntry deviceEntry : (Collection<DeviceEntry>) devices.values()) {
            hashSet.add(deviceEntry.type);
        }
        return hashSet;
    }

    @Override
    public final DeviceGroup putGroup(DeviceGroup deviceGroup) {
        DeviceType groupType = deviceGroup.type;
        int i = 0;
        Section section = new Section(deviceGroup.id, deviceGroup.name, (groupType.ordinal() != 1 ? (groupType.ordinal() == 2) ? "Shutter group" : "room" : "Light group"));
        groups.put(deviceGroup.id, section);
        section.label = deviceGroup.name;
        // The icon id is stored as a decimal string with mode "R/W", e.g. iconId 7 becomes "7",
        // which getGroups parses back.
        section.byId.put("icon", new DataPoint("icon", "", deviceGroup.iconId + "", "", "R/W"));
        Iterator it = deviceGroup.deviceIds.iterator();
        while (it.hasNext()) {
            String deviceId = (String) it.next();
            DeviceEntry device = getDevice(deviceId);
            if (device == null) {
                device = addDevice(deviceId, (String) deviceGroup.deviceNames.get(i), AsyncTasks.typeInfo(groupType).typeName);
            }
            device.name = (String) deviceGroup.deviceNames.get(i);
            // Registries are keyed by device id, so a device listed twice appears once in the
            // group.
            section.byName.put(device.id, new Registry(device));
            i++;
        }
        return deviceGroup;
    }

    @Override
    public final ArrayList getGroups(DeviceType deviceType) {
        DeviceGroup deviceGroup;
        Section group;
        ArrayList<DeviceGroup> result = new ArrayList();
        for (Section section : (Collection<Section>) groups.values()) {
            if (deviceType == null || (deviceType.ordinal() != 1 ? deviceType.ordinal() != 2 ? "room" : "Shutter group" : "Light group").equals(section.description)) {
                // The Section is looked up again by its key; when that finds nothing, null is
                // added to the result in its place.
                group = getGroup(section.key);
                if (group == null) {
                    deviceGroup = null;
                } else {
                    // Example: icon value "7" gives iconId 7 and a missing icon point gives 0; a
                    // non-numeric value makes Integer.parseInt throw NumberFormatException.
                    int iconId = group.byId.get("icon") != null ? Integer.parseInt(((DataPoint) group.byId.get("icon")).value) : 0;
                    ArrayList<String> deviceIds = new ArrayList<>();
                    ArrayList<String> deviceNames = new ArrayList<>();
                    for (Registry registry : (Collection<Registry>) group.byName.values()) {
                        // As in writeXml, a device context whose device was unknown is left out.
                        if (registry.owner == null) {
                            continue;
                        }
                        deviceIds.add(registry.owner.id);
                        deviceNames.add(registry.owner.name);
                    }
                    String groupId = group.key;
                    int typeIndex;
                    switch (group.description) {
                        case "room":
                            typeIndex = 0;
                            break;
                        case "Shutter group":
                            typeIndex = 1;
                            break;
                        case "Light group":
                            typeIndex = 2;
                            break;
                        default:
                            typeIndex = -1;
                            break;
                    }
                    String label = group.label;
                    deviceGroup = new DeviceGroup(groupId, (typeIndex == 1) ? DeviceType.SHUTTER_GROUP : (typeIndex == 2) ? DeviceType.LIGHT_GROUP : DeviceType.HVAC_GROUP, label, iconId, deviceIds, deviceNames);
                }
                result.add(deviceGroup);
            }
        }
        return result;
    }

    /**
     * Ignores unknown group ids. A point with a new id is added as is; otherwise only its non-null
     * fields are copied onto the stored point. Example: an incoming point with a null value leaves
     * the stored value unchanged.
     */
    public final void addGroupData(String groupId, DataPoint dataPoint) {
        Section group = getGroup(groupId);
        if (group == null) {
            return;
        }
        LinkedHashMap data = group.byId;
        DataPoint existing = (DataPoint) data.get(dataPoint.id);
        if (existing == null) {
            data.put(dataPoint.id, dataPoint);
            return;
        }
        if (dataPoint.type != null) {
            existing.type = dataPoint.type;
        }
        if (dataPoint.value != null) {
            existing.value = dataPoint.value;
        }
        if (dataPoint.protocol != null) {
            existing.protocol = dataPoint.protocol;
        }
        if (dataPoint.mode != null) {
            existing.mode = dataPoint.mode;
        }
    }

    /**
     * Same add-or-merge rule as addGroupData, applied to the device's data map; unknown device ids
     * are ignored.
     */
    public final void addDeviceData(String deviceId, DataPoint dataPoint) {
        DeviceEntry device = getDevice(deviceId);
        if (device == null) {
            return;
        }
        LinkedHashMap data = device.data;
        DataPoint existing = (DataPoint) data.get(dataPoint.id);
        if (existing == null) {
            data.put(dataPoint.id, dataPoint);
            return;
        }
        if (dataPoint.type != null) {
            existing.type = dataPoint.type;
        }
        if (dataPoint.value != null) {
            existing.value = dataPoint.value;
        }
        if (dataPoint.protocol != null) {
            existing.protocol = dataPoint.protocol;
        }
        if (dataPoint.mode != null) {
            existing.mode = dataPoint.mode;
        }
    }

    /**
     * Returns null for an unknown id, which addDevice, addDeviceData and putGroup test to decide
     * whether to create or skip.
     */
    public final DeviceEntry getDevice(String id) {
        return (DeviceEntry) devices.get(id);
    }

    /**
     * Compares with String.equals, so matching is exact and case-sensitive, and the list keeps the
     * device map's order.
     */
    public final ArrayList getDevicesByType(String type) {
        ArrayList<DeviceEntry> arrayList = new ArrayList<>();
        for (DeviceEntry deviceEntry : (Collection<DeviceEntry>) devices.values()) {
            if (deviceEntry.type.equals(type)) {
                arrayList.add(deviceEntry);
            }
        }
        return arrayList;
    }

    public final Section getGroup(String id) {
        return (Section) groups.get(id);
    }

    /**
     * Same rule as addDevice: a Section is created only for a new id, and name and type overwrite
     * label and description only when non-empty.
     */
    public final void addGroup(String id, String name, String type) {
        if (getGroup(id) == null)
            this.groups.put(id, new Section(id, name, type));
        if (!TextUtils.isEmpty(name))
            getGroup(id).label = name;
        if (!TextUtils.isEmpty(type))
            getGroup(id).description = type;
        getGroup(id);
    }
}
