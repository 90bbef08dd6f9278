package app.mesh;

import app.device.AttributeDevice;
import app.device.Device;
import app.device.DeviceGroup;
import app.device.DeviceType;
import app.devices.GatewayListener;
import app.content.GroupProvider;
import app.library.BaseContract;

import content.contracts.ActionUris;
import content.contracts.ConnectionUris;
import content.contracts.DeviceUris;
import content.contracts.ProfileUris;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.UriMatcher;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import enums.IntEnums;

import java.util.ArrayList;
import java.util.Iterator;

import schema.SchemaDescriptor;

import app.gateway.Callback;
import app.gateway.DeviceAdapter;
import store.DeviceObserver;
import app.gateway.DeviceStoreRegistry;

/**
 * Device store backed by a content provider. Every call goes through client, and the provider keys
 * are derived from deviceKey. This class owns the registered observers until release.
 */
public final class ContentDataSource implements DeviceAdapter {
   public ContentProviderClient client;
   public ContentResolver resolver;
   public String deviceKey;
   public ArrayList observers;
   
   /**
    * Devices arrive in the cursor's extras as one parcelable list per key, not as rows. The cursor
    * is closed here. A null cursor adds nothing.
    */
   public static void collectExtras(Cursor cursor, ArrayList array) {
      if(cursor != null) {
         cursor.moveToFirst();
         Bundle extras = cursor.getExtras();
         cursor.close();
         Iterator iterator = extras.keySet().iterator();
         
         while(iterator.hasNext()) {
            array.addAll(extras.getParcelableArrayList((String)iterator.next()));
         }
      }

   }

   private static void closeCursor(Cursor cursor) {
      if(cursor != null) {
         cursor.close();
      }
   }

   /**
    * Ordinals 0 to 2 use the group base URI. Every other type uses the attribute-device URI.
    */
   public static Uri getBaseUri(DeviceType type) {
      Uri uri;
      switch (type.ordinal()) {
         case 0:
         case 1:
         case 2:
            uri = DeviceGroup.BASE_URI;
            return uri;
         default:
            uri = AttributeDevice.BASE_URI;
            return uri;
      }
   }

   /**
    * Type 0 and action 0 throw NullPointerException. Type 1 selects profile URIs and any other
    * type selects action URIs.
    */
   public static Uri getContentUri(int type, int action) {
      Uri uri = null;

      if (type != 0) {
          if (type != 1) {
              if (action == 0) {
                  throw null;
              }

              // The action is shifted down by one before the switch. For example, action 7 hits
              // case 6, the pairing-mode URI. Action 1 and unmatched actions give the devices URI.
              switch (action - 1) {
                  case 1:
                      uri = ActionUris.saveUri;
                      break;
                  case 2:
                      uri = ActionUris.restoreUri;
                      break;
                  case 3:
                      uri = ActionUris.refreshUri;
                      break;
                  case 4:
                      uri = ActionUris.startLocateUri;
                      break;
                  case 5:
                      uri = ActionUris.stopLocateUri;
                      break;
                  case 6:
                      uri = ActionUris.pairingModeUri;
                      break;
                  case 7:
                      uri = ActionUris.unpairingModeUri;
                      break;
                  case 8:
                      uri = DeviceUris.discoveryUri;
                      break;
                  case 9:
                      uri = ConnectionUris.connectionsUri;
                      break;
                  case 10:
                      uri = ActionUris.requestUri;
                      break;
                  case 11:
                      uri = ActionUris.clearUri;
                      break;
                  default:
                      uri = DeviceUris.devicesUri;
                      break;
              }

              return uri;
          } else {
              if (action == 0) {
                  throw null;
              }

              // Profiles have only save, restore, refresh and clear. Every other action gets the
              // base profile URI.
              switch (action - 1) {
                  case 1:
                      uri = ProfileUris.saveUri;
                      break;
                  case 2:
                      uri = ProfileUris.restoreUri;
                      break;
                  case 3:
                      uri = ProfileUris.refreshUri;
                      break;
                  case 11:
                      uri = ProfileUris.clearUri;
                      break;
                  default:
                      uri = ProfileUris.profileUri;
                      break;
              }

              return uri;
          }

      }

      throw null;
   }

