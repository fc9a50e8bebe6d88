/*
 * Course list reply. data wraps the items list, and each item holds an id, a name, a cover image
 * path and a creation time, all as strings. Both levels offer setters, so a list can also be built
 * in code.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

import java.util.List;

/**
 * Course list of screen/eNet/courseList. Success is code 1000.
 */
public class DkResponse extends BaseR {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public static class DataDTO {
        private List<ItemsDTO> items;

        public List<ItemsDTO> getItems() {
            return items;
        }

        public void setItems(List<ItemsDTO> items) {
            this.items = items;
        }

        /**
         * One course. createTime is kept as the server's text and is not parsed here.
         */
        public static class ItemsDTO {
            private String id;
            private String name;
            private String coverPath;
            private String createTime;

            public String getCoverPath() {
                return coverPath;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setCoverPath(String coverPath) {
                this.coverPath = coverPath;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
