/*
 * Confirm-button handler for an access-code prompt that closes the dialog and passes the typed
 * code to the InputCallback.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.meltevio.mchauf.R;

public class AccessCodeDialogListener
	implements
	DialogInterface.OnClickListener {

	public final InputCallback callback;
	public final int           accessCodeFieldId =
		R.id.access_code;

	public AccessCodeDialogListener(InputCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog,
						int which) {
		dialog.dismiss();
		AlertDialog alertDialog = (AlertDialog) dialog;
		// The dialog must be an AlertDialog whose content holds a TextView with this id; the
		// callback gets its text as a String, which may be empty.
		TextView tv =
			(TextView) alertDialog.findViewById(this.accessCodeFieldId);
		if (this.callback != null) {
			this.callback.onConfirmed(tv.getText()
										.toString());
		}
	}

}
