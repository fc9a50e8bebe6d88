/*
 * Party statistics reply holding the member count and the organization count, both ints.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

/**
 * 党内统计：党员数和组织数
 */
public class DntjResponse extends BaseR {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private int memberTotal;
        private int orgTotal;

        public int getMemberTotal() {
            return memberTotal;
        }

        public int getOrgTotal() {
            return orgTotal;
        }
    }
}
