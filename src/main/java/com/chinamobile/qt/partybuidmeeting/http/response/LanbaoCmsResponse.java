/*
 * Carries a paged list of CMS articles returned by the lanbaoCms request: the inherited status
 * fields, a content page with paging counters and a list of article records, and an empty options
 * object. Gson fills the nested DTOs by field name, so int fields fall back to 0 and reference
 * fields to null when a key is missing. Nothing here validates or converts values; callers reach
 * records through getContent().getData() and must guard each step against null.
 */
package com.chinamobile.qt.partybuidmeeting.http.response;

import java.util.List;

public class LanbaoCmsResponse extends BaseResponse{


    /**
     * Null if the reply omits content; check it before reading paging fields or data.
     */
    private ContentDTO content;
    /**
     * OptionsDTO has no fields, so any options payload is dropped during parsing.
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

    /**
     * One page of results: the counters describe the page, and data holds its records in the order
     * the server sent them.
     */
    public static class ContentDTO {

        /**
         * Total page count as an int; it is 0 both for an empty result and when the key is
         * missing, so the two cannot be told apart here.
         */
        private int pageTotal;
        /**
         * Total record count kept as a String, unlike the int counters beside it; parse it before
         * doing arithmetic, and expect null if absent.
         */
        private String recordTotal;
        /**
         * Page number and size as reported in the reply; lanbaoCms sends values under the same
         * names as query parameters.
         */
        private int pageNum;
        private int pageSize;
        /**
         * Records of this page; null when the key is missing and possibly empty when there are no
         * records, so callers must handle both.
         */
        private List<DataDTO> data;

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

        public List<DataDTO> getData() {
            return data;
        }

        public void setData(List<DataDTO> data) {
            this.data = data;
        }

        /**
         * One article record. Most fields are Strings even where they hold counts or order values,
         * such as amountReading and orderNum, so they need parsing before numeric use.
         */
        public static class DataDTO {

            private String publishPlatform;
            private String articleImg;
            /**
             * Declared as Object, so Gson stores whatever JSON shape arrives: a String for text, a
             * Double for a number, a map for an object or a list for an array; check the type
             * before casting.
             */
            private Object content;
            private String title;
            private String updateTime;
            private String source;
            /**
             * isrotate, istop and status are ints that default to 0 when the key is absent; their
             * code values are not interpreted in this class.
             */
            private int isrotate;
            private String categoryId;
            private String subTitle;
            private int istop;
            private String keywords;
            private String orderNum;
            /**
             * Typed as Object like content, so its runtime type depends on the JSON value sent.
             */
            private Object recommended;
            /**
             * outerHref and visitHref are kept as raw strings; no URL parsing or checks happen
             * here.
             */
            private String outerHref;
            private String attachFile;
            private String articleId;
            private String createTime;
            private String visitHref;
            private String publishOrgname;
            private String categoryName;
            private String publishUser;
            private String createUser;
            /**
             * A reading count delivered as text; Integer.parseInt on it throws
             * NumberFormatException for null or non-numeric values.
             */
            private String amountReading;
            private String remark;
            private String deleteUsername;
            private String publishUsername;
            private int status;

            public String getPublishPlatform() {
                return publishPlatform;
            }

            public void setPublishPlatform(String publishPlatform) {
                this.publishPlatform = publishPlatform;
            }

            public String getArticleImg() {
                return articleImg;
            }

            public void setArticleImg(String articleImg) {
                this.articleImg = articleImg;
            }

            /**
             * Returns the parsed object as is, with no conversion; for a JSON string this is a
             * String, for a nested object a map.
             */
            public Object getContent() {
                return content;
            }

            public void setContent(Object content) {
                this.content = content;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public int getIsrotate() {
                return isrotate;
            }

            public void setIsrotate(int isrotate) {
                this.isrotate = isrotate;
            }

            public String getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public int getIstop() {
                return istop;
            }

            public void setIstop(int istop) {
                this.istop = istop;
            }

            public String getKeywords() {
                return keywords;
            }

            public void setKeywords(String keywords) {
                this.keywords = keywords;
            }

            public String getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(String orderNum) {
                this.orderNum = orderNum;
            }

            /**
             * Same raw return as getContent: the caller decides how to read the value.
             */
            public Object getRecommended() {
                return recommended;
            }

            public void setRecommended(Object recommended) {
                this.recommended = recommended;
            }

            public String getOuterHref() {
                return outerHref;
            }

            public void setOuterHref(String outerHref) {
                this.outerHref = outerHref;
            }

            public String getAttachFile() {
                return attachFile;
            }

            public void setAttachFile(String attachFile) {
                this.attachFile = attachFile;
            }

            public String getArticleId() {
                return articleId;
            }

            public void setArticleId(String articleId) {
                this.articleId = articleId;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getVisitHref() {
                return visitHref;
            }

            public void setVisitHref(String visitHref) {
                this.visitHref = visitHref;
            }

            public String getPublishOrgname() {
                return publishOrgname;
            }

            public void setPublishOrgname(String publishOrgname) {
                this.publishOrgname = publishOrgname;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public String getPublishUser() {
                return publishUser;
            }

            public void setPublishUser(String publishUser) {
                this.publishUser = publishUser;
            }

            public String getCreateUser() {
                return createUser;
            }

            public void setCreateUser(String createUser) {
                this.createUser = createUser;
            }

            public String getAmountReading() {
                return amountReading;
            }

            public void setAmountReading(String amountReading) {
                this.amountReading = amountReading;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getDeleteUsername() {
                return deleteUsername;
            }

            public void setDeleteUsername(String deleteUsername) {
                this.deleteUsername = deleteUsername;
            }

            public String getPublishUsername() {
                return publishUsername;
            }

            public void setPublishUsername(String publishUsername) {
                this.publishUsername = publishUsername;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }

    /**
     * Empty type matching the options key; it keeps the JSON shape parseable without exposing any
     * data.
     */
    public static class OptionsDTO {
    }
}
