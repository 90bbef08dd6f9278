/*
 * TextWatcher shared by two kinds of target. Kind 0 reacts in onTextChanged: it copies a
 * SearchView's current text into g2 and updates the view. Any other kind reacts in
 * afterTextChanged: it enables a ConnexionFragment's connect button only while the text is
 * non-empty and shows its demo button only while the text is empty.
 */
package app.tasks;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.SearchView;

import com.meltevio.mchauf.R;

import app.actions.ConnexionFragment;

public final class TextChangeListener implements TextWatcher {

    public final int kind;
    public final Object target;

    public TextChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // region TextWatcher
    @Override
    public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only kind 0 acts here; other kinds wait for afterTextChanged.
        if (this.kind != 0) return;
        SearchView sv = (SearchView) target;
        sv.g2 = sv.C.getText();
        boolean empty = TextUtils.isEmpty(sv.g2);
        sv.w(!empty);
        int visibility = View.GONE;
        // g1 is set VISIBLE, and Q GONE, only when f2 is true, Y1 is false and the text is empty;
        // in every other case g1 is GONE.
        if (sv.f2 && !sv.Y1 && empty) {
            sv.Q.setVisibility(View.GONE);
            visibility = View.VISIBLE;
        }
        sv.g1.setVisibility(visibility);
        sv.s();
        sv.v();
        s.toString();
        sv.getClass();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (this.kind != 0) {
            ConnexionFragment fragment = (ConnexionFragment) target;
            View v = fragment.N1;
            Button button = (Button) v.findViewById(R.id.btn_connect);
            // The button is enabled from the first character. Deleting the last character disables
            // it again and brings the demo button back.
            button.setEnabled(editable.length() > 0);
            appening(fragment, editable.length() == 0);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the demo button keeps its layout space when hidden.
     */
    private static void appening(ConnexionFragment fragment, boolean emptyText) {
        fragment.N1.findViewById(R.id.btn_demo).setVisibility(!emptyText ? View.INVISIBLE : View.VISIBLE);
    }
    //endregion
}
