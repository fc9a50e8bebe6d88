/*
 * Runs the SDK's user-facing operations, most of them as RxJava chains over HttpService responses.
 * Each chain checks the response status in a filter, then maps the response body onward or into
 * the callback. A filter that rejects a response reports the error itself and drops the item, so
 * the chain ends without a result. Three SharedPreferences values link the methods:
 * "cydevio_userid" is written by activation and read by the token, sync, one-time-code, confirm
 * and unbind calls; "cydevio_refreshtoken" is written by refreshToken and read by getToken;
 * "cydevio_delay_time" is written by syncEToken and read by getEToken. Activation therefore comes
 * first, refreshToken must precede getToken, and syncEToken sets the clock offset that getEToken
 * uses.
 */
package com.cydevio.security.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.cydevio.security.sdk.bean.ActiveInfo;
import com.cydevio.security.sdk.bean.ApiResponse;
import com.cydevio.security.sdk.bean.GetRefreshToken;
import com.cydevio.security.sdk.bean.HmacBean;
import com.cydevio.security.sdk.bean.ProptiesInfo;
import com.cydevio.security.sdk.bean.PushFetchDisplayFeild;
import com.cydevio.security.sdk.bean.RefreshToken;
import com.cydevio.security.sdk.bean.CydevioAuthInfo;
import com.cydevio.security.sdk.bean.CydevioCheckUserInfo;
import com.cydevio.security.sdk.bean.TrusfrotEtoken;
import com.cydevio.security.sdk.callback.CydevioCallBack;
import com.cydevio.security.sdk.exception.ErrorCode;
import com.cydevio.security.sdk.act.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import unnamed.AuthHelper;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.Observer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Runs the SDK's server flows (activation, QR login confirmation, tokens, one-time codes and
 * unbinding) and reports every outcome through CydevioCallBack. The userid stored under
 * "cydevio_userid" ties these flows together.
 */
public class CydevioPresent {
    // Resolved per call, so a server switched by RetrofitClient.init (ScanAct) is used at once
    private HttpService httpService() {
        return RetrofitClient.getInstance().create(HttpService.class);
    }
    /**
     * Account-type strings sent to the server as the type argument of applyActivce, active and
     * checkUserInfo. getActivaErrorTip compares against TYPE_EMPLOYEE to choose its wording.
     */
    private final String TYPE_EMAIL = "email";
    private final String TYPE_PHONE = "phone";
    private final String TYPE_EMPLOYEE = "employeenum";
    private final String TYPE_EMPLOYEE_PHONE = "employeenumPhone";
    private final String TYPE_EMPLOYEE_EMAIL = "employeenumEmail";
    /**
     * Values sent as the result field by checkToken: CONFIRM when its type argument is 1, CANCEL
     * for any other value.
     */
    private final String CONFIRM = "1";
    private final String CANCEL = "2";


    /**
     * Drops the local binding. It runs after unbinding, and also after a failed token step in
     * activeByEmployeenum when a callback is supplied.
     */
    private void clearSDK() {
        String userid = ShareUtils.getValue("cydevio_userid");
        // The userid is read and passed to AuthHelper before it is removed, because after removal
        // it can no longer be looked up.
        AuthHelper.notifyEvent(CydevioSDK.getContext(), userid);
        ShareUtils.removeValue("cydevio_userid");
    }

    /**
     * 处理二维码数据
     **/
    private Map<String, String> extractQRCodeData(String qrcodeData, CydevioCallBack<String> callBack) {
        Map<String, String> infoMap = new HashMap<>();
        try {
            // When there is no '?', indexOf returns -1 and substring(0) keeps the whole string, so
            // a bare "op=login&authcode=A1" still parses.
            int position = qrcodeData.indexOf("?");
            qrcodeData = qrcodeData.substring(position + 1);
            // Example: "a?op=login&authcode=A1" gives "op=login&authcode=A1", which splits into
            // two pairs and yields {op=login, authcode=A1}. A repeated key keeps its last value.
            String[] datas = qrcodeData.split("&");
            for (int i = 0; i < datas.length; i++) {
                String[] map = datas[i].split("=");
                // Only the text between the first and second '=' is kept. A pair with no '='
                // throws ArrayIndexOutOfBoundsException, which ends parsing as a decode failure.
                infoMap.put(map[0], map[1]);
            }
        } catch (Exception e) {
            // A null input also lands here. The failure is reported and null is returned, so the
            // caller reports nothing more.
            if (callBack != null) {
                callBack.error(ErrorCode.INVALID_QRCODE, "解码失败");
            }
            e.printStackTrace();
            return null;
        }
        return infoMap;
    }


