/*
 * Keeps a registry of discovered devices and their data points, runs one discovery at a time
 * through pluggable providers, and polls readable data points on a worker loop. A discovery is
 * begun by startDiscovery, which hands the active Connection this manager as its listener. Its
 * results come back through onDeviceDiscovered, onExtractionCompleted, onDeletionCompleted and
 * onDiscoveryCompleted, each of which updates the shared devices and services vectors through
 * updateDevice and, when a ContainerLoader callback is set, reports outward. Inbound records and
 * change events are fanned out to the active discovery, every device and every service. Readers
 * take snapshot arrays under the object lock, so iteration never holds the monitor.
 */
package app.datamodel;

import android.os.RemoteException;
import android.util.SparseArray;

import com.google.android.gms.internal.measurement.f5_2;

import app.async.AsyncTasks;

import app.compat.DeviceEventListener;

import app.datastore.IntUtil;

import app.tasks.Envelope;

import app.device.parameter.IpGatewayRequest;
import app.device.parameter.LoginTask;
import app.device.parameter.UsageType;

import app.device2.MeshGroup;

import app.gateway.DeviceStoreRegistry;

import app.sync.StatusUpdater;

import app.tree.QualifiedAttribute;

import app.util.AppHelpers;

import app.webconnection.BlockingFlag;

import app.container.ContainerLoader;
import app.container.PollingTask;

import app.cookie.Attribute;
import app.cookie.DeviceEntry;

import app.thermostat.MeshScanner;

import mesh.MeshSlotScanner;
import app.connection.Connection;

import app.crypto.CryptoProvider;
import app.crypto.CryptoSession;

import events.Listener;
import events.Receiver;
import events.StatusListener;



import transport.PacketController;
import transport.ResponseHandler;

import sync.service.SynchroIntents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Objects;
import java.util.Vector;

/**
 * Acts as listener for transmitted and received packets, status changes and records, and as the
 * Runnable body of the polling thread.
 */
public final class DiscoveryManager implements Runnable, Listener, StatusListener, Receiver {
  /**
   * At most one discovery runs at a time: startDiscovery sets this and returns early while it is
   * non-null, and onDiscoveryCompleted clears it.
   */
  public Connection activeDiscovery;
  public boolean debug;
  public int pollIntervalSeconds;
  /**
   * Cleared by run when its loop exits, so another thread can see that polling has ended.
   */
  public volatile boolean running;
  /**
   * Read only at the top of each polling pass, so a stop takes effect after the current pass and
   * its wait finish.
   */
  public volatile boolean stopRequested;
  /**
   * Elements are added as UsageType but cast to DataProvider when startDiscovery asks each one for
   * a descriptor, in insertion order.
   */
  public Vector providers;
  /**
   * Entries are cast to DataSegment wherever they are iterated; updateDevice keeps at most one
   * entry per device name.
   */
  public Vector devices;
  /**
   * Data points of all devices; each is tied to its owner through getDevice, compared by identity
   * when a device is removed or replaced.
   */
  public Vector services;
  /**
   * Its awaitTimeout supplies the pause between polling passes in run.
   */
  public BlockingFlag clock;
  public PacketController registry;
  public Thread worker;
  /**
   * When null, every result is only logged and stored, and no settings, listeners or polling tasks
   * are touched.
   */
  public ContainerLoader callback;

  @Override
  public final void onTransmit(f5_2 message) {
    if (this.debug) {
      StringBuffer log = new StringBuffer();
      log.append("[");
      log.append(new Date().toString());
      log.append("] TX > ");
      log.append(message.m());
      System.out.println(log.toString());
    }
  }

  /**
   * Despite the name, this logs incoming traffic, marked RX, in the same format as onTransmit.
   */
  @Override
  public final void onStop(f5_2 message) {
    if (this.debug) {
      StringBuffer log = new StringBuffer();
      log.append("[");
      log.append(new Date().toString());
      log.append("] RX < ");
      log.append(message.m());
      System.out.println(log.toString());
    }
  }

