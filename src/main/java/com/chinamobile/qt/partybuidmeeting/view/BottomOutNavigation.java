/*
 * Fills a white shape whose top edge is flat except for a bump over one of segmentCount equal
 * slices of the screen width, picked by the 1-based count, and whose body reaches down to the
 * view's bottom. onDraw rebuilds the path on every draw from the sizes set at construction;
 * setCount moves the bump and hideCurve flattens it. The bump uses negative y, which lies above
 * the view's top edge.
 */
package com.chinamobile.qt.partybuidmeeting.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

public class BottomOutNavigation extends View {

    public Path  path;
    public Paint paint;

    public int screenWidth;
    public int screenHeight;
    public int lineY;
    public int offsetX;
    public int curveDepth;
    public int count = 1;
    public int segmentCount = 4;

    public static String TAG = "LineView";

    public BottomOutNavigation(Context context) {
        this(context, null);
    }

    public BottomOutNavigation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomOutNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lineY = dpToPx(0);
        offsetX = dpToPx(0);//需要往右边偏移的距离
        // With density 3 this is 60 px, the distance the bump's middle control point sits above
        // the edge.
        curveDepth = dpToPx(20);
        init();
    }

    public void hideCurve() {
        this.curveDepth = 0;
        invalidate();
    }

    /**
     * Adding 0.5 before the cast rounds positive input to the nearest pixel: 20 dp at density
     * 2.625 is 52.5, which gives 53.
     */
    public int dpToPx(float dp) {
        final float scale = getResources().getDisplayMetrics().density;//设置的dp单位
        return (int) (dp * scale + 0.5f); //dp求像素
    }

    public final void init() {
        path = new Path();

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);

        // Screen size is read only here, so the slices follow the display width rather than the
        // view's own width.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 每一段的宽度
        int segmentWidth = screenWidth / segmentCount;
        Log.d(TAG, "segmentWidth:" + segmentWidth);


        // The path object is reused, so it must be cleared or old segments would pile up.
        path.reset();
        path.moveTo(0, 0);//画笔移到(x,y)点。
        producePath(segmentWidth);
        path.lineTo(screenWidth, lineY);
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0, getHeight());
        path.close();

        canvas.drawPath(path, paint);

    }

    /**
     * count is 1-based. With width 1080 and 4 slices, segmentWidth is 270 and count 2 spans x 270 to 540,
     * peaking at x 405, y -curveDepth.
     */
    private void producePath(int segmentWidth) {
        path.lineTo(offsetX + (count - 1) * segmentWidth, 0);

        path.quadTo((count - 1) * segmentWidth + ((segmentWidth / 2) / 2) / 2,
                -(((curveDepth / 2) / 2) / 2),
                (count - 1) * segmentWidth + (segmentWidth / 2) / 2 + curveDepth / 5,
                -(curveDepth / 2));

        // Traced with segmentWidth 270, count 2 and curveDepth 60, the shoulder ends at (349,-30)
        // and this curve runs to (461,-30) around control (405,-60), so its highest point is
        // (405,-45), three quarters of curveDepth.
        path.quadTo((count - 1) * segmentWidth + segmentWidth / 2,
                -curveDepth,
                (count - 1) * segmentWidth + segmentWidth - (segmentWidth / 2) / 2 - curveDepth / 5,
                -(curveDepth / 2));

        path.quadTo((count - 1) * segmentWidth - (((segmentWidth / 2) / 2) / 2) + segmentWidth,-(((curveDepth / 2) / 2) / 2), (count - 1) * segmentWidth+segmentWidth,0);
    }

    public void setCount(int count) {
        this.count = count;
        curveDepth = dpToPx(20);
        invalidate();
    }
}
