/*
 * Simulates a hub that serves a fixed set of thermostats, one security system, lights and
 * shutters, plus room and kind groups over them, all held in memory. The device and group lists
 * stay null until loadMeshData first runs, and queryDevices triggers that load itself;
 * deleteDevices, updateDevices, findDevice and requestRemainingTime expect it to have run already.
 * Device changes reach callbacks in listeners through notifyDevice, and group changes reach
 * hvacListeners through notifyGroup. Delayed work (discovery, security system replies and a
 * periodic update started by the constructor) is posted to Android handlers, so construction and
 * those calls need a thread with a Looper.
 */
package app.mesh;

import android.os.Handler;
import android.text.TextUtils;

import app.device.DeviceType;
import app.device.AttributeDevice;
import app.device.Device;
import app.device.DeviceGroup;
import app.device.Hvac;
import app.device.Light;
import app.device.RemainingTime;
import app.device.SecuritySystem;
import app.device.Shutter;
import app.devices.GatewayListener;
import app.library.BaseContract;
import app.datastore.IntUtil;
import app.tasks.TaskRunnable;
import app.util.AppHelpers;
import ixlenex.PeriodicUpdateThread;
import app.gateway.Callback;
import app.gateway.DeviceAdapter;
import app.gateway.DeviceStoreRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * Simulates a mesh network of domestic devices, grouped by room and by kind.
 */
public final class SimulatedMeshHub implements DeviceAdapter {
  public final String hubName;
  public final String[] roomNames;
  /**
   * Null until loadMeshData builds it; holds six rooms followed by one light group and one shutter
   * group.
   */
  public ArrayList<DeviceGroup> groups;
  /**
   * Null until loadMeshData builds it; the first nine entries must stay thermostats, because
   * createRoom reaches them by position.
   */
  public ArrayList<AttributeDevice> devices;
  /**
   * Callbacks for single device updates and removals; registerCallback with interest 2 adds to
   * this list, and so do closeConnection and queryGroup.
   */
  public final ArrayList<Callback> listeners;
  /**
   * Callbacks for group updates and group removals; registerCallback with interest 1 adds to this
   * list.
   */
  public final ArrayList<Callback> hvacListeners;
  /**
   * Left at 9 after loadMeshData has built the thermostats, and reset to 0 by release.
   */
  public int counter = 0;
  public final Random random = new Random();
  public final Handler handler = new Handler();
  public String primaryId;
  public String secondaryId;

  /**
   * ssidIndex must contain a hyphen: "12-3" gives primaryId "12" and secondaryId "3", while "12-"
   * gives primaryId "12" and an empty secondaryId. Without a hyphen, split returns one element and
   * reading index 1 throws. The periodic update thread first runs 5000 ms after construction.
   */
  public SimulatedMeshHub(final String ssidIndex, final String name, final String[] roomNames) {
    this.roomNames = roomNames;
    hubName = name;
    secondaryId = ssidIndex.endsWith("-") ? "" : ssidIndex.split("-")[1];
    primaryId = ssidIndex.split("-")[0];
    hvacListeners = new ArrayList<>();
    listeners = new ArrayList<>();
    final PeriodicUpdateThread periodicUpdateThread = new PeriodicUpdateThread(1, this);
    handler.postDelayed(periodicUpdateThread, 5000);
  }

  /**
   * Moves the temperature one hundredth of the way toward the target: at 20 with a target of 30 it
   * becomes 20 + 10/100 = 20.1.
   */
  public static void adjustByPercent(final ThermostatConfig t, final float percent) {
    t.setTemperature(t.getTemperature() + (percent - t.getTemperature()) / 100);
  }

  @Override
  public final void release() {
    if (null != groups) {
      groups.clear();
    }
    if (null != devices) {
      devices.clear();
    }
    hvacListeners.clear();
    listeners.clear();
    // The store key is built from the ids before they are cleared, so this call must stay ahead of
    // the two resets below.
    DeviceStoreRegistry.removeStore(primaryId + "-" + secondaryId);
    secondaryId = "";
    primaryId = "";
    counter = 0;
  }

  @Override
  public final void startDiscovery(DeviceType[] type, String pendingTimestamp, Callback listener) {
    // Does not discover anything itself; it posts task code 9 for the listener after 5000 ms and
    // ignores the requested types and the timestamp.
    new Handler().postDelayed(new TaskRunnable(this, 9, listener), 5000);
  }