  @Override
  public final void onChange(Envelope event) {
    // Only events carrying an AppMarker payload are forwarded; all others are dropped here.
    if (!(event.payload instanceof events.AppMarker)) {
      return;
    }
    if (this.activeDiscovery != null) {
      this.activeDiscovery.onChange(event);
    }
    // Snapshots are iterated, so a device added or removed during delivery does not disturb the
    // loop; the casts throw if an entry is not a DataSegment or DataPoint.
    DeviceEntry[] devices = getDevices();
    for (int i = 0; i < devices.length; i++) {
      ((DataSegment) devices[i]).onChange(event);
    }
    Attribute[] services = getServices();
    for (int i2 = 0; i2 < services.length; i2++) {
      ((DataPoint) services[i2]).onChange(event);
    }
  }

  public final synchronized void addProvider(UsageType provider) {
    // A provider already present, by equals, is ignored, so its response handlers are never
    // registered twice.
    if (!this.providers.contains(provider)) {
      this.providers.addElement(provider);
      ResponseHandler[] receivers = provider.getDescriptors();
      for (int i = 0; i < receivers.length; i++) {
        this.registry.addHandler(receivers[i]);
      }
    }
  }

  public final void onDeletionCompleted(DataSegment device, boolean ret, Object response) {
    if (this.debug) {
      StringBuffer log = new StringBuffer();
      log.append("[");
      log.append(new Date().toString());
      log.append("] deletion of '");
      log.append(device.name);
      log.append("' completed ");
      if (ret) {
        log.append("successfully");
      } else {
        log.append("unsuccessfully => ");
        log.append(device.state);
      }
      System.out.println(log.toString());
    }
    // A failed deletion leaves the device and its services in the registry.
    if (ret) {
      updateDevice(device, null, true);
    }
    if (this.callback != null) {
      device.toString();
      Objects.toString(response);
      String deviceName = device.name;
      DataProvider descriptor = device.parent;
      if (ret) {
        this.callback.errorCallback.onDeviceDeleted(deviceName, AsyncTasks.toDeviceType(descriptor.name));
        try {
          DeviceStoreRegistry.getInstance(this.callback.siteId).refresh();
          return;
        } catch (RemoteException e) {
          e.printStackTrace();
          return;
        }
      } else if (response != null && (response instanceof Boolean) && response == Boolean.FALSE) {
        device.startDeletion(true, true);
        return;
      } else {
        // Any other failure is reported as a single synthetic attribute named failure on the
        // device.
        this.callback.errorCallback.onAttributes(deviceName, AsyncTasks.toDeviceType(descriptor.name).name(), Arrays.asList(new Attribute[]{new QualifiedAttribute(device, "failure", "Delete error")}));
        return;
      }
    }
  }

  public final void onDeviceDiscovered(DataSegment device) {
    if (this.debug) {
      StringBuffer log = new StringBuffer();
      log.append("[");
      log.append(new Date().toString());
      log.append("] device '");
      log.append(device.name);
      log.append("' discovered");
      System.out.println(log.toString());
    }
    // Registers the device without attributes; a stored entry with the same name is replaced along
    // with its services.
    updateDevice(device, null, false);
    if (this.callback != null) {
      Object origin = this.activeDiscovery.origin;
      device.toString();
      if (this.activeDiscovery instanceof LoginTask) {
        // Under a login discovery the found device is assumed to be an IpGatewayRequest; any other
        // type throws ClassCastException here.
        IpGatewayRequest gateway = (IpGatewayRequest) device;
        if (gateway.state != null) {
          // map the reported error text to its error type, falling back to type 4
          final int[] possibleAdapters = IntUtil.ordinals(16);
          // Starts at the fallback: if none of the 16 ids has a message equal to the reported
          // state, id 4 is reported.
          int networkAdapterID = 4;
          int length = possibleAdapters.length;
          int i = 0;
          while (true) {
            if (i >= length) {
              break;
            }
            int adapterID = possibleAdapters[i];
            if (AppHelpers.errorMessage(adapterID).equals(gateway.state)) {
              networkAdapterID = adapterID;
              break;
            }
            i++;
          }
          this.callback.reportError(AppHelpers.errorCode(networkAdapterID), AppHelpers.errorMessage(networkAdapterID));
        } else if (gateway.message != null && gateway.message.startsWith("MELTEVIO")) {
          // A message with the expected prefix counts as authorized: status 2 with a cleared error
          // is saved, listeners are told, and status polling begins.
          this.callback.settings.putString("SITE_ID", this.callback.siteId);
          this.callback.settings.putInt("STATUS_CODE", 2);
          this.callback.settings.putInt("ERROR_CODE", 0);
          this.callback.settings.putString("ERROR_MESSAGE", "");
          if (this.callback.errorCallback != null) {
            this.callback.errorCallback.onAuthorized(this.callback.siteId);
          }
          if (this.callback.pendingTask != null && this.callback.pendingTask.isReady()) {
            this.callback.pendingTask.listener.onAuthorized(this.callback.siteId);
          }
          // The updater repeats every 10000 ms; the task is posted to the loader's handler and
          // also kept in pendingEvents.
          PollingTask pollingTask = new PollingTask(this.callback);
          StatusUpdater statusUpdater = new StatusUpdater();
          statusUpdater.lastValues = new HashMap<>();
          statusUpdater.buckets = new SparseArray<>();
          statusUpdater.failureCount = 0;
          statusUpdater.repeatDelay = 10000;
          statusUpdater.context = this.callback.context;
          statusUpdater.containerName = this.callback.siteId;
          statusUpdater.loader = this.callback;
          statusUpdater.listener = this.callback.errorCallback;
          pollingTask.task = statusUpdater;
          this.callback.handler.post(pollingTask);
          this.callback.pendingEvents.add(pollingTask);
        } else {
          // A gateway with neither an error state nor the expected message prefix is reported as
          // error -5.
          this.callback.reportError(-5, "Device is not authorized");
        }
      } else {
        DataProvider descriptor = device.parent;
        Objects.toString(descriptor);
        if (this.callback.pendingTask != null && this.callback.pendingTask.isReady()) {
          this.callback.pendingTask.listener.onDeviceDiscovered(device.name, AsyncTasks.toDeviceType(descriptor.name));
        }
      }
      // Extraction is only started when a callback is set; its result arrives in
      // onExtractionCompleted.
      device.startExtraction();
    }
  }

