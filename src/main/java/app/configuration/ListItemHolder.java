/*
 * Caches the icon and name views of one ConfigurationListAdapter row through the row's tag.
 */
package app.configuration;

import android.widget.ImageView;
import android.widget.TextView;

public final class ListItemHolder {
    public ImageView icon;
    public TextView name;
}
