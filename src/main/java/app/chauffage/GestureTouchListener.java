/*
 * Feeds each touch on the command panel into a GestureDetector backed by a SwipeGestureListener.
 * That listener receives this object, which gives it a path back to the owner fragment.
 */
package app.chauffage;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.ui.SwipeGestureListener;

public final class GestureTouchListener implements View.OnTouchListener {

    public final GestureDetector detector;
    public final ChauffageCommandeFragment owner;

    public GestureTouchListener(ChauffageCommandeFragment owner, FragmentActivity context) {
        this.owner = owner;
        this.detector = new GestureDetector(context, new SwipeGestureListener(this));
    }

    // region View.OnTouchListener
    public boolean handleTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        // Returning true consumes the event even when the detector ignores it. This ensures the
        // detector receives the rest of each gesture after ACTION_DOWN.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return handleTouch(v, event);
    }
    //endregion
}
