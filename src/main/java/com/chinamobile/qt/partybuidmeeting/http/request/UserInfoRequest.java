/*
 * Adds no fields; only the inherited token and address matter.
 */
package com.chinamobile.qt.partybuidmeeting.http.request;

public class UserInfoRequest extends BaseRequest {
}
