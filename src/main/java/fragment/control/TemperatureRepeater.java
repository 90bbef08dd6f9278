/*
 * Steps a CommandFragment's derogation duration while a button is held: each run adds step, shows
 * the result and posts a new repeater after delay, with that interval cut by 20 ms. The chain ends
 * once touching is cleared or the next value would leave the range from
 * HvacState.DEROGATION_MINUTES_STEP to HvacState.MAX_DURATION_MINUTES.
 */
package fragment.control;

import app.model2.HvacState;

public final class TemperatureRepeater implements Runnable {
    public final CommandFragment owner;
    public final int step;
    /**
     * Starting from 300, later runs come 300, 280, 260 ms apart and so on, holding at 80.
     */
    public final int delay;

    public TemperatureRepeater(CommandFragment owner, int heightSpec, int d) {
        this.owner = owner;
        step = heightSpec;
        delay = d;
    }

    @Override
    public final void run() {
        CommandFragment commandFragment = owner;
        // A step that would overshoot is not clamped; adding 30 to a value 10 below the maximum
        // ends the chain with the value unchanged.
        if (commandFragment.touching &&
                (commandFragment.derogationTime + step) <= HvacState.MAX_DURATION_MINUTES &&
                (commandFragment.derogationTime + step) >= HvacState.DEROGATION_MINUTES_STEP) {
            commandFragment.derogationTime += step;
            commandFragment.showDerogationTime(commandFragment.derogationTime);
            // Repeat faster while the button is held, down to 80 ms
            commandFragment.handler.postDelayed(
                    new TemperatureRepeater(owner, step,
                            Math.max(delay - 20, 80)),
                    (long) delay);
        }
    }
}
