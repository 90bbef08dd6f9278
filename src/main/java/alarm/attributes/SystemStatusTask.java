/*
 * Discovers an alarm panel through a four-step exchange that reuses one RetryableOperation.
 * startQuery sends a CodecRef query whose status gives the number of list entries. Those entries
 * are read one at a time with CodecRefAlt and collected, and the lowest index none of them uses is
 * sent with CodecRefC. A broadcast ConfigTagI with kind 1 and an all-ones mask follows, and its
 * ConfigTagD answer names the panel. On success a PanelCodeTask is created and handed to the
 * DiscoveryManager, and a failure in an earlier step ends discovery with false.
 */
package alarm.attributes;

import app.config.ConfigTagD;
import app.config.ConfigTagI;

import app.datamodel.DataProvider;
import app.datamodel.DiscoveryManager;
import app.datamodel.RetryableOperation;

import app.tasks.Envelope;

import codec.CodecRef;
import codec.CodecRefAlt;
import codec.CodecRefC;

import com.google.android.gms.internal.measurement.f5_2;

import events.AppMarker;
import events.Filter;

import app.connection.Connection;

import monitor.IdleListener;

import transport.BaseRequest;
import transport.PacketController;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Discovers alarm panels
 */
public final class SystemStatusTask extends Connection
  implements IdleListener, Filter
{

  @Override
  public final void onChange(Envelope e)
  {
    // Each case handles the reply to one step, and the last restart argument picks the case for
    // the next reply. A failed step 0, 1 or 2 breaks out of the switch and reports discovery as
    // failed.
    RetryableOperation op = (RetryableOperation)e.operation;
    if (op.handleResult(this, e))
    {
      PacketController backend;
      switch (op.priority)
      {
      case 0:
        if (!op.succeeded)
          break;
        CodecRef v = (CodecRef)e.marker;
        backend = ((DiscoveryManager)manager).registry;
        CodecRefAlt t = (CodecRefAlt)backend.findHandlerFor(
          listClass ==null ? listClass = CodecRefAlt.class : listClass);
        t.ready = true;
        // Counts down from status - 1. A status of 3 requests entries with count 2, then 1, then
        // 0, and the reply to count 0 ends the list.
        t.count = v.status - 1;
        op.restart(t, 3000, 0, 1);
        return;
      case 1:
        if (!op.succeeded)
          break;
        CodecRefAlt marker = (CodecRefAlt)e.marker;
        // The Vector created in startQuery gathers every list entry received.
        Vector context = (Vector)op.extraRef;
        context.addElement(marker);
        int remaining = ((CodecRefAlt)e.source).count;
        backend = ((DiscoveryManager)manager).registry;
        if (remaining ==0)
        {
          // Lowest index not used by any collected entry
          int index = -1;
          // Example: entries whose payload[6] values are 0, 1 and 3 reject candidates 0 and 1, so
          // index becomes 2. The byte is read as unsigned.
          int candidate = 0;
          while (index < 0)
          {
            index = candidate;
            for (Enumeration e0 = context.elements(); e0.hasMoreElements(); )
            {
              if ((((CodecRefAlt)e0.nextElement()).payload[6] & 0xFF) == candidate)
              {
                index = -1;
                break;
              }
            }
            candidate++;
          }
          CodecRefC u = (CodecRefC)backend.findHandlerFor(
            indexClass ==null ? indexClass = CodecRefC.class : indexClass);
          u.elapsed = index;
          op.restart(u, 3000, 0, 2);
          return;
        }
        CodecRefAlt z = (CodecRefAlt)backend.findHandlerFor(
          listClass ==null ? listClass = CodecRefAlt.class : listClass);
        z.ready = true;
        z.count = remaining - 1;
        op.restart(z, 3000, 0, 1);
        return;
      case 2:
        if (!op.succeeded)
          break;
        backend = ((DiscoveryManager)manager).registry;
        devices.DeviceEntity n = (devices.DeviceEntity)backend.findHandlerFor(
          maskClass ==null ? maskClass = ConfigTagI.class : maskClass);
        n.ready = true;
        n.listener = this;
        n.kind = 1;
        n.broadcast = true;
        // 16777215 is 0xFFFFFF, the same all-ones value written to hexId.
        n.channelMask = 16777215;
        n.hexId = "FFFFFF";
        op.restart(n, 4000, 0, 3);
        return;
      case 3:
        // The reply's entityId and index build "direct.<entityId>.<index>", which PanelCodeTask
        // parses into deviceId and partitionMask. onDiscoveryCompleted is called whether this step
        // succeeded or not.
        if (op.succeeded)
        {
          devices.DeviceEntity m = (devices.DeviceEntity)(ConfigTagD)e.marker;
          String s = new StringBuffer("direct.").append(
            m.entityId).append('.').append(m.index).toString();
          // Handoff to device configuration manager
          PanelCodeTask pc = new PanelCodeTask((DataProvider)provider, (DiscoveryManager)manager, s);
          ((DiscoveryManager)manager).onDeviceDiscovered(pc);
        }
        ((DiscoveryManager)manager).onDiscoveryCompleted(op.succeeded);
        return;
      default:
        return;
      }
      ((DiscoveryManager)manager).onDiscoveryCompleted(false);
    }
  }

  /**
   * Handler classes are cached on first lookup and shared by all instances.
   */
  public static Class zoneQueryClass;
  public static Class listClass;
  public static Class indexClass;

  @Override
  public final void startQuery()
  {
    PacketController backend = ((DiscoveryManager)manager).registry;
    CodecRef z = (CodecRef)backend.findHandlerFor(
      zoneQueryClass ==null ?
        zoneQueryClass = CodecRef.class :
        zoneQueryClass);
    z.ready = true;
    new RetryableOperation(
      z, true, 3000, 0, null, this, 0, new Vector<>(), null);
  }

  public static Class maskClass;

  @Override
  public final void onIdle()
  {
  }

  @Override
  public final void onReceive(f5_2 e)
  {
  }

  /**
   * Accepts any received ConfigTagD flagged as a panel report, whatever its entityId, because no
   * device id is known yet.
   */
  @Override
  public final boolean matches(BaseRequest r, AppMarker k)
  {
    if (k instanceof ConfigTagD)
    {
      devices.DeviceEntity u = (devices.DeviceEntity)(ConfigTagD)k;
      if ((u.received) && (u.panelReport))
        return true;
    }
    return false;
  }

  public SystemStatusTask(DataProvider backend, DiscoveryManager manager, Object nearId)
  {
    super(backend, manager, nearId);
  }

}
