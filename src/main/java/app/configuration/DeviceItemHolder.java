/*
 * Caches the views of one device row, so DeviceListAdapter looks them up once per inflated row and
 * reuses them through the row tag.
 */
package app.configuration;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public final class DeviceItemHolder {
    public View actions;
    public Button associationButton;
    public Button deleteButton;
    public EditText editField;
    public ImageView icon;
    public Button localisationButton;
    public Button moveButton;
    public TextView name;
    public ImageView openCloseIcon;
    public Button renameButton;
}
