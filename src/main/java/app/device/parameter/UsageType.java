/*
 * Ties one integer kind to a named usage (HVAC, lighting, security, shutter, or the "IP Gateway"
 * fallback) and branches every DataProvider hook on that kind. getDescriptors and createDescriptor
 * give the record handlers and the single Connection type each kind builds. applyValue reads the
 * <usage> block whose name matches this provider. For each <device> in it, applyValue builds a
 * device object and its data points and passes them to DiscoveryManager.updateDevice. readValue
 * walks the manager's devices and services owned by this instance and writes them back in that
 * same usage/device/data layout.
 */
package app.device.parameter;

import app.datamodel.DataPoint;
import app.cookie.DeviceEntry;
import app.datamodel.DataSegment;
import app.datamodel.DataProvider;
import app.datamodel.DiscoveryManager;
import app.datamodel.XmlTagReader;
import app.device2.AbstractDeviceProperty;
import app.device2.BrightnessControl;
import app.device2.BrightnessRangeControl;
import app.device2.BrightnessWriteOnly;
import app.device2.ChannelStatusProperty;
import app.device2.FaultFlagsProperty;
import app.device2.MeshGroup;
import app.thermostat.EndpointProperty;
import app.thermostat.MeshEndpoint;
import app.thermostat.MeshScanner;
import alarm.attributes.AccessLevelAttribute;
import alarm.attributes.AlertConditionAttribute;
import alarm.attributes.OperatingModeTask;
import alarm.attributes.PanelCodeTask;
import alarm.attributes.ProtectionAttribute;
import alarm.attributes.SystemStatusTask;
import mesh.MeshSlotScanner;
import mesh.MeshSlotStatus;
import mesh.PercentProperty;
import mesh.RatioProperty;
import mesh.ScaledProperty;
import mesh.StatusListProperty;
import transport.RecordFactory;
import transport.ResponseHandler;
import constants.Defaults;
import app.connection.Connection;
import app.auth.AuthBase;
import app.endpoint.EndpointBase;
import app.shared.SharedBase;
import app.panel.AlarmBase;
import app.slot.MeshSlotBase;
import app.base.BaseRecords;
import app.device.DeviceRecords;
import app.extended.ExtendedRecords;
import app.shutter.ShutterRecords;
import app.light.LightingRecords;
import app.security.SecurityRecords;
import app.alarm.AlarmRecords;
import app.limits.LimitRecords;
import app.position.PositionRecords;

import java.util.Vector;

/**
 * The only per-instance state is kind. The static Class fields are shared by every instance and
 * hold no per-instance data, so sharing them is harmless.
 */
public final class UsageType extends DataProvider {
  
  // Lazily cached class references
  public static Class authBaseClass;
  /**
   * Each field starts null and is filled the first time a branch below compares against it, via
   * the (field != null) ? field : (field = X.class) pattern. Comparisons use Class.equals, so only
   * the exact class matches, never a subclass.
   */
  public static Class endpointBaseClass;
  public static Class sharedBaseClass;
  public static Class brightnessControlClass;
  public static Class brightnessRangeControlClass;
  public static Class brightnessWriteOnlyClass;
  public static Class alarmBaseClass;
  public static Class protectionAttributeClass;
  public static Class meshSlotBaseClass;
  public static Class percentPropertyClass;
  public static Class ratioPropertyClass;
  public static Class scaledPropertyClass;
  
  /**
   * Picks the branch in every switch below. 1, 2 and 3 have their own cases, 0 mostly does
   * nothing, and every other value, 4 included, falls to default.
   */
  public final int kind;
  
  /**
   * Maps kind to the display name passed to DataProvider. Example: kind 4 gives "X3D Shutter",
   * while both 0 and 7 give "IP Gateway".
   */
  public UsageType(final int kind) {
    super
      ((kind == 1) ?
        "X3D HVAC"
      : (kind == 2) ?
        "X3D Lighting"
      : (kind == 3) ?
        "X3D Security"
      : (kind == 4) ?
        "X3D Shutter"
      :
        "IP Gateway");
    
    // Assigned only after super returns, so nothing run by the superclass constructor can see the
    // kind.
    this.kind = kind;
  }
  
