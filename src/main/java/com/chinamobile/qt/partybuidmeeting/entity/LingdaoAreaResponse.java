/*
 * Wraps four integer counts in a response that inherits its remaining members from BaseR, exposing
 * the counts through the nested DataDTO.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

public class LingdaoAreaResponse extends BaseR{

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Each count is a primitive int, so a count never set reads as 0 and cannot be told apart from
     * a real zero; data itself stays null until setData is called.
     */
    public static class DataDTO {
        private int dwCount;
        private int dyCount;
        private int dzbCount;
        private int dzzCount;

        public int getDwCount() {
            return dwCount;
        }

        public int getDyCount() {
            return dyCount;
        }

        public int getDzbCount() {
            return dzbCount;
        }

        public int getDzzCount() {
            return dzzCount;
        }

        public void setDwCount(int dwCount) {
            this.dwCount = dwCount;
        }

        public void setDyCount(int dyCount) {
            this.dyCount = dyCount;
        }

        public void setDzbCount(int dzbCount) {
            this.dzbCount = dzbCount;
        }

        public void setDzzCount(int dzzCount) {
            this.dzzCount = dzzCount;
        }
    }
}
