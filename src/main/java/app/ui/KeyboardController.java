/*
 * Drives an on-screen keyboard for an identification field. The constructor loads the key layout
 * into the activity's keyboard view and registers this object as its listener, and
 * bindIdentificationField hooks up the field and keeps the system keyboard away. onKey edits the
 * focused field directly: it deletes a character, hides the keyboard, or inserts a character and
 * then undoes that insertion if the text breaks the address rules.
 */
package app.ui;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.compat.ClickActionListener;
import app.tasks.FocusChangeListener;
import app.tasks.IdentificationField;

import com.meltevio.mchauf.R;

/**
 * External keyboard
 */
public class KeyboardController
	implements KeyboardView.OnKeyboardActionListener {
	public final KeyboardView keyboardView;
	public final Activity     activity;

	/**
	 * The activity's layout must already be set, since the keyboard view is looked up by id here.
	 */
	public KeyboardController(FragmentActivity activity) {
		this.activity = activity;

		Keyboard keyboard =
			new Keyboard(activity,
						 R.xml.idkeyboard);
		this.keyboardView =
			(KeyboardView) activity.findViewById(R.id.keyboardview);
		this.keyboardView.setKeyboard(keyboard);
		this.keyboardView.setPreviewEnabled(false);
		this.keyboardView.setOnKeyboardActionListener(this);
	}

	public void bindIdentificationField() {
		EditText identificationField =
			(EditText) this.activity.findViewById(R.id.identification);
		if (identificationField == null)
			return;

		identificationField
			.setOnFocusChangeListener(new FocusChangeListener(1,
															  this));

		identificationField.setOnClickListener(new ClickActionListener(2,
																	   this));

		// Stops the system keyboard from opening on focus, so only this keyboard is used.
		identificationField.setShowSoftInputOnFocus(false);
	}

	@Override
	public void onKey(int primaryCode,
					  int[] keyCodes) {
		// get the focused EditText and set its text
		View focusedView = this.activity.getWindow()
										.getCurrentFocus();
		// The class must match exactly, so subclasses of IdentificationField and all other focused
		// views get no key handling.
		if ((focusedView != null) &&
			(focusedView.getClass() == IdentificationField.class)) {
			IdentificationField field =
				(IdentificationField) focusedView;
			Editable editable = field.getText();
			int start = field.getSelectionStart();

			// Key -1 deletes the character before the cursor and does nothing when the cursor is
			// at position 0.
			if (primaryCode == -1) {
				if (start > 0) {
					editable.delete(start - 1,
									start);
				}

			} else {
				if (primaryCode == 100) { // Done: hide the virtual
										  // keyboard
					this.keyboardView.setVisibility(View.GONE);
					this.keyboardView.setEnabled(false);
				} else {

					/*
					 * insert character
					 */
					char c = (char) primaryCode;
					editable.insert(start,
									Character.toString(c));

					/*
					 * once the text looks like an IP address, reject hex
					 * letters, too many or empty parts and parts above 255
					 */
					String currentText = editable.toString();
					// Checks start once the text holds a dot or more than six characters, and each
					// failing check deletes the one character just inserted at start. For example,
					// 123456 followed by 7 becomes 1234567, a single part above 255, so the 7 is
					// removed.
					if ((currentText.length() > 6) || currentText.contains(".")) {
						String editableString = editable.toString();
						if (!editableString.matches(".*[ABCDEF].*")) {
							String[] strings =
								editableString.split("\\.",
													 -1);
							// The -1 limit keeps trailing empty parts, so 10.0.0.1. splits into
							// five parts and is rejected.
							if ((strings.length == 0) ||
								(strings.length > 4)) {
								editable.delete(start,
												start + 1);
							} else {
								for (int i = 0; i < strings.length; ++i) {
									// An empty last part is allowed so that a dot can follow a
									// number, but an empty part anywhere else, as in 1..2, is
									// rejected.
									if (strings[i].length() == 0) {
										if (i == strings.length - 1)
											break;
										else {
											editable.delete(start,
															start +
															1);
											break;
										}
									}
									if (Integer.parseInt(strings[i]) > 255) {
										editable.delete(start,
														start +
														1);
										break;
									}
								}
							}
						} else {
							editable.delete(start,
											start + 1);
						}
					}
				}
			}
		}
	}

	@Override
	public void onPress(int primaryCode) {
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void onText(CharSequence text) {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeUp() {
	}

}