    /**
     * 获取激活错误提示
     *
     * @param status 服务端返回的状态码
     * @param type   激活类型
     * @return 错误提示文字
     */
    private String getActivaErrorTip(int status, String type) {
        String errorTip = "";
        // The wording depends on type only for PARAM_ERR and UNACTIVATE_DEVICE. Only "employeenum"
        // gets password_error; any other type gets authcode_error. Example: PARAM_ERR with "phone"
        // gives authcode_error. Every caller here passes one of the constant strings. A status
        // matched by no branch falls through to actva_failed.
        if (status == ErrorCode.PARAM_ERR || status == ErrorCode.UNACTIVATE_DEVICE) {
            if (type.equals(TYPE_EMPLOYEE)) {
                errorTip = CydevioSDK.getContext().getString(R.string.password_error);
            } else {
                errorTip = CydevioSDK.getContext().getString(R.string.authcode_error);
            }
        } else if (status == ErrorCode.UNSAFE_DEVICE) {
            errorTip = CydevioSDK.getContext().getString(R.string.verify_code_invalid);
        } else if (status == ErrorCode.APPLY_CODE) {
            errorTip = CydevioSDK.getContext().getString(R.string.err_account_commit);
        } else if (status == ErrorCode.APPLY_SUBMITED) {
            errorTip = CydevioSDK.getContext().getString(R.string.err_account_repet);
        } else if (status == ErrorCode.APPLY_REJECTED) {
            errorTip = CydevioSDK.getContext().getString(R.string.err_account_refuse);
        } else if (status == ErrorCode.APPLY_DEVFP) {
            errorTip = CydevioSDK.getContext().getString(R.string.err_account_device_locked);
        } else if (status == ErrorCode.DEVICE_NUM_OUT) {
            errorTip = CydevioSDK.getContext().getString(R.string.err_devices_num_out);
        } else if (status == ErrorCode.USER_DISABLE) {
            errorTip = CydevioSDK.getContext().getString(R.string.err_account_locked);
        } else if (status == ErrorCode.ACTIVE_TYPE_ERROR) {
            errorTip = CydevioSDK.getContext().getString(R.string.active_type_error);
        } else {
            errorTip = CydevioSDK.getContext().getString(R.string.actva_failed);
        }
        return errorTip;
    }