  /**
   * Builds a new array on every call from shared singleton handlers, so callers may keep or change
   * the array without affecting later calls. Kind 0 gets an empty array rather than null.
   */
  @Override
  public final ResponseHandler[] getDescriptors() {
    ResponseHandler descriptors[];
    // Held in locals because several cases list these same two handlers.
    final RecordFactory baseRecords = BaseRecords.instance;
    final RecordFactory deviceRecords = DeviceRecords.instance;
    switch (kind) {
      // Kind 4 and any kind not listed share the device, base and position handler set.
      default:
        descriptors =
          new ResponseHandler[] {
            deviceRecords,
            baseRecords,
            PositionRecords.instance
          };
        break;
      // Zero-length, so a caller looping over the handlers does nothing for kind 0.
      case 0:
        descriptors =
          new ResponseHandler[0];
        break;
      // The only kind with five handlers; it adds the shared default config, the extended records
      // and the shutter records.
      case 1:
        descriptors =
          new ResponseHandler[] {
            deviceRecords,
            baseRecords,
            Defaults.DEFAULT_CONFIG,
            ExtendedRecords.instance,
            ShutterRecords.instance
          };
        break;
      case 2:
        descriptors =
          new ResponseHandler[] {
            deviceRecords,
            baseRecords,
            LightingRecords.instance
          };
        break;
      // Security uses neither the device nor the base records, only its own three handlers.
      case 3:
        descriptors =
          new ResponseHandler[] {
            SecurityRecords.instance,
            AlarmRecords.instance,
            LimitRecords.instance
          };
        break;
    }
    return descriptors;
  }
  
  /**
   * Returns a new Connection only when descriptorType is the exact base class tied to this kind;
   * any other class yields null, which callers must handle. Each call builds a new object, so
   * nothing is shared between descriptors.
   */
  @Override
  public final Connection createDescriptor
    (final DiscoveryManager provider,
     final Class descriptorType,
     final Integer dataRef) {
    Connection descriptor;
    
    descriptor = null;
    switch (kind) {
      // Security builds a SystemStatusTask for AlarmBase and needs no further setup after
      // construction.
      case 3:
        if (descriptorType.equals
              ((alarmBaseClass != null)
                ? alarmBaseClass
                : (alarmBaseClass = AlarmBase.class)))
          descriptor =
            new SystemStatusTask
              (this,
               provider,
               dataRef);
        break;
      
      // HVAC answers only for EndpointBase and configures the scanner right after building it.
      case 1:
        if (descriptorType.equals
              ((endpointBaseClass != null)
                ? endpointBaseClass
                : (endpointBaseClass = EndpointBase.class))) {
          final MeshScanner endpointScanner =
            new MeshScanner
              (this,
               provider,
               dataRef);
          descriptor = endpointScanner;
          // Each mesh scanner gets its own fresh 16-entry array of known slots. meshId is 4 here, 2 for
          // lighting and 0 for the default kinds.
          endpointScanner.meshId = 4;
          endpointScanner.addedEndpoints = new boolean[16];
        }
        break;
      
      // Lighting answers only for SharedBase and builds a MeshGroup. Its acknowledged array starts
      // with all 16 entries false, as Java initialises boolean arrays.
      case 2:
        if (descriptorType.equals
              ((sharedBaseClass != null)
                ? sharedBaseClass
                : (sharedBaseClass = SharedBase.class))) {
          final MeshGroup groupScanner =
            new MeshGroup
              (this,
               provider,
               dataRef);
          descriptor = groupScanner;
          groupScanner.meshId = 2;
          groupScanner.acknowledged = new boolean[16];
        }
        break;
      
      // Serves kind 4 and every unlisted kind. Because every case ends in break, placing default
      // before case 0 does not change which branch runs.
      default:
        if (descriptorType.equals
              ((meshSlotBaseClass != null)
                ? meshSlotBaseClass
                : (meshSlotBaseClass = MeshSlotBase.class))) {
          final MeshSlotScanner slotScanner =
            new MeshSlotScanner
              (this,
               provider,
               dataRef);
          descriptor = slotScanner;
          slotScanner.meshId = 0;
          // Sixteen entries, all false at first, the same size as in the HVAC and lighting
          // scanners.
          slotScanner.slotsSeen = new boolean[16];
        }
        break;
      
      // The gateway kind answers only for AuthBase, with a login task.
      case 0:
        if (descriptorType.equals
              ((authBaseClass != null)
                ? authBaseClass
                : (authBaseClass = AuthBase.class))) {
          final LoginTask loginTask =
            new LoginTask
              (this,
               provider,
               dataRef);
          descriptor = loginTask;
          // Both credentials are set to null explicitly, so the task starts with no username or
          // password.
          loginTask.username = null;
          loginTask.password = null;
        }
        break;
    }
    return descriptor;
  }
  
