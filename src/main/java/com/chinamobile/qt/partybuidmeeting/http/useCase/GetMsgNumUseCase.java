/*
 * Gathers a role id, an organization id, paging values and a type. At execute time it copies them,
 * with the inherited token and url, into a new GetMsgNumRequest and sends it through
 * DataManager.getMsgNumNew. Unset ids go out as null and unset numbers as 0. Set everything before
 * execute, because later changes only reach the next run.
 */
package com.chinamobile.qt.partybuidmeeting.http.useCase;

import com.chinamobile.qt.partybuidmeeting.entity.MsgResponse;
import com.chinamobile.qt.partybuidmeeting.http.request.GetMsgNumRequest;
import com.chinamobile.qt.partybuidmeeting.http.tool.DataManager;

import rx.Observable;

/**
 * 按角色和组织查询未读消息数量
 */
public class GetMsgNumUseCase extends UseCase<MsgResponse> {
    private String roleId;
    private String orgId;
    private int current;
    private int size;
    private int type;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected Observable<MsgResponse> buildUseCaseObservable() {
        GetMsgNumRequest request = new GetMsgNumRequest();
        request.setRoleId(roleId);
        request.setOrgId(orgId);
        request.setCurrent(current);
        request.setSize(size);
        request.setType(type);
        request.setToken(token);
        request.setUrl(url);
        return DataManager.getInstance().getMsgNumNew(request);
    }
}
