/*
 * Supplies the File behind a DataStoreDelegate's store, deriving the path from the delegate's name
 * each time produce is called.
 */
package app.datastore;

import android.content.Context;

import app.function.Producer;
import lambdas.Function2Base;
import checks.Checks;

import java.io.File;

/**
 * Produces the file that backs the preferences data store.
 */
public class PreferencesFileProvider
	extends Function2Base
	implements Producer {
	public final DataStoreDelegate owner;
	public final Context      context;

	public PreferencesFileProvider(
		Context context,
		DataStoreDelegate owner) {
		super(0);
		this.context = context;
		this.owner = owner;
	}

	@Override
	public Object produce() {
		Context context = this.context;
		Checks.checkNotNullExpressionValue(context,
										   "applicationContext");
		// The name is read from the owner at call time rather than copied in the constructor.
		String name = this.owner.name;
		Checks.checkNotNullParameter(name, "name");

		String fileName =
			Checks.stringPlus(name,
							  ".preferences_pb");
		Checks.checkNotNullParameter(fileName,
									 "fileName");
		// Resolves to filesDir/datastore/name.preferences_pb, so a name of settings gives
		// datastore/settings.preferences_pb inside the app's private files directory.
		return new File(context.getApplicationContext()
							   .getFilesDir(),
						Checks.stringPlus("datastore/",
										  fileName));
	}
}
