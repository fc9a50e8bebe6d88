/*
 * Holds only the name of one advanced party organization, as a string.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

/**
 * 先进党组织的名字
 */
public class OrgXjdzzEntity {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
