package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;

public abstract class SpinnerDrawable extends BaseDrawable {

    @Override
    public void drawSpokes(Canvas canvas) {
        for (int i = 0; i < getChildCount(); i++) {
            SpinKitDrawable spoke = getChildAt(i);
            int saveCount = canvas.save();
            // Each spoke turns by an equal integer share of 360 degrees about the center. For
            // example, 12 children give 30 degrees each, and 7 children give 51.
            canvas.rotate(i * 360 / getChildCount(), getBounds().centerX(), getBounds().centerY());
            spoke.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        bounds = clipSquare(bounds);

        double circleLength = Math.PI * bounds.width();

        // For example, a width of 100 gives a circumference of 314.16, and 314.16 / 3.6 / 12
        // children truncates to 7.
        int maxRadius = (int) (circleLength / 3.6f / getChildCount());
        int startBound = - maxRadius + bounds.centerX();
        int endBound = maxRadius + bounds.centerX();

        for (int i = 0; i < getChildCount(); i++) {
            SpinKitDrawable spoke = getChildAt(i);
            // Every spoke gets the same box at the top center. drawSpokes then rotates each one
            // into place.
            spoke.setDrawBounds(startBound, bounds.top, endBound, bounds.top + maxRadius * 2);
        }
    }


}