   /**
    * Part 1 returns the whole deviceKey and any other nonzero part returns the suffix. Part 0
    * throws NullPointerException.
    */
   public final String getKeyPart(int part) {
      int key = part - 1;
      String string;
      if(part == 0) {
         throw null;
      } else {
         if(key != 0) {
            string = this.getKeySuffix();
         } else {
            string = this.deviceKey;
         }

         return string;
      }
   }

   /**
    * deviceKey must contain a hyphen, otherwise this throws ArrayIndexOutOfBoundsException. For
    * "abc-123" the result is "123".
    */
   public final String getKeySuffix() {
      return this.deviceKey.split("-")[1];
   }

   /**
    * Ordinals 0 to 2 are keyed by the full deviceKey and the others by its suffix. This matches
    * the split in getBaseUri.
    */
   public final String getTypeKey(DeviceType type) {
      String id;
      switch (type.ordinal()) {
         case 0:
         case 1:
         case 2:
            id = getKeyPart(1);
            break;
         default:
            id = getKeyPart(2);
      }

      return id;
   }

   @Override
   public final void release() {
      // Frees the client, then unregisters every observer, then removes this key from the
      // registry.
      ContentProviderClient client = this.client;
      if(client != null) {
         client.release();
      }

      Iterator iterator = this.observers.iterator();

      while(iterator.hasNext()) {
         this.resolver.unregisterContentObserver((ContentObserver)iterator.next());
      }

      this.observers.clear();
      DeviceStoreRegistry.unregister(this.deviceKey);
   }

   @Override
   public final void startDiscovery(DeviceType[] types, String owner, Callback cb) throws RemoteException {
      // The observer is registered before the query is sent, so notifications caused by the query
      // reach cb.
      this.registerObserver(2, 9, cb);
      String[] args = new String[types.length];

      for(int i = 0; i < types.length; ++i) {
         // The type names are joined into one selection argument, placed between the key suffix
         // and owner.
         args[i] = types[i].toString();
      }

      closeCursor(this.client.query(ActionUris.startDiscoveryUri, (String[])null, (String)null, new String[]{this.getKeySuffix(), BaseContract.join(args), owner}, (String)null));
   }

   @Override
   public final Device[] queryDevices(DeviceType[] types, String[] ids) throws RemoteException {
      ArrayList devices = new ArrayList();
      int i = types.length;

      for(int j = 0; j < i; ++j) {
         DeviceType type = types[j];
         Uri.Builder builder = getBaseUri(type).buildUpon();

         // Null ids use the "#" path segment. Each type is queried separately, and the results are
         // merged into devices.
         Cursor cursor = this.client.query(Uri.withAppendedPath(builder.build(), ids == null ? "#" : BaseContract.join(ids)), (String[])null, (String)null, new String[]{getTypeKey(type), type.toString()}, (String)null);
         collectExtras(cursor, devices);
      }

      Iterator iterator = devices.iterator();

      while(iterator.hasNext()) {
         ((Device)iterator.next()).toString();
      }

      return (Device[])((Device[])devices.toArray(new Device[0]));
   }

   @Override
   public final boolean checkSaveStatus() {
      // Type 2 with action 2 resolves to ActionUris.saveUri.
      return this.checkStatus(2, 2);
   }

   @Override
   public final void deleteDevices(DeviceType[] types, String[] ids) throws RemoteException {
      // Every id is deleted under every type, so 2 types and 3 ids issue 6 deletes.
      for(DeviceType type : types) {
          for (String id : ids) {
              this.client.delete(Uri.withAppendedPath(getBaseUri(type), id), (String) null, new String[]{getTypeKey(type), type.toString()});
          }
      }

   }

