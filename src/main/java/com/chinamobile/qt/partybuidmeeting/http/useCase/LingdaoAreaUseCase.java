/*
 * Fetches figures for one area: execute copies the stored area id, token and url into a new
 * LingdaoAreaRequest and passes it to DataManager.getAreaData; an unset area id goes out as null.
 */
package com.chinamobile.qt.partybuidmeeting.http.useCase;

import com.chinamobile.qt.partybuidmeeting.entity.LingdaoAreaResponse;
import com.chinamobile.qt.partybuidmeeting.http.request.LingdaoAreaRequest;
import com.chinamobile.qt.partybuidmeeting.http.tool.DataManager;

import rx.Observable;

/**
 * 查询一个区域的党组织和党员数量
 */
public class LingdaoAreaUseCase extends UseCase<LingdaoAreaResponse> {
    private String areaId;

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    @Override
    protected Observable<LingdaoAreaResponse> buildUseCaseObservable() {
        LingdaoAreaRequest request = new LingdaoAreaRequest();
        request.setAreaId(areaId);
        request.setToken(token);
        request.setUrl(url);
        return DataManager.getInstance().getAreaData(request);
    }
}
