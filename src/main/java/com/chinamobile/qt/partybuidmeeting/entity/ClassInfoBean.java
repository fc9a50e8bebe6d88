package com.chinamobile.qt.partybuidmeeting.entity;

/**
 * A row of the local class-info table (greenDAO entity, see gen.ClassInfoBeanDao).
 */
public class ClassInfoBean {
    /**
     * Boxed, so it can be null. tabid is a primitive and reads 0 when unset.
     */
    private Long id;
    private long tabid;

    public ClassInfoBean() {
    }

    public ClassInfoBean(Long id, long tabid) {
        this.id = id;
        this.tabid = tabid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTabid() {
        return tabid;
    }

    public void setTabid(long tabid) {
        this.tabid = tabid;
    }
}
