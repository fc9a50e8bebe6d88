/*
 * Lays out the nine cells of a 3x3 pattern grid for a view of the given width and height. The
 * cells are computed on first access and cached. Each cell is a CellBean holding an id, a centre
 * point and a radius equal to one eighth of the width.
 */
package com.cydevio.security.sdk.patternlocker;

import java.util.ArrayList;
import java.util.List;

import unnamed.CellBean;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class CellFactory {
    private final int width;
    private final int height;
    /**
     * Lazy, so the list is built the first time getCellBeanList runs, and later calls return the
     * same list.
     */
    private final Lazy<ArrayList<CellBean>> cellBeanList$delegate;

    public final List<CellBean> getCellBeanList() {
        return this.cellBeanList$delegate.getValue();
    }

    public CellFactory(int width, int height) {
        this.width = width;
        this.height = height;
        this.cellBeanList$delegate = LazyKt.lazy(new Function0<ArrayList<CellBean>>() {
            @Override
            public final ArrayList<CellBean> invoke() {
                ArrayList<CellBean> cellBeanList = new ArrayList<>();
                cellBeanList.clear();
                float unitWidth = width / (float)8;
                float unitHeight = height / (float)8;

                // 3 x 3 grid, cells placed at 1/8, 4/8 and 7/8 of the view size
                for (int row = 0; row <= 2; row++) {
                    for (int column = 0; column <= 2; column++) {
                        // Example: with width and height 800 the unit is 100, so row 1 column 2
                        // gives id 5, centre (700, 400) and radius 100. The modulo never changes
                        // an id, since the value stays within 0 to 8.
                        int id = (row * 3 + column) % 9;
                        cellBeanList.add(new CellBean(id, unitWidth * (float)(3 * column + 1), unitHeight * (float)(3 * row + 1), unitWidth, false));
                    }
                }

                return cellBeanList;
            }
        });
    }
}
