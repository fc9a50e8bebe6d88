/*
 * Holds a paged list response that extends BaseResponse with a content object and an options
 * object. ContentDTO carries page numbers and sizes plus a list of DataDTO records, each
 * describing one subject with a name, introduction, links, status and sort order. All members are
 * plain getters and setters, so nothing here computes totals or orders the records.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

import com.chinamobile.qt.partybuidmeeting.http.response.BaseResponse;

import java.util.List;

public class ZtzlResponse extends BaseResponse {

    private ContentDTO content;
    /**
     * OptionsDTO declares no fields, so an instance holds no state, and getOptions only shows
     * whether one was set (non-null).
     */
    private OptionsDTO options;

    public ContentDTO getContent() {
        return content;
    }

    public void setContent(ContentDTO content) {
        this.content = content;
    }

    public OptionsDTO getOptions() {
        return options;
    }

    public void setOptions(OptionsDTO options) {
        this.options = options;
    }

    public static class OptionsDTO {
    }

    public static class ContentDTO {

        /**
         * data starts null, and the setter keeps the caller's list reference, so later changes to
         * that list are visible through getData.
         */
        private List<DataDTO> data;
        /**
         * pageNum, pageSize and pageTotal are ints defaulting to 0, while recordTotal is a String,
         * so arithmetic needs a parse first. For example, Integer.parseInt("25") gives 25, and 25
         * / 10 with a pageSize of 10 gives 2 in int arithmetic. The parse throws
         * NumberFormatException on null or non-numeric text.
         */
        private int pageNum;
        private int pageSize;
        private int pageTotal;
        private String recordTotal;

        public List<DataDTO> getData() {
            return data;
        }

        public void setData(List<DataDTO> data) {
            this.data = data;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageTotal() {
            return pageTotal;
        }

        public void setPageTotal(int pageTotal) {
            this.pageTotal = pageTotal;
        }

        public String getRecordTotal() {
            return recordTotal;
        }

        public void setRecordTotal(String recordTotal) {
            this.recordTotal = recordTotal;
        }

        /**
         * subjectSort is an int that this class never uses to order anything. A list in data keeps
         * the order it was set in unless the caller sorts it by getSubjectSort.
         */
        public static class DataDTO {

            /**
             * createBy is Object and starts null, so it needs a null check and an instanceof check
             * before any cast.
             */
            private Object createBy;
            private String createTime;
            /**
             * hrefUrl and imgUrl are plain Strings with no format check, and they stay null until
             * set.
             */
            private String hrefUrl;
            private String imgUrl;
            /**
             * status is a primitive int defaulting to 0, so an unset status reads the same as an
             * explicit 0.
             */
            private int status;
            private String subjectId;
            private String subjectIntroduction;
            private String subjectName;
            private int subjectSort;

            public Object getCreateBy() {
                return createBy;
            }

            public void setCreateBy(Object createBy) {
                this.createBy = createBy;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getHrefUrl() {
                return hrefUrl;
            }

            public void setHrefUrl(String hrefUrl) {
                this.hrefUrl = hrefUrl;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getSubjectId() {
                return subjectId;
            }

            public void setSubjectId(String subjectId) {
                this.subjectId = subjectId;
            }

            public String getSubjectIntroduction() {
                return subjectIntroduction;
            }

            public void setSubjectIntroduction(String subjectIntroduction) {
                this.subjectIntroduction = subjectIntroduction;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
            }

            public int getSubjectSort() {
                return subjectSort;
            }

            public void setSubjectSort(int subjectSort) {
                this.subjectSort = subjectSort;
            }
        }
    }
}
