/*
 * Confirm-button handler for a text prompt that dismisses the dialog and passes the EditText's
 * current text to the InputCallback.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

public class InputConfirmListener
	implements DialogInterface.OnClickListener {

	public final InputCallback callback;
	public final EditText      input;

	public InputConfirmListener(InputCallback callback,
								EditText input) {
		this.callback = callback;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog,
						int which) {
		dialog.dismiss();
		if (this.callback != null) {
			// The text is read when the button is clicked, so it holds what the user typed up to
			// that moment.
			this.callback.onConfirmed(this.input.getText()
												.toString());
		}
	}
}
