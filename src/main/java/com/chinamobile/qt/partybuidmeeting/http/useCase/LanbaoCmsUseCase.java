/*
 * Queries one page of CMS articles for a category. The setters store the category, page number and
 * page size. execute builds a LanbaoCmsRequest from them plus the inherited token and url, then
 * calls DataManager.lanbaoCms. Values are read at execute time, so set them first.
 */
package com.chinamobile.qt.partybuidmeeting.http.useCase;

import com.chinamobile.qt.partybuidmeeting.http.request.LanbaoCmsRequest;
import com.chinamobile.qt.partybuidmeeting.http.response.LanbaoCmsResponse;
import com.chinamobile.qt.partybuidmeeting.http.tool.DataManager;

import rx.Observable;

/**
 * 按CMS分类分页查询文章
 */
public class LanbaoCmsUseCase extends UseCase<LanbaoCmsResponse> {
    private long categoryId;
    private int pageNum;
    private int pageSize;
    /**
     * The CMS list endpoint takes no status, so this is only kept.
     */
    private int status;

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    protected Observable<LanbaoCmsResponse> buildUseCaseObservable() {
        // A new request on each run means one page's values are never carried into a later call.
        LanbaoCmsRequest request = new LanbaoCmsRequest();
        request.setCategoryId(categoryId);
        request.setPageNum(pageNum);
        request.setPageSize(pageSize);
        request.setToken(token);
        request.setUrl(url);
        return DataManager.getInstance().lanbaoCms(request);
    }
}
