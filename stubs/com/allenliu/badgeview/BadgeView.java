// Stand-in for BadgeView (com.allenliu.badgeview.BadgeView): a count drawn in a coloured shape at a
// corner of the view it is bound to. bind wraps the target in a frame that also holds the badge;
// unbind puts the target back.
package com.allenliu.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BadgeView extends View {
    public static final int SHAPE_CIRCLE = 1;
    public static final int SHAPE_ROUND_RECTANGLE = 4;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int badgeCount;
    private int widthDp = 16, heightDp = 16, gravity = Gravity.TOP | Gravity.RIGHT;
    private int shape = SHAPE_CIRCLE;
    private int spaceX, spaceY;
    private View target;
    private FrameLayout frame;

    public BadgeView(Context context) {
        super(context);
        backgroundPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(10);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public BadgeView setBadgeBackground(int color) {
        backgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    public BadgeView setWidthAndHeight(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        return this;
    }

    public BadgeView setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
        return this;
    }

    public BadgeView setTextSize(int sp) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        invalidate();
        return this;
    }

    public BadgeView setBadgeGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BadgeView setBadgeCount(int count) {
        this.badgeCount = count;
        invalidate();
        return this;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public BadgeView setShape(int shape) {
        this.shape = shape;
        invalidate();
        return this;
    }

    public BadgeView setSpace(int x, int y) {
        this.spaceX = x;
        this.spaceY = y;
        return this;
    }

    /** Shows the badge on target; binding again only applies the current size and place. */
    public void bind(View target) {
        if (this.target != target) {
            unbind();
            ViewGroup parent = (ViewGroup) target.getParent();
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            frame = new FrameLayout(getContext());
            frame.addView(target, new FrameLayout.LayoutParams(params.width, params.height));
            parent.addView(frame, index, params);
            frame.addView(this);
            this.target = target;
        }
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(dp(widthDp), dp(heightDp), gravity);
        badgeParams.setMargins(0, dp(spaceY), dp(spaceX), 0);
        setLayoutParams(badgeParams);
        invalidate();
    }

    /** Takes the badge off its target; does nothing when it is not bound. */
    public void unbind() {
        if (target == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) frame.getParent();
        int index = parent.indexOfChild(frame);
        ViewGroup.LayoutParams params = frame.getLayoutParams();
        frame.removeAllViews();
        parent.removeView(frame);
        parent.addView(target, index, params);
        target = null;
        frame = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        if (shape == SHAPE_ROUND_RECTANGLE) {
            canvas.drawRoundRect(rect, getHeight() / 2f, getHeight() / 2f, backgroundPaint);
        } else {
            canvas.drawOval(rect, backgroundPaint);
        }
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(String.valueOf(badgeCount), getWidth() / 2f, baseline, textPaint);
    }
}
