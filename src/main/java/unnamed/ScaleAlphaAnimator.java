package unnamed;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class ScaleAlphaAnimator extends BaseAnimator {

    public ScaleAlphaAnimator(View targetView, AnimatorConfig config) {
        super(targetView, config);
    }

    @Override
    public void hide() {
        // Only scale and alpha go to zero; the view's visibility is left as it is.
        targetView.animate()
                .scaleX(0f)
                .scaleY(0f)
                .alpha(0f)
                .setDuration(AnimationUtils2.getAnimationDuration())
                .setInterpolator(new FastOutSlowInInterpolator())
                .start();
    }

    @Override
    public void show() {
        // An overshoot tension of 1 makes the view grow slightly past full size before it settles.
        targetView.animate()
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .setDuration(AnimationUtils2.getAnimationDuration())
                .setInterpolator(new OvershootInterpolator(1f))
                .start();
    }

    @Override
    public void prepareAnimation() {
        // The view starts fully shrunk and transparent, so the first show() grows it from nothing.
        targetView.setScaleX(0f);
        targetView.setScaleY(0f);
        targetView.setAlpha(0f);
        // The measured size is 0 until the view has been measured, so reading it for the pivot is
        // deferred through post.
        targetView.post(new Runnable() {
            @Override
            public void run() {
                updatePivot(ScaleAlphaAnimator.this);
            }
        });
    }

    public final void applyPivot() {
        float x;
        float y;

        switch (pivotType) {
        case ScaleAlphaFromCenter:
            // This uses integer division, so a width of 101 puts the pivot at 50.
            x = targetView.getMeasuredWidth() / 2;
            y = targetView.getMeasuredHeight() / 2;
            break;
        case ScaleAlphaFromLeftTop:
            x = 0f;
            y = 0f;
            break;
        case ScaleAlphaFromLeftBottom:
            x = 0f;
            y = targetView.getMeasuredHeight();
            break;
        case ScaleAlphaFromRightTop:
            x = targetView.getMeasuredWidth();
            y = 0f;
            break;
        case ScaleAlphaFromRightBottom:
            x = targetView.getMeasuredWidth();
            y = targetView.getMeasuredHeight();
            break;
        default:
            // Any other pivot type leaves the view's current pivot untouched.
            return;
        }
        targetView.setPivotX(x);
        targetView.setPivotY(y);
    }

    public static void updatePivot(ScaleAlphaAnimator scaleAlphaAnimator) {
        scaleAlphaAnimator.applyPivot();
    }
}
