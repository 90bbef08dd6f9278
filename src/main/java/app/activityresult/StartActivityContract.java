package app.activityresult;

import android.content.Intent;

import app.contract.ResultContract;

/**
 * A contract whose result wraps the returned intent and the result code.
 */
public final class StartActivityContract extends ResultContract {

	/**
	 * {@inheritDoc}
	 */
	@Override public final Object parseResult(Intent intent, int resultCode) {
		// Every result code is wrapped as it is, and so is a null intent.
		return new androidx.activity.result.ActivityResult(intent, resultCode);
	}
}