  /**
   * Each branch makes its own XmlTagReader over the whole valueText and scans it to the end.
   * Blocks for other usage names are skipped, and several blocks with this name are each handled
   * in turn. Kind 0 parses nothing.
   */
  @Override
  public final void applyValue
    (final DiscoveryManager provider,
     final String valueText) {
    final String usageName;
    usageName = name;
    switch (kind) {
      // Security: each device becomes a PanelCodeTask carrying alarm attributes.
      case 3:
        final XmlTagReader alarmReader;
        alarmReader = new XmlTagReader(valueText);
        // Skips tags until an opening usage tag whose name attribute equals this provider's name.
        // The inner for then consumes tags up to the matching closing usage tag, so device tags
        // outside that block are never read.
        while (alarmReader.nextTag())
          if (((alarmReader.open) &&
                (alarmReader.tagName.equals("usage"))) &&
              (alarmReader.getAttribute("name").equals(usageName)))
            for (
              ;
              alarmReader.nextTag() &&
                 ((!alarmReader.closing) ||
                  (!alarmReader.tagName.equals("usage")));
              
              )
              if ((alarmReader.open) &&
                  (alarmReader.tagName.equals("device"))) {
                // One PanelCodeTask per device tag, named from its name attribute. Its data points
                // collect in vector until the device's closing tag.
                final PanelCodeTask parent;
                parent =
                  new PanelCodeTask
                    (this,
                     provider,
                     alarmReader.getAttribute("name"));
                final Vector vector;
                vector = new Vector();
                // Holds the most recent operating mode task within this device and is reset for
                // each device. Alert condition, protection and warnings entries take whatever it
                // holds when they are read, so they get null if operating mode is listed after
                // them.
                OperatingModeTask operatingModeTask;
                operatingModeTask = null;
                // Reads the device's children. If the text ends before the closing device tag,
                // this loop stops and updateDevice is never called for this device.
                while (alarmReader.nextTag()) {
                  if ((alarmReader.closing) &&
                      (alarmReader.tagName.equals("device"))) {
                    final DataPoint attributes[];
                    // Sized from the vector, so updateDevice gets exactly the points collected, in
                    // document order. A device with no recognised data is still registered, with
                    // an empty array.
                    attributes = new DataPoint[vector.size()];
                    vector.copyInto(attributes);
                    provider.updateDevice
                      (parent,
                       attributes,
                       false);
                    // Leaves only the child loop; the enclosing for then resumes looking for the
                    // next device or the closing usage tag.
                    break;
                  }
                  // Data is taken only from tags the reader reports as empty; any other data tag
                  // is skipped.
                  if ((alarmReader.empty) &&
                      (alarmReader.tagName.equals("data"))) {
                    final String dataName;
                    dataName = alarmReader.getAttribute("name");
                    final int dataPos;
                    // Splits at the first dot only when it is past index 0. Example:
                    // "protection.zone 2" has its dot at 10, giving baseName "protection" and
                    // subName "zone 2". "a.b.c" gives "a" and "b.c", while ".x" or a name with no
                    // dot keeps the whole text and a null subName.
                    dataPos = dataName.indexOf('.');
                    // A data name may carry a sub name after the first dot
                    final String baseName;
                    final String subName;
                    if (dataPos > 0) {
                      baseName = dataName.substring(0, dataPos);
                      subName = dataName.substring(dataPos + 1);
                    }
                    else {
                      baseName = dataName;
                      subName = null;
                    }
                    // Operating mode is both added as a data point and remembered as the link for
                    // later entries.
                    if (baseName.equals("operating mode")) {
                      operatingModeTask = new OperatingModeTask(parent);
                      vector.addElement(operatingModeTask);
                    }
                    else {
                      // Names that match nothing leave attribute null and add nothing. Only
                      // ProtectionAttribute gets the subName. Alert condition and warnings share
                      // one class, told apart by 0 and 1. DeviceParameter takes 14 for log, 12 for
                      // faults consultation, 11 for diagnostics, 13 for faults statistics, 9 for
                      // alert trigger and 10 for command.
                      DataPoint attribute;
                      attribute = null;
                      if (baseName.equals("alert condition"))
                        attribute =
                          new AlertConditionAttribute
                            (parent,
                             operatingModeTask,
                             0);
                      else if (baseName.equals("protection"))
                        attribute =
                          new ProtectionAttribute
                            (parent,
                             subName,
                             operatingModeTask);
                      else if (baseName.equals("log consultation"))
                        attribute =
                          new DeviceParameter
                            (parent,
                             14);
                      else if (baseName.equals("faults consultation"))
                        attribute =
                          new DeviceParameter
                            (parent,
                             12);
                      else if (baseName.equals("diagnostics consultation"))
                        attribute =
                          new DeviceParameter
                            (parent,
                             11);
                      else if (baseName.equals("access level"))
                        attribute =
                          new AccessLevelAttribute
                            (parent);
                      else if (baseName.equals("warnings"))
                        attribute =
                          new AlertConditionAttribute
                            (parent,
                             operatingModeTask,
                             1);
                      else if (baseName.equals("faults statistics"))
                        attribute =
                          new DeviceParameter
                            (parent,
                             13);
                      else if (baseName.equals("alert trigger"))
                        attribute =
                          new DeviceParameter
                            (parent,
                             9);
                      else if (baseName.equals("command"))
                        attribute =
                          new DeviceParameter
                            (parent,
                             10);
                      if (attribute != null)
                        vector.addElement(attribute);
                    }
                  }
                }
              }
        break;

      // HVAC: each device becomes a MeshEndpoint, with the same usage and device scanning as the
      // security branch.
      case 1:
        final XmlTagReader otherReader;
        otherReader = new XmlTagReader(valueText);
        while (otherReader.nextTag())
          if (((otherReader.open) &&
                (otherReader.tagName.equals("usage"))) &&
              (otherReader.getAttribute("name").equals(usageName)))
            for (
              ;
              otherReader.nextTag() &&
                 ((!otherReader.closing) ||
                  (!otherReader.tagName.equals("usage")));
              
              )
              if ((otherReader.open) &&
                  (otherReader.tagName.equals("device"))) {
                // Built before its children are read, so every data point below is bound to this
                // endpoint.
                final MeshEndpoint endpoint;
                endpoint =
                  new MeshEndpoint
                    (this,
                     provider,
                     otherReader.getAttribute("name"));
                final Vector endpointData;
                endpointData = new Vector();
                while (otherReader.nextTag()) {
                  if ((otherReader.closing) &&
                      (otherReader.tagName.equals("device"))) {
                    final DataPoint newAttributes[];
                    newAttributes = new DataPoint[endpointData.size()];
                    endpointData.copyInto(newAttributes);
                    provider.updateDevice
                      (endpoint,
                       newAttributes,
                       false);
                    break;
                  }
                  if ((otherReader.empty) &&
                      (otherReader.tagName.equals("data"))) {
                    final String endpointDataName;
                    endpointDataName = otherReader.getAttribute("name");
                    // Same first-dot split as security. Example: "setpoint.comfort" gives name
                    // "setpoint" and subName "comfort".
                    int dotPos;
                    dotPos = endpointDataName.indexOf('.');
                    String subName;
                    String name;
                    subName = null;
                    if (dotPos > 0) {
                      String otherDataName;
                      otherDataName = endpointDataName.substring(0, dotPos);
                      subName = endpointDataName.substring(dotPos + 1);
                      name = otherDataName;
                    }
                    else
                      name =
                        endpointDataName;
                    // Only authorization (2), setpoint (6) and setpoint override (7) keep the
                    // subName. Operating mode, faults and flags become EndpointProperty with a
                    // null second argument and 2, 0, 1. Indoor temperature, remaining time,
                    // heating boost and configuration become DeviceParameter with 8, 5, 4, 3. Any
                    // other name is dropped.
                    if (name.equals("authorization"))
                      endpointData.addElement
                        (new DeviceParameter
                          (endpoint,
                           subName,
                           2));
                    else if (name.equals("setpoint"))
                      endpointData.addElement
                        (new DeviceParameter
                          (endpoint,
                           subName,
                           6));
                    else if (name.equals("setpoint override"))
                      endpointData.addElement
                        (new DeviceParameter
                          (endpoint,
                           subName,
                           7));
                    else if (name.equals("operating mode"))
                      endpointData.addElement
                        (new EndpointProperty
                          (endpoint,
                           null,
                           2));
                    else if (name.equals("faults"))
                      endpointData.addElement
                        (new EndpointProperty
                          (endpoint,
                           null,
                           0));
                    else if (name.equals("flags"))
                      endpointData.addElement
                        (new EndpointProperty
                          (endpoint,
                           null,
                           1));
                    else if (name.equals("indoor temperature"))
                      endpointData.addElement
                        (new DeviceParameter
                          (endpoint,
                           8));
                    else if (name.equals("remaining time"))
                      endpointData.addElement
                        (new DeviceParameter
                          (endpoint,
                           5));
                    else if (name.equals("heating boost"))
                      endpointData.addElement
                        (new DeviceParameter
                          (endpoint,
                           4));
                    else if (name.equals("configuration"))
                      endpointData.addElement
                        (new DeviceParameter
                          (endpoint,
                           3));
                  }
                }
              }
        break;

      // Kind 4 and unlisted kinds: each device becomes a MeshSlotStatus with a position property
      // and status lists.
      default:
        final XmlTagReader protectionReader;
        protectionReader = new XmlTagReader(valueText);
        while (protectionReader.nextTag())
          if (((protectionReader.open) &&
                (protectionReader.tagName.equals("usage"))) &&
              (protectionReader.getAttribute("name").equals(usageName)))
            for (
              ;
              protectionReader.nextTag() &&
                 ((!protectionReader.closing) ||
                  (!protectionReader.tagName.equals("usage")));
              
              )
              if ((protectionReader.open) &&
                  (protectionReader.tagName.equals("device"))) {
                final MeshSlotStatus slot;
                slot =
                  new MeshSlotStatus
                    (this,
                     provider,
                     protectionReader.getAttribute("name"));
                final Vector slotData;
                slotData = new Vector();
                // The most recent position property of this device, reset for each device. Later
                // faults and flags entries are linked to it.
                AbstractDeviceProperty positionData;
                positionData = null;
                while (protectionReader.nextTag()) {
                  if ((protectionReader.closing) &&
                      (protectionReader.tagName.equals("device"))) {
                    final DataPoint slotAttributes[];
                    slotAttributes = new DataPoint[slotData.size()];
                    slotData.copyInto(slotAttributes);
                    provider.updateDevice
                      (slot,
                       slotAttributes,
                       false);
                    break;
                  }
                  if ((protectionReader.empty) &&
                      (protectionReader.tagName.equals("data"))) {
                    // Names are compared whole here with no dot split. The type attribute "0", "1"
                    // or "2" picks a Percent, Ratio or Scaled property. Faults and flags become
                    // StatusListProperty with 0 and 1, linked to the position property read before
                    // them, or null if none came first.
                    if (((protectionReader.getAttribute("name"))
                          .equals("position"))) {
                      if (((protectionReader.getAttribute("type"))
                            .equals("0")))
                        positionData =
                          new PercentProperty
                            (slot);
                      else if (((protectionReader.getAttribute("type"))
                                 .equals("1")))
                        positionData =
                          new RatioProperty
                            (slot);
                      else if (((protectionReader.getAttribute("type"))
                                 .equals("2")))
                        positionData =
                          new ScaledProperty
                            (slot);
                      slotData.addElement(positionData);
                    }
                    else if (((protectionReader.getAttribute("name"))
                               .equals("faults")))
                      slotData.addElement
                        (new StatusListProperty
                          (slot,
                           positionData,
                           0));
                    else if (((protectionReader.getAttribute("name"))
                               .equals("flags")))
                      slotData.addElement
                        (new StatusListProperty
                          (slot,
                           positionData,
                           1));
                  }
                }
              }
        break;

      // Lighting mirrors the default branch: a ChannelStatusProperty per device, "brightness" in
      // place of "position", and FaultFlagsProperty for faults and flags.
      case 2:
        final XmlTagReader channelReader;
        channelReader = new XmlTagReader(valueText);
        while (channelReader.nextTag())
          if (((channelReader.open) &&
                (channelReader.tagName.equals("usage"))) &&
              (channelReader.getAttribute("name").equals(usageName)))
            for (
              ;
              channelReader.nextTag() &&
                 ((!channelReader.closing) ||
                  (!channelReader.tagName.equals("usage")));
              
              )
              if ((channelReader.open) &&
                  (channelReader.tagName.equals("device"))) {
                final ChannelStatusProperty channel;
                channel =
                  new ChannelStatusProperty
                    (this,
                     provider,
                     channelReader.getAttribute("name"));
                final Vector channelData;
                channelData = new Vector();
                // Brightness item of this channel, reset for each device. Faults and flags read
                // after it are linked to it, and get null when brightness comes later or is
                // missing.
                AbstractDeviceProperty dataItem;
                dataItem = null;
                while (channelReader.nextTag()) {
                  if ((channelReader.closing) &&
                      (channelReader.tagName.equals("device"))) {
                    final DataPoint channelAttributes[];
                    channelAttributes = new DataPoint[channelData.size()];
                    channelData.copyInto(channelAttributes);
                    provider.updateDevice
                      (channel,
                       channelAttributes,
                       false);
                    break;
                  }
                  if ((channelReader.empty) &&
                      (channelReader.tagName.equals("data"))) {
                    if (((channelReader.getAttribute("name"))
                          .equals("brightness"))) {
                      // Type "0", "1" and "2" select full control, range control and write-only
                      // brightness, the same numbers readValue writes for these classes.
                      if (((channelReader.getAttribute("type"))
                            .equals("0")))
                        dataItem =
                          new BrightnessControl
                            (channel);
                      else if (((channelReader.getAttribute("type"))
                                 .equals("1")))
                        dataItem =
                          new BrightnessRangeControl
                            (channel);
                      else if (((channelReader.getAttribute("type"))
                                 .equals("2")))
                        dataItem =
                          new BrightnessWriteOnly
                            (channel);
                      channelData.addElement(dataItem);
                    }
                    else if (((channelReader.getAttribute("name"))
                               .equals("faults")))
                      channelData.addElement
                        (new FaultFlagsProperty
                          (channel,
                           dataItem,
                           0));
                    else if (((channelReader.getAttribute("name"))
                               .equals("flags")))
                      channelData.addElement
                        (new FaultFlagsProperty
                          (channel,
                           dataItem,
                           1));
                  }
                }
              }
        break;

      // The gateway kind has no usage data to load, so the text is ignored.
      case 0:
        break;
    }
  }
  
