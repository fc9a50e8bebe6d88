/*
 * Request body for a paged CMS article list: a category id held as a long, a page number and a
 * page size. LanbaoCmsUseCase fills it for each call, and unset values remain 0.
 */
package com.chinamobile.qt.partybuidmeeting.http.request;

public class LanbaoCmsRequest extends BaseRequest {

    private long categoryId;
    private int pageNum;
    private int pageSize;

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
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
}
