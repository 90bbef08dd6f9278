/*
 * Refreshes a ChauffageFragment in one of two ways chosen by kind. Any kind other than 0 calls
 * populateButtons directly, on whatever thread runs this task.
 */
package app.chauffage;

import com.meltevio.mchauf.ui.fragment.chauffage.ChauffageFragment;

public final class ChauffageRefreshRunnable implements Runnable {

    public final int kind;
    public final ChauffageFragment fragment;

    public ChauffageRefreshRunnable(ChauffageFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    //region Runnable
    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Kind 0 hands a further task to runOnUiThread, and only while both d() and
                // waitDialog are non-null.
                if (fragment.d() != null && fragment.waitDialog != null) {
                    fragment.d().runOnUiThread(new androidx.activity.f_2(17, this));
                }
                break;
            default:
                fragment.populateButtons();
        }
    }
    //endregion
}
