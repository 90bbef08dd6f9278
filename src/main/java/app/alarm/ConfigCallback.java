/*
 * Packs several unrelated callbacks into one object, chosen by kind. Each constructor sets kind
 * and fills first, second, value and resolved with what that role needs, and every method casts
 * those fields under its own assumed role. setLayoutEnabled serves layout kinds 2 to 4 plus a
 * default versions layout, and getUnityVersion does a lazily cached resource lookup. onStart and
 * onStop form a two-step reply handler in which onStart must match a prefix before onStop acts.
 * onConfirmed either saves a site id (kind 1) or checks a password before connecting (any other
 * kind).
 */
package app.alarm;

import android.content.Context;
import android.content.ContextWrapper;

import com.meltevio.mchauf.R;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationConnexionLayout;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationInitialisationLayout;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationMaintenanceLayout;
import com.meltevio.mchauf.ui.fragment.configuration.ConfigurationVersionsLayout;
import com.google.android.gms.internal.measurement.f5_2;

import app.tasks.TaskHolder;
import app.main.MainActivity2;
import app.sync.AddressRequestTask;
import app.device.AttributeDevice;
import app.device.IpGateway;
import app.util.AppHelpers;
import app.ui.InputCallback;
import events.StatusListener;
import transport.PacketController;
import buffers.ReadBuffer;
import app.async.AsyncTasks;
import app.kit.Logger;
import app.common.StreamUtils;
import app.netbios.NetbiosStatus;
import reporting.ErrorLogger;
import reporting.VersionSource;
import app.crypto.CryptoProvider;
import app.crypto.CryptoSession;
import app.callbacks.AutoSizeHelper;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.SSLContext;

public final class ConfigCallback implements InputCallback, VersionSource, StatusListener {

   /**
    * first, second and value hold different types per kind, such as a Context, an ErrorLogger, an
    * expected byte prefix or a confirmed value, so each method's casts only hold for the matching
    * constructor.
    */
   public final Object first;

   public Object second;

   public Object value;
   /**
    * resolved means three things: a finished lookup for getUnityVersion, a matched reply prefix
    * for onStart and onStop, and a caller-supplied flag for onConfirmed.
    */
   public boolean resolved;
   public int kind;

   /**
    * Delegates to the ErrorLogger constructor, so the result is kind 12 with a fresh logger in
    * first.
    */
   public ConfigCallback() {
      this(new ErrorLogger());
   }

   /**
    * This is the only constructor that takes kind from the caller. With a Context in first it
    * backs getUnityVersion, which needs resolved to start false so that the first call does the
    * lookup.
    */
   public ConfigCallback(ContextWrapper context, Object source, int kind) {
      this.kind = kind;
      this.first = context;
      this.second = source;
      this.resolved = false;
   }

   /**
    * Kind 1: value must be a ConfigCallback whose first is the MainActivity2 used by onConfirmed,
    * first is the site id to save, and flag decides whether a follow-up task runs.
    */
   public ConfigCallback(ConfigCallback parent, String value, boolean flag, String val1) {
      this.kind = 1;
      this.value = parent;
      this.first = value;
      this.resolved = flag;
      this.second = val1;
   }

   /**
    * Kind 7: onConfirmed compares first with the decrypted input, passes second as the other login
    * argument and forwards flag to connect.
    */
   public ConfigCallback(ConnectionCallback input, String value, String val1, boolean flag) {
      this.kind = 7;
      this.value = input;
      this.first = value;
      this.second = val1;
      this.resolved = flag;
   }

   public final void setLayoutEnabled(boolean enabled) {
      Object layout;

      // Kinds 2, 3 and 4 each pick their own layout class; every other kind casts value to
      // ConfigurationVersionsLayout, so value must be null or of that type. resolved records the
      // state even while no layout is attached.
      switch (this.kind) {
      case 2:
         this.resolved = enabled;
         if (this.value != null) {
            layout = (ConfigurationConnexionLayout) this.value;
            ((ConfigurationConnexionLayout) layout).setEnabled(enabled);
         }
         break;
      case 3:
         this.resolved = enabled;
         if (this.value != null) {
            layout = (ConfigurationInitialisationLayout) this.value;
            ((ConfigurationInitialisationLayout) layout).setEnabled(enabled);
         }
         break;
      case 4:
         this.resolved = enabled;
         if (this.value != null) {
            layout = (ConfigurationMaintenanceLayout) this.value;
            ((ConfigurationMaintenanceLayout) layout).setEnabled(enabled);
         }
         break;
      default:
         this.resolved = enabled;
         if (this.value != null) {
            layout = (ConfigurationVersionsLayout) this.value;
            ((ConfigurationVersionsLayout) layout).setEnabled(enabled);
         }
      }
   }

   /**
    * Kind 11: the read buffer is 8192 bytes when b is true and 1024 otherwise, and it is held
    * unmarked in first, with an empty AtomicReference in second.
    */
   public ConfigCallback(TaskHolder taskholder, boolean b) {
      this.kind = 11;
      this.value = taskholder;
      AtomicReference reference = new AtomicReference();
      this.second = reference;
      this.resolved = b;
      ReadBuffer buffer = new ReadBuffer(b ? 8192 : 1024);
      AtomicMarkableReference<ReadBuffer> buff = new AtomicMarkableReference<ReadBuffer>(buffer, false);
      this.first = buff;
   }

   /**
    * Kind 10, used by onStart and onStop: expected is the byte prefix a reply must start with, and
    * sender is the controller this listener later removes itself from.
    */
   public ConfigCallback(AddressRequestTask task, byte[] expected, PacketController sender) {
      this.kind = 10;
      this.value = task;
      this.first = expected;
      this.second = sender;
      this.resolved = false;
   }

