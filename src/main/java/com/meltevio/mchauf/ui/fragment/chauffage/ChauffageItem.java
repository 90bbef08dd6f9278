/*
 * Room button for the heating screen. It inflates its own layout and shows a temperature with an
 * icon above it, the room name and a warning icon. It is built either from XML attributes or in
 * code by calling setup and then bindRoom with a Device and a temperature. The room id set on it
 * tells onClick which room was tapped.
 */
package com.meltevio.mchauf.ui.fragment.chauffage;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltevio.mchauf.R;

import app.compat.ClickActionListener;

import app.main.AttrIds;

import app.model2.Device;

import java.util.Locale;

public class ChauffageItem extends RelativeLayout {

    public String roomId;

    /**
     * Inflates nothing; callers must call setup before setContent or bindRoom, as
     * ChauffageFragment does.
     */
    public ChauffageItem(Context context) {
        super(context);
    }

    public ChauffageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context,attrs);
    }

    public final void setup(Context context, AttributeSet attrs) {
        inflate(context, R.layout.chauffage_item, this);

        findViewById(R.id.btn_chauffage_item).setOnClickListener(new ClickActionListener(3, this));

        if (attrs != null) {
            // Attribute 0 is the icon resource, 1 the name and 2 the temperature text; the warning
            // stays hidden.
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, AttrIds.toolbarAttrs, 0, 0);
            try {
                int drawableId = typedArray.getResourceId(0, 0);
                String name = typedArray.getString(1);
                String temperature = typedArray.getString(2);
                boolean active = false;
                setContent(drawableId, name, temperature, active);
            } finally {
                // Recycled in finally, so the typed array is returned even if reading fails.
                typedArray.recycle();
            }
        }
    }

    public final void setContent(int drawableId, String name, String temperature, boolean warning) {
        Button b = findViewById(R.id.btn_chauffage_item);
        TextView tv = findViewById(R.id.txt_chauffage_item);
        ImageView iv = findViewById(R.id.warning);
        b.setText(temperature);
        // The icon is drawn above the text.
        b.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
        tv.setText(name);
        // INVISIBLE rather than GONE keeps the warning's space, so the layout does not shift.
        iv.setVisibility(warning ? View.VISIBLE : View.INVISIBLE);
    }

    public final void bindRoom(Device zone, float temperature, boolean hasFault) {

        // Values at or below -100 show "-". Otherwise one decimal in the default locale is
        // followed by the degrees string: 21.46 gives "21.5", or "21,5" in a French locale.
        String value = temperature <= -100 ? "-" : (String.format(Locale.getDefault(), "%.1f", temperature)+getContext().getString(R.string.degrees));

        String description = zone.description;
        // The zone's priority field is passed as the icon resource id.
        setContent(zone.priority, description, value, hasFault);
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
