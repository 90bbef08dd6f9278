/*
 * Shows the devices of a group as expandable rows. items holds their names, repeaterFlags marks
 * which entries are repeaters, and selectedPosition picks the row that is expanded. The
 * constructor sets the ListView's height from the item count. getView shows the action buttons
 * only on the selected row, and the rename, association and move buttons only for HVAC_GROUP.
 * Every clickable view in a row reports to one shared listener.
 */
package app.configuration;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.model2.DeviceType;
import app.support.ColorResolver;

import com.meltevio.mchauf.R;

import java.util.ArrayList;
import java.util.List;

public final class DeviceListAdapter extends BaseAdapter {
    /**
     * Stored as a View but cast to View.OnClickListener in getView, so the object passed must be
     * both.
     */
    public final View clickListener;
    public final List items;
    public final DeviceType kind;
    public final LayoutInflater inflater;
    /**
     * Runs parallel to items: entry n says whether item n is a repeater. It is indexed at every
     * bound position, so it must be at least as long as items.
     */
    public final List repeaterFlags;
    /**
     * Index of the expanded row; no row matches if it lies outside 0 to size-1.
     */
    public int selectedPosition;

    public DeviceListAdapter(ListView listview, View onclicklistener, ArrayList list,
            int i, ArrayList list2, DeviceType devicetype) {
        clickListener = onclicklistener;
        items = list;
        selectedPosition = i;
        repeaterFlags = list2;
        kind = devicetype;
        inflater=(LayoutInflater) listview.getContext().getSystemService("layout_inflater");
        // The fixed part of the height counts 5 slots for HVAC_GROUP and 2 otherwise.
        int _h = devicetype == DeviceType.HVAC_GROUP ? 5 : 2;
        int[] _attrs = {R.attr.hauteur_item};
        TypedValue typedvalue = new TypedValue();
        Context context = onclicklistener.getContext();
        TypedArray typedarray = context.obtainStyledAttributes(typedvalue.data, _attrs);
        int i1 = 46;
        // Row height comes from the hauteur_item attribute, with 46 px as the fallback when it is
        // absent.
        int j1 = typedarray.getDimensionPixelSize(0, i1);
        typedarray.recycle();
        // The height is (h+9) per fixed slot plus (h+14) per item. With h = 46 and 3 items, this
        // gives 55*5 + 60*3 = 455 for HVAC_GROUP and 55*2 + 180 = 290 otherwise.
        int hh = (j1 + 9) * _h + (j1 + 14) * list.size();
        ViewGroup.LayoutParams layoutparams = listview.getLayoutParams();
        layoutparams.height = hh;
        listview.setLayoutParams(layoutparams);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        DeviceItemHolder deviceitemholder;
        if (convertview == null) {
            convertview = inflater.inflate(R.layout.configuration_device_item, null);
            deviceitemholder = new DeviceItemHolder();
            View view;
            view = convertview.findViewById(R.id.device_name);
            deviceitemholder.name = (TextView)view;
            view = convertview.findViewById(R.id.device_icon);
            deviceitemholder.icon = (ImageView)view;
            view = convertview.findViewById(R.id.edit_device);
            deviceitemholder.editField = (EditText)view;
            view = convertview.findViewById(R.id.actions);
            deviceitemholder.actions = view;
            view = convertview.findViewById(R.id.rename_device);
            deviceitemholder.renameButton = (Button)view;
            view = convertview.findViewById(R.id.localisation);
            deviceitemholder.localisationButton = (Button)view;
            view = convertview.findViewById(R.id.association);
            deviceitemholder.associationButton = (Button)view;
            view = convertview.findViewById(R.id.move_device);
            deviceitemholder.moveButton = (Button)view;
            view = convertview.findViewById(R.id.delete_device);
            deviceitemholder.deleteButton = (Button)view;
            view = convertview.findViewById(R.id.open_close_icon);
            deviceitemholder.openCloseIcon = (ImageView)view;
            // Listeners are attached only when a row is created; recycled rows keep them.
            View.OnClickListener listener = (View.OnClickListener) clickListener;
            view = deviceitemholder.name;
            view.setOnClickListener(listener);
            view = deviceitemholder.renameButton;
            view.setOnClickListener(listener);
            view = deviceitemholder.localisationButton;
            view.setOnClickListener(listener);
            view = deviceitemholder.associationButton;
            view.setOnClickListener(listener);
            view = deviceitemholder.moveButton;
            view.setOnClickListener(listener);
            view = deviceitemholder.deleteButton;
            view.setOnClickListener(listener);
            convertview.setTag(deviceitemholder);
        } else {
            deviceitemholder = (DeviceItemHolder)convertview.getTag();
        }
        int i2 = selectedPosition;
        List list;
        list = items;
        int i3 = list.size();
        // A position at or past the end is stepped back by one, so with 3 items position 3 binds
        // item 2. With an empty list, position 0 becomes -1 and the row is returned unbound.
        if (position >= i3) {
            position += -1;
        }
        if (position < 0) {
            return convertview;
        }
        TextView textview = deviceitemholder.name;
        List list1 = repeaterFlags;
        Object obj = list1.get(position);
        boolean flag = ((Boolean)obj).booleanValue();
        // A repeater shows the shared repeater string instead of its own name, while its edit
        // field still gets the item's name.
        if (flag) {
            CharSequence charsequence = parent.getResources().getString(R.string.repeater);
            textview.setText(charsequence);
        } else {
            CharSequence charsequence = (CharSequence) list.get(position);
            textview.setText(charsequence);
        }
        ImageView imageview = deviceitemholder.icon;
        DeviceType devicetype = kind;
        int ordinal = devicetype.ordinal();
        // The icon is chosen by DeviceType ordinal: 1 gives eclairage_off, 2 gives volet_ouvert,
        // and any other ordinal gives thermometre_pressed.
        imageview.setImageResource(ordinal != 1 ? ordinal != 2 ? R.drawable.thermometre_pressed : R.drawable.volet_ouvert : R.drawable.eclairage_off);
        EditText edittext = deviceitemholder.editField;
        CharSequence charsequence1 = (CharSequence) list.get(position);
        edittext.setText(charsequence1);
        // 0 and 8 are View.VISIBLE and View.GONE. Only the selected row shows its actions and has
        // a clickable, item-coloured name.
        deviceitemholder.actions.setVisibility(position == i2 ? 0 : 8);
        deviceitemholder.name.setClickable(position == i2);
        TextView nameview = deviceitemholder.name;
        Context context = convertview.getContext();
        int color = position == i2 ? R.color.item : R.color.text;
        nameview.setTextColor(ColorResolver.getColor(context, color));
        Button button = deviceitemholder.renameButton;
        // Rename and association appear only for non-repeater items of an HVAC_GROUP, while move
        // appears for every HVAC_GROUP item.
        button.setVisibility(devicetype == DeviceType.HVAC_GROUP && !((Boolean) list1.get(position)).booleanValue() ? 0 : 8);
        button = deviceitemholder.associationButton;
        button.setVisibility(devicetype == DeviceType.HVAC_GROUP && !((Boolean) list1.get(position)).booleanValue() ? 0 : 8);
        button = deviceitemholder.moveButton;
        button.setVisibility(devicetype == DeviceType.HVAC_GROUP ? 0 : 8);
        imageview = deviceitemholder.openCloseIcon;
        // The open/close icon shows haut on the expanded row and bas on all others.
        imageview.setImageResource(position == i2 ? R.drawable.haut : R.drawable.bas);
        return convertview;
    }
}