  @Override
  public final Device[] queryDevices(final DeviceType[] types, String[] in) {
    final ArrayList less = new ArrayList();
    // A first query loads the data through mode 2, so every device is also published to listeners
    // before the result is returned.
    if (null == devices) {
      loadMeshData(2);
    }
    for (final DeviceType t : types) {
      // Ordinals 3 to 7 are matched against single devices and every other type against groups; a
      // null id filter keeps every match. A type listed twice adds its matches twice.
      switch (t.ordinal()) {
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
          for (final AttributeDevice device : devices) {
            if (device.getType() != t) {
              continue;
            }
            if (null != in && !Arrays.asList(in).contains(device.id)) {
              continue;
            }
            less.add(device);
          }
          break;
        default:
          final ArrayList sub = new ArrayList();
          for (final DeviceGroup g : groups) {
            if (g.type == t && (null == in || Arrays.asList(in).contains(g.id))) {
              sub.add(g);
            }
          }
          less.addAll(sub);
      }
    }
    return (Device[]) less.toArray(new Device[] {});
  }

  @Override
  public final boolean checkSaveStatus() {
    return true;
  }

  @Override
  public final void deleteDevices(final DeviceType[] t, String[] d) {
    // Needs loaded data and a non-null id array. Device removal runs only for ordinals 4 to 7, but
    // the group scan below runs for every entry in the type array, so a group id is removed
    // whatever type is passed with it.
    for (int i = 0; i < t.length; i++) {
      switch (t[i].ordinal()) {
        case 4:
        case 5:
        case 6:
        case 7:
          for (final Iterator<AttributeDevice> it = devices.iterator(); it.hasNext(); ) {
            final AttributeDevice attributeDevice = it.next();
            if (Arrays.asList(d).contains(attributeDevice.id)) {
              it.remove();
              final DeviceType type = attributeDevice.getType();
              for (final Callback cb : listeners) {
                cb.onRemoved(type, attributeDevice.id);
              }
            }
          }
      }
      for (final Iterator<DeviceGroup> it = groups.iterator(); it.hasNext(); ) {
        DeviceGroup entry = it.next();
        if (Arrays.asList(d).contains(entry.id)) {
          it.remove();
          for (final Callback cb : hvacListeners) {
            cb.onRemoved(entry.type, entry.id);
          }
        }
      }
    }
  }

