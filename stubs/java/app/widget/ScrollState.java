// Stand-in for the widget library's auto-scroll state: target velocities and the ramp timing.
package app.widget;

public class ScrollState {
    public float targetVelocityX;
    public float targetVelocityY;
    public int rampUpDuration;
    public int rampDownDuration;
    public int effectiveRampDown;
    public long startTime;
    public long stopTime;
    public long deltaTime;
    public float stopValue;

    /** Ramp value in 0..1: rises over rampUpDuration after startTime, then falls from stopValue over effectiveRampDown. */
    public float getValueAt(long now) {
        if (now < startTime) return 0f;
        if (stopTime < 0 || now < stopTime) {
            return Math.min(1f, (now - startTime) / (float) Math.max(1, rampUpDuration));
        }
        float down = (now - stopTime) / (float) Math.max(1, effectiveRampDown);
        return stopValue * Math.max(0f, 1f - down);
    }
}
