/*
 * Pastes clip content into a TextView's editable text: the first non-null item replaces the
 * current selection, and each later item is inserted after a newline at the selection end.
 * Payloads whose source is 2 are handed back unchanged, and every other payload returns null.
 */
package app.widget;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.Objects;

import app.view.ContentListener;
import app.view.ContentPayload;
import app.view.PayloadData;

public final class ContentReceiver implements ContentListener {
	@Override
	public final ContentPayload receive(View view, final ContentPayload payload) {
		if (Log.isLoggable("ReceiveContent", Log.DEBUG)) {
			Objects.toString(payload);
		}
		if (payload.data.getSource() == 2) {
			// Payloads from this source are passed back unhandled.
			return payload;
		}
		PayloadData s = payload.data;
		ClipData clip = s.getClip();
		int flags = s.getFlags();
		// The view must be a TextView with editable text, or these casts throw ClassCastException.
		TextView target = (TextView) view;
		Editable editable = (Editable) target.getText();
		Context context = target.getContext();
		// Flag bit 1 requests plain text: items are coerced to text, and any spans that remain are
		// dropped through toString.
		boolean plainTextOnly = (flags & 1) != 0;
		boolean did_first = false;
		for (int i = 0; i < clip.getItemCount(); i++) {
			CharSequence text = plainTextOnly
					? clip.getItemAt(i).coerceToText(context)
					: clip.getItemAt(i).coerceToStyledText(context);
			if (plainTextOnly && text instanceof Spanned) {
				text = text.toString();
			}
			if (text == null) {
				continue;
			}
			if (!did_first) {
				did_first = true;
				int start = Selection.getSelectionStart(editable);
				int end = Selection.getSelectionEnd(editable);
				// The selection bounds may be reversed, or -1 with no selection, so they are
				// ordered and floored at 0; e.g. start 7 and end 3 replace the range 3 to 7.
				int selectedStart = Math.max(0, Math.min(start, end));
				int selectedEnd = Math.max(0, Math.max(start, end));
				Selection.setSelection(editable, selectedEnd);
				editable.replace(selectedStart, selectedEnd, text);
			} else {
				editable.insert(Selection.getSelectionEnd(editable), "\n");
				editable.insert(Selection.getSelectionEnd(editable), text);
			}
		}
		return null;
	}
}