   public ConfigCallback(String name, NetbiosStatus entry, String val1) {
      this.kind = 9;
      this.first = entry;
      this.second = val1;
      this.value = name;
   }

   public ConfigCallback(ErrorLogger errorlogger) {
      this.kind = 12;
      this.first = errorlogger;
   }

   @Override
   public final String getUnityVersion() {
      // The resource is looked up once. A missing id caches null, and resolved is set either way,
      // so later calls skip the lookup even when nothing was found.
      if (!this.resolved) {
         Context context = (Context) this.first;
         String crashlytics_unity = "com.google.firebase.crashlytics.unity_version";
         int resId = StreamUtils.getResourceId(context, crashlytics_unity, "string");
         if (resId == 0) {
            this.value = null;
         } else {
            this.value = context.getResources().getString(resId);
            Logger.getInstance().log(3, "Fabric");
         }
         this.resolved = true;
      }
      // A cached local value wins; otherwise a non-null VersionSource in second answers, and
      // failing that the result is null.
      String ver = (String) value;
      if (ver != null) {
         return ver;
      } else {
         VersionSource verSource = (VersionSource) second;
         if (verSource == null) {
            return null;
         } else {
            return verSource.getUnityVersion();
         }
      }
   }

   public final synchronized void validatePinnedCerts() {
      // resolved is set before the try, so it stays true whether or not the body reaches the
      // logger.
      this.resolved = true;
      try {
         SSLContext context;
         final AutoSizeHelper autoHelper = (AutoSizeHelper) this.second;
         context = SSLContext.getInstance("TLS");
         AppHelpers.assertNullObject(autoHelper.value);
         // Always ends in the handler below.
         throw null;
      } catch (Exception exception) {
         ((ErrorLogger) this.first).logError("Fabric", "Exception while validating pinned certs", exception);
      }
   }

   @Override
   public final void onStart(f5_2 stream) {
      // A reply is accepted only when it starts with every byte of expected. For example, expected
      // {1,2} matches {1,2,7} but not {1,3,7} or {1}, and an empty expected always matches.
      byte[] successResponses = (byte[]) stream.d;
      byte[] expected = (byte[]) this.first;
      if (successResponses.length < expected.length) {
         return;
      }
      int i = 0;
      for (byte b : expected) {
         if (b != successResponses[i++]) {
            return;
         }
      }
      this.resolved = true;
   }

   @Override
   public final void onStop(f5_2 outStream) {
      // Does nothing unless onStart has matched a prefix first.
      if (!this.resolved) {
         return;
      }
      byte[] bufferBytes = (byte[]) outStream.d;
      ((AddressRequestTask) this.value).getClass();
      // Byte 8 gives the payload length and the payload starts at byte 9. Because it is a signed
      // byte, lengths above 127 read as negative and are rejected, as is any length past the end;
      // for example, a 14-byte buffer allows at most 5.
      if (bufferBytes.length < 9) {
         return;
      }
      byte numBytes = bufferBytes[8];
      if (numBytes < 0 || numBytes > bufferBytes.length - 9) {
         return;
      }
      byte[] byteRes = new byte[numBytes];
      for (int i1 = 0; i1 < numBytes; i1++) {
         byteRes[i1] = bufferBytes[i1 + 9];
      }
      // The last payload byte is left out of the string, so a 4-byte payload gives 3 characters,
      // and each byte is cast straight to char.
      StringBuffer resBuffer = new StringBuffer();
      for (int i2 = 0; i2 < numBytes - 1; i2++) {
         resBuffer.append((char) byteRes[i2]);
      }
      String strRes = resBuffer.toString();
      // A change is published only when the task has a resolver; the gateway URI carries the
      // task's name attribute set to the decoded string.
      if (((AddressRequestTask) this.value).resolver != null) {
        AttributeDevice ipGateway = new IpGateway(((AddressRequestTask) this.value).category);
         ipGateway.setAttribute(((AddressRequestTask) this.value).name, strRes);
         Objects.toString(ipGateway.toUri());
         ((AddressRequestTask) this.value).resolver.notifyChange(ipGateway.toUri(), null, true);
      }
      // Removal happens only on this full path, so any early return above leaves this listener in
      // sendListeners; the removal runs while holding the sender's monitor.
      PacketController sender = (PacketController) second;
      synchronized (sender) {
         sender.sendListeners.removeElement(this);
      }
   }

   @Override
   public final void onCancelled() {
   }

   @Override
   public final void onConfirmed(String input) {
      // The site id in first is saved before resolved is checked, so it is saved even when no
      // follow-up task starts.
      switch (this.kind) {
      case 1:
         ((MainActivity2) ((ConfigCallback) this.value).first).sessionState.saveSiteId((String) first, false);
         if (!this.resolved) {
            return;
         }
         AsyncTasks.executeTask((MainActivity2) ((ConfigCallback) this.value).first, new AutoSizeHelper(16, this));
         break;
      default:
         // Any kind other than 1 lands here and needs value to be a ConnectionCallback, as the
         // kind-7 constructor sets. The session is closed before the trimmed comparison, and only
         // a match calls connect with second, first and resolved.
         CryptoSession cipher = CryptoProvider.getSession();
         String decryptedPassword = cipher.decrypt(input);
         cipher.close();
         if (!((String) first).trim().equals(decryptedPassword.trim())) {
            MainActivity2 mainActivity = ((ConnectionCallback) this.value).activity;
            AsyncTasks.showMessage(mainActivity, mainActivity.getString(R.string.err_password));
         } else {
            ((ConnectionCallback) this.value).connect((String) second, (String) first, this.resolved);
         }
      }
   }
}
