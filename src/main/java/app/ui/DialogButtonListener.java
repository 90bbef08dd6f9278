/*
 * Button handler that closes its dialog: ids 0 to 3 dismiss it, while any other id cancels it,
 * which also fires the dialog's cancel listener.
 */
package app.ui;

import android.content.DialogInterface;

/**
 * Methods to manage display of dialog
 */
public class DialogButtonListener
	implements
	DialogInterface.OnClickListener {
	public final int buttonId;

	public DialogButtonListener(int buttonId) {
		this.buttonId = buttonId;
	}

	@Override
	public void onClick(DialogInterface dialog,
						int which) {

		switch (this.buttonId) {
			case 0:
				dialog.dismiss();
				break;
			case 1:
				dialog.dismiss();
				break;
			case 2:
				dialog.dismiss();
				break;
			case 3:
				dialog.dismiss();
				break;
			default:
				dialog.cancel();
				break;
		}
	}
}
