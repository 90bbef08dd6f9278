/*
 * Auto-scrolls a ListView while a finger rests near its top or bottom edge. On each touch down or
 * move, computeScrollDelta turns each axis position into a signed, clamped velocity, which is
 * stored in scrollState. If the list can still move that way, a runnable starts, after the tap
 * timeout on a gesture's first start. Up or cancel calls stopAnimation, and the listener never
 * consumes events.
 */
package app.widget;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import java.util.WeakHashMap;

import app.view.ViewPosting;
import app.view.ViewRegistry;

public final class ListViewAutoScroller implements View.OnTouchListener {
    // Default delay before auto-scrolling starts.
    public static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    public static float clamp(float value, float min, float max) {
        return value > max ? max : (value < min ? min : value);
    }
    public final View view;
    public final float[] edgeValues = new float[2];
    public final float[] maxVelocities = new float[] {Float.MAX_VALUE, Float.MAX_VALUE};
    public final float[] rampValues = new float[2];
    public final float[] minVelocities = new float[2];
    public final float[] absMaxVelocities = new float[] {Float.MAX_VALUE, Float.MAX_VALUE};
    public final ListView listView;
    public final ScrollState scrollState = new ScrollState();
    public final AccelerateInterpolator interpolator = new AccelerateInterpolator();
    /**
     * For the y axis with height 1000 and density 2, the edge zone is 0.2*1000=200. A touch at 950
     * gets weight 0 from the top and 1-50/200=0.75 from the bottom; the interpolator squares this
     * to 0.5625 and the scale is 0.001*1000=1, so the result is raised to the 0.63 minimum. A
     * touch at 50 mirrors this to -0.63.
     */
    public final float computeScrollDelta(int i, float position, float size, float viewSize) {
        float edgeValue = edgeValues[i];
        float maxVelocity = maxVelocities[i];
        // maxVelocities caps the width of the edge zone here; at Float.MAX_VALUE it never limits.
        float value = clamp(edgeValue * size, 0.0f, maxVelocity);
        float weightBefore = computeEdgeWeight(position, value);
        float weight = computeEdgeWeight(size - position, value) - weightBefore;
        float rampedWeight;
        if (weight < 0.0f) {
            float interpolated = -interpolator.getInterpolation(-weight);
            rampedWeight = clamp(interpolated, -1.0f, 1.0f);
        } else {
            rampedWeight = weight > 0.0f
                    ? clamp(interpolator.getInterpolation(weight), -1.0f, 1.0f)
                    : 0.0f;
        }
        // Outside both edge zones no scrolling is requested. Otherwise the sign is kept and only
        // the magnitude is clamped, so even a shallow touch scrolls at the minimum speed.
        if (rampedWeight == 0.0f) {
            return 0.0f;
        }
        float rampValue = rampValues[i];
        float minValue = minVelocities[i];
        float maxValue = absMaxVelocities[i];
        float velocityScale = rampValue * viewSize;
        return rampedWeight > 0.0f
                ? clamp(rampedWeight * velocityScale, minValue, maxValue)
                : -clamp((-rampedWeight) * velocityScale, minValue, maxValue);
    }
    // The edge type.
    public final int edgeType = 1;
    // The delay before the first scroll step.
    public final int scrollDelay;
    /**
     * Weight runs from 1 at the edge to 0 at the zone's inner boundary, e.g. position 50 with
     * bound 200 gives 0.75. A zero bound yields 0 rather than a division by zero. A negative
     * position, past the edge, counts as full weight only while animating.
     */
    public final float computeEdgeWeight(float position, float bound) {
        float value = 0;
        if (bound != 0.0f) {
            if (edgeType == 0 || edgeType == 1) {
                if (position < bound) {
                    if (position >= 0.0f) {
                        value = 1.0f - (position / bound);
                    } else {
                        if (animating && edgeType == 1) {
                            value = 1.0f;
                        }
                    }
                }
            } else if (edgeType == 2 && position < 0.0f) {
                value = (position / -bound);
            }
        }
        return value;
    }
    public boolean enabled;
    public boolean active;
    public boolean animating;
    // Set once scrolling has been started; stopping then only clears the animating flag.
    public boolean pendingStart;
    public boolean runnableStarted;
    public final boolean canScroll() {
        float distance = scrollState.targetVelocityY;
        // A zero target gives 0/0, which is NaN and casts to 0, so no direction means no
        // scrolling; otherwise this is +1 or -1.
        int direction = (int) (distance / Math.abs(distance));
        Math.abs(scrollState.targetVelocityX);
        if (direction != 0) {
            ListView view = this.listView;
            int count = view.getCount();
            if (count == 0) {
                return false;
            }
            int childCount = view.getChildCount();
            int firstVisiblePosition = view.getFirstVisiblePosition();
            // Scrolling down is possible while items lie below the visible ones or the last child
            // extends past the list's bottom. Scrolling up is possible while the first visible
            // item isn't item 0 or the first child starts above the top.
            if (direction > 0)
                return firstVisiblePosition + childCount < count
                        || view.getChildAt(childCount - 1).getBottom() > view.getHeight();
            if (direction < 0)
                return firstVisiblePosition > 0
                        || view.getChildAt(0).getTop() < 0;
        }
        return false;
    }
    public final boolean handleTouch(View view, MotionEvent event) {
        if (!enabled) {
            return false;
        }
        // Down and move both go on to the velocity update below; down also resets runnableStarted,
        // so a new gesture gets the start delay again.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                active = true;
                runnableStarted = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                stopAnimation();
                return false;
            }
            default: {
                return false;
            }
        }
        float x = computeScrollDelta(0, event.getX(), view.getWidth(), this.view.getWidth());
        float y = computeScrollDelta(1, event.getY(), view.getHeight(), this.view.getHeight());
        ScrollState state = scrollState;
        state.targetVelocityX = x;
        state.targetVelocityY = y;
        if (!animating && canScroll()) {
            if (scrollRunnable == null) {
                scrollRunnable = new androidx.activity.f_2(4, this);
            }
            animating = true;
            pendingStart = true;
            // runnableStarted is cleared only on ACTION_DOWN, so later starts within the same
            // gesture run the runnable at once.
            if (!runnableStarted && scrollDelay > 0) {
                // Wait for the activation delay before the first scroll step.
                WeakHashMap viewMap = ViewRegistry.viewMap;
                ViewPosting.postOnAnimationDelayed(this.view, scrollRunnable, scrollDelay);
            } else {
                scrollRunnable.run();
            }

            runnableStarted = true;
        }
        return false;
    }
    @Override
    public final boolean onTouch(View button, MotionEvent event) {
        handleTouch(button, event);
        return false;
    }
    public androidx.activity.f_2 scrollRunnable;
    /**
     * With pendingStart set, only animating is cleared. Otherwise the time since startTime is
     * clamped to 0..rampDownDuration (800 ms with 500 gives 500), and the value and time at the
     * stop are saved.
     */
    public final void stopAnimation() {
        if (pendingStart) {
            animating = false;
        } else {
            // Record when and at which value the scroll state stopped.
            long currentTimeMillis = AnimationUtils.currentAnimationTimeMillis();
            int elapsed = (int) (currentTimeMillis - scrollState.startTime);
            int rampDownDuration = scrollState.rampDownDuration;
            if (elapsed <= rampDownDuration) {
                int clamped = elapsed < 0 ? 0 : elapsed;
                elapsed = clamped;
            } else {
                elapsed = rampDownDuration;
            }
            scrollState.effectiveRampDown = elapsed;
            scrollState.stopValue = scrollState.getValueAt(currentTimeMillis);
            scrollState.stopTime = currentTimeMillis;
        }
    }
    public ListViewAutoScroller(ListView view) {
        this.view = view;
        edgeValues[1] = edgeValues[0] = 0.2f;
        rampValues[1] = rampValues[0] = 0.001f;
        // Multiplying by density converts to pixels, rounded by the +0.5 and int cast, then
        // divided by 1000; at density 2 this gives a maximum of 3.15 and a minimum of 0.63.
        absMaxVelocities[1] = absMaxVelocities[0] = (int)
                (1575.0f * Resources.getSystem().getDisplayMetrics().density + 0.5f) / 1000.00f;
        minVelocities[1] = minVelocities[0] = (int)
                (315.0f * Resources.getSystem().getDisplayMetrics().density + 0.5f) / 1000.00f;
        scrollDelay = TAP_TIMEOUT;
        scrollState.rampUpDuration = 500;
        scrollState.rampDownDuration = 500;
        scrollState.startTime = Long.MIN_VALUE;
        scrollState.stopTime = -1L;
        scrollState.deltaTime = 0L;
        listView = view;
    }
}