   @Override
   public final void updateDevices(Device[] array) throws RemoteException {
      for(Device device : array) {
         ContentProviderClient providerClient = this.client;
         Class deviceClass = device.getClass();
         Uri uri;

         // A device class may declare its own static BASE_URI. If it cannot be read,
         // Device.BASE_URI is used.
         try {
            uri = (Uri)deviceClass.getField("BASE_URI").get((Object)null);
         } catch (IllegalAccessException e) {
            e.printStackTrace();
            uri = Device.BASE_URI;
         } catch (NoSuchFieldException e) {
            e.printStackTrace();
            uri = Device.BASE_URI;
         }

         providerClient.update(Uri.withAppendedPath(uri, device.getId()), device.toContentValues(), (String)null, new String[]{getTypeKey(device.getType())});
      }

   }

   @Override
   public final void setPairingMode(String state) throws RemoteException {
      // Action 7 resolves to ActionUris.pairingModeUri, with state as the last path segment.
      closeCursor(this.client.query(Uri.withAppendedPath(getContentUri(2, 7), state), (String[])null, (String)null, new String[]{this.getKeySuffix()}, (String)null));
   }

   @Override
   public final void startLocate(String profile) throws RemoteException {
      // Action 5 resolves to ActionUris.startLocateUri, with profile as the last path segment.
      closeCursor(this.client.query(Uri.withAppendedPath(getContentUri(2, 5), profile), (String[])null, (String)null, new String[]{this.getKeySuffix()}, (String)null));
   }

   @Override
   public final void registerCallback(int type, Callback cb) {
      // Null callbacks are ignored. Otherwise two observers share cb, one on action 1 and one on
      // action 10.
      if(cb != null) {
         this.registerObserver(type, 1, cb);
         this.registerObserver(type, 10, cb);
      }

   }

   @Override
   public final boolean loadMeshData(int type) {
      // Action 3 resolves to the restore URI for the given type.
      return this.checkStatus(type, 3);
   }

   @Override
   public final void closeConnection(GatewayListener listener) throws RemoteException {
      // Watches the connections URI, which is action 10, before asking the provider to close the
      // connection.
      this.registerObserver(2, 10, listener);
      closeCursor(this.client.query(ActionUris.closeConnectionUri, (String[])null, (String)null, new String[]{this.getKeySuffix()}, (String)null));
   }

   @Override
   public final void unregisterCallback(Callback listener) {
      // Removes at most one observer: the first whose callback is this same instance, compared by
      // identity rather than equals.
      Iterator iterator = this.observers.iterator();

      DeviceObserver observer;
      while(true) {
         if(iterator.hasNext()) {
            observer = (DeviceObserver)iterator.next();
            if(observer.callback != listener) {
               continue;
            }
         } else {
            observer = null;
         }

         if(observer != null) {
            this.observers.remove(observer);
            this.resolver.unregisterContentObserver(observer);
         }

         return;
      }
   }

   @Override
   public final void requestRemainingTime(String groupType) throws RemoteException {
      // Action 11 resolves to ActionUris.requestUri. "remaining time" is passed as the second
      // selection argument.
      closeCursor(this.client.query(Uri.withAppendedPath(getContentUri(2, 11), groupType), (String[])null, (String)null, new String[]{this.getKeySuffix(), "remaining time"}, (String)null));
   }

   @Override
   public final void queryGroup(String name, GatewayListener listener) throws RemoteException {
      this.registerObserver(2, 10, listener);
      closeCursor(this.client.query(ActionUris.connectUri, (String[])null, (String)null, new String[]{this.getKeySuffix(), name}, (String)null));
   }

