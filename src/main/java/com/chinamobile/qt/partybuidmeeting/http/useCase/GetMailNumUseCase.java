/*
 * Collects paging and status values, copies them together with the inherited token and url into a
 * GetMailNumRequest, and hands that request to the shared DataManager. The request is built when
 * execute runs, so the setters must be called first; values set afterwards only affect the next
 * execute.
 */
package com.chinamobile.qt.partybuidmeeting.http.useCase;

import com.chinamobile.qt.partybuidmeeting.entity.MailResponse;
import com.chinamobile.qt.partybuidmeeting.http.request.GetMailNumRequest;
import com.chinamobile.qt.partybuidmeeting.http.tool.DataManager;

import rx.Observable;

/**
 * 获取站内邮件数量
 */
public class GetMailNumUseCase extends UseCase<MailResponse> {

    private int current;
    private int size;
    private int status;

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    protected Observable<MailResponse> buildUseCaseObservable() {
        // A new request object is built on each run, so no two runs share one.
        GetMailNumRequest request = new GetMailNumRequest();
        request.setToken(token);
        request.setUrl(url);
        request.setCurrent(current);
        request.setSize(size);
        request.setStatus(status);
        return DataManager.getInstance().getMailNum(request);
    }
}
