/*
 * Restores controls disabled by a CommandFragment send method, choosing the group by type. Type 0
 * clears touching and enables the six heating buttons, 1 clears devices1Busy and enables the zone
 * 0 buttons, and any other value does the same for devices2Busy and zone 1. The flag is cleared
 * even when N1 is null, so state updates resume after the view is gone.
 */
package fragment.control;

import android.view.View;

import com.meltevio.mchauf.R;

public final class EnableButtonsTask implements Runnable {
    /**
     * CommandFragment posts 0 after a heating command, and 1 or 2 after a command for the first or
     * second device row.
     */
    public final int type;
    public final CommandFragment fragment;

    public EnableButtonsTask(CommandFragment commandFragment, int index) {
        this.type = index;
        this.fragment = commandFragment;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                fragment.touching = false;
                if (fragment.N1 != null) {
                    fragment.N1.findViewById(R.id.button_auto).setEnabled(true);
                    fragment.N1.findViewById(R.id.button_auto1).setEnabled(true);
                    fragment.N1.findViewById(R.id.button_antifrost).setEnabled(true);
                    fragment.N1.findViewById(R.id.button_off).setEnabled(true);
                    fragment.N1.findViewById(R.id.button_off1).setEnabled(true);
                    fragment.N1.findViewById(R.id.button_derogation).setEnabled(true);
                    return;
                }
                return;
            case 1:
                fragment.devices1Busy = false;
                if (fragment.N1 != null) {
                    fragment.N1.findViewById(R.id.button_devices1_on).setEnabled(true);
                    fragment.N1.findViewById(R.id.button_devices1_off).setEnabled(true);
                    return;
                }
                return;
            default:
                fragment.devices2Busy = false;
                if (fragment.N1 != null) {
                    fragment.N1.findViewById(R.id.button_devices2_on).setEnabled(true);
                    fragment.N1.findViewById(R.id.button_devices2_off).setEnabled(true);
                    return;
                }
        }
    }
}
