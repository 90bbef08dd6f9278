/*
 * Reports a cancelled dialog, for example one closed by a back press or by cancel(), to the
 * InputCallback's onCancelled, and skips a null callback.
 */
package app.ui;

import android.content.DialogInterface;

public class DialogCancelListener
	implements DialogInterface.OnCancelListener {

	public final InputCallback callback;

	public DialogCancelListener(InputCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (this.callback != null) {
			this.callback.onCancelled();
		}
	}

}
