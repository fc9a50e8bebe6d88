/*
 * Describes a list of mail records with the counters current, pages, size and total, inside a
 * BaseR subclass: the wrapper holds one DataDTO, DataDTO holds the counters and a list of
 * RecordsDTO entries, and each RecordsDTO holds the fields of one mail. Nothing is computed or
 * validated; every getter returns the last value its setter stored. Reading goes wrapper, then
 * getData, then getRecords, then each record's getters, and the first two steps can yield null
 * when that part was never set.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

import java.util.List;

public class MailResponse extends BaseR{

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * The counters are primitive ints that default to 0, while countId and maxLimit are kept as
     * strings; nothing here checks that current lies within pages or that records holds size
     * entries.
     */
    public static class DataDTO {
        private String countId;
        private int current;
        private String maxLimit;
        private boolean optimizeCountSql;
        private int pages;
        private boolean searchCount;
        private int size;
        private int total;
        /**
         * The element type is left open, so items come back as unchecked objects that callers must
         * cast.
         */
        private List<?> orders;
        private List<RecordsDTO> records;

        public String getCountId() {
            return countId;
        }

        public int getCurrent() {
            return current;
        }

        public String getMaxLimit() {
            return maxLimit;
        }

        public List<?> getOrders() {
            return orders;
        }

        public int getPages() {
            return pages;
        }

        /**
         * Returns the stored list itself, not a copy, so adding to or removing from it changes
         * this object's records; it is null when setRecords was never called.
         */
        public List<RecordsDTO> getRecords() {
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

        public void setCountId(String countId) {
            this.countId = countId;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public void setMaxLimit(String maxLimit) {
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

        public void setRecords(List<RecordsDTO> records) {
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

        /**
         * One mail entry. Fields typed Object take any value assigned to them and come back
         * without conversion, so a caller must check the runtime type before using, for example,
         * id or userId as a number or a string.
         */
        public static class RecordsDTO {
            /**
             * createTime and createTimeStr are separate strings; setting one never updates the
             * other.
             */
            private String createTime;
            private String createTimeStr;
            private Object creator;
            private Object delFlag;
            private Object id;
            /**
             * isMessage and status are ints that read 0 when unset, and this class defines or
             * checks no allowed values for them.
             */
            private int isMessage;
            private Object jump;
            /**
             * mailId is a String while id is an Object, and the two are stored independently with
             * no link between them.
             */
            private String mailId;
            private Object orgId;
            private Object param;
            private Object roleId;
            /**
             * sender, text and title are plain strings stored as given, so any of them can be null
             * until its setter runs.
             */
            private String sender;
            private int status;
            private String text;
            private String title;
            private Object type;
            private Object updateTime;
            private Object updater;
            private Object userId;

            public String getCreateTime() {
                return createTime;
            }

            public String getCreateTimeStr() {
                return createTimeStr;
            }

            public Object getCreator() {
                return creator;
            }

            public Object getDelFlag() {
                return delFlag;
            }

            public Object getId() {
                return id;
            }

            public int getIsMessage() {
                return isMessage;
            }

            public Object getJump() {
                return jump;
            }

            public String getMailId() {
                return mailId;
            }

            public Object getOrgId() {
                return orgId;
            }

            public Object getParam() {
                return param;
            }

            public Object getRoleId() {
                return roleId;
            }

            public String getSender() {
                return sender;
            }

            public int getStatus() {
                return status;
            }

            public String getText() {
                return text;
            }

            public String getTitle() {
                return title;
            }

            public Object getType() {
                return type;
            }

            public Object getUpdateTime() {
                return updateTime;
            }

            public Object getUpdater() {
                return updater;
            }

            public Object getUserId() {
                return userId;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setCreateTimeStr(String createTimeStr) {
                this.createTimeStr = createTimeStr;
            }

            public void setCreator(Object creator) {
                this.creator = creator;
            }

            public void setDelFlag(Object delFlag) {
                this.delFlag = delFlag;
            }

            public void setId(Object id) {
                this.id = id;
            }

            public void setIsMessage(int isMessage) {
                this.isMessage = isMessage;
            }

            public void setJump(Object jump) {
                this.jump = jump;
            }

            public void setMailId(String mailId) {
                this.mailId = mailId;
            }

            public void setOrgId(Object orgId) {
                this.orgId = orgId;
            }

            public void setParam(Object param) {
                this.param = param;
            }

            public void setRoleId(Object roleId) {
                this.roleId = roleId;
            }

            public void setSender(String sender) {
                this.sender = sender;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(Object type) {
                this.type = type;
            }

            public void setUpdateTime(Object updateTime) {
                this.updateTime = updateTime;
            }

            public void setUpdater(Object updater) {
                this.updater = updater;
            }

            public void setUserId(Object userId) {
                this.userId = userId;
            }
        }
    }
}
