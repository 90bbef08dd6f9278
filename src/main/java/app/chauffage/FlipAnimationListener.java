/*
 * Restores the command panel after the info face flips back to the front. When the animation ends
 * it shows the title and close views again and sets the booster progress bar to the visibility
 * that toggleInfos saved.
 */
package app.chauffage;

import android.view.View;
import android.view.animation.Animation;

import com.meltevio.mchauf.R;

public final class FlipAnimationListener implements Animation.AnimationListener {

    public final ChauffageCommandeFragment fragment;

    public FlipAnimationListener(ChauffageCommandeFragment fragment) {
        this.fragment = fragment;
    }

    //region AnimationListener
    @Override
    public void onAnimationEnd(Animation animation) {
        // Skipped if the fragment's N1 is null by the time the animation ends.
        if (fragment.N1 == null) return;
        fragment.N1.findViewById(R.id.title).setVisibility(View.VISIBLE);
        fragment.N1.findViewById(R.id.close).setVisibility(View.VISIBLE);
        fragment.N1.findViewById(R.id.booster_progressbar).setVisibility(!fragment.boosterProgressVisible ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Repeat and start need no action.
     */
    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
    //endregion
}