  @Override
  public final void updateDevices(final Device[] updates) {
    for (final Device d : updates) {
      // Each known device is changed in place and then published; an unknown id is added, so an
      // update also creates devices.
      switch (d.getType().ordinal()) {
        case 4:
          ThermostatConfig update = (ThermostatConfig) findDevice(d.getId());
          final Hvac hvac = (Hvac) d;
          // A new thermostat gets a measured temperature from 20.00 to 21.00 in steps of 0.01 and
          // takes its setpoint from the request; its flags are not touched.
          if (null == update) {
            final ThermostatConfig thermostatConfig = new ThermostatConfig(hvac.id, false);
            final float round = Math.round(100 * Math.random()) / 100f;
            thermostatConfig.setTemperature(20 + round);
            thermostatConfig.setOperatingMode("normal");
            thermostatConfig.setSetpoint(hvac.getAttribute("setpoint"));
            devices.add(thermostatConfig);
            update = thermostatConfig;
          } else {
            final ArrayList<String> flags = new ArrayList<>(Arrays.asList(update.getFlags()));
            if (!TextUtils.isEmpty(hvac.getAttribute("authorization"))) {
              update.setAttribute("authorization", hvac.getAttribute("authorization"));
            }
            if (!TextUtils.isEmpty(hvac.getAttribute("operating mode"))) {
              // A request for "normal" is ignored while the entrance flag is set; any mode request
              // also ends a running timer and restores the previous setpoint.
              if (!hvac.getAttribute("operating mode").equals("normal") || !update.hasFlag("entrance")) {
                update.setOperatingMode(hvac.getAttribute("operating mode"));
              }
              if (null != update.getRemainingTime()) {
                update.setSetpoint(update.previousSetpoint);
                update.setRemainingTime(null);
                flags.remove("temporary");
                flags.remove("boost");
              }
            }
            if (!TextUtils.isEmpty(hvac.getAttribute("setpoint"))) {
              // The value 2550 is not stored; like a mode change, it cancels a timer or boost and
              // restores previousSetpoint.
              if (hvac.getAttribute("setpoint").equals("2550")) {
                update.setSetpoint(update.previousSetpoint);
                update.setRemainingTime(null);
                flags.remove("temporary");
                flags.remove("boost");
              } else {
                update.setSetpoint(hvac.getAttribute("setpoint"));
              }
            }
            if (!TextUtils.isEmpty(hvac.getAttribute("setpoint override")) && !update.hasFlag("entrance")) {
              // The override has the form "setpoint,duration": "215,60000" sets setpoint 215 and
              // starts a 60000 ms timer, after first saving the current setpoint for restoring
              // later. Overrides are ignored while the entrance flag is set.
              final String[] parts = hvac.getAttribute("setpoint override").split(",");
              update.previousSetpoint = update.getAttribute("setpoint");
              // An active timer started now, in milliseconds: the periodic update ends it when it runs out.
              final RemainingTime timer = new RemainingTime(new Date().getTime(), Integer.parseInt(parts[1]));
              timer.active = true;
              update.setRemainingTime(timer);
              update.setSetpoint(parts[0]);
              flags.add("temporary");
            }
            // A positive boost saves the setpoint, forces it to "300" and marks the device both
            // temporary and boost; a boost of exactly 0 undoes this below.
            if (null != hvac.getBoostDuration() && hvac.getBoostDuration() > 0) {
              update.previousSetpoint = update.getAttribute("setpoint");
              final RemainingTime timer = new RemainingTime(new Date().getTime(), hvac.getBoostDuration());
              timer.active = true;
              update.setRemainingTime(timer);
              update.setSetpoint("300");
              flags.add("temporary");
              flags.add("boost");
            }
            if (null != hvac.getBoostDuration() && hvac.getBoostDuration() == 0) {
              update.setSetpoint(update.previousSetpoint);
              update.setRemainingTime(null);
              flags.remove("temporary");
              flags.remove("boost");
            }
            // The flag list was copied at the start of this branch and edited on its own, so the
            // attribute changes only here.
            update.setAttribute("flags", BaseContract.join(flags.toArray(new String[]{})));
          }
          notifyDevice(true, update);
          break;

        case 6:
          final Light light = (Light) d;
          Light stored = (Light) findDevice(d.getId());
          if (null == stored) {
            devices.add(light);
            stored = light;
          } else {
            // Only the brightness is copied from the request.
            stored.setBrightness(light.getBrightness());
          }
          notifyDevice(true, stored);
          break;

        case 7:
          final Shutter shutter = (Shutter) d;
          Shutter cached = (Shutter) findDevice(d.getId());
          if (null != cached) {
            // Only the position is copied from the request.
            cached.setAttribute("position", shutter.getAttribute("position"));
          } else {
            devices.add(shutter);
            cached = shutter;
          }
          notifyDevice(true, cached);
          break;

        case 5:
          final SecuritySystem alarm = (SecuritySystem) d;
          SecuritySystem stored2 = (SecuritySystem) findDevice(d.getId());
          if (null == stored2) {
            devices.add(alarm);
            stored2 = alarm;
          } else {
            // The arming mode comes from the request's "operating mode" attribute and changes only
            // when that attribute is not empty.
            if (!TextUtils.isEmpty(alarm.getAttribute("operating mode"))) {
              stored2.setArmingMode(alarm.getAttribute("operating mode"));
            }
          }
          if (!TextUtils.isEmpty(alarm.getAttribute("access code"))) {
            // An access code sets the access level: the one fixed code gives "master" and any
            // other code gives "denied".
            stored2.setAttribute("access level", alarm.getAttribute("access code").equals("123456") ? "master" : "denied");
          }
          final SecuritySystem finalStored3 = stored2;
          (new Handler()).postDelayed(new TaskRunnable(this, 10, finalStored3), 300);
          break;

        case 3:
          break;

        default:
          final DeviceGroup group = (DeviceGroup) d;
          DeviceGroup storedGroup = null;
          for (final DeviceGroup g : groups) {
            if (g.id.equals(group.id)) {
              storedGroup = g;
              break;
            }
          }
          if (null == storedGroup) {
            groups.add(group);
          } else {
            // An existing group keeps its object but has its name, icon and member lists replaced;
            // the group that is published is the incoming one, not the stored one.
            storedGroup.name = group.name;
            storedGroup.iconId = group.iconId;
            storedGroup.deviceIds.clear();
            storedGroup.deviceIds.addAll(group.deviceIds);
            storedGroup.deviceNames.clear();
            storedGroup.deviceNames.addAll(group.deviceNames);
          }
          notifyGroup(true, group);
          break;
      }
    }
  }

  @Override
  public final void setPairingMode(String deviceId) {
  }

  @Override
  public final void startLocate(String deviceId) {
  }

