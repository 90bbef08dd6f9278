/*
 * A 700 ms view animation that turns around the vertical axis and swaps two views halfway through:
 * fromView is hidden and toView shown from interpolated time 0.5 on. initialize must run before
 * applyTransformation, because it sets the pivot and creates the Camera that each frame uses.
 */
package app.ui;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation
    extends Animation {
    public float centerY;
    public float centerX;
    /**
     * Accumulates over frames, growing by 0.4 per frame in the first half and shrinking by 0.4 per
     * frame in the second, so its value depends on the frame count; initialize resets it.
     */
    public float depth = 0.0f;

    public Camera camera;
    public View   fromView;
    public View   toView;

    public boolean reverse = true;

    /**
     * Creates a 3D flip animation between two views.
     *
     * @param fromView First view in the animation sequence.
     * @param toView Second view in the animation sequence.
     */
    public FlipAnimation(
      View fromView,
      View toView) {
        this.fromView = fromView;
        this.toView = toView;

        setDuration(700);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    public void initialize(
      int width,
      int height,
      int parentWidth,
      int parentHeight) {
        super.initialize(width,
                         height,
                         parentWidth,
                         parentHeight);
        // Integer division happens before the cast, so a width of 101 puts the pivot at 50.
        this.centerX = (float) (width / 2);
        this.centerY = (float) (height / 2);
        this.depth = 0.0F;
        this.camera = new Camera();
    }

    @Override
    public void applyTransformation(
      float interpolatedTime,
      Transformation t) {
        // The PI factors cancel, leaving interpolatedTime times 180 degrees: 0.25 gives 45, and
        // 0.75 gives 135, which the second half shifts to -45 so toView turns in from the opposite
        // side.
        float direction = (float) (interpolatedTime * Math.PI * 180.0 / Math.PI);
        float angle = direction;
        if (interpolatedTime >= .5) {
            angle -= 180.0f;
            this.fromView.setVisibility(View.GONE);
            this.toView.setVisibility(View.VISIBLE);
            direction = -0.4f;
        } else {
            direction = 0.4f;
        }
        this.depth += direction;
        if (this.reverse) {
            angle *= -1.0f;
        }
        Matrix matrix = t.getMatrix();
        this.camera.save();
        this.camera.rotateY(angle);
        this.camera.translate(this.depth * angle,
                              0.0f,
                              this.depth * (90.0f - Math.abs(angle)));
        this.camera.getMatrix(matrix);
        this.camera.restore();
        // Translating by minus the center before the rotation and back afterwards moves the pivot
        // from the top-left corner to the middle of the view.
        matrix.preTranslate(-this.centerX,
                            -this.centerY);
        matrix.postScale(1.0f,
                         1.0f);
        matrix.postTranslate(this.centerX,
                             this.centerY);
    }
}