  public final void onDiscoveryCompleted(boolean ret) {
    if (this.debug) {
      StringBuffer log = new StringBuffer();
      log.append("[");
      log.append(new Date().toString());
      log.append("] discovery completed ");
      log.append(ret ? "successfully" : "unsuccessfully");
      System.out.println(log.toString());
    }
    if (this.callback != null) {
      Object origin = this.activeDiscovery.origin;
      this.activeDiscovery.toString();
      if (this.callback.pendingTask != null && this.callback.pendingTask.isReady()) {
        this.callback.pendingTask.listener.onDiscoveryCompleted();
      }
    }
    // Cleared whatever the outcome, so the next startDiscovery can pick a provider again.
    this.activeDiscovery = null;
  }

  public final void onExtractionCompleted(DataSegment device, Attribute[] queryResults) {
    if (this.debug) {
      StringBuffer log = new StringBuffer();
      log.append("[");
      log.append(new Date().toString());
      log.append("] extraction of '");
      log.append(device.name);
      log.append("' completed ");
      if (queryResults != null) {
        log.append("successfully");
      } else {
        log.append("unsuccessfully => ");
        log.append(device.state);
      }
      System.out.println(log.toString());
    }
    // A null result array marks a failed extraction; the stored device and its old services are
    // then left as they were.
    if (queryResults != null) {
      updateDevice(device, queryResults, false);
    }
    if (this.callback != null) {
      String id = device.name;
      if (queryResults != null) {
        // A copy, so the attributes appended below reach the callback but are never stored in
        // services by updateDevice.
        ArrayList<Attribute> query = new ArrayList<>(Arrays.asList(queryResults));
        for (Attribute s : queryResults) {
          // Attributes whose access property contains R are read before reporting.
          if (s.getProperty("access").contains("R")) {
            s.read();
          }
          final Enumeration e = s.propertyNames();
          String q = "";
          while (e.hasMoreElements()) {
            String key = e.nextElement().toString();
            q = q + key + "=>" + s.getProperty(key) + " | ";
          }
        }
          // These attributes are added once per extraction, and sendInit is called once.
          if (device instanceof IpGatewayRequest) {
            IpGatewayRequest ipGatewayRequest = (IpGatewayRequest) device;
            if (ipGatewayRequest.message != null && ipGatewayRequest.message.split("v").length > 1) {
              // Splits on every "v": "GWv1.2" gives name "GW" and version "1.2", and "Xv1v2" gives
              // version "1" only. A message with nothing after a "v" adds neither attribute.
              String version = ipGatewayRequest.message.split("v")[1];
              SynchroIntents.sendInit(this.callback.context, this.callback.siteId, version);
              QualifiedAttribute ver = new QualifiedAttribute(ipGatewayRequest, "version", ipGatewayRequest.message.split("v")[1]);
              query.add(ver);
              ver.getPath();
              QualifiedAttribute name = new QualifiedAttribute(ipGatewayRequest, "name", ipGatewayRequest.message.split("v")[0]);
              query.add(name);
              name.getPath();
            }
          }
          if (device instanceof IpGatewayRequest) {
            // The gateway's status is reported as text, e.g. status 3 becomes "3".
            QualifiedAttribute authentication = new QualifiedAttribute(device, "access level", "" + ((IpGatewayRequest) device).status);
            query.add(authentication);
            authentication.getPath();
          }
          // Every device, gateway or not, also gets this attribute carrying the loader's active
          // flag.
          QualifiedAttribute attrNew = new QualifiedAttribute(device, "local available", "" + this.callback.active);
          query.add(attrNew);
          attrNew.getPath();
        this.callback.errorCallback.onAttributes(device.name, AsyncTasks.toDeviceType(device.parent.name).name(), query);
      }
    }
  }

