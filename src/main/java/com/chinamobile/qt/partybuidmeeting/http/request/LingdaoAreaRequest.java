/*
 * Request body carrying a single area id, filled by LingdaoAreaUseCase.
 */
package com.chinamobile.qt.partybuidmeeting.http.request;

public class LingdaoAreaRequest extends BaseRequest {

    private String areaId;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
}
