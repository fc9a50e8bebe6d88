/*
 * Sets up the MTD environment and reports its result. initEnv resolves the upload URL against
 * CydevioSDK.serverUrl, passes it to MtdEnvInitializer, and in debug mode triggers a report.
 * report asks VirusScanner for a device id, parses the JSON string it returns into an MtdResult,
 * and passes that to the caller's callback. CydevioSDK.init must run first, because initEnv reads
 * the context and server URL that init stores.
 */
package com.cydevio.security.sdk;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cydevio.security.sdk.bean.MtdResult;
import com.cydevio.security.sdk.callback.CydevioCallBack;
import com.cydevio.security.sdk.exception.CydevioSDKException;
import com.cydevio.security.sdk.exception.ErrorCode;

import unnamed.MtdEnvInitializer;
import unnamed.VirusScanner;

public class CydevioMtdSDK {
    public static final String DEFAULT_MTD_URL = "mapi/01/init/getDeviceFingerPrintingId";

    /**
     * Volatile so that the double-checked lock in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile CydevioMtdSDK cydevioMtdSDK;
    private Gson gson = new Gson();

    private CydevioMtdSDK() {

    }

    public static CydevioMtdSDK getInstance() {
        if (cydevioMtdSDK == null) {
            synchronized (CydevioMtdSDK.class) {
                if (cydevioMtdSDK == null) {
                    cydevioMtdSDK = new CydevioMtdSDK();
                }
            }
        }
        return cydevioMtdSDK;
    }

    /**
     * DEFAULT_MTD_URL is relative, so it is always joined to CydevioSDK.serverUrl.
     */
    public static void initEnv(Application ctx, boolean isDebug) {
        initEnv(ctx, DEFAULT_MTD_URL, isDebug);
    }

    /**
     * Returns silently if CydevioSDK.init has not set the context, so call this after init.
     */
    public static void initEnv(Application ctx, String mtdUrl, boolean isDebug) {
        if (CydevioSDK.getContext() == null)
            return;

        try {
            if (TextUtils.isEmpty(mtdUrl))
                throw new CydevioSDKException("mtd url为空");
        } catch (CydevioSDKException e) {
            e.printStackTrace();
        }

        MtdEnvInitializer.init(ctx,
                CydevioSDK.APPID,
                mtdUrl.startsWith("http://") || mtdUrl.startsWith("https://") ? mtdUrl : CydevioSDK.serverUrl + mtdUrl);
        if (isDebug) {
            CydevioMtdSDK.getInstance().report();
        }
    }

    public void report() {
        // Without a user agent or callback, the result is only logged.
        report(null, null);
    }

    public void report(String ua, final CydevioCallBack<MtdResult> callBack) {
        VirusScanner.getDeviceId(ua, new VirusScanner.DeviceIdCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResult(String s) {
                LogUtils.info("mtd result is " + s);
                if (callBack == null)
                    return;

                // An error of 0 means success. NETWORK_ERR is passed on with its own code, and
                // every other nonzero error is reported as MTD_UPLOAD_ERROR.
                MtdResult mtdResult = gson.fromJson(s, MtdResult.class);
                if (mtdResult.error == 0) {
                    callBack.result(mtdResult);
                } else {
                    if (mtdResult.error == ErrorCode.NETWORK_ERR)
                        callBack.error(ErrorCode.NETWORK_ERR, "MTD上传地址错误...");
                    else
                        callBack.error(ErrorCode.MTD_UPLOAD_ERROR, "MTD上传错误");
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
