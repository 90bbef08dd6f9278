package app.activityresult;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Iterator;

import app.collections.CollectionSizes;
import app.collections.MapDefaults;
import app.collections.PairMaps;
import app.contract.ResultContract;
import app.tuples.ValuePair;

/**
 * Parses the result of a permission request into a map from each permission
 * to whether it was granted.
 *
 * <p> An empty map is returned when the result is not OK, the intent is missing,
 * or the intent carries no permissions or grant results.
 */
public final class PermissionsResultContract extends ResultContract {

	/**
	 * {@inheritDoc}
	 */
	@Override public final Object parseResult(Intent intent, int resultCode) {
		if (resultCode != Activity.RESULT_OK || intent == null) {
			return MapDefaults.EMPTY;
		}
		String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
		int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
		if (grantResults == null || permissions == null) {
			return MapDefaults.EMPTY;
		}
		// One flag per grant result. It is true only for PERMISSION_GRANTED, and any other code
		// counts as denied.
		ArrayList<Boolean> grantResultsSize = new ArrayList<>(grantResults.length);
		for (int grantResult : grantResults) {
			grantResultsSize.add(grantResult == PackageManager.PERMISSION_GRANTED);
		}
		// Null names are dropped here, so pairing below is by position in the filtered list.
		ArrayList<String> permissionsList = new ArrayList<>();
		for (String permission : permissions) {
			if (permission != null) {
				permissionsList.add(permission);
			}
		}
		Iterator it = permissionsList.iterator();
		Iterator resultIterator = grantResultsSize.iterator();
		ArrayList pairs = new ArrayList(Math.min(CollectionSizes.size(permissionsList), CollectionSizes.size(grantResultsSize)));
		// Pairs are formed by position and stop at the shorter list; extra names or results are
		// ignored.
		while (true) {
			if (!it.hasNext() || !resultIterator.hasNext()) {
				break;
			}
			pairs.add(new ValuePair(it.next(), resultIterator.next()));
		}
		return PairMaps.toMap(pairs);
	}
}
