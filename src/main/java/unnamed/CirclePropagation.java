/*
 * Computes a start delay for each view in a visibility transition. getStartDelay picks the start
 * or end snapshot depending on whether the view was visible at the start, and measures that view's
 * distance from the epicenter with distance. It divides that distance by the scene root's
 * diagonal, scales it by the transition duration and the speed field, and makes the delay negative
 * for the start-snapshot case.
 */
package unnamed;

import android.graphics.Rect;
import android.support.transition.Transition;
import android.support.transition.TransitionValues;
import android.support.transition.VisibilityPropagation;
import android.view.View;
import android.view.ViewGroup;

/**
 * Delays each View's transition in proportion to its distance from the
 * transition's epicenter, or from the center of the scene root when no
 * epicenter is set.
 */
public class CirclePropagation extends VisibilityPropagation {

    /**
     * Divisor of the delay: raising it shortens every delay in proportion, and at the default 3
     * the farthest view waits about a third of the duration.
     */
    public float mPropagationSpeed = 3.0f;

    @Override
    public long getStartDelay(ViewGroup sceneRoot, Transition transition,
            TransitionValues startValues, TransitionValues endValues) {
        if (startValues == null && endValues == null) {
            return 0;
        }
        int directionMultiplier;
        TransitionValues values = startValues;
        // When the view was not visible at the start and end values exist, the end snapshot gives
        // the position and the delay stays positive. Otherwise the start snapshot is used and the
        // multiplier makes the delay negative.
        if (endValues != null && getViewVisibility(startValues) != View.VISIBLE) {
            values = endValues;
            directionMultiplier = 1;
        } else {
            directionMultiplier = -1;
        }

        int viewX = getViewX(values);
        int viewY = getViewY(values);

        Rect epicenter = transition.getEpicenter();
        int epicenterX;
        int epicenterY;
        if (epicenter != null) {
            epicenterX = epicenter.centerX();
            epicenterY = epicenter.centerY();
        } else {
            int[] loc = new int[2];
            sceneRoot.getLocationOnScreen(loc);
            // Width and height are halved in integer arithmetic before the screen offset and
            // translation are added and the sum is rounded.
            epicenterX = Math.round(loc[0] + (sceneRoot.getWidth() / 2) +
                sceneRoot.getTranslationX());
            epicenterY = Math.round(loc[1] + (sceneRoot.getHeight() / 2) +
                sceneRoot.getTranslationY());
        }
        float distance = distance(viewX, viewY, epicenterX, epicenterY);
        // The scene root's diagonal is the largest distance, so distanceFraction is normally
        // between 0 and 1.
        float maxDistance = distance(0, 0, sceneRoot.getWidth(), sceneRoot.getHeight());
        float distanceFraction = distance / maxDistance;
        long duration = transition.getDuration();
        if (duration < 0) {
            // A negative duration falls back to 300 ms.
            duration = 300;
        }
        // Example: duration 300, speed 3, fraction 0.5 gives 300 / 3 * 0.5 = 50 ms, or -50 when
        // the start snapshot was used.
        return Math.round(duration * directionMultiplier / mPropagationSpeed * distanceFraction);
    }

    /**
     * Calculate the distance between two points.
     */
    public static float distance(float x1, float y1, float x2, float y2) {
        // Euclidean distance: (0,0) to (3,4) gives 5.
        float x = x2 - x1;
        float y = y2 - y1;

        return (float) Math.sqrt((x * x) + (y * y));
    }

}