    /**
     * 工号激活
     *
     * @param employee 工号
     * @param password 密码
     */
    @SuppressLint("CheckResult")
    public void activeByEmployeenum(String employee, String password, String pushID, CydevioCallBack<String> callBack) {
        // Chains four requests: applyActivce, active, getRefreshToken and refreshToken. Each is
        // issued on an io thread from the previous response, and each status check runs on the
        // main thread, where the callback is invoked. The callback's result is the access token
        // from the last step.
        httpService().applyActivce("", "", employee, TYPE_EMPLOYEE, null, CydevioSDK.mAppid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<String>>() {
                    @Override
                    public boolean test(ApiResponse<String> verifyresponse) throws Exception {
                        // A non-success status from the apply step is turned into localized text
                        // for the employee type rather than passed on as the server's msg.
                        int result = verifyresponse.status;
                        if (ErrorCode.SUCCESS == result) {
                            return true;
                        }
                        if (callBack != null) {
                            callBack.error(result, getActivaErrorTip(result, TYPE_EMPLOYEE));
                        }
                        return false;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<ApiResponse<String>, ObservableSource<ApiResponse<ActiveInfo>>>() {
                    @Override
                    public ObservableSource<ApiResponse<ActiveInfo>> apply(ApiResponse<String> response) throws Exception {
                        // An empty or null pushID is replaced by the fixed string "000000", so the
                        // active request never carries an empty push id.
                        String activePushID = TextUtils.isEmpty(pushID) ? "000000" : pushID;
                        // The password goes in the same argument slot that activeByPhoneOrEmail
                        // fills with the verification code, and the device name is null here.
                        return httpService().active("", activePushID, "", employee, TYPE_EMPLOYEE, password, "", null, CydevioSDK.mAppid);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<ActiveInfo>>() {
                    @Override
                    public boolean test(ApiResponse<ActiveInfo> response) throws Exception {
                        int status = response.status;
                        if (ErrorCode.SUCCESS == status) {
                            // initstatus "1" and "2" count as failures even on a success status.
                            // Each reports its own ErrorCode and stops the chain before the userid
                            // is saved.
                            if ("1".equals(response.response_body.initstatus)) {
                                if (callBack == null) {
                                    return false;
                                }
                                // 需要修改初始密码
                                callBack.error(ErrorCode.INITIAL_PASSWORD, "当前为初始密码");
                                return false;
                            } else if ("2".equals(response.response_body.initstatus)) {
                                // 需要补充信息
                                if (callBack == null) {
                                    return false;
                                }
                                callBack.error(ErrorCode.INFORMATION_COMPLETION, "需补全信息");
                                return false;
                            }
                            // The userid must be saved here, before the flatMaps below, because
                            // the refreshToken step reads it back from storage rather than from
                            // this response.
                            ShareUtils.saveValue("cydevio_userid", response.response_body.userid);
                            return true;
                        }
                        if (callBack != null) {
                            callBack.error(status, response.msg);
                        }
                        return false;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<ApiResponse<ActiveInfo>, ObservableSource<ApiResponse<GetRefreshToken>>>() {
                    @Override
                    public ObservableSource<ApiResponse<GetRefreshToken>> apply(ApiResponse<ActiveInfo> activeInfoApiResponse) throws Exception {
                        // Needs nothing from the activation body. The previous step only decides
                        // whether the chain continues.
                        return httpService().getRefreshToken("", "");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<GetRefreshToken>>() {
                    @Override
                    public boolean test(ApiResponse<GetRefreshToken> response) throws Exception {
                        if (ErrorCode.SUCCESS == response.status) {
                            return true;
                        }
                        if (callBack != null) {
                            // With a callback present, a failed token step also runs clearSDK,
                            // which removes the userid just saved, before the error is reported.
                            clearSDK();
                            callBack.error(response.status, response.msg);
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ApiResponse<GetRefreshToken>, GetRefreshToken>() {
                    @Override
                    public GetRefreshToken apply(ApiResponse<GetRefreshToken> response) throws Exception {
                        return response.response_body;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<GetRefreshToken, ObservableSource<ApiResponse<RefreshToken>>>() {
                    @Override
                    public ObservableSource<ApiResponse<RefreshToken>> apply(GetRefreshToken refreshToken) throws Exception {
                        String refToken = refreshToken.refresh_token;
                        // This is the value stored by the activation filter above. If that write
                        // did not happen, the request goes out with whatever is stored.
                        String userid = ShareUtils.getValue("cydevio_userid");
                        return httpService().refreshToken("", "", userid, refToken, CydevioSDK.mAppid);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<RefreshToken>>() {
                    @Override
                    public boolean test(ApiResponse<RefreshToken> response) throws Exception {
                        if (ErrorCode.SUCCESS == response.status) {
                            return true;
                        }
                        if (callBack != null) {
                            clearSDK();
                            callBack.error(response.status, response.msg);
                        }
                        return false;
                    }
                })
                .map(new Function<ApiResponse<RefreshToken>, RefreshToken>() {
                    @Override
                    public RefreshToken apply(ApiResponse<RefreshToken> response) throws Exception {
                        return response.response_body;
                    }
                })
                .subscribe(new Consumer<RefreshToken>() {
                    @Override
                    public void accept(RefreshToken refreshToken) throws Exception {
                        if (callBack != null) {
                            // Only the access token is delivered. The refresh token used to get it
                            // is not written to "cydevio_refreshtoken" by this flow.
                            callBack.result(refreshToken.access_token);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callBack != null) {
                            // Any Throwable, whether from the network or thrown inside a filter or
                            // map above, ends the chain here as NETWORK_ERR with its message.
                            callBack.error(ErrorCode.NETWORK_ERR, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * 手机号激活或者邮箱激活
     *
     * @param account 账号
     * @param code    验证码或密码
     * @param type    1 邮箱激活，2 手机号激活，4 工号手机激活，其他 工号邮箱激活
     */
    @SuppressLint("CheckResult")
    public void activeByPhoneOrEmail(String account, String code, int type, String pushID, String deviceName, CydevioCallBack<String> callBack) {
        String strType;
        // Maps the SDK's int type to the server string. Any value other than the three named
        // constants becomes "employeenumEmail".
        if (type == CydevioSDK.TYPE_PHONE) {
            strType = TYPE_PHONE;
        } else if (type == CydevioSDK.TYPE_EMAIL) {
            strType = TYPE_EMAIL;
        } else if (type == CydevioSDK.TYPE_TYPE_EMPLOYEE_AND_PHONE) {
            strType = TYPE_EMPLOYEE_PHONE;
        } else {
            strType = TYPE_EMPLOYEE_EMAIL;
        }
        if (TextUtils.isEmpty(pushID)) {
            // Same default as the employee flow: a missing push id is sent as "000000".
            pushID = "000000";
        }
        // Unlike activeByEmployeenum, there is no applyActivce step here. The account and code are
        // checked directly by active, and deviceName is passed through.
        httpService().active("", pushID, "", account, strType, code, "", deviceName, CydevioSDK.mAppid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<ActiveInfo>>() {
                    @Override
                    public boolean test(ApiResponse<ActiveInfo> response) throws Exception {
                        int status = response.status;
                        if (ErrorCode.SUCCESS == status) {
                            if ("1".equals(response.response_body.initstatus)) {
                                if (callBack == null) {
                                    return false;
                                }
                                // 需要修改初始密码
                                callBack.error(ErrorCode.INITIAL_PASSWORD, "当前为初始密码");
                                return false;
                            } else if ("2".equals(response.response_body.initstatus)) {
                                // 需要补充信息
                                if (callBack == null) {
                                    return false;
                                }
                                callBack.error(ErrorCode.INFORMATION_COMPLETION, "需补全信息");
                                return false;
                            }
                            ShareUtils.saveValue("cydevio_userid", response.response_body.userid);
                            return true;
                        }
                        // A missing callback stops the chain silently. The status is only turned
                        // into text when there is someone to report to.
                        if (callBack == null) {
                            return false;
                        }
                        // The tip uses the mapped type, so code errors read as an invalid
                        // verification code for every type except "employeenum", which this method
                        // never produces.
                        callBack.error(status, getActivaErrorTip(status, strType));

                        return false;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<ApiResponse<ActiveInfo>, ObservableSource<ApiResponse<GetRefreshToken>>>() {
                    @Override
                    public ObservableSource<ApiResponse<GetRefreshToken>> apply(ApiResponse<ActiveInfo> activeInfoApiResponse) throws Exception {
                        return httpService().getRefreshToken("", "");
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<GetRefreshToken>>() {
                    @Override
                    public boolean test(ApiResponse<GetRefreshToken> response) throws Exception {
                        int status = response.status;
                        if (ErrorCode.SUCCESS == status) {
                            return true;
                        }
                        if (callBack != null) {
                            // In this flow, token-step failures are reported without clearSDK, so
                            // the saved userid stays in storage.
                            callBack.error(status, response.msg);
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ApiResponse<GetRefreshToken>, GetRefreshToken>() {
                    @Override
                    public GetRefreshToken apply(ApiResponse<GetRefreshToken> response) throws Exception {
                        return response.response_body;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<GetRefreshToken, ObservableSource<ApiResponse<RefreshToken>>>() {
                    @Override
                    public ObservableSource<ApiResponse<RefreshToken>> apply(GetRefreshToken refreshToken) throws Exception {
                        String refToken = refreshToken.refresh_token;
                        // Reads the userid saved by the activation filter earlier in this same
                        // chain.
                        String userid = ShareUtils.getValue("cydevio_userid");
                        return httpService().refreshToken("", "", userid, refToken, CydevioSDK.mAppid);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<RefreshToken>>() {
                    @Override
                    public boolean test(ApiResponse<RefreshToken> response) throws Exception {
                        int status = response.status;
                        if (ErrorCode.SUCCESS == status) {
                            return true;
                        }
                        if (callBack != null) {
                            callBack.error(status, response.msg);
                        }
                        return false;
                    }
                })
                .map(new Function<ApiResponse<RefreshToken>, RefreshToken>() {
                    @Override
                    public RefreshToken apply(ApiResponse<RefreshToken> response) throws Exception {
                        return response.response_body;
                    }
                })
                .subscribe(new Consumer<RefreshToken>() {
                    @Override
                    public void accept(RefreshToken refreshToken) throws Exception {
                        if (callBack != null) {
                            // The final result is the access token. As in the employee flow, the
                            // refresh token is not persisted.
                            callBack.result(refreshToken.access_token);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callBack != null) {
                            callBack.error(ErrorCode.NETWORK_ERR, throwable.getMessage());
                        }
                    }
                });
    }


    /**
     * 扫码二维码
     *
     * @param data 二维码内容
     */
    public void scanQrCode(String data, CydevioCallBack<String> callBack) {
        // Only the query part of the scanned text matters, and parsing errors are reported inside
        // extractQRCodeData.
        Map<String, String> infoMap = extractQRCodeData(data, callBack);
        // A failed parse has already reported its error.
        if (infoMap == null) {
            return;
        }
        // Example: "a?op=login&authcode=A1" passes this check and delivers "A1".
        // "a?op=bind&authcode=A1" is rejected as an invalid QR code.
        String type = infoMap.get("op");
        // Only codes whose op is exactly "login" are accepted.
        if (!"login".equals(type)) {
            if (callBack != null) {
                callBack.error(ErrorCode.INVALID_QRCODE, "无效二维码");
            }
            return;
        }
        String authCode = infoMap.get("authcode");
        // A missing or empty authcode is reported as an invalid QR code. With no callback, both
        // branches do nothing.
        if (callBack != null && !TextUtils.isEmpty(authCode)) {
            callBack.result(authCode);
        } else {
            if (callBack != null) {
                callBack.error(ErrorCode.INVALID_QRCODE, "无效二维码");
            }
        }
    }

    /**
     * 获取认证授权信息
     *
     * @param authCode 认证码
     */
    @SuppressLint("CheckResult")
    public void authInfo(String authCode, CydevioCallBack<CydevioAuthInfo> callBack) {
        // Fetches the pending authorization details for the authCode taken from scanQrCode. The
        // other arguments are sent empty.
        httpService().pushFetch("", authCode, "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<CydevioAuthInfo>>() {
                    @Override
                    public boolean test(ApiResponse<CydevioAuthInfo> response) throws Exception {
                        int status = response.status;
                        if (ErrorCode.SUCCESS == status) {
                            return true;
                        }
                        if (callBack != null) {
                            callBack.error(status, response.msg);
                        }
                        return false;
                    }
                })
                .map(new Function<ApiResponse<CydevioAuthInfo>, CydevioAuthInfo>() {
                    @Override
                    public CydevioAuthInfo apply(ApiResponse<CydevioAuthInfo> response) throws Exception {
                        return response.response_body;
                    }
                })
                .subscribe(new Consumer<CydevioAuthInfo>() {
                    @Override
                    public void accept(CydevioAuthInfo authInfo) throws Exception {
                        if (callBack == null) {
                            return;
                        }
                        // When the server gives no username, the first display field whose
                        // displayName contains "账号" supplies it. If there is no such field,
                        // username stays empty and the info is still delivered.
                        if (TextUtils.isEmpty(authInfo.username)) {
                            List<PushFetchDisplayFeild> list = authInfo.displayFields;
                            if (list != null) {
                                for (PushFetchDisplayFeild item : list) {
                                    if (item.displayName.contains("账号")) {
                                        authInfo.username = item.value;
                                        break;
                                    }
                                }
                            }
                        }
                        callBack.result(authInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callBack != null) {
                            // Transport failures here are reported as INVALID_QRCODE, not
                            // NETWORK_ERR, so callers see the same code as for a bad scan.
                            callBack.error(ErrorCode.INVALID_QRCODE, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Sends the user name and auth code to the server's checkUserInfo endpoint and delivers the
     * returned body. Only the two employee-based types are distinguished:
     * TYPE_TYPE_EMPLOYEE_AND_PHONE maps to "employeenumPhone", and every other value maps to
     * "employeenumEmail".
     */
    @SuppressLint("CheckResult")
    public void checkUserInfo(String userName, String authcode, int type, CydevioCallBack<CydevioCheckUserInfo> callBack) {
        String strType;
        if (type == CydevioSDK.TYPE_TYPE_EMPLOYEE_AND_PHONE) {
            strType = TYPE_EMPLOYEE_PHONE;
        } else {
            strType = TYPE_EMPLOYEE_EMAIL;
        }
        httpService().checkUserInfo(userName, authcode, strType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<CydevioCheckUserInfo>>() {
                    @Override
                    public boolean test(ApiResponse<CydevioCheckUserInfo> response) throws Exception {
                        int status = response.status;
                        if (ErrorCode.SUCCESS == status) {
                            return true;
                        }
                        if (callBack != null) {
                            // The error text is chosen as for "employeenum", so PARAM_ERR and
                            // UNACTIVATE_DEVICE read as a password error whatever the requested
                            // type.
                            callBack.error(status, getActivaErrorTip(status, TYPE_EMPLOYEE));
                        }
                        return false;
                    }
                })
                .map(new Function<ApiResponse<CydevioCheckUserInfo>, CydevioCheckUserInfo>() {
                    @Override
                    public CydevioCheckUserInfo apply(ApiResponse<CydevioCheckUserInfo> response) throws Exception {
                        return response.response_body;
                    }
                })
                .subscribe(new Consumer<CydevioCheckUserInfo>() {
                    @Override
                    public void accept(CydevioCheckUserInfo checkUserInfo) throws Exception {
                        if (callBack != null) {
                            callBack.result(checkUserInfo);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callBack != null) {
                            callBack.error(ErrorCode.NETWORK_ERR, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Asks the server for pending authorization requests and delivers only the first one, so a
     * caller sees one request at a time.
     */
    public void getPushList(CydevioCallBack<CydevioAuthInfo> callBack) {
        httpService().getPushList("", "", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<List<CydevioAuthInfo>>>() {
                    @Override
                    public boolean test(ApiResponse<List<CydevioAuthInfo>> response) throws Exception {
                        int status = response.status;
                        if (ErrorCode.SUCCESS == status) {
                            return true;
                        }
                        if (callBack != null) {
                            callBack.error(status, response.msg);
                        }
                        return false;
                    }
                })
                .map(new Function<ApiResponse<List<CydevioAuthInfo>>, List<CydevioAuthInfo>>() {
                    @Override
                    public List<CydevioAuthInfo> apply(ApiResponse<List<CydevioAuthInfo>> response) throws Exception {
                        // A null body is treated as an empty list, so the subscriber below reports
                        // no pending request instead of failing on null.
                        List<CydevioAuthInfo> list = response.response_body;
                        if (list != null) {
                            return list;
                        } else {
                            return new ArrayList<CydevioAuthInfo>();
                        }

                    }
                })
                .subscribe(new Consumer<List<CydevioAuthInfo>>() {
                    @Override
                    public void accept(List<CydevioAuthInfo> cydevioAuthInfos) throws Exception {
                        // Example: with three pending items, only the one at index 0 is returned.
                        // With none, OTHER_ERROR is reported.
                        if (cydevioAuthInfos.size() > 0) {
                            if (callBack != null) {
                                callBack.result(cydevioAuthInfos.get(0));
                            }
                        } else {
                            callBack.error(ErrorCode.OTHER_ERROR, "当前没有认证请求");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callBack != null) {
                            callBack.error(ErrorCode.NETWORK_ERR, throwable.getMessage());
                        }
                    }
                });
    }


    /**
     * Looks up the activation settings for spcode and passes them to the callback as returned.
     */
    @SuppressLint("CheckResult")
    public void getActiveMode(String spcode, CydevioCallBack<ProptiesInfo> callBack) {
        // This endpoint returns ProptiesInfo directly, not wrapped in ApiResponse, so there is no
        // status check and every body that arrives is delivered.
        httpService().getProptiesInfo(spcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProptiesInfo>() {
                    @Override
                    public void accept(ProptiesInfo activInfo) throws Exception {
                        callBack.result(activInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callBack.error(ErrorCode.NETWORK_ERR, throwable.getMessage());
                    }
                });
    }

    /**
     * 提交认证结果
     *
     * @param authcode 认证码
     * @param type     1 确认，其他 取消
     */
    @SuppressLint("CheckResult")
    public void checkToken(String authcode, int type, CydevioCallBack<Boolean> callBack) {
        // The confirmation is sent for the userid bound by activation.
        String userid = ShareUtils.getValue("cydevio_userid");
        //1确定 2取消
        String result = type == 1 ? CONFIRM : CANCEL;
        // Sends the user's decision for the authcode from scanQrCode. A success status yields true
        // for both confirm and cancel.
        httpService().checkToken("", authcode, "", result, "", userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<String>>() {
                    @Override
                    public boolean test(ApiResponse<String> response) throws Exception {
                        int status = response.status;
                        if (ErrorCode.SUCCESS == status) {
                            return true;
                        }
                        if (callBack != null) {
                            callBack.error(status, response.msg);
                        }
                        return false;
                    }
                })
                .subscribe(new Consumer<ApiResponse<String>>() {
                    @Override
                    public void accept(ApiResponse<String> response) throws Exception {
                        if (callBack != null) {
                            callBack.result(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callBack != null) {
                            // As in authInfo, a transport failure is reported as INVALID_QRCODE.
                            callBack.error(ErrorCode.INVALID_QRCODE, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * 获取refreshToken
     */
    @SuppressLint("CheckResult")
    public void refreshToken(CydevioCallBack<Boolean> callBack) {
        // Fetches a new refresh token and stores it for getToken. It uses no locally stored value.
        httpService().getRefreshToken("", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<GetRefreshToken>>() {
                    @Override
                    public boolean test(ApiResponse<GetRefreshToken> response) throws Exception {
                        int status = response.status;
                        // This status is checked before SUCCESS and reported with its own fixed
                        // message instead of the server's msg.
                        if (90037 == status) {
                            if (callBack != null) {
                                callBack.error(status, "token失效");
                            }
                            return false;
                        } else if (ErrorCode.AUTH_NO_PREMISSION == status || ErrorCode.USER_DISABLE == status) {
                            if (callBack != null) {
                                callBack.error(status, "没有此应用的访问权限");
                            }
                            return false;
                        }
                        if (ErrorCode.SUCCESS == status) {
                            return true;
                        }
                        if (callBack != null) {
                            callBack.error(status, response.msg);
                        }
                        return false;
                    }
                })
                .subscribe(new Consumer<ApiResponse<GetRefreshToken>>() {
                    @Override
                    public void accept(ApiResponse<GetRefreshToken> response) throws Exception {
                        if (callBack == null) {
                            return;
                        }
                        // The token is written only after the callback null check, so a call
                        // without a callback stores nothing. Overwriting the key replaces any
                        // earlier refresh token.
                        ShareUtils.saveValue("cydevio_refreshtoken", response.response_body.refresh_token);
                        callBack.result(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callBack != null) {
                            callBack.error(ErrorCode.NETWORK_ERR, throwable.getMessage());
                        }
                    }
                });

    }

    /**
     * Syncs the local clock with the server for one-time codes. It sends a random value, checks
     * the server's hmac against a locally computed token, and stores the server's clock offset. It
     * reports true only when the check passes and the offset is saved.
     */
    @SuppressLint("CheckResult")
    public void syncEToken(CydevioCallBack<Boolean> callBack) {
        // Produces 32 hex characters (a UUID's 36 characters minus its 4 dashes). This string is
        // later joined with the server time for signing.
        String clientTime = UUID.randomUUID().toString().replace("-", "");
        httpService().totpSync("", clientTime, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<HmacBean>>() {
                    @Override
                    public boolean test(ApiResponse<HmacBean> response) throws Exception {
                        int status = response.status;
                        if (ErrorCode.SUCCESS == status) {
                            return true;
                        }
                        if (callBack != null) {
                            callBack.error(status, response.msg);
                        }
                        return false;
                    }
                })
                .map(new Function<ApiResponse<HmacBean>, HmacBean>() {
                    @Override
                    public HmacBean apply(ApiResponse<HmacBean> response) throws Exception {
                        return response.response_body;
                    }
                })
                .filter(new Predicate<HmacBean>() {
                    @Override
                    public boolean test(HmacBean hmacBean) throws Exception {
                        String hmac = hmacBean.hmac;
                        // An hmac shorter than 44 characters cannot hold the check value, so it
                        // fails before any substring call could throw.
                        if (hmac.length() < 44) {
                            if (callBack != null) {
                                callBack.error(ErrorCode.OTHER_ERROR, "同步动态口令失败");
                            }
                            return false;
                        }
                        // hmac 末尾 44 位为校验值，前面部分为服务端时间
                        String token = hmac.substring(hmac.length() - 44, hmac.length());
                        // Example: a 57-character hmac gives serverTime from its first 13
                        // characters and the token from its last 44.
                        String serverTime = hmac.substring(0, hmac.length() - 44);
                        String userid = ShareUtils.getValue("cydevio_userid");
                        // The signed input is clientTime followed by serverTime, the same order
                        // the server must have used for the tokens to match.
                        Map<String, String> result = AuthHelper.signAndParse(CydevioSDK.getContext(), userid, clientTime + serverTime);
                        String statusString = result.get("status");
                        // The offset is stored only when the local status is "0" and the locally
                        // computed token equals the server's. Any mismatch leaves the previously
                        // stored offset in place and is reported as a sync failure.
                        if ("0".equals(statusString) && token.equals(result.get("token"))) {
                            // Example: serverTime "1000005000" and a local clock of 1000000000 ms
                            // store 5000. A non-numeric serverTime throws here and is reported
                            // through onError.
                            long todelay = Long.parseLong(serverTime) - System.currentTimeMillis();
                            ShareUtils.saveLong("cydevio_delay_time", todelay);
                            return true;
                        } else {
                            if (callBack != null) {
                                callBack.error(ErrorCode.OTHER_ERROR, "同步动态口令失败");
                            }
                            return false;
                        }
                    }
                })
                .subscribe(new Consumer<HmacBean>() {
                    @Override
                    public void accept(HmacBean hmacBean) throws Exception {
                        if (callBack != null) {
                            callBack.result(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callBack != null) {
                            // Every Throwable, including a parse failure in the filter above, ends
                            // in the same fixed sync-failure message rather than the exception
                            // text.
                            callBack.error(ErrorCode.NETWORK_ERR, "同步动态口令失败");
                        }
                    }
                });
    }

    /**
     * 动态口令
     *
     * @param totpWindow 口令更新周期（秒）
     */
    public void getEToken(int totpWindow, CydevioCallBack<TrusfrotEtoken> callBack) {
        // Computes the current one-time code locally with no network call, using the stored userid
        // and the offset saved by syncEToken.
        String userid = ShareUtils.getValue("cydevio_userid");
        long delay = ShareUtils.getLong("cydevio_delay_time");
        // Example: a local clock of 95500 ms with a delay of 0 gives currentTime 95. With
        // totpWindow 30, currentStep is 3 and cont is 5, the seconds already elapsed in this
        // window. A totpWindow of 0 throws ArithmeticException.
        long currentTime = (System.currentTimeMillis() + delay) / 1000L;
        long currentStep = currentTime / totpWindow;
        int cont = (int) (currentTime % totpWindow);
        LogUtils.info("etoken serverTime==" + currentTime);
        LogUtils.info("etoken step==" + currentStep);
        LogUtils.info("etoken cont===" + cont);
        // Codes for all times inside one window share currentStep, so repeated calls within the
        // same window pass the same step value.
        Map<String, String> values = AuthHelper.computeAuthCode(CydevioSDK.getContext(), userid, currentStep, 6);
        String status = values.get("status");
        String etoken = values.get("authcode");
        // Status "0" means success. cont lets the caller show how far the current window has run.
        if ("0".equals(status)) {
            TrusfrotEtoken trusfrotEtoken = new TrusfrotEtoken();
            trusfrotEtoken.eToken = etoken;
            trusfrotEtoken.time = cont;
            if (callBack != null) {
                callBack.result(trusfrotEtoken);
            }

        } else {
            if (callBack != null) {
                callBack.error(ErrorCode.OTHER_ERROR, "动态口生成错误");
            }
        }
    }

    /**
     * 获取用户的token
     */
    @SuppressLint("CheckResult")
    public void getToken(CydevioCallBack<String> callBack) {
        // Exchanges the stored refresh token for an access token. It needs both activation
        // (userid) and a prior successful refreshToken call (refresh token).
        String userid = ShareUtils.getValue("cydevio_userid");
        String refreshToken = ShareUtils.getValue("cydevio_refreshtoken");
        if (TextUtils.isEmpty(userid)) {
            if (callBack != null) {
                callBack.error(ErrorCode.OTHER_ERROR, "userid为空，请重新激活");
            }
            return;
        }
        // Both checks run before any request, so a missing value fails at once with OTHER_ERROR
        // and no network traffic.
        if (TextUtils.isEmpty(refreshToken)) {
            if (callBack != null) {
                callBack.error(ErrorCode.OTHER_ERROR, "refershToken未找到，请重新获取refreshToken");
            }
            return;
        }
        // The refresh token is sent as stored and is not replaced by this call.
        httpService().refreshToken("", "", userid, refreshToken, CydevioSDK.mAppid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<RefreshToken>>() {
                    @Override
                    public boolean test(ApiResponse<RefreshToken> refreshTokenApiResponse) throws Exception {
                        int status = refreshTokenApiResponse.status;
                        if (ErrorCode.SUCCESS == status) {
                            return true;
                        }
                        if (callBack != null) {
                            callBack.error(status, refreshTokenApiResponse.msg);
                        }
                        return false;
                    }
                })
                .map(new Function<ApiResponse<RefreshToken>, RefreshToken>() {
                    @Override
                    public RefreshToken apply(ApiResponse<RefreshToken> refreshTokenApiResponse) throws Exception {
                        return refreshTokenApiResponse.response_body;
                    }
                })
                .subscribe(new Consumer<RefreshToken>() {
                    @Override
                    public void accept(RefreshToken refreshToken) throws Exception {
                        if (callBack != null) {
                            callBack.result(refreshToken.access_token);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callBack != null) {
                            callBack.error(ErrorCode.NETWORK_ERR, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * 获取用户的token
     */
    @SuppressLint("CheckResult")
    public void getUserToken(CydevioCallBack<String> callBack) {
        // Like getToken, but it fetches a fresh refresh token from the server first instead of
        // reading "cydevio_refreshtoken". The fetched token is used once and not stored.
        httpService().getRefreshToken("", "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<GetRefreshToken>>() {
                    @Override
                    public boolean test(ApiResponse<GetRefreshToken> response) throws Exception {
                        int status = response.status;
                        if (ErrorCode.SUCCESS == status) {
                            return true;
                        }
                        if (callBack != null) {
                            callBack.error(status, response.msg);
                        }
                        return false;
                    }
                })
                .map(new Function<ApiResponse<GetRefreshToken>, GetRefreshToken>() {
                    @Override
                    public GetRefreshToken apply(ApiResponse<GetRefreshToken> response) throws Exception {
                        return response.response_body;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<GetRefreshToken, ObservableSource<ApiResponse<RefreshToken>>>() {
                    @Override
                    public ObservableSource<ApiResponse<RefreshToken>> apply(GetRefreshToken getRefreshToken) throws Exception {
                        String refresh_token = getRefreshToken.refresh_token;
                        // The userid still comes from storage. Only the refresh token is taken
                        // from the previous response.
                        String userid = ShareUtils.getValue("cydevio_userid");
                        return httpService().refreshToken("", "", userid, refresh_token, CydevioSDK.mAppid);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<RefreshToken>>() {
                    @Override
                    public boolean test(ApiResponse<RefreshToken> refreshTokenApiResponse) throws Exception {
                        int status = refreshTokenApiResponse.status;
                        if (ErrorCode.SUCCESS == status) {
                            return true;
                        }
                        if (callBack != null) {
                            callBack.error(status, refreshTokenApiResponse.msg);
                        }
                        return false;
                    }
                })
                .map(new Function<ApiResponse<RefreshToken>, RefreshToken>() {
                    @Override
                    public RefreshToken apply(ApiResponse<RefreshToken> refreshTokenApiResponse) throws Exception {
                        return refreshTokenApiResponse.response_body;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RefreshToken>() {
                    @Override
                    public void accept(RefreshToken refreshToken) throws Exception {
                        if (callBack != null) {
                            callBack.result(refreshToken.access_token);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callBack != null) {
                            callBack.error(ErrorCode.NETWORK_ERR, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * 获取验证码
     *
     * @param account 手机号、邮箱或工号
     * @param type    1 邮箱激活，2 手机激活，4 工号手机激活，其他 工号邮箱激活
     */
    @SuppressLint("CheckResult")
    public void getVerifyCode(String account, int type, String pushId, CydevioCallBack<Boolean> callBack) {
        String typeEnmu;
        // Same type mapping as activeByPhoneOrEmail. The code requested here is what that method
        // later sends as its code argument.
        if (type == CydevioSDK.TYPE_PHONE) {
            typeEnmu = TYPE_PHONE;
        } else if (type == CydevioSDK.TYPE_EMAIL) {
            typeEnmu = TYPE_EMAIL;
        } else if (type == CydevioSDK.TYPE_TYPE_EMPLOYEE_AND_PHONE) {
            typeEnmu = TYPE_EMPLOYEE_PHONE;
        } else {
            typeEnmu = TYPE_EMPLOYEE_EMAIL;
        }
        // Unlike the activation flows, pushId is passed as given, with no "000000" default.
        httpService().applyActivce("", "", account, typeEnmu, pushId, CydevioSDK.mAppid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<ApiResponse<String>>() {
                    @Override
                    public boolean test(ApiResponse<String> verifyresponse) throws Exception {
                        int result = verifyresponse.status;

                        if (ErrorCode.SUCCESS == result) {
                            return true;
                        }
                        if (callBack != null) {
                            // The error text always uses the "phone" wording, so code-related
                            // statuses read as an invalid verification code for every account
                            // type.
                            callBack.error(result, getActivaErrorTip(result, TYPE_PHONE));
                        }
                        return false;
                    }
                })
                .subscribe(new Consumer<ApiResponse<String>>() {
                    @Override
                    public void accept(ApiResponse<String> response) throws Exception {
                        if (callBack != null) {
                            callBack.result(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callBack != null) {
                            callBack.error(ErrorCode.NETWORK_ERR, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * 删除绑定
     */
    @SuppressLint("CheckResult")
    public void deleteBind(CydevioCallBack<Boolean> callBack) {
        // Unbinds the device on the server when a device id can be read, then clears local state
        // either way.
        String userid = ShareUtils.getValue("cydevio_userid");
        String payload = AuthHelper.fetchPayload(CydevioSDK.getContext(), userid);
        // The device id is the 32 characters at indexes 3 to 34 of the payload. A payload of
        // exactly 35 characters or fewer, or a null one, skips the request.
        if (payload != null && payload.length() > 35) {
            String deviceId = payload.substring(3, 35);
            httpService().devicesDelete("", deviceId, "")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ApiResponse<String>>() {
                        @Override
                        public void accept(ApiResponse<String> response) throws Exception {
                            // The response status is not checked. Any response clears the local
                            // binding and reports true, while a transport error keeps it and
                            // reports NETWORK_ERR.
                            clearSDK();
                            if (callBack != null) {
                                callBack.result(true);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (callBack != null) {
                                callBack.error(ErrorCode.NETWORK_ERR, throwable.getMessage());
                            }
                        }
                    });
        } else {
            // With no usable payload, only the local state is cleared, and the call still reports
            // true.
            clearSDK();
            if (callBack != null) {
                callBack.result(true);
            }
        }
    }


    /**
     * 启动倒计时
     *
     * @param second 总秒数
     */
    public void startCountDown(Activity context, int second, CydevioCallBack<Boolean> callBack) {
        // Counts down from second to 0, one tick per second, starting immediately, and reports
        // true when the count completes.
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(second + 1)
                .filter(new Predicate<Long>() {
                    @Override
                    public boolean test(Long aLong) throws Exception {
                        // take is applied before this filter, so ticks skipped while the activity
                        // is finishing still count, and completion still fires after second + 1
                        // ticks unless the subscription is disposed.
                        return !context.isFinishing();
                    }
                })
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        // Example: second = 3 emits ticks 0 to 3, mapped to 3, 2, 1, 0, then
                        // completes. second = -1 gives take(0), which completes at once.
                        return second - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable upstream) {
                        // Disposed with the screen, so a closed screen gets no timeout
                        if (context instanceof BaseActivity) ((BaseActivity) context).getCompositeDisposable().add(upstream);

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Ticks are only logged. The callback is told once, at completion, and
                        // never per tick.
                        LogUtils.info("onnext is " + aLong);
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {
                        // Reached only if the subscription was not disposed first, so a closed
                        // BaseActivity screen never gets this result.
                        if (callBack != null) {
                            callBack.result(true);
                        }
                    }
                });
    }
}
