/*
 * Binds a list of Device objects to rows showing an icon and a name, and reuses row views through
 * ListItemHolder tags.
 */
package app.configuration;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.model2.Device;

import com.meltevio.mchauf.R;

import java.util.ArrayList;
import java.util.List;

public final class ConfigurationListAdapter extends BaseAdapter {
    public final boolean enabled;

    public final List items;

    public final LayoutInflater inflater;

    /**
     * The list is kept as passed, and flag decides whether every row's name is enabled. The
     * inflater comes from the ListView's context.
     */
    public ConfigurationListAdapter(ListView listview, ArrayList item, boolean flag) {
        items = item;
        enabled = flag;
        inflater=(LayoutInflater) listview.getContext().getSystemService("layout_inflater");
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, not the Device; code that needs the device must
        // index items.
        return i;
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ListItemHolder listitemholder;
        if (convertview == null) {
            // Only a new row is inflated and has its views looked up; a recycled row gets its
            // holder back from the tag.
            convertview = inflater.inflate(R.layout.configuration_list_item, null);
            listitemholder = new ListItemHolder();
            View view = convertview.findViewById(R.id.icon_item);
            listitemholder.icon = (ImageView)view;
            view = convertview.findViewById(R.id.name_item);
            listitemholder.name = (TextView)view;
            convertview.setTag(listitemholder);
        } else {
            listitemholder = (ListItemHolder)convertview.getTag();
        }
        ImageView imageview = listitemholder.icon;
        Object obj = items.get(position);
        // Device.priority is used directly as the drawable resource ID for the icon.
        int i1 = ((Device)obj).priority;
        imageview.setImageResource(i1);
        imageview = listitemholder.icon;
        boolean flag = true;
        // Every icon is shown in its selected state.
        imageview.setSelected(flag);
        TextView textview = listitemholder.name;
        obj = items.get(position);
        CharSequence charsequence = ((Device)obj).description;
        textview.setText(charsequence);
        listitemholder.name.setEnabled(enabled);
        return convertview;
    }
}
