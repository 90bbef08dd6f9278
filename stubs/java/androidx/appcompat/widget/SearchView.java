// Stand-in for appcompat's SearchView: the members TextChangeListener's and
// ConfigurationEditorListener's library cases call (C query field, g2 query text, Q search button,
// g1 hint icon, f2/Y1 flags, w/s/v refreshes, r submit).
package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {
    public final EditText C;
    public final View Q;
    public final View g1;
    public final View submitButton;
    public final View closeButton;
    public CharSequence g2;
    public CharSequence submittedQuery;
    public boolean f2;
    public boolean Y1;

    public SearchView(Context context) {
        super(context);
        C = new EditText(context);
        Q = new ImageView(context);
        g1 = new ImageView(context);
        submitButton = new ImageView(context);
        closeButton = new ImageView(context);
        addView(Q);
        addView(C);
        addView(submitButton);
        addView(closeButton);
        addView(g1);
    }

    /** Shows the submit button while there is text. */
    public void w(boolean hasText) {
        submitButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
    }

    /** Shows the close button while there is text. */
    public void s() {
        closeButton.setVisibility(C.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    /** Keeps the search button visible unless the hint icon replaced it. */
    public void v() {
        if (g1.getVisibility() != View.VISIBLE) Q.setVisibility(View.VISIBLE);
    }

    /** Submits the current query. */
    public void r() {
        submittedQuery = C.getText().toString();
    }
}
