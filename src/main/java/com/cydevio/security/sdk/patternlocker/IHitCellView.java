/*
 * Draws a hit cell, and PatternLockerView passes its current error flag.
 */
package com.cydevio.security.sdk.patternlocker;

import android.graphics.Canvas;

import unnamed.CellBean;

public interface IHitCellView {
    void draw(Canvas canvas, CellBean cellBean, boolean isError);
}