  /**
   * Copies under the lock so callers can iterate without holding the monitor while other threads
   * add or remove services.
   */
  public final synchronized Attribute[] getServices() {
    Attribute[] services;
    services = new Attribute[this.services.size()];
    this.services.copyInto(services);
    return services;
  }

  @Override
  public final void run() {
    // Each pass reads only the services that report they need polling.
    while (!this.stopRequested) {
      Attribute[] services = getServices();
      for (Attribute attribute : services) {
        if (attribute.needsPolling()) {
          attribute.read();
        }
      }
      // Converts seconds to milliseconds, so an interval of 30 waits 30000 ms before the next
      // pass.
      this.clock.awaitTimeout(this.pollIntervalSeconds * 1000);
    }
    this.running = false;
  }

  /** The services (data points) of all devices, as a list. */
  public final java.util.List<Attribute> attributes() {
    // The list is fixed-size and backed by a fresh snapshot array, so changes to it do not reach
    // services.
    return Arrays.asList(getServices());
  }

  public final synchronized DeviceEntry[] getDevices() {
    DeviceEntry[] copy;
    copy = new DeviceEntry[this.devices.size()];
    this.devices.copyInto(copy);
    return copy;
  }

  /**
   * Unlike onChange, every record is forwarded without filtering, first to the active discovery,
   * then to devices, then to services.
   */
  @Override
  public final void onReceive(f5_2 record) {
    if (this.activeDiscovery != null) {
      this.activeDiscovery.onReceive(record);
    }
    DeviceEntry[] devices = getDevices();
    for (int i2 = 0; i2 < devices.length; i2++) {
      ((DataSegment) devices[i2]).onReceive(record);
    }
    Attribute[] services = getServices();
    for (int i3 = 0; i3 < services.length; i3++) {
      ((DataPoint) services[i3]).onReceive(record);
    }
  }