  /** Interest 1 registers for group updates, 2 for device updates. */
  @Override
  public final void registerCallback(final int interest, final Callback listener) {
    // Interest 0 throws, and any interest other than 1 or 2 is ignored without registering.
    if (interest == 0) {
      throw new NullPointerException();
    }
    final int index = interest - 1;
    final ArrayList<Callback> target;
    if (index == 0) {
      target = hvacListeners;
    } else if (index == 1) {
      target = listeners;
    } else {
      return;
    }
    target.add(listener);
  }

  /**
   * Builds the simulated devices and groups on first use, then publishes
   * the groups (when 1) or the devices (when 2).
   */
  @Override
  public final boolean loadMeshData(int when) {
    if (null == this.devices) {
      devices = new ArrayList<>();
      counter = 0;
      // Builds thermostats mesh.4.0 to mesh.4.8 at list positions 0 to 8; only the last is built
      // with true. The alarm follows at 9, the lights at 10 to 12 and the shutters at 13 to 14.
      while (counter < 9) {
        final String address = "mesh.4." + counter;
        final ThermostatConfig hvac = new ThermostatConfig(address, counter == 8);
        devices.add(hvac);
        counter++;
      }
      final SecuritySystem alarm = new SecuritySystem("direct.0.test");
      alarm.setArmingMode("full arming");
      alarm.setAttribute("access level", "denied");
      devices.add(alarm);
      // This local counter hides the field, so the field keeps the value 9.
      int counter = 0;
      final ArrayList lightGroup = new ArrayList();
      final ArrayList lightGroupLabel = new ArrayList();
      while (counter < 3) {
        final String address = AppHelpers.concatWithInt("mesh.0.", counter);
        final Light light = new Light(address);
        light.setBrightness(100);
        devices.add(light);
        lightGroup.add(light.id);
        lightGroupLabel.add(hubName + " " + counter);
        counter++;
      }
      counter = 0;
      final ArrayList shutterGroup = new ArrayList();
      final ArrayList shutterGroupLabel = new ArrayList();
      while (counter < 2) {
        final String address = AppHelpers.concatWithInt("mesh.2.", counter);
        final Shutter shutter = new Shutter(address);
        shutter.setAttribute("position", "100");
        devices.add(shutter);
        shutterGroup.add(shutter.id);
        shutterGroupLabel.add(hubName + " " + counter);
        counter++;
      }
      groups = new ArrayList();
      // Six rooms are built from roomNames indices 0 to 5, so roomNames needs at least six
      // entries; the thermostat positions passed here cover 0 to 8 once each.
      groups.add(createRoom(0, new int[] {0, 1, 2}));
      groups.add(createRoom(1, new int[] {3}));
      groups.add(createRoom(2, new int[] {4}));
      groups.add(createRoom(3, new int[] {5}));
      groups.add(createRoom(4, new int[] {6}));
      groups.add(createRoom(5, new int[] {7, 8}));
      groups.add(new DeviceGroup("light.0", DeviceType.LIGHT_GROUP, "light", 0, lightGroup, lightGroupLabel));
      groups.add(new DeviceGroup("shutter.1", DeviceType.SHUTTER_GROUP, "shutter", 0, shutterGroup, shutterGroupLabel));
    }
    // Mode 0 throws; any mode other than 1 or 2 builds the data if needed and returns false
    // without publishing.
    if (when == 0) {
      throw new NullPointerException();
    }
    switch (when) {
      case 1:
        for (final DeviceGroup l : groups) {
          notifyGroup(false, l);
        }
        return !devices.isEmpty();

      case 2:
        for (final AttributeDevice d : devices) {
          notifyDevice(false, d);
        }
        return true;
    }
    return false;
  }

  @Override
  public final void closeConnection(GatewayListener listener) {
    // The listener joins the device listeners and is told state 0 at once.
    listeners.add(listener);
    listener.onStateChanged(0);
  }

  @Override
  public final void unregisterCallback(final Callback listener) {
    // The target list is chosen from IntUtil.decrement(2), not from the listener, so the listener
    // is removed only from the list that value selects.
    final int index = IntUtil.decrement(2);
    final ArrayList<Callback> target;
    if (index == 0) {
      target = hvacListeners;
    } else if (index == 1) {
      target = listeners;
    } else {
      return;
    }
    target.remove(listener);
  }

