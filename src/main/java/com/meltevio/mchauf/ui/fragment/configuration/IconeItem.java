/*
 * A tile with an icon button, a caption and a selection marker. When inflated from XML it takes
 * its icon and caption from styled attributes and gets position 0. When built in code it gets a
 * position but no attributes, so its content comes from a later bind call. Pressed and selected
 * states set on the tile are copied onto the marker view, so the marker follows the tile.
 */
package com.meltevio.mchauf.ui.fragment.configuration;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltevio.mchauf.R;

import app.compat.ClickActionListener;
import app.main.AttrIds;

public class IconeItem extends RelativeLayout {

    /**
     * Index that the click listeners use to look up what this tile stands for. It is fixed at
     * construction.
     */
    public final int position;

    public IconeItem(Context context, AttributeSet attr) {
        super(context, attr);

        position = 0;

        init(context, attr);
    }

    public IconeItem(Context context, int position) {
        super(context);

        this.position = position;

        init(context, null);
    }

    public final void init(Context context, AttributeSet attr) {
        View.inflate(context, R.layout.configuration_icon_item, this);

        // Clicks are registered on the inner button, not on the tile itself.
        findViewById(R.id.btn_icone).setOnClickListener(new ClickActionListener(5, this));

        // Load attributes
        if (attr != null) {
            final TypedArray a = context.getTheme().obtainStyledAttributes(
                    attr, AttrIds.buttonAttrs, 0, 0);

            try {
                // Index 0 of AttrIds.buttonAttrs is the icon resource and index 1 is the text. A
                // missing icon gives 0.
                int iconResId = a.getResourceId(0, 0);
                String text = a.getString(1);
                bind(text, iconResId, false);
            } finally {
                // Recycling in finally releases the TypedArray even if bind throws.
                a.recycle();
            }
        }
    }

    public int getPosition() {
        return position;
    }

    public final void bind(String text, int iconResId, boolean isSelected) {
        ImageButton btn = (ImageButton) findViewById(R.id.btn_icone);
        TextView txt = (TextView) findViewById(R.id.txt_icone);
        ImageView selected = (ImageView) findViewById(R.id.selected);

        btn.setImageResource(iconResId);
        // The button is always marked selected. The isSelected argument only drives the marker.
        btn.setSelected(true);

        txt.setText(text);

        selected.setSelected(isSelected);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        findViewById(R.id.selected).setPressed(pressed);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        findViewById(R.id.selected).setSelected(selected);
    }

}
