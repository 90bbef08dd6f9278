/*
 * MatrixCursor used as a reply status. The boolean constructor adds one row with Status 1 for true
 * or 0 for false, Id -1 and the other columns null; the other constructors add no rows.
 */
package app.content;

import android.database.MatrixCursor;

public final class StatusCursor extends MatrixCursor {

    public static final String[] COLUMNS = { "Status", "Action", "Id", "data" };

    public StatusCursor() {
        super(COLUMNS);
    }

    public StatusCursor(boolean status) {
        this();
        addRow(new Object[] { Integer.valueOf(status ? 1 : 0), null, -1, null });
    }

    /**
     * Uses the caller's columns in place of COLUMNS and adds no row.
     */
    public StatusCursor(String[] columns) {
        super(columns);
    }
}
