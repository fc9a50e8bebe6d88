/*
 * Reply with one page of party-affairs news records. Only each record's title is read.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

import java.util.List;

/**
 * 党务公开新闻分页
 */
public class DwgkReponse extends BaseR {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private List<RecordsDTO> records;

        public List<RecordsDTO> getRecords() {
            return records;
        }

        public static class RecordsDTO {
            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
