/*
 * Reply that lists app modules. Each DataDTO gives a name, an area number, a CMS category id, an
 * image and a link.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

import java.util.List;

/**
 * 应用模块列表：每个模块属于一个区域(area)，categoryId 是 CMS 分类编号
 */
public class AppModuleResponse extends BaseR {

    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /**
     * Has only getters, so the code shown never sets its fields; they come from however the reply
     * is filled in.
     */
    public static class DataDTO {
        private String name;
        private int area;
        private String categoryId;
        private String img;
        private String url;

        public String getName() {
            return name;
        }

        public int getArea() {
            return area;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }
    }
}