  /**
   * Writes the data for kinds 1, 2, 3 and default in the layout applyValue reads, with CRLF line
   * ends; kind 0 returns the empty string set first. If no device belongs to this provider, the
   * result is only the opening and closing usage lines.
   */
  @Override
  public final String readValue
    (final DiscoveryManager provider) {
    final StringBuffer valueRefs;
    final String usageName;
    usageName = name;
    String usageText;
    usageText = "";
    final DeviceEntry devices[];
    switch (kind) {
      case 3:
        valueRefs = new StringBuffer();
        valueRefs.append("<usage name=\"");
        valueRefs.append(usageName);
        valueRefs.append("\">\r\n");
        // Each entry is cast to DataSegment, so a device of any other type would throw
        // ClassCastException.
        devices = provider.getDevices();
        for (int deviceIndex = 0; deviceIndex < devices.length; deviceIndex++)
          if (((DataSegment) devices[deviceIndex]).parent == this) {
            valueRefs.append("  <device name=\"");
            valueRefs.append(((DataSegment) devices[deviceIndex]).name);
            valueRefs.append("\">\r\n");
            final app.cookie.Attribute dataRefs[];
            // The service list is fetched again and scanned in full for every owned device, so
            // cost grows with devices times services. Membership is a reference test on getParent.
            dataRefs = provider.getServices();
            for (int dataIndex = 0; dataIndex < dataRefs.length; dataIndex++)
              if (dataRefs[dataIndex].getParent()
                   == devices[deviceIndex]) {
                valueRefs.append("    <data name=\"");
                valueRefs.append(dataRefs[dataIndex].getName());
                // Only an exact ProtectionAttribute with a non-null subName gets ".subName"
                // appended. That matches applyValue, which gives a subName to no other security
                // type.
                if ((dataRefs[dataIndex].getClass())
                     .equals
                      ((protectionAttributeClass != null)
                        ? protectionAttributeClass
                        : (protectionAttributeClass =
                            ProtectionAttribute.class)) &&
                    (((DataPoint) dataRefs[dataIndex]).subName != null)) {
                  valueRefs.append('.');
                  valueRefs.append(((DataPoint) dataRefs[dataIndex]).subName);
                }
                valueRefs.append("\"/>\r\n");
              }
            valueRefs.append("  </device>\r\n");
          }
        valueRefs.append("</usage>\r\n");
        usageText = valueRefs.toString();
        break;
      
      case 0:
        break;
      
      // HVAC writes the subName of any data point that has one, because applyValue keeps subNames
      // on several of its types.
      case 1:
        valueRefs = new StringBuffer();
        valueRefs.append("<usage name=\"");
        valueRefs.append(usageName);
        valueRefs.append("\">\r\n");
        devices = provider.getDevices();
        for (int endpointIndex = 0; endpointIndex < devices.length; endpointIndex++)
          if (((DataSegment) devices[endpointIndex]).parent == this) {
            valueRefs.append("  <device name=\"");
            valueRefs.append(((DataSegment) devices[endpointIndex]).name);
            valueRefs.append("\">\r\n");
            final app.cookie.Attribute endpointRefs[];
            endpointRefs = provider.getServices();
            for (int pointIndex = 0; pointIndex < endpointRefs.length; pointIndex++)
              if (endpointRefs[pointIndex].getParent()
                   == devices[endpointIndex]) {
                valueRefs.append("    <data name=\"");
                valueRefs.append(endpointRefs[pointIndex].getName());
                final DataPoint endpointData;
                // Every service of an owned device is cast to DataPoint here, unlike the security
                // branch, which casts only after its class check.
                endpointData = (DataPoint) endpointRefs[pointIndex];
                // Example: a point named "authorization" with subName "x" is written as
                // name="authorization.x", which applyValue splits back at the first dot.
                if (endpointData.subName != null) {
                  valueRefs.append('.');
                  valueRefs.append(endpointData.subName);
                }
                valueRefs.append("\"/>\r\n");
              }
            valueRefs.append("  </device>\r\n");
          }
        valueRefs.append("</usage>\r\n");
        usageText = valueRefs.toString();
        break;
      
      // Default kinds write a type attribute so applyValue can rebuild the right position class.
      default:
        valueRefs = new StringBuffer();
        valueRefs.append("<usage name=\"");
        valueRefs.append(usageName);
        valueRefs.append("\">\r\n");
        devices = provider.getDevices();
        for (int slotIndex = 0; slotIndex < devices.length; slotIndex++)
          if (((DataSegment) devices[slotIndex]).parent == this) {
            valueRefs.append("  <device name=\"");
            valueRefs.append(((DataSegment) devices[slotIndex]).name);
            valueRefs.append("\">\r\n");
            final app.cookie.Attribute otherRefs[];
            otherRefs = provider.getServices();
            for (int refIndex = 0; refIndex < otherRefs.length; refIndex++)
              if (otherRefs[refIndex].getParent()
                   == devices[slotIndex]) {
                valueRefs.append("    <data name=\"");
                valueRefs.append(otherRefs[refIndex].getName());
                // The appended text closes the name's quote and opens type, whose quote the common
                // ending below closes. Example: a PercentProperty named position gives <data
                // name="position" type="0"/>. Classes other than the three position types, such as
                // the status lists, get no type.
                if ((otherRefs[refIndex].getClass())
                     .equals
                        ((percentPropertyClass != null)
                          ? percentPropertyClass
                          : (percentPropertyClass =
                                PercentProperty.class)))
                  valueRefs.append("\" type=\"0");
                else if ((otherRefs[refIndex].getClass())
                          .equals
                          ((ratioPropertyClass != null)
                            ? ratioPropertyClass
                            : (ratioPropertyClass =
                                  RatioProperty.class)))
                  valueRefs.append("\" type=\"1");
                else if ((otherRefs[refIndex].getClass())
                          .equals
                          ((scaledPropertyClass != null)
                            ? scaledPropertyClass
                            : (scaledPropertyClass =
                                 ScaledProperty.class)))
                  valueRefs.append("\" type=\"2");
                valueRefs.append("\"/>\r\n");
              }
            valueRefs.append("  </device>\r\n");
          }
        valueRefs.append("</usage>\r\n");
        usageText = valueRefs.toString();
        break;
      
      // Lighting writes the type number for the three brightness classes in the same way as the
      // position types.
      case 2:
        valueRefs = new StringBuffer();
        valueRefs.append("<usage name=\"");
        valueRefs.append(usageName);
        valueRefs.append("\">\r\n");
        devices = provider.getDevices();
        for (int channelIndex = 0; channelIndex < devices.length; channelIndex++)
          if (((DataSegment) devices[channelIndex]).parent == this) {
            valueRefs.append("  <device name=\"");
            valueRefs.append(((DataSegment) devices[channelIndex]).name);
            valueRefs.append("\">\r\n");
            final app.cookie.Attribute finalRefs[];
            finalRefs = provider.getServices();
            for (int finalIndex = 0; finalIndex < finalRefs.length; finalIndex++)
              if (finalRefs[finalIndex].getParent()
                   == devices[channelIndex]) {
                valueRefs.append("    <data name=\"");
                valueRefs.append(finalRefs[finalIndex].getName());
                // The exact class decides the type: BrightnessControl writes 0,
                // BrightnessRangeControl 1, BrightnessWriteOnly 2. Subclasses and all other
                // classes get no type attribute.
                if ((finalRefs[finalIndex].getClass())
                     .equals
                      ((brightnessControlClass != null)
                        ? brightnessControlClass
                        : (brightnessControlClass =
                              BrightnessControl.class)))
                  valueRefs.append("\" type=\"0");
                else if ((finalRefs[finalIndex].getClass())
                          .equals
                          ((brightnessRangeControlClass != null)
                            ? brightnessRangeControlClass
                            : (brightnessRangeControlClass =
                                  BrightnessRangeControl.class)))
                  valueRefs.append("\" type=\"1");
                else if ((finalRefs[finalIndex].getClass())
                          .equals
                          ((brightnessWriteOnlyClass != null)
                            ? brightnessWriteOnlyClass
                            : (brightnessWriteOnlyClass =
                                  BrightnessWriteOnly.class)))
                  valueRefs.append("\" type=\"2");
                valueRefs.append("\"/>\r\n");
              }
            valueRefs.append("  </device>\r\n");
          }
        valueRefs.append("</usage>\r\n");
        usageText = valueRefs.toString();
        break;
    }
    // Empty for kind 0; every other kind returns at least the opening and closing usage lines.
    return usageText;
  }
}
