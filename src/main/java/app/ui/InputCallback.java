package app.ui;

/**
 * Listener for onclick when prompting for user data
 */
public interface InputCallback {
	void onConfirmed(String input);

	void onCancelled();
}
