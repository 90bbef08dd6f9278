/*
 * Represents one alarm panel whose dot-separated identifier supplies its deviceId and
 * partitionMask at construction. performExtract builds the panel's attribute list around a single
 * OperatingModeTask. performDelete sends either a ConfigTagC request followed by a CodecRefB
 * request, or the CodecRefB request alone. onChange chains these steps and then reports to the
 * discovery context. describeError turns ConfigTagD failure replies into four messages that
 * matches(String) recognizes, and the static helpers format a numeric device code as a short
 * label.
 */
package alarm.attributes;

import app.cookie.Attribute;

import app.config.ConfigTagC;
import app.config.ConfigTagD;

import app.datamodel.DataProvider;
import app.datamodel.DataSegment;
import app.datamodel.DiscoveryManager;
import app.datamodel.ErrorPolicy;
import app.datamodel.RetryableOperation;

import app.device.parameter.DeviceParameter;

import app.tasks.Envelope;

import codec.CodecRefB;

import com.google.android.gms.internal.measurement.f5_2;

import events.AppMarker;
import events.Filter;

import transport.BaseRequest;
import transport.PacketController;

import checks.Checks;

/**
 * Defines an alarm panel component
 */
public final class PanelCodeTask extends DataSegment
  implements ErrorPolicy, Filter
{
  /**
   * Second part of the identifier; replies and reports are matched against it.
   */
  public final int deviceId;
  /**
   * Third part of the identifier; sent as channelMask in status, mode-change and deletion
   * requests.
   */
  public final int partitionMask;
  /**
   * OperatingModeTask.store sends this as hexId with each mode change.
   */
  public String accessCode;

  public PanelCodeTask(DataProvider backend, DiscoveryManager manager, String nearId)
  {
    super(1, backend, manager, nearId);
    // Identifier parts are separated by '.'
    String[] parsed = Checks.split(46, nearId);
    // Integer.parseInt throws NumberFormatException if a part is not a decimal number. For example
    // "direct.42.3" gives deviceId 42 and partitionMask 3.
    this.deviceId = Integer.parseInt(parsed[1]);
    this.partitionMask = Integer.parseInt(parsed[2]);
    accessCode = "123456";// Hardcoded access code
  }

  /**
   * Bits 16–21 pick a prefix, which is followed by the value of bits 22–23 and the two low bytes.
   * For code 0x4A1B05 the field is 0x0A0000, giving "SI", bits 22–23 give 1, and the result is "SI
   * 1 1B 05". A field with no case gets the prefix "Xx".
   */
  public static String describeCode(int code)
  {
    String p;
    switch(code & 0x3F0000)
    {
    case 0x000000:
    case 0x010000:
    case 0x030000:
      p = "CS";
      break;
    case 0x020000:
      p = "CT";
      break;
    case 0x040000:
      p = "TY2";
      break;
    case 0x050000:
      p = "RTC";
      break;
    case 0x060000:
      p = "GSM";
      break;
    case 0x070000:
      p = "TT";
      break;
    case 0x080000:
    case 0x0A0000:
    case 0x0B0000:
      p = "SI";
      break;
    case 0x090000:
      p = "SEF";
      break;
    case 0x0C0000:
      p = "CLT";
      break;
    case 0x0D0000:
    case 0x0F0000:
    case 0x130000:
      p = "CL";
      break;
    case 0x0E0000:
      p = "CLS";
      break;
    case 0x100000:
      p = "LB";
      break;
    case 0x110000:
      p = "CLE";
      break;
    case 0x120000:
    case 0x170000:
      p = "TY";
      break;
    case 0x140000:
    case 0x180000:
    case 0x190000:
    case 0x1A0000:
    case 0x1B0000:
      p = "TL";
      break;
    case 0x150000:
      p = "Ba";
      break;
    case 0x160000:
      p = "Co";
      break;
    case 0x1C0000:
    case 0x1D0000:
      p = "MA";
      break;
    case 0x1E0000:
    case 0x1F0000:
      p = "REP";
      break;
    case 0x200000:
    case 0x220000:
    case 0x260000:
    case 0x270000:
      p = "DM";
      break;
    case 0x210000:
      p = "DMB";
      break;
    case 0x230000:
      p = "DMD";
      break;
    case 0x240000:
      p = "DE";
      break;
    case 0x250000:
      p = "DMV";
      break;
    case 0x280000:
      p = "MDO";
      break;
    case 0x290000:
      p = "DO";
      break;
    case 0x2A0000:
      p = "DCP";
      break;
    case 0x2B0000:
      p = "DOS";
      break;
    case 0x2C0000:
      p = "DVR";
      break;
    case 0x2D0000:
      p = "RO";
      break;
    case 0x2E0000:
      p = "DU";
      break;
    case 0x2F0000:
      p = "DOI";
      break;
    case 0x300000:
    case 0x330000:
    case 0x380000:
    case 0x390000:
    case 0x3A0000:
    case 0x3B0000:
      p = "DT";
      break;
    case 0x310000:
      p = "DF";
      break;
    case 0x320000:
      p = "DCO";
      break;
    case 0x340000:
      p = "DFR";
      break;
    case 0x350000:
      p = "DG";
      break;
    case 0x360000:
      p = "DCS";
      break;
    case 0x370000:
      p = "DCG";
      break;
    default:
      p = "Xx";
    }
    // The "Co" field is formatted differently. The low byte is a user number and 0 means "master",
    // so 0x160003 yields "user 3" and 0x160000 yields "master".
    if (p.equals("Co"))
    {
      int user = code & 0xFF;
      if (user == 0)
        return "master";
      return new StringBuffer("user ").append(user).toString();
    }
    StringBuffer b = new StringBuffer(p);
    b.append(' ').append((code & 0xC00000) >> 22);
    b.append(' ');
    // Each byte is written as upper-case hex padded to two digits, so 5 prints as "05".
    p = Integer.toHexString((code & 0xFF00) >> 8).toUpperCase();
    if (p.length() < 2)
      b.append('0');
    b.append(p);
    b.append(' ');
    p = Integer.toHexString(code & 0xFF).toUpperCase();
    if (p.length() < 2)
      b.append('0');
    return b.append(p).toString();
  }

  /**
   * Uses the same bits 16–21 as describeCode, but here 0x000000 and 0x010000 get different labels.
   * A field with no case, such as 0x3C0000, returns "TBD".
   */
  public static String describeDeviceType(int code)
  {
    switch(code & 0x3F0000)
    {
    case 0x000000:
      return "CS 8000 TYXAL+";
    case 0x010000:
    case 0x030000:
      return "CS TYXAL+";
    case 0x020000:
      return "CT TYXAL+";
    case 0x040000:
      return "IXLENEX 2";
    case 0x050000:
      return "TTRTC TYXAL+";
    case 0x060000:
      return "TTGSM TYXAL+";
    case 0x070000:
      return "TT TYXAL+";
    case 0x080000:
    case 0x0A0000:
    case 0x0B0000:
      return "SI TYXAL+";
    case 0x090000:
      return "SEF TYXAL+";
    case 0x0C0000:
      return "CLT 8000 TYXAL+";
    case 0x0D0000:
    case 0x0F0000:
    case 0x130000:
      return "CL TYXAL+";
    case 0x0E0000:
      return "CLS 8000 TYXAL+";
    case 0x100000:
      return "LB 2000 TYXAL+";
    case 0x110000:
      return "CLE 8000 TYXAL+";
    case 0x120000:
    case 0x170000:
      return "IXLENEX";
    case 0x140000:
      return "TL 2000 TYXAL+";
    case 0x150000:
      return "BRFID TYXAL+";
    case 0x160000:
      return "access code";
    case 0x180000:
    case 0x190000:
    case 0x1A0000:
    case 0x1B0000:
      return "TL TYXAL+";
    case 0x1C0000:
    case 0x1D0000:
      return "MA TYXAL+";
    case 0x1E0000:
    case 0x1F0000:
      return "REP TYXAL+";
    case 0x200000:
    case 0x220000:
    case 0x260000:
    case 0x270000:
      return "DM TYXAL+";
    case 0x210000:
      return "DMB TYXAL+";
    case 0x230000:
      return "DMBD TYXAL+";
    case 0x240000:
      return "DE TYXAL+";
    case 0x250000:
      return "DMBV TYXAL+";
    case 0x280000:
      return "MDO TYXAL+";
    case 0x290000:
      return "DO TYXAL+";
    case 0x2A0000:
      return "DCP TYXAL+";
    case 0x2B0000:
      return "DOS TYXAL+";
    case 0x2C0000:
      return "DVR TYXAL+";
    case 0x2D0000:
      return "Rollia";
    case 0x2E0000:
      return "DU TYXAL+";
    case 0x2F0000:
      return "DOI TYXAL+";
    case 0x300000:
    case 0x330000:
    case 0x380000:
    case 0x390000:
    case 0x3A0000:
    case 0x3B0000:
      return "DT TYXAL+";
    case 0x310000:
      return "DF TYXAL+";
    case 0x320000:
      return "DCO TYXAL+";
    case 0x340000:
      return "DFR TYXAL+";
    case 0x350000:
      return "DG TYXAL+";
    case 0x360000:
      return "DCS TYXAL+";
    case 0x370000:
      return "DCG TYXAL+";
    }
    return "TBD";
  }

  @Override
  public final String describeError(Envelope e)
  {
    // Only ConfigTagD replies produce a message. accessStatus 0 is checked before errorCode, and
    // error codes other than 2, 4, 5, 6 and 9 give null.
    AppMarker m = (AppMarker)e.marker;
    if (m instanceof ConfigTagD)
    {
      devices.DeviceEntity met = (devices.DeviceEntity)(ConfigTagD)m;
      if (met.accessStatus == 0)
      // Incorrect access code
        return "WRONG ACCESS CODE";
      switch (met.errorCode)
      {
      case 2:
      case 9:
      case 5:
        return "OPERATION REFUSED";
      case 4:
        return "WAIT";
      case 6:
        return "INCAPABLE";
      }
    }
    return null;
  }

  @Override
  public final void onChange(Envelope e)
  {
    // Step 1 (the CodecRefB request) reports its result directly. Step 0 (the ConfigTagC request)
    // reuses the same operation on success, sending a CodecRefB request with deviceId as step 1,
    // so the context hears only the final result. A failed step 0 reports false at once, and other
    // priorities return without reporting.
    RetryableOperation op = (RetryableOperation)e.operation;
    if (op.handleResult(this, e))
    {
      boolean success = false;
      DiscoveryManager p = context;
      // op.key is returned with the result, so the caller gets back the key it gave performDelete.
      Object key = op.key;
      switch (op.priority)
      {
      case 1:
        success = op.succeeded;
        break;
      case 0:
        if (!op.succeeded)
          break;
        // Shares PanelCodeTask.sessionClass with performDelete, so both paths cache the CodecRefB
        // class in one field.
        CodecRefB handler = (CodecRefB)p.registry.findHandlerFor(
          PanelCodeTask.sessionClass ==null ?
            PanelCodeTask.sessionClass = CodecRefB.class :
            PanelCodeTask.sessionClass);
        handler.value = deviceId;
        op.restart(handler, 3000, 2, 1);
        return;
      default:
        return;
      }
      p.onDeletionCompleted(this, success, key);
    }
  }

  // Error policy
  @Override
  public final boolean matches(String s)
  {
    // Recognizes exactly the four messages that describeError can return.
    if (s.equals("WRONG ACCESS CODE"))
      return true;
    if (s.equals("OPERATION REFUSED"))
      return true;
    if (s.equals("WAIT"))
      return true;
    if (s.equals("INCAPABLE"))
      return true;
    return false;
  }

  @Override
  public final void performDelete(PacketController backend, boolean tag, Boolean key)
  {
    // When tag is true the ConfigTagC step is skipped and the CodecRefB request starts as step 1.
    // When it is false, ConfigTagC with version 0 is sent as step 0, and onChange follows it with
    // CodecRefB.
    if (tag)
    {
      CodecRefB handler = (CodecRefB)backend.findHandlerFor(
        PanelCodeTask.sessionClass ==null ?
          PanelCodeTask.sessionClass = CodecRefB.class :
          PanelCodeTask.sessionClass);
      handler.value = deviceId;
      new RetryableOperation(handler, true, 3000, 2, key,
        this, 1, null, this);
    }
    else
    {
      devices.DeviceEntity s = (devices.DeviceEntity) backend.findHandlerFor(
        statusClass ==null ?
          statusClass = ConfigTagC.class :
          statusClass);
      s.ready = true;
      s.listener = this;
      s.channelMask = partitionMask;
      s.version = 0;
      new RetryableOperation(s, true, 4000, 2,
        key, this, 0, null, this);
    }
  }

  @Override
  public final void performExtract(PacketController backend)
  {
    // One OperatingModeTask instance goes to both alert-condition attributes and to all eight
    // protection attributes, numbered "1" to "8". The array order is the order handed to
    // onExtractionCompleted.
    OperatingModeTask mode = new OperatingModeTask(this);
    Attribute[] roster = new Attribute[] {
      mode,
      new AlertConditionAttribute(this, mode, 0),
      new ProtectionAttribute(this, "1", mode),
      new ProtectionAttribute(this, "2", mode),
      new ProtectionAttribute(this, "3", mode),
      new ProtectionAttribute(this, "4", mode),
      new ProtectionAttribute(this, "5", mode),
      new ProtectionAttribute(this, "6", mode),
      new ProtectionAttribute(this, "7", mode),
      new ProtectionAttribute(this, "8", mode),
      new DeviceParameter(this, 14),
      new DeviceParameter(this, 12),
      new DeviceParameter(this, 11),
      new AccessLevelAttribute(this),
      new AlertConditionAttribute(this, mode, 1),
      new DeviceParameter(this, 13),
      new DeviceParameter(this, 9),
      new DeviceParameter(this, 10),
      new AccessCodeAttribute(this)
    };
    context.onExtractionCompleted(this, roster);
  }

  /**
   * Cached handler classes. sessionClass holds CodecRefB and statusClass holds ConfigTagC after
   * first use, separate from OperatingModeTask's fields of the same names.
   */
  public static Class sessionClass;
  public static Class statusClass;

  /**
   * Unsolicited events are ignored at panel level; OperatingModeTask reads mode reports itself.
   */
  @Override
  public final void onReceive(f5_2 e)
  {
  }

  /**
   * Accepts only received ConfigTagD replies whose entityId equals this panel's deviceId.
   */
  @Override
  public final boolean matches(BaseRequest l, AppMarker o)
  {
    if (o instanceof ConfigTagD)
    {
      devices.DeviceEntity p = (devices.DeviceEntity)(ConfigTagD)o;
      if ((p.received) && (p.entityId == deviceId))
        return true;
    }
    return false;
  }
}
