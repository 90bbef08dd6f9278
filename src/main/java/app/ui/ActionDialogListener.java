/*
 * Button handler whose action code, fixed at construction, decides the outcome: every click
 * dismisses the dialog, action 2 confirms with no input, and every other code cancels.
 */
package app.ui;

import android.content.DialogInterface;

public class ActionDialogListener
	implements DialogInterface.OnClickListener {

	public final int           action;
	public final InputCallback callback;

	public ActionDialogListener(
		int action,
		InputCallback callback) {
		this.action = action;
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog,
						int which) {

		// The clicked button (which) is ignored, and a null callback only skips the notification.
		switch (this.action) {
			case 0:
				dialog.dismiss();
				if (this.callback != null) {
					this.callback.onCancelled();
				}
				break;
			case 1:
				dialog.dismiss();
				if (this.callback != null) {
					this.callback.onCancelled();
				}
				break;
			case 2:
				dialog.dismiss();
				if (this.callback != null) {
					this.callback.onConfirmed(null);
				}
				break;
			default:
				dialog.dismiss();
				if (this.callback != null) {
					this.callback.onCancelled();
				}
				break;
		}
	}
}
