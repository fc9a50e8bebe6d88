/*
 * One column tab, holding a numeric category id and its display name.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

/**
 * 一个栏目tab：分类编号和名字
 */
public class CmsEntity {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