  public final void startDiscovery(Class discoveryCategory, Integer menu) {
    // Checking and setting activeDiscovery under the lock stops two callers from starting
    // discoveries at once.
    synchronized (this) {
      if (this.activeDiscovery != null) {
        return;
      }
      // the first provider that accepts the request runs the discovery
      final Enumeration e = this.providers.elements();
      while (true) {
          if (!(e.hasMoreElements())) {
              break;
          }
          // A provider that declines returns null, and the next one is asked; if none accepts,
          // activeDiscovery stays null.
          this.activeDiscovery = ((DataProvider) e.nextElement()).createDescriptor(this, discoveryCategory, menu);
          if (this.activeDiscovery != null) {
              break;
          }
      }
    }
    if (this.activeDiscovery == null) {
        return;
    }
    if (this.debug) {
      StringBuffer log = new StringBuffer();
      log.append("[");
      log.append(new Date().toString());
      log.append("] discovery starting");
      System.out.println(log.toString());
    }
    if (this.callback != null) {
      Object origin = this.activeDiscovery.origin;
      this.activeDiscovery.toString();
      if (this.activeDiscovery instanceof LoginTask) {
        // A login discovery records status 1 with a cleared error before listeners are told it
        // started.
        this.callback.settings.putString("SITE_ID", this.callback.siteId);
        this.callback.settings.putInt("STATUS_CODE", 1);
        this.callback.settings.putInt("ERROR_CODE", 0);
        this.callback.settings.putString("ERROR_MESSAGE", "");
        if (this.callback.errorCallback != null) {
          this.callback.errorCallback.onDiscoveryStarted();
        }
        if (this.callback.pendingTask != null && this.callback.pendingTask.isReady()) {
          this.callback.pendingTask.listener.onDiscoveryStarted();
        }
        LoginTask connection = (LoginTask) this.activeDiscovery;
        connection.username = "Meltevio";
        CryptoSession session = CryptoProvider.getSession();
        // The password is decrypted from the loader's container name, and the session is closed as
        // soon as that is done.
        String password = session.decrypt(this.callback.containerName);
        session.close();
        connection.password = password;
      } else if ((this.activeDiscovery instanceof MeshGroup) && (AsyncTasks.toIntArray(this.callback.deviceInfo)[4]) == 16) {
          MeshGroup channelScanner = (MeshGroup) this.activeDiscovery;
          channelScanner.meshId = 5;
      }
      // An Integer origin sets the mesh id of whichever of the three scanner types the discovery
      // is.
      if (origin != null && (origin instanceof Integer)) {
        if (this.activeDiscovery instanceof MeshGroup) {
            MeshGroup channelScanner2 = (MeshGroup) this.activeDiscovery;
            channelScanner2.meshId = ((Integer) origin).intValue();
        }
        if (this.activeDiscovery instanceof MeshScanner) {
            MeshScanner networkScanner = (MeshScanner) this.activeDiscovery;
            networkScanner.meshId = ((Integer) origin).intValue();
        }
        if (this.activeDiscovery instanceof MeshSlotScanner) {
            MeshSlotScanner secureDeviceScanner = (MeshSlotScanner) this.activeDiscovery;
            secureDeviceScanner.meshId = ((Integer) origin).intValue();
        }
      }
    }
    // Started outside the lock, after all fields of the discovery have been filled in.
    this.activeDiscovery.start();
  }

  // Removes a device, or stores it with its new attributes, replacing any entry with the same id.
  public final void updateDevice(DataSegment device, Attribute[] before, boolean deleting) {
    // Snapshot taken under the lock. getServices and getDevices re-enter the same monitor, which
    // Java allows.
    synchronized (this) {
      Attribute[] attributes2 = getServices();
      // Deletion removes the device's services, matched by identity, and then the device itself.
      if (deleting) {
        for (int i = 0; i < attributes2.length; i++) {
          if (attributes2[i].getDevice() == device) {
            this.services.removeElement(attributes2[i]);
          }
        }
        this.devices.removeElement(device);
      } else {
        DeviceEntry entry = null;
        DeviceEntry[] entry2 = getDevices();
        for (int i3 = 0; i3 < entry2.length; i3++) {
          // Entries are matched by name, so a different object with the same name counts as the
          // same device.
          if (((DataSegment) entry2[i3]).name.equals(device.name)) {
            entry = entry2[i3];
            break;
          }
        }
        // Example: a device discovered with no attributes is stored; when its extraction returns
        // three attributes for the same object, this branch disposes its old services and stores
        // the three. A null or empty array keeps the old ones.
        if (entry == device) {
          if (before != null && before.length > 0) {
            for (int i5 = 0; i5 < attributes2.length; i5++) {
              if (attributes2[i5].getDevice() == device) {
                attributes2[i5].dispose();
                this.services.removeElement(attributes2[i5]);
              }
            }
            for (int i7 = 0; i7 < before.length; i7++) {
              this.services.addElement(before[i7]);
            }
          }
        } else {
          // A different object with the same name replaces the stored one; the old entry's
          // services are removed and the new device is appended at the end.
          if (entry != null) {
            for (int i6 = 0; i6 < attributes2.length; i6++) {
              if (attributes2[i6].getDevice() == entry) {
                this.services.removeElement(attributes2[i6]);
              }
            }
            this.devices.removeElement(entry);
          }
          this.devices.addElement(device);
          if (before != null) {
            for (int i8 = 0; i8 < before.length; i8++) {
              this.services.addElement(before[i8]);
            }
          }
        }
      }
    }
  }
}
