/*
 * Posts a new forum thread with a company id, title, content and attached files, and emits a
 * ResetPasswordResponse. Unlike the other use cases here, it puts the token and url on the
 * DataManager singleton rather than on the request. The values written there are therefore shared
 * with every other user of that instance.
 */
package com.chinamobile.qt.partybuidmeeting.http.useCase;

import com.chinamobile.qt.partybuidmeeting.entity.FileList;
import com.chinamobile.qt.partybuidmeeting.http.request.InsertForumRequest;
import com.chinamobile.qt.partybuidmeeting.http.response.ResetPasswordResponse;
import com.chinamobile.qt.partybuidmeeting.http.tool.DataManager;

import rx.Observable;

/**
 * 发布论坛帖子
 */
public class InsertForumUseCase extends UseCase<ResetPasswordResponse> {

    private String companyId;
    private String tieziTitle;
    private String tieziContent;
    private FileList[] fileList;

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setTieziTitle(String tieziTitle) {
        this.tieziTitle = tieziTitle;
    }

    public void setTieziContent(String tieziContent) {
        this.tieziContent = tieziContent;
    }

    public void setFileList(FileList[] fileList) {
        this.fileList = fileList;
    }

    @Override
    protected Observable<ResetPasswordResponse> buildUseCaseObservable() {
        DataManager dataManager = DataManager.getInstance();
        // Both writes happen before insertForum is called, so that call sees this use case's token
        // and address.
        dataManager.setToken(token);
        dataManager.setUrl(url);
        return dataManager.insertForum(new InsertForumRequest(companyId, tieziTitle, tieziContent, fileList));
    }
}
