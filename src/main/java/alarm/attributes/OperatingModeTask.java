/*
 * Tracks the operating mode of one panel, which the owning PanelCodeTask identifies by deviceId
 * and partitionMask. Replies to panel requests (onChange) and unsolicited reports (onReceive)
 * carry the same mode numbers and map to the same four strings. Either path sets modeReported once
 * a report for this device arrives. load sends a status query only while modeReported is still
 * false, and store turns a mode string back into a number and sends it with the owner's access
 * code. The public updateValue is empty, so the value changes only through super.updateValue
 * inside these handlers.
 */
package alarm.attributes;

import app.alert.AlertEventA;
import app.alert.AlertEventB;

import app.config.ConfigTagB;
import app.config.ConfigTagD;
import app.config.ConfigTagI;

import app.datamodel.DataPoint;
import app.datamodel.DataSegment;
import app.datamodel.RetryableOperation;

import app.tasks.Envelope;

import com.google.android.gms.internal.measurement.f5_2;

import events.AppMarker;
import events.Filter;

import transport.BaseRequest;
import transport.PacketController;

/**
 * Operating mode of an alarm panel component
 */
public final class OperatingModeTask extends DataPoint
  implements Filter
{
  @Override
  public final void onChange(Envelope e)
  {
    // Both reply kinds carry the mode in level. 0 is "stop", 1 "full arming", 2 "partial arming"
    // and 12 "maintenance", and any other number clears the value to null.
    AppMarker u = (AppMarker)e.marker;
    int v;
    if (u instanceof ConfigTagB)
    {
      devices.DeviceEntity g = (devices.DeviceEntity)(ConfigTagB)u;
      // matches accepts received ConfigTagB replies for any device, so this entityId check is what
      // drops replies about other panels.
      if (g.entityId == ((PanelCodeTask)owner).deviceId)
      {
        v = g.level;
        switch (v)
        {
        case 0:
          super.updateValue("stop");
          break;
        case 1:
          super.updateValue("full arming");
          break;
        case 2:
          super.updateValue("partial arming");
          break;
        case 12:
          super.updateValue("maintenance");
          break;
        default:
          super.updateValue(null);
        }
        // Set even when the level was unknown, which still stops load from querying again.
        modeReported = true;
      }
    }
    else if (u instanceof ConfigTagD)
    {
      devices.DeviceEntity r = (devices.DeviceEntity)(ConfigTagD)u;
      if (r.entityId == ((PanelCodeTask)owner).deviceId)
      {
        v = r.level;
        switch (v)
        {
        case 0:
          super.updateValue("stop");
          break;
        case 1:
          super.updateValue("full arming");
          break;
        case 2:
          super.updateValue("partial arming");
          break;
        case 12:
          super.updateValue("maintenance");
          break;
        default:
          super.updateValue(null);
        }
        modeReported = true;
      }
    }
    // store passes 0 and load passes 1 as the seventh constructor argument, and only priority 0
    // calls finishWrite, so a status query never completes a pending write.
    RetryableOperation op = (RetryableOperation)e.operation;
    if (op.handleResult(this, e))
      switch (op.priority)
      {
      case 0:
        finishWrite(op.key, op.succeeded);
      }
  }

  // Values are only set through the panel reports
  @Override
  public final void updateValue(String kind)
  {
  }

  /**
   * Starts false and only ever becomes true here, so load keeps querying until the first matching
   * report arrives.
   */
  public boolean modeReported = false;

  public static Class sessionClass;
  public static Class statusClass;

  @Override
  public final void onReceive(f5_2 e)
  {
    // Uses the same mapping as onChange. HeaderV2 events flagged outgoing are skipped, and both
    // event kinds must match the owner's deviceId.
    AppMarker y = (AppMarker)e.d;
    if (y instanceof AlertEventA)
    {
      app.header.HeaderV2 u = (app.header.HeaderV2)(AlertEventA)y;
      if (u.outgoing)
        return;
      if (u.entityId != ((PanelCodeTask)owner).deviceId)
        return;
      switch (u.levelBits)
      {
      case 0:
        super.updateValue("stop");
        break;
      case 1:
        super.updateValue("full arming");
        break;
      case 2:
        super.updateValue("partial arming");
        break;
      case 12:
        super.updateValue("maintenance");
        break;
      default:
        super.updateValue(null);
      }
    }
    else if (y instanceof AlertEventB)
    {
      app.header.HeaderV3 u = (app.header.HeaderV3)(AlertEventB)y;
      if (u.entityId != ((PanelCodeTask)owner).deviceId)
        return;
      switch (u.levelBits)
      {
      case 0:
        super.updateValue("stop");
        break;
      case 1:
        super.updateValue("full arming");
        break;
      case 2:
        super.updateValue("partial arming");
        break;
      case 12:
        super.updateValue("maintenance");
        break;
      default:
        super.updateValue(null);
      }
    }
    else
      return;
    modeReported = true;
  }

  /**
   * Accepts every received ConfigTagB without checking the device; onChange does that check.
   */
  @Override
  public final boolean matches(BaseRequest l, AppMarker o)
  {
    if (o instanceof ConfigTagB)
    {
      devices.DeviceEntity m = (devices.DeviceEntity)(ConfigTagB)o;
      if (m.received)
        return true;
    }
    return false;
  }

  @Override
  public final void load(PacketController backend)
  {
    if (!modeReported)
    {
      // The ConfigTagB class is cached in statusClass on first use and reused afterwards.
      devices.DeviceEntity s = (devices.DeviceEntity) backend.findHandlerFor(
        statusClass ==null ?
          statusClass = ConfigTagB.class :
          statusClass);
      s.ready = true;
      s.listener = this;
      s.statusQuery = true;
      s.channelMask = ((PanelCodeTask)owner).partitionMask;
      new RetryableOperation(s, false, 4000, 2, null, this, 1, null, null);
    }
  }

  @Override
  public final void store(PacketController backend, String w)
  {
    int level;
    // Matching ignores case: "full arming" gives 1, "stop" 0 and "maintenance" 12. Any other text,
    // "partial arming" included, gives 128.
    if (w.equalsIgnoreCase("full arming"))
      level = 1;
    else if (w.equalsIgnoreCase("stop"))
      level = 0;
    else if (w.equalsIgnoreCase("maintenance"))
      level = 12;
    else
      level = 128;
    // Operational state change
    devices.DeviceEntity n = (devices.DeviceEntity) backend.findHandlerFor(
      sessionClass ==null ?
        sessionClass = ConfigTagI.class :
        sessionClass);
    n.ready = true;
    // The request carries the owner's partition mask and access code, and the owning
    // PanelCodeTask, not this attribute, is set as its listener.
    PanelCodeTask d = (PanelCodeTask)owner;
    n.listener = d;
    n.kind = level;
    n.channelMask = d.partitionMask;
    n.hexId = d.accessCode;
    new RetryableOperation(n, true, 4000, 2, null, this, 0, null, d);
  }

  public OperatingModeTask(DataSegment backend)
  {
    // Registered as a read/write string attribute. The values list marks partial arming with (R).
    super(backend, "operating mode", null);
    properties.put("access", "R/W");
    properties.put("type", "string");
    properties.put("values", "full arming|partial arming(R)|stop|maintenance");
  }

}
