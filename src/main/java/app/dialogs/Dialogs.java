package app.dialogs;

import app.async.AsyncTasks;

/**
 * The login screen's name for the dialog helpers (showText, showConfirmation, showHelp): they are
 * those of AsyncTasks.
 */
public final class Dialogs extends AsyncTasks {
    private Dialogs() {
    }
}