   @Override
   public final String getSchemaVersion(DeviceType type) {
      // Each branch reads a static field so its class gets initialized; only the version is returned.
      switch (type.ordinal()) {
         case 0: {
            Uri[] watchedUris = GroupProvider.WATCHED_URIS;
            return "1.0.0";
         }
         case 3: {
            SchemaDescriptor descriptor = typethree.Schema.DESCRIPTOR;
            return "1.0.0";
         }
         case 4: {
            SchemaDescriptor descriptor = typefour.Schema.DESCRIPTOR;
            return "1.0.1";
         }
         case 5: {
            SchemaDescriptor descriptor = typefive.Schema.DESCRIPTOR;
            return "1.0.1";
         }
         case 6: {
            SchemaDescriptor descriptor = typesix.Schema.DESCRIPTOR;
            return "1.0.3";
         }
         case 7: {
            SchemaDescriptor descriptor = typeseven.Schema.DESCRIPTOR;
            return "1.0.3";
         }
         // Ordinals 1, 2 and anything above 7 report 1.0.9.
         default:
            return "1.0.9";
      }
   }

   @Override
   public final void clearProfiles() throws RemoteException {
      String state;
      // The path segment is the key's suffix or its prefix, depending on IntEnums.ordinal(1). For
      // "abc-123" that is "123" or "abc".
      if(IntEnums.ordinal(1) != 0) {
         state = this.getKeySuffix();
      } else {
         state = this.deviceKey.split("-")[0];
      }

      // Type 1 with action 12 resolves to ProfileUris.clearUri. The full deviceKey is the
      // selection argument.
      closeCursor(this.client.query(Uri.withAppendedPath(getContentUri(1, 12), state), (String[])null, (String)null, new String[]{this.getKeyPart(1)}, (String)null));
   }

   @Override
   public final void stopLocate(String place) throws RemoteException {
      closeCursor(this.client.query(Uri.withAppendedPath(getContentUri(2, 6), place), (String[])null, (String)null, new String[]{this.getKeySuffix()}, (String)null));
   }

   /**
    * Returns true only when the first row's Status column is 1. A null cursor or a RemoteException
    * gives false. type also selects the key part, so it must not be 0.
    */
   public final boolean checkStatus(int type, int action) {
      boolean success = false;
      Uri uri = Uri.withAppendedPath(getContentUri(type, action), getKeyPart(type));

      try {
         Cursor cursor = this.client.query(uri, (String[])null, (String)null, new String[]{getKeyPart(type)}, (String)null);
         if(cursor != null) {
            cursor.moveToFirst();
            int status = cursor.getInt(cursor.getColumnIndex("Status"));
            cursor.close();
            if(status == 1) {
               success = true;
            }
            return success;
         }
      } catch (RemoteException e) {
         e.printStackTrace();
      }

      return false;
   }

   /**
    * Null listeners are ignored. new Handler() binds to the calling thread's Looper and throws on
    * a thread without one. The observer is kept in observers so release and unregisterCallback can
    * remove it.
    */
   public final void registerObserver(int type, int action, Callback listener) {
      if(listener != null) {
         DeviceObserver observer = new DeviceObserver(new Handler());
         observer.matcher = new UriMatcher(0);
         observer.callback = listener;
         // Eight patterns map to codes 1 to 8, but the observer is registered only on the type and
         // action URI, including its descendants.
         observer.addUri(Uri.withAppendedPath(ConnectionUris.connectedUri, "*"), 1);
         observer.addUri(Uri.withAppendedPath(ConnectionUris.disconnectedUri, "*"), 2);
         observer.addUri(Uri.withAppendedPath(ConnectionUris.errorUri, "*"), 3);
         observer.addUri(Uri.withAppendedPath(DeviceUris.discoveryUri, "*"), 4);
         observer.addUri(Uri.withAppendedPath(DeviceUris.deletedUri, "*"), 7);
         observer.addUri(Uri.withAppendedPath(DeviceUris.devicesUri, "*"), 5);
         observer.addUri(Uri.withAppendedPath(ProfileUris.deletedUri, "*"), 8);
         observer.addUri(Uri.withAppendedPath(ProfileUris.groupUri, "*"), 6);
         Uri uri = getContentUri(type, action);
         this.resolver.registerContentObserver(uri, true, observer);
         this.observers.add(observer);
      }

   }
}
