package viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Per-child pager data. MultiComparator type 1 sorts decor children after page children, then by
 * position.
 */
public final class LayoutParams extends ViewGroup.LayoutParams {
    public int childIndex;
    public boolean isDecor;
    public boolean needsMeasure;
    public int position;
    public float widthFactor;

    public LayoutParams(int width, int height) {
        super(width, height);
    }

    public LayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
