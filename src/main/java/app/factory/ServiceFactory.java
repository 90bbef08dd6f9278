/*
 * Builds one of two scheduling objects from four providers, chosen by the kind fixed at
 * construction: kind 0 yields a JobScheduler, any other kind a WorkInitializer. Each get calls
 * every provider once and casts the results to the types that branch expects, so the same four
 * slots hold different types depending on kind.
 */
package app.factory;

import android.content.Context;

import java.util.concurrent.Executor;

import app.extra.ExtraDependency;
import app.inject.InstanceFactory;
import app.provider.InstanceProvider;
import app.scheduling.JobScheduler;
import app.scheduling.SchedulerConfig;
import app.scheduling.WorkInitializer;
import app.scheduling.WorkScheduler;
import app.store.EventStore;
import app.sync.SyncGuard;

public final class ServiceFactory implements InstanceFactory {
   public final int kind;
   public final InstanceProvider contextProvider;
   public final InstanceProvider configProvider;
   public final InstanceProvider innerProvider;
   public final InstanceProvider extraProvider;

   /**
    * Provider order matters: for kind 0 they must supply Context, EventStore, SchedulerConfig and
    * ExtraDependency, otherwise Executor, EventStore, WorkScheduler and SyncGuard; a mismatch
    * shows up only at get, as a ClassCastException.
    */
   public ServiceFactory(InstanceProvider contextProvider, InstanceProvider configProvider, InstanceFactory innerProvider, InstanceProvider extraProvider, int kind) {
      this.kind = kind;
      this.contextProvider = contextProvider;
      this.configProvider = configProvider;
      this.innerProvider = innerProvider;
      this.extraProvider = extraProvider;
   }

   @Override
   public final Object get() {
      switch(this.kind) {
      case 0:
         Context context = (Context)this.contextProvider.get();
         EventStore eventStore = (EventStore)this.configProvider.get();
         SchedulerConfig config = (SchedulerConfig)this.innerProvider.get();
         // Resolved but not passed on.
         ExtraDependency extra = (ExtraDependency)this.extraProvider.get();
         return new JobScheduler(context, eventStore, config);
      default:
         Executor executor = (Executor)this.contextProvider.get();
         EventStore workStore = (EventStore)this.configProvider.get();
         WorkScheduler scheduler = (WorkScheduler)this.innerProvider.get();
         SyncGuard guard = (SyncGuard)this.extraProvider.get();
         return new WorkInitializer(executor, workStore, scheduler, guard);
      }
   }
}
