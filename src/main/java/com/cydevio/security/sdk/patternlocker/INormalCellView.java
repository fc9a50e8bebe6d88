/*
 * Draws one cell that the current pattern has not hit.
 */
package com.cydevio.security.sdk.patternlocker;

import android.graphics.Canvas;

import unnamed.CellBean;

public interface INormalCellView {
    void draw(Canvas canvas, CellBean cellBean);
}
