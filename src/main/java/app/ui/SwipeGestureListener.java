/*
 * Turns scroll events into four-way swipes by comparing the total movement since the down event on
 * each axis. Only a rightward swipe acts, and only when the owner's heating controller has a
 * selected item.
 */
package app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.alarm.HeatingDialogController;
import app.chauffage.GestureTouchListener;

/**
 * @see GestureDetector.SimpleOnGestureListener
 */
public class SwipeGestureListener
	extends GestureDetector.SimpleOnGestureListener {

	public final GestureTouchListener owner;

	public SwipeGestureListener(GestureTouchListener genericTouchListener) {
		this.owner = genericTouchListener;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return super.onDown(e);
	}

	@Override
	public boolean onScroll(MotionEvent e1,
							MotionEvent e2,
							float distanceX,
							float distanceY) {
		// Any exception, such as one from a null first event, is printed and the scroll is
		// reported as unhandled.
		try {
			float diffY = e2.getY() - e1.getY();
			float diffX = e2.getX() - e1.getX();
			// The axis with the larger movement wins, and that movement must exceed 10 pixels both
			// in total and in this scroll step: diffX 40, diffY 5 and distanceX -12 make a right
			// swipe.
			if (Math.abs(diffX) > Math.abs(diffY)) {
				if ((Math.abs(diffX) > 10 &&
					 (Math.abs(distanceX) > 10))) {
					if (diffX > 0) {
						onSwipeRight();
					} else {
						onSwipeLeft();
					}
					return true;
				}
			} else if ((Math.abs(diffY) > 10 &&
						(Math.abs(distanceY) > 10))) {
				if (diffY > 0) {
					onSwipeBottom();
				} else {
					onSwipeTop();
				}
				return true;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return false;
	}

	private void onSwipeLeft() {
	}

	private void onSwipeRight() {
		HeatingDialogController heatingController =
			this.owner.owner.presenter;
		if (heatingController.selectedItem == null) {
			return;
		}

		heatingController.fragmentManager.N();

	}

	private void onSwipeTop() {
	}

	private void onSwipeBottom() {
	}
}
