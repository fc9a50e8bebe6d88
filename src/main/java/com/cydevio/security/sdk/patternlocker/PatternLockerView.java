/*
 * Builds the cells with CellFactory whenever the size changes. Touches record hit cells in order
 * in hitIndexList, and onDraw joins them with lines plus a trailing line to the finger. Lifting
 * the finger freezes input while clearTask waits FREEZE_MILLIS. clearHits resets everything, both
 * on a new touch and from clearTask. The listener receives copies of the list.
 */
package com.cydevio.security.sdk.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.CellBean;

/**
 * 3×3 gesture pad. A drawn pattern is reported on lift, stays shown (in the error colour after
 * updateStatus(true)) for a moment, then clears itself and reports onClear.
 */
public class PatternLockerView extends View {

    private final DefaultStyleDecorator decorator;
    private final INormalCellView normalCellView;
    private final IHitCellView hitCellView;
    private final Paint linePaint = DefaultConfig.INSTANCE.createPaint();
    private final List<Integer> hitIndexList = new ArrayList<>();
    /**
     * Rebuilt on each size change. onDraw indexes this list by cell id, so each id must equal the
     * cell's position in the list.
     */
    private List<CellBean> cellBeanList = new ArrayList<>();
    private OnPatternChangeListener listener;
    private boolean isError;
    /**
     * True from the lift until clearHits runs. While it is set, touches are refused and the
     * trailing finger line is not drawn.
     */
    private boolean frozen;
    private float endX, endY;

    /**
     * Posted when the finger lifts. clearHits removes any pending copy, so a reset never leaves a
     * second clear queued.
     */
    private final Runnable clearTask = () -> {
        clearHits();
        if (listener != null) listener.onClear(this);
    };

    public PatternLockerView(Context context) {
        this(context, null);
    }

    public PatternLockerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatternLockerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The line width in pixels is shared by the line paint and the decorator: 2 dp on a
        // density-3 screen gives 6 px.
        float lineWidth = DefaultConfig.LINE_WIDTH_DP * getResources().getDisplayMetrics().density;
        decorator = new DefaultStyleDecorator(DefaultConfig.NORMAL_COLOR, DefaultConfig.HIT_COLOR, DefaultConfig.HIT_INNER_COLOR,
                DefaultConfig.ERROR_COLOR, DefaultConfig.HIT_INNER_COLOR, lineWidth);
        normalCellView = new DefaultIndicatorNormalCellView(decorator);
        hitCellView = new DefaultLockerHitCellView(decorator);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
    }

    public void setOnPatternChangedListener(OnPatternChangeListener listener) {
        this.listener = listener;
    }

    /**
     * If called while frozen, the chosen colour holds until clearTask runs clearHits, which resets
     * the flag.
     */
    public void updateStatus(boolean isError) {
        this.isError = isError;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cellBeanList = new CellFactory(w, h).getCellBeanList();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event while frozen drops the whole gesture, so a new pattern
        // cannot start during the freeze.
        if (!isEnabled() || frozen) return false;
        endX = event.getX();
        endY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearHits();
                if (listener != null) listener.onStart(this);
                hit(endX, endY);
                break;
            case MotionEvent.ACTION_MOVE:
                hit(endX, endY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap that hit no cell ends without freezing and without calling onComplete.
                if (hitIndexList.isEmpty()) break;
                frozen = true;
                if (listener != null) listener.onComplete(this, new ArrayList<>(hitIndexList));
                postDelayed(clearTask, DefaultConfig.FREEZE_MILLIS);
                break;
        }
        invalidate();
        return true;
    }

    private void hit(float x, float y) {
        for (CellBean cell : cellBeanList) {
            // A cell is added at most once, and only when hitTest accepts the current point. Cells
            // lying between two sampled points are not filled in here.
            if (!cell.isHit() && cell.hitTest(x, y, false)) {
                cell.setHit(true);
                hitIndexList.add(cell.getId());
                if (listener != null) listener.onChange(this, new ArrayList<>(hitIndexList));
            }
        }
    }

    private void clearHits() {
        removeCallbacks(clearTask);
        for (CellBean cell : cellBeanList) cell.setHit(false);
        hitIndexList.clear();
        isError = false;
        frozen = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        linePaint.setColor(isError ? decorator.getErrorOutColor() : decorator.getHitOutColor());
        // The loop starts at 1 because n hit cells need n-1 joining lines, so 4 cells draw 3.
        for (int i = 1; i < hitIndexList.size(); i++) {
            CellBean from = cellBeanList.get(hitIndexList.get(i - 1));
            CellBean to = cellBeanList.get(hitIndexList.get(i));
            canvas.drawLine(from.getX(), from.getY(), to.getX(), to.getY(), linePaint);
        }
        // Once frozen, the finger line is hidden, so the finished pattern shows only the lines
        // between cells.
        if (!hitIndexList.isEmpty() && !frozen) {
            CellBean last = cellBeanList.get(hitIndexList.get(hitIndexList.size() - 1));
            canvas.drawLine(last.getX(), last.getY(), endX, endY, linePaint);
        }
        for (CellBean cell : cellBeanList) {
            if (cell.isHit()) hitCellView.draw(canvas, cell, isError);
            else normalCellView.draw(canvas, cell);
        }
    }
}
