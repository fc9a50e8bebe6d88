/*
 * Adds nothing to BaseResponse; InsertForumUseCase also uses it as its reply type.
 */
package com.chinamobile.qt.partybuidmeeting.http.response;

public class ResetPasswordResponse extends BaseResponse {
}
