/*
 * One step of a press-and-hold setpoint repeat. Mode 0 works on ChauffageCommandeFragment through
 * pressing, currentPosition and showTemperature. Any other mode works on CommandFragment through
 * touching, savedSetpoint and showSetpoint. Each run adds step and, if the result stays within
 * MIN_TEMP..MAX_TEMP, shows it and posts a fresh instance after delay milliseconds.
 */
package app.chauffage;

import androidx.fragment.app.Fragment;

import app.model2.HvacState;
import fragment.control.CommandFragment;

public final class RepeatRunnable implements Runnable {

    public final int mode;
    public final int delay;
    public final float step;
    public final Fragment fragment;

    public RepeatRunnable(Fragment fragment, float step, int delay, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.step = step;
        this.delay = delay;
    }

    //region Runnable
    @Override
    public final void run() {
        if (this.mode != 0) {
            CommandFragment fragment = (CommandFragment) this.fragment;
            // The chain ends when the press flag is cleared or when the next value would leave the
            // range; the limit itself can be reached. If MAX_TEMP were 30, a step of 0.5 from 29.5
            // gives 30.0, then 30.5 is refused.
            if (fragment.touching) {
                float temperature = fragment.savedSetpoint + step;
                if (temperature <= HvacState.MAX_TEMP && temperature >= HvacState.MIN_TEMP) {
                    fragment.savedSetpoint = temperature;
                    fragment.showSetpoint(temperature);
                    // Reposts with mode 1 so the chain stays on the CommandFragment branch.
                    fragment.handler.postDelayed(new RepeatRunnable(fragment, step, delay, 1), delay);
                }
            }
        } else {
            ChauffageCommandeFragment fragment = (ChauffageCommandeFragment) this.fragment;
            if (fragment.pressing) {
                float temperature = fragment.currentPosition + step;
                if (temperature <= HvacState.MAX_TEMP && temperature >= HvacState.MIN_TEMP) {
                    fragment.currentPosition = temperature;
                    fragment.showTemperature(temperature);
                    // Reposts with mode 0 so the chain stays on this branch.
                    fragment.handler.postDelayed(new RepeatRunnable(fragment, step, delay, 0), delay);
                }
            }
        }
    }
    //endregion
}