  @Override
  public final void requestRemainingTime(final String deviceId) {
    // A new HVAC object carries just the remaining time of the matching device and goes straight
    // to listeners, because notifyDevice strips that attribute. For an unknown id it is sent
    // without the attribute.
    final AttributeDevice fakeTicker = new Hvac(deviceId);
    for (final AttributeDevice d : devices) {
      if (d.id.equals(deviceId)) {
        fakeTicker.setAttribute("remaining time", d.getAttribute("remaining time"));
      }
    }
    for (final Callback l : listeners) {
      l.onUpdated(fakeTicker);
    }
  }

  @Override
  public final void clearProfiles() {
  }

  @Override
  public final void stopLocate(String deviceIds) {
  }

  @Override
  public final void queryGroup(String deviceId, GatewayListener listener) {
    // The listener joins the device listeners and is told it is ready; the device id is not used.
    listeners.add(listener);
    listener.onReady();
  }

  @Override
  public final String getSchemaVersion(DeviceType deviceType) {
    // Every device type gets the same version string.
    return "demo";
  }

  /** Groups the thermostats at the given indices into a room with random readings. */
  public final DeviceGroup createRoom(int roomIndex, int[] indices) {
    // Room temperature is (round(18 × r) + 30) / 2, from 15.0 to 24.0 in steps of 0.5: r = 0.5
    // gives (9 + 30) / 2 = 19.5 and a setpoint of "195". Every thermostat in the room shares these
    // readings.
    final float temperature = ((float) (Math.round(18 * Math.random()) + 30) / 2);
    // Each of these flags needs two true draws, so each is set with probability 1/4; entrance also
    // switches the room to "absence".
    final boolean entrance = random.nextBoolean() && random.nextBoolean();
    final boolean presence = random.nextBoolean() && random.nextBoolean();
    final float measured = Math.round(100 * Math.random()) / 100f + temperature;
    final ArrayList ids = new ArrayList();
    final ArrayList labels = new ArrayList();
    for (int i = 0; i < indices.length; i++) {
      final ThermostatConfig hvac = (ThermostatConfig) devices.get(indices[i]);
      hvac.setOperatingMode("normal");
      hvac.setTemperature(measured);
      hvac.setSetpoint(String.valueOf((int) (10 * temperature)));
      final ArrayList<String> flags = new ArrayList<>(Arrays.asList(hvac.getFlags()));
      if (presence) {
        flags.add("presence");
      }
      if (entrance) {
        flags.add("entrance");
        hvac.setOperatingMode("absence");
      }
      hvac.setAttribute("flags", BaseContract.join(flags.toArray(new String[]{})));
      // The error needs three false draws, so about one thermostat in eight reports it; the others
      // get an empty fault list.
      final String error = !random.nextBoolean() && !random.nextBoolean() && !random.nextBoolean() ? "Demo Simulated Error" : "";
      hvac.setAttribute("faults", BaseContract.join(BaseContract.split(error)));
      ids.add(hvac.id);
      labels.add(hubName + " " + (i + 1));
    }
    return new DeviceGroup(AppHelpers.concatWithInt("room.", roomIndex), DeviceType.HVAC_GROUP, roomNames[roomIndex], roomIndex, ids, labels);
  }

  /** Publishes a device; HVAC devices are sent as a copy without their timer and configuration attributes. */
  public final void notifyDevice(boolean secret, AttributeDevice push) {
    // Only devices of type HVAC are copied; other types are published as the stored object itself.
    if (push.getType() == DeviceType.HVAC) {
      final Hvac copy = new Hvac(push.id);
      for (final Map.Entry<String, String> e : push.attributes.entrySet()) {
        if (e.getKey().equals("remaining time") || e.getKey().equals("setpoint override") || e.getKey().equals("heating boost") || e.getKey().equals("configuration")) {
          continue;
        }
        copy.setAttribute(e.getKey(), e.getValue());
      }
      push = copy;
    }
    // Listeners are called from a copy of the list, so a callback that registers or removes
    // listeners does not disturb this loop.
    for (final Callback l : new ArrayList<>(listeners)) {
      l.onUpdated(push);
    }
  }

  public final void notifyGroup(boolean secret, DeviceGroup push) {
    // Unlike notifyDevice, this loops over the live list.
    for (final Callback l : hvacListeners) {
      l.onUpdated(push);
    }
  }

  /**
   * Linear search that returns the first device with the id, or null; devices must already be
   * loaded.
   */
  public final AttributeDevice findDevice(String deviceId) {
    for (final AttributeDevice d : devices) {
      if (d.id.equals(deviceId)) {
        return d;
      }
    }
    return null;
  }
}
