/*
 * Wraps one page of a paged result. DataDTO holds the page number, page size, total count, page
 * count and the records themselves, next to whatever BaseR supplies. Every accessor only stores or
 * returns a value, and nothing recomputes one paging value from another.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

import java.util.List;

public class MsgResponse extends BaseR {

    /**
     * Null until set; check getData() before reading the paging values.
     */
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {

        private Object countId;
        private int current;
        private Object maxLimit;
        private boolean optimizeCountSql;
        private List<?> orders;
        private int pages;
        /**
         * List<?> accepts elements of any type, so callers must cast each record. The list may
         * also be null if it was never set.
         */
        private List<?> records;
        private boolean searchCount;
        private int size;
        /**
         * total, size and pages are not kept consistent here. With total 25 and size 10, pages
         * reads 3 only if the sender supplied 3.
         */
        private int total;

        public Object getCountId() {
            return countId;
        }

        public int getCurrent() {
            return current;
        }

        public Object getMaxLimit() {
            return maxLimit;
        }

        public List<?> getOrders() {
            return orders;
        }

        public int getPages() {
            return pages;
        }

        public List<?> getRecords() {
            return records;
        }

        public int getSize() {
            return size;
        }

        public int getTotal() {
            return total;
        }

        public boolean isOptimizeCountSql() {
            return optimizeCountSql;
        }

        public boolean isSearchCount() {
            return searchCount;
        }

        public void setCountId(Object countId) {
            this.countId = countId;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public void setMaxLimit(Object maxLimit) {
            this.maxLimit = maxLimit;
        }

        public void setOptimizeCountSql(boolean optimizeCountSql) {
            this.optimizeCountSql = optimizeCountSql;
        }

        public void setOrders(List<?> orders) {
            this.orders = orders;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public void setRecords(List<?> records) {
            this.records = records;
        }

        public void setSearchCount(boolean searchCount) {
            this.searchCount = searchCount;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
