/*
 * Keeps at most one handler per name in a concurrent map and builds handlers for two recognized
 * names. registerListener turns away reserved names and names already mapped to a handler. For
 * "fiam" or "clx" it builds a handler from the listener and the stored ServiceAdapter, stores it
 * under the name, and returns an f5_2 built from this registry, 6 and the name. Every refusal and
 * every other name returns null.
 */
package app.listener2;

import androidx.activity.result.c_2;

import app.holder.ListenerHolder;
import app.listener.ConnectorListener;
import app.listener.ListenerNames;
import common.ParcelWriter;
import app.reporting.ServiceAdapter;

import com.google.android.gms.internal.measurement.e1_2;
import com.google.android.gms.internal.measurement.f5_2;

import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

public final class ListenerRegistry implements ListenerConnector {
   public static volatile ListenerRegistry instance;
   public final ServiceAdapter measurementApi;
   public final ConcurrentHashMap listeners;

   public ListenerRegistry(ServiceAdapter measurementApi) {
      ParcelWriter.checkNotNull(measurementApi);
      this.measurementApi = measurementApi;
      this.listeners = new ConcurrentHashMap();
   }

   public final f5_2 registerListener(f5_2 listener, String name) {
      if (ListenerNames.reserved.contains(name)) {
         return null;
      } else if (name.isEmpty() || !this.listeners.containsKey(name) || this.listeners.get(name) == null) {
         Object handler;
         // An empty name always gets past the lookup above but matches neither branch, so it ends
         // in null.
         if ("fiam".equals(name)) {
            ListenerHolder holder = new ListenerHolder();
            holder.listener = listener;
            holder.api = this.measurementApi;
            ConnectorListener connectorListener = new ConnectorListener(0, holder);
            holder.connectorListener = connectorListener;
            ((e1_2)this.measurementApi.target).d(connectorListener);
            holder.registered = new HashSet();
            handler = holder;
         } else if ("clx".equals(name)) {
            handler = new c_2(this.measurementApi, listener);
         } else {
            handler = null;
         }

         // Only a handler that was actually built is stored, so an unrecognized name leaves the
         // map unchanged.
         if (handler != null) {
            this.listeners.put(name, handler);
            return new f5_2(this, 6, name);
         } else {
            return null;
         }
      } else {
         return null;
      }
   }
}
