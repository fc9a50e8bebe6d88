/*
 * Turns indexes of a 3×3 grid, counted row by row from 0, into column and row cells.
 */
package com.cydevio.security.sdk.view;

import java.util.ArrayList;
import java.util.List;

/**
 * A point of the 3×3 gesture grid.
 */
public class GesturePoint {

    public static List<Cell> fromIndexes(List<Integer> ids) {
        List<Cell> cells = new ArrayList<>();
        // Index 5 gives column 5 % 3 = 2 and row 5 / 3 = 1; indexes are not range-checked, so 9
        // gives row 3.
        for (int id : ids) cells.add(new Cell(id % 3, id / 3));
        return cells;
    }

    public static class Cell {
        /** column, 0..2 */
        public final int x;
        /** row, 0..2 */
        public final int y;

        public Cell(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
}
