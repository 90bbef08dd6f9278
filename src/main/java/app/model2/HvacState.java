/*
 * Holds one HVAC unit's flags and readings, plus a countdown for boost or derogation. setTimer
 * records a duration and a start time. getRemainingMinutes checks them against the wall clock and,
 * once the time runs out, clears boost and derogation. updateMode then sets the heating mode in
 * the inherited state field.
 */
package app.model2;

import android.os.Parcelable;

import app.device.Hvac;

import java.util.Date;

public final class HvacState extends NamedEntity {
    public boolean locked;
    public Float derogationTemperature;
    public Boolean heatingState;
    public Boolean coolingState;
    public boolean presenceDetected;
    public boolean boosterAvailable;
    public boolean enabled;
    public Float indoorTemperature;
    public boolean antiFrost;
    public boolean boostEnabled;
    public boolean windowOpened;
    public boolean derogationEnabled;
    public int remainingMinutes;
    public long startTime;
    public boolean stoppedBySetpoint;

    public HvacState(String name) {
        super(name);
    }

    /**
     * minutes is unboxed on assignment, so a null argument throws NullPointerException; start is
     * in epoch milliseconds, as compared against Date time below.
     */
    public final void setTimer(Integer minutes, long start) {
        startTime = start;
        remainingMinutes = minutes;
    }

    public final int getRemainingMinutes() {
        // Zero and NO_TIMER mean no countdown is running, so they are returned as stored without
        // reading the clock.
        if (remainingMinutes == 0 || remainingMinutes == NO_TIMER) {
            return remainingMinutes;
        }
        // Whole minutes elapsed since startTime; e.g. 30 stored minutes started 45 minutes ago
        // give a residual of -15, which is clamped to 0.
        int duration = (int) ((new Date().getTime() - startTime) / 60L / 1000L);
        int residual = remainingMinutes - duration;
        // On expiry this getter changes state: boost and then derogation are switched off, so
        // updateMode ends at AUTO for a BOOSTER or DEROGATION mode. remainingMinutes becomes 0, so
        // later calls return early.
        if (residual <= 0) {
            residual = 0;
            boostEnabled = false;
            updateMode();
            setDerogation(false);
            remainingMinutes = 0;
        }
        return residual;
    }

    public static final float MIN_TEMP;

    public static final float MAX_TEMP;

    public static final float MAX_LEVEL;

    public static final float DEFAULT_TEMP;
    public static final int BOOST_MINUTES_STEP;
    public static final int DEROGATION_MINUTES_STEP;

    public static final int MAX_DURATION_MINUTES;

    public static final int NO_TIMER;

    static {
        Parcelable.Creator<Hvac> creator = Hvac.CREATOR;
        MIN_TEMP = 5;
        MAX_TEMP = 30;
        MAX_LEVEL = 255;
        DEFAULT_TEMP = 19.0F;
        BOOST_MINUTES_STEP = 30;
        DEROGATION_MINUTES_STEP = 30;
        MAX_DURATION_MINUTES = 2880;
        NO_TIMER = 65535;
    }

    public final void setDerogation(boolean derogation) {
        derogationEnabled = derogation;
        updateMode();
    }

    /**
     * Boost outranks derogation; with neither set, only a BOOSTER or DEROGATION mode falls back to
     * AUTO and any other mode is kept.
     */
    public final void updateMode() {
        if (boostEnabled) {
            state = app.state.HeatingMode.BOOSTER;
        } else if (derogationEnabled) {
            state = app.state.HeatingMode.DEROGATION;
        } else if ((state == app.state.HeatingMode.BOOSTER) || (state == app.state.HeatingMode.DEROGATION)) {
            state = app.state.HeatingMode.AUTO;
        }
    }
}
