/*
 * Lazily builds one preferences data store and returns that same instance on every later getValue
 * call. The first call takes the application context and asks produceMigrations for the migration
 * list. It then passes a PreferencesFileProvider, the migrations, an initial state object and the
 * scope to a DataStoreBuilder. cachedStore and lock together make sure this construction runs at
 * most once across threads.
 */
package app.datastore;

import android.content.Context;

import androidx.fragment.app.m0_2;

import app.concurrent.TaskScope;
import app.datastore.core.DataMigrationList;
import app.datastore.core.DataStoreBuilder;
import app.datastore.core.StorageFactory;
import app.datastore.preferences.PreferencesStore;
import app.function.ContextFunction;
import app.library.BaseContract;
import app.property.ProviderListener;
import checks.Checks;

import java.util.List;

/**
 * Delegate for datastore
 */
public class DataStoreDelegate {
	public final String name;
	public final ContextFunction produceMigrations;
	public final TaskScope scope;
	/**
	 * Guards the one-time construction in getValue; each delegate has its own lock, so separate
	 * delegates never block each other.
	 */
	public final Object lock;
	/**
	 * Volatile so that a thread on the unlocked fast path sees a fully built store, never a
	 * half-published one.
	 */
	public volatile PreferencesStore cachedStore;

	public DataStoreDelegate(String name,
							 ContextFunction produceMigrations,
							 TaskScope scope) {
		Checks.checkNotNullParameter(name, "name");
		this.name = name;
		this.produceMigrations = produceMigrations;
		this.scope = scope;
		this.lock = new Object();
	}

	/**
	 * Creates the store once, with double-checked locking, and returns it.
	 */
	public PreferencesStore getValue(Object thisRef,
									 ProviderListener property) {
		// thisRef must be a Context; any other object fails this cast.
		Checks.checkNotNullParameter((Context) thisRef,
									 "thisRef");
		Checks.checkNotNullParameter(property,
									 "property");
		PreferencesStore preferencesProtoDataStore =
			this.cachedStore;
		// The volatile field is read once into a local, and only a null result takes the lock. The
		// null check is repeated inside the lock because another thread may have built the store
		// in the meantime.
		if (preferencesProtoDataStore == null) {
			synchronized (this.lock) {
				if (this.cachedStore == null) {
					Context context =
						((Context) thisRef).getApplicationContext();
					ContextFunction contextFunction =
						this.produceMigrations;
					Checks.checkNotNullExpressionValue(context,
													   "applicationContext");
					List migrations =
						(List) contextFunction.apply(context);
					TaskScope coroutineScope = this.scope;
					PreferencesFileProvider fileProvider =
						new PreferencesFileProvider(context,
													this);
					Checks.checkNotNullParameter(migrations,
												 "migrations");
					Checks.checkNotNullParameter(coroutineScope,
												 "scope");
					StorageFactory preferencesSerializer =
						new StorageFactory(1,
										   fileProvider);
					m0_2 initialState = new m0_2();
					DataMigrationList migrationsWithPreferences =
						new DataMigrationList(migrations,
											  null);
					List dataMigrations =
						BaseContract.listOf(migrationsWithPreferences);
					DataStoreBuilder dataStoreBuilder =
						new DataStoreBuilder(preferencesSerializer,
											 dataMigrations,
											 initialState,
											 coroutineScope);
					this.cachedStore =
						new PreferencesStore(dataStoreBuilder);
				}
				preferencesProtoDataStore =
					this.cachedStore;
				Checks.checkNotNull(preferencesProtoDataStore);
			}
		}
		return preferencesProtoDataStore;
	}
}
