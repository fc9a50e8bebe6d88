/*
 * Holds the JSON reply of a paged history query, adding one data object under the shared BaseR
 * fields; callers read data.total from it.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

import java.util.List;

/**
 * Paged learning history. Only the total is read.
 */
public class FootResponse extends BaseR {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        /**
         * Stays 0 when the reply carries no total, because an int field defaults to zero.
         */
        private int total;
        /**
         * The element type is left open, so records are not bound to any class.
         */
        private List<?> records;

        public List<?> getRecords() {
            return records;
        }

        public int getTotal() {
            return total;
        }

        public void setRecords(List<?> records) {
            this.records = records;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
