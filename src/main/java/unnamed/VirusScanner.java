/*
 * Holds static SDK state that initEnv fills once: it stores the application context, key and base
 * URL, runs nativeInit, and then starts a thread that runs a native command, cleans reports, sets
 * up crash reporting, starts a silent scan and only then sets isInit. Every native call goes
 * through processCmd, and parseResultMap turns each result into a string map with a "status"
 * entry. requestDeviceId needs appContext and appKey from initEnv and runs a DeviceIdTask. That
 * task merges launch info and the default result into the device JSON, gets a signed token
 * natively, posts it with HttpUtil, and decodes the reply's response_body through the native token
 * call before it reports to a DeviceIdCallback.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cydevio.sdk.VirusManager;
import com.cydevio.sdk.antivirus.AntiScanCallback;
import com.cydevio.security.sdk.exception.ErrorCode;
import com.xindun.sdk.ApiNative;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VirusScanner {
    /**
     * DeviceIdTask passes this value as the integer key argument of fetchSignedToken.
     */
    public static int sdkCode = 28672;
    /**
     * Stays 0 until initEnv runs, so buildLaunchInfo reports "0" before that.
     */
    public static long launchTime = 0;// initEnv 调用时记录的时间

    public static Context appContext = null;
    /**
     * DeviceIdTask schedules a TimeoutTask only when this flag is true.
     */
    public static boolean isDebugMode = false;
    public static String appKey = null;
    public static String baseUrl = null;
    public static String mtdUrl = null;// 设备ID接口地址 (MtdEnvInitializer)
    /**
     * Delay in milliseconds before the scheduled TimeoutTask fires.
     */
    public static long timeout = 10000;
    /**
     * The init thread sets this only after all its steps. cleanReports also reads it to decide
     * whether to call nativeInit first.
     */
    public static boolean isInit = false;
    public static boolean isScaned = false;
    /**
     * The string is built once when the class loads, while isScaned is still false, so it stays
     * {"virus":[],"isScaned":false} even if isScaned changes later.
     */
    public static String result =
            "{\"virus\":[],\"isScaned\":" + isScaned + "}";

    /**
     * Single path to the native layer: the other wrappers and every SDK command end up here.
     */
    public static final Object processCmd(final int cmd, final Context context, final Object[] args) {
        return ApiNative.processCmd(cmd, context, args);
    }

    public static Object invokeNative(int command,
            Context context,
            Object[] args) {
        return processCmd(command, context, args);
    }

    public static int getSdkCode() {
        return sdkCode;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean setInitialized(boolean init) {
        return isInit = init;
    }

    public static boolean isDebugMode() {
        return isDebugMode;
    }

    public static long getTimeout() {
        return timeout;
    }

    public static String getLaunchInfo() {
        return buildLaunchInfo();
    }

    public static String getDefaultResult() {
        return result;
    }

    public static String mergeJson(String[] args) {
        return mergeJsonObjects(args);
    }

    public static Map fetchToken(Context context, String token) {
        return requestToken(context, token);
    }

    public static Map fetchSignedToken(Context context, String nonce, String url, String certSha1Rsa2048, int key) {
        return requestSignedToken(context, nonce, url, certSha1Rsa2048, key);
    }

    /**
     * 初始化 SDK
     *
     * @param context   {@link Context}
     * @param appKey    分配的 appKey
     * @param baseUrl   接口地址
     * @param reportDir 病毒扫描的报告下载路径
     */
    public static void init(final Context context,
            final String appKey,
            final String baseUrl,
            final String reportDir) {
        // The scan URL is derived from baseUrl: for baseUrl X it becomes X/virusScan.
        initEnv(context,
                appKey,
                baseUrl,
                baseUrl + "/virusScan",
                reportDir);
    }

    /**
     * 初始化 SDK
     *
     * @param context   {@link Context}
     * @param appKey    分配的 appKey
     * @param baseUrl   接口地址
     * @param scanUrl   病毒扫描的服务接口地址
     * @param reportDir 病毒扫描的报告下载路径
     */
    public static synchronized void initEnv(final Context context,
            final String appKey,
            final String baseUrl,
            final String scanUrl,
            final String reportDir) {
        // Together with synchronized, this makes calls after initialization finishes return at
        // once.
        if (isInit) {
            return;
        }

        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }

        // The static field keeps the application context, while the background thread below uses
        // the context as passed.
        appContext = context.getApplicationContext();
        VirusScanner.appKey = appKey;
        VirusScanner.baseUrl = baseUrl;
        // launchTime is recorded before the synchronous nativeInit call, and buildLaunchInfo later
        // reads it.
        launchTime = System.currentTimeMillis();

        // 初始化
        ApiNative.nativeInit();

        // Runs in a fixed order: native command 0, report cleanup, crash handler, optional scan,
        // and last the isInit flag.
        new Thread(new Runnable() {
            @Override
            public void run() {
                invokeNative(0, context, new String[] { null, null });

                // 清理历史报告
                if (!TextUtils.isEmpty(reportDir)) {
                    // This runs while isInit is still false, so cleanReports calls nativeInit
                    // again before it runs its commands.
                    cleanReports(context, reportDir);
                }

                // 初始化应用崩溃错误收集
                CrashHandler.getInstance().init(context, appKey,
                        baseUrl + "/crash_report");
                // 静默模式扫描病毒
                if (!TextUtils.isEmpty(scanUrl)) {
                    // The scan callback ignores every event, so scan progress and report URLs go
                    // nowhere.
                    VirusManager.startScan(context, appKey, scanUrl,
                            new EmptyScanCallback());
                }

                // Runs last, so isInit becomes true only after every step above has returned.
                setInitialized(true);
            }
        }).start();
    }

    /**
     * 调用此接口，获取 token
     *
     * @param context 上下文
     * @return {status：0 成功 其它失败, token: ...}
     */
    public static Map<String, String> requestToken(Context context, String nonce) {
        // A null context is passed on as null and is not converted to an application context.
        return parseResultMap(processCmd(32790, context != null ? context.getApplicationContext() : context,
                new String[] { nonce }), "token");
    }

    /**
     * 调用此接口，获取 token
     *
     * @param context 上下文
     * @return {status：0 成功 其它失败, token: ...}
     */
    public static Map<String, String> requestSignedToken(Context context,
            String nonce,
            String url,
            String certSha1Rsa2048,
            int key) {
        // The integer key is sent as its decimal string, the fourth element of the argument array.
        Object result = processCmd(32789, context != null ? context.getApplicationContext() : context,
                new String[] { nonce, url, certSha1Rsa2048, Integer.toString(key) });
        return parseResultMap(result, "token");
    }

    /**
     * Normalizes a native result: a HashMap is returned as it is, a brace- or bracket-wrapped
     * string is parsed as a JSON object, and any other string is split on '@'. A null result or a
     * failure gives status -5200.
     */
    public static HashMap<String, String> parseResultMap(Object result, String defaultKey) {
        HashMap<String, String> map = new HashMap<String, String>();

        if (result != null) {
            // 已经是字典结构，直接返回
            if (result instanceof HashMap) {
                // This returns the same HashMap instance, with no copy, and it may have no
                // "status" entry.
                return (HashMap) result;
            }

            // 是标准的 Json 串
            if (isJsonStructure(result.toString())) {
                // A string like "[1]" passes isJsonStructure, but new JSONObject throws on it, so
                // it ends up as status -5200.
                try {
                    String json = result.toString();
                    if (json != null && !json.isEmpty()) {
                        JSONObject obj = new JSONObject(json);

                        Iterator iterator = obj.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            // optString turns nested objects and arrays into their JSON text.
                            String value = obj.optString(key);
                            map.put(key, value);
                        }
                        return map;
                    }
                } catch (Exception e) {
                }

                // 异常情况
                map.put("status", String.valueOf(-5200));
                return map;
            }

            // token 串转成字典，格式为 "状态@token" 或 "状态@...@token"
            if (defaultKey == null || defaultKey.trim().isEmpty()) {
                // A null or blank defaultKey becomes "token".
                defaultKey = "token";
            }
            String str = result.toString();
            if (str != null && !str.isEmpty()) {
                try {
                    int length = str.length();
                    // Only the first 16 characters are searched for '@', so an '@' further along
                    // is part of the token.
                    int end = length > 16 ? 16 : length;
                    String subString = str.substring(0, end);
                    int index = subString.indexOf('@');
                    // No '@' in the first 16 characters, or '@' as the first character, means
                    // status "0" with the whole string as the token; for example, "@abc" gives
                    // token "@abc".
                    if (index <= 0) {
                        map.put("status", "0");
                        map.put(defaultKey, str);
                        return map;
                    }

                    int secondIndex = subString.indexOf('@', index + 1);
                    String status;
                    String token = null;
                    // Examples: "3@x@tok" gives status "3" and token "tok", "0@abc" gives status
                    // "0" and token "abc", and "1@a@b@c" gives token "b@c".
                    if (index > 0 && secondIndex > 0) {
                        status = str.substring(0, index);
                        token = str.substring(secondIndex + 1);
                    } else {
                        status = str.substring(0, index);
                        token = str.substring(index + 1);
                    }
                    map.put("status", status);
                    map.put(defaultKey, token);
                    return map;
                } catch (Exception ex) {
                }

                // 异常情况
                map.put("status", String.valueOf(-5200));
                return map;
            }
        }

        // 默认异常情况
        map.put("status", String.valueOf(-5200));
        return map;
    }

    /**
     * True if the text parses as either a JSON object or a JSON array.
     */
    public static boolean isValidJson(String result) {
        if (result == null) {
            return false;
        }

        try {
            new JSONObject(result);
            return true;
        } catch (JSONException e) {
        }

        try {
            new JSONArray(result);
            return true;
        } catch (JSONException e) {
        }

        return false;
    }

    /**
     * Checks only the first and last characters after trimming, so "{ not json }" returns true.
     */
    public static boolean isJsonStructure(String result) {
        if (result == null) {
            return false;
        }

        String str = result.trim();
        if (str == null || str.isEmpty()) {
            return false;
        }

        int length = str.length();

        // A string made of just "{" or "[" fails here, because its last character is that same
        // bracket.
        if (str.charAt(0) == '{' && str.charAt(length - 1) == '}') {
            return true;
        }

        if (str.charAt(0) == '[' && str.charAt(length - 1) == ']') {
            return true;
        }

        return false;
    }

    /**
     * Later arguments overwrite earlier keys: {"a":1} then {"a":2} gives {"a":2}.
     */
    public static String mergeJsonObjects(String... jsonArray) {
        String result = "{}";
        try {
            JSONObject json = new JSONObject();
            for (int i = 0; i < jsonArray.length; i++) {
                // Null and unparsable entries are skipped. A JSON array passes isValidJson, but
                // new JSONObject then throws, and the whole merge returns "{}".
                if (jsonArray[i] == null || !isValidJson(jsonArray[i])) {
                    continue;
                }
                JSONObject now = new JSONObject(jsonArray[i]);
                Iterator iterator = now.keys();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    Object value = now.opt(key);
                    json.put(key, value);
                }
            }
            result = json.toString();
        } catch (JSONException e) {
        }
        return result;
    }

    /**
     * Both checks throw on the caller's thread, before any background work starts.
     */
    public static void requestDeviceId(String devId, DeviceIdCallback devidCallback) {
        if (devidCallback == null) {
            throw new IllegalArgumentException("devidCallback can not be null");
        }
        if (appContext == null || appKey == null) {
            throw new IllegalArgumentException("Please call the initEnv method first.");
        }

        // A new task is created for each call because an AsyncTask can be executed only once.
        DeviceIdTask task = new DeviceIdTask(devidCallback);
        task.setParams(appContext, appKey, devId);
        // The thread pool executor lets several requests run at the same time. The request address
        // is mtdUrl as given, else baseUrl followed by "/mapi".
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mtdUrl != null ? mtdUrl : baseUrl + "/mapi");
    }

    /**
     * 得到设备ID
     *
     * @param devId          设备融合ID
     * @param devidCallback
     */
    public static void getDeviceId(String devId, DeviceIdCallback devidCallback) {
        requestDeviceId(devId, devidCallback);
    }

    /**
     * Gives, for example, {"appLaunchTime":"0"} before initEnv has run.
     */
    public static String buildLaunchInfo() {
        JSONObject appInfo = new JSONObject();
        String appInfoStr = "{}";
        try {
            appInfo.put("appLaunchTime", String.valueOf(launchTime));
            appInfoStr = appInfo.toString();
        } catch (JSONException e) {
        }
        return appInfoStr;
    }

    /**
     * 清除设备上的报告
     *
     * @param context        上下文
     * @param virusReportDir 病毒报告下载目录
     */
    public static void cleanReports(Context context, String virusReportDir) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }

        // Makes sure the native layer is initialized before commands 9 and 7 are sent.
        if (!isInit) {
            ApiNative.nativeInit();
        }

        // Both commands get the same directory, and they run in this order.
        processCmd(9, context.getApplicationContext(), new String[] { virusReportDir });
        processCmd(7, context.getApplicationContext(), new String[] { virusReportDir });
    }

    public static Context getStoredContext() {
        return appContext;
    }

    /**
     * Fires on the main looper after the timeout. Cancelling the AsyncTask stops onPostExecute
     * from running, so this runnable delivers the error result and onFinish itself.
     */
    public static class TimeoutTask implements Runnable {

        public DeviceIdTask task;
        public DeviceIdCallback callback;

        public TimeoutTask(DeviceIdTask task, DeviceIdCallback callback) {
            this.task = task;
            this.callback = callback;
        }

        @Override
        public void run() {
            // true interrupts the background thread if the task is running.
            task.cancel(true);
            String result = "{\"error\":" + ErrorCode.NETWORK_ERR + ",\"devid\":\"\"}";
            callback.onResult(result);
            callback.onFinish();
        }
    }

    /**
     * Callback that ignores every event, used for the silent scan started by initEnv.
     */
    public static class EmptyScanCallback implements AntiScanCallback {

        @Override
        public void onProgress(int currentPercent) {

        }

        @Override
        public void onFinsh() {

        }

        @Override
        public void onResult(String reportURL) {

        }
    }

    public static final class HttpUtil {

        /**
         * Timeouts in milliseconds that postJson applies to every connection.
         */
        public static int connectTimeout = 8000;
        public static int readTimeout = 10000;

        // http or https 发送json数据的post方法
        public static String postJson(String url, String json) {
            OutputStream out = null;
            String res = null;
            HttpURLConnection connection = null;
            // A null or empty body returns null without opening a connection.
            if (json == null || json.isEmpty()) {
                return null;
            }

            // Encoded with the platform default charset.
            byte[] requestStringBytes = json.getBytes();

            try {
                connection = openConnection(url);

                if (connection == null) {
                    return null;
                }

                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                connection.setConnectTimeout(connectTimeout);
                connection.setReadTimeout(readTimeout);
                // A chunk length of 0 selects the default chunk size, so the body is streamed
                // without a Content-Length header.
                connection.setChunkedStreamingMode(0);
                connection.setRequestMethod("POST");

                out = connection.getOutputStream();
                out.write(requestStringBytes);

                // Any status other than 200 leaves res null, and DeviceIdTask treats that as a
                // network error.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(connection.getInputStream()));

                    StringBuilder builder = new StringBuilder();
                    String readed;
                    // Lines are joined without their line breaks.
                    while ((readed = reader.readLine()) != null) {
                        builder.append(readed);
                    }
                    res = builder.toString();
                }
            } catch (Exception e) {
                // Connection and I/O errors are only printed, and the method returns null or the
                // body read so far.
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return res;
        }

        // 支持 https 的连接
        public static HttpURLConnection openConnection(String url) {
            if (url == null || (!url.startsWith("http://")
                    && !url.startsWith("https://"))) {
                return null;
            }

            try {
                URL u = new URL(url);
                if (url.startsWith("http://")) {
                    return (HttpURLConnection) u.openConnection();
                }

                // Only https URLs reach this cast, so the connection is an HttpsURLConnection.
                return (HttpsURLConnection) u.openConnection();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        // 使用系统默认的主机名验证
        public static HostnameVerifier createHostnameVerifier() {
            // The default verifier is captured when this method runs, and later changes to the
            // default do not affect the wrapper.
            final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            return new HostnameVerifier() {
                @Override
                public boolean verify(String s, SSLSession sslSession) {
                    return defaultVerifier.verify(s, sslSession);
                }
            };
        }

        // 使用系统默认的证书验证
        public static SSLSocketFactory createSslSocketFactory() {
            SSLSocketFactory ssfFactory = null;

            try {
                SSLContext sc = SSLContext.getInstance("TLS");
                // Null arguments make the context use the default key managers, trust managers and
                // random source.
                sc.init(null, null, null);
                ssfFactory = sc.getSocketFactory();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return ssfFactory;
        }

        /**
         * A null context throws inside the try, and the method returns false.
         */
        public static boolean isDebuggable(Context context) {
            boolean debuggable = false;
            try {
                ApplicationInfo appinfo = context.getApplicationInfo();
                if ((appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    debuggable = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return debuggable;
        }
    }

    /**
     * Lifecycle: onPreExecute calls onStart, and doInBackground builds a JSON result string whose
     * "error" is 0 on success. onPostExecute delivers that string unless the timeout cancelled the
     * task first.
     */
    public static final class DeviceIdTask extends AsyncTask<String, Integer, String> {

        public Context context;
        public String appKey;
        public String devId;

        public DeviceIdCallback callback;

        public Handler timeoutHandler;
        public TimeoutTask timeoutTask;

        public DeviceIdTask(DeviceIdCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            callback.onStart(); // 开始调用接口
        }

        // 处理 异步操作，接口的调用，数据的解析，
        @Override
        public String doInBackground(String... strings) {
            // The timeout is scheduled only in debug mode. It is posted to the main looper so
            // TimeoutTask and the callback run on the UI thread.
            if (isDebugMode()) {
                timeoutHandler = new Handler(Looper.getMainLooper());
                timeoutTask = new TimeoutTask(DeviceIdTask.this, callback);
                timeoutHandler.postDelayed(timeoutTask, getTimeout());
            }

            // 准备返回结果
            JSONObject result = new JSONObject();
            try {
                // Cancellation is checked before the native call, before the network post and
                // after it, and each check returns a NETWORK_ERR result.
                if (isCancelled()) {
                    result.put("error", ErrorCode.NETWORK_ERR);
                    result.put("devid", "");
                    return result.toString();
                }

                // Example: devId {"x":1} becomes an object holding x, appLaunchTime, virus and
                // isScaned; a devId key with one of the last three names is overwritten.
                devId = TextUtils.isEmpty(devId) ?
                        mergeJson(new String[] { getLaunchInfo(), getDefaultResult() })
                        :
                        mergeJson(new String[] { devId, getLaunchInfo(), getDefaultResult() });

                // appKey goes in as the nonce, the merged JSON as the url, the certificate
                // argument is null, and sdkCode is the key.
                Map<String, String> tokenResult = fetchSignedToken(context, appKey, devId, null, getSdkCode());
                // Any status other than "0", including -5200 from parseResultMap, is reported as
                // the error.
                if (!"0".equals(tokenResult.get("status"))) { // 错误处理
                    result.put("error", tokenResult.get("status"));
                    result.put("devid", "");
                    return result.toString();
                }

                JSONObject postBody = new JSONObject();
                postBody.put("params", tokenResult.get("token"));

                // strings[0] is the URL passed to executeOnExecutor by requestDeviceId.
                if (isCancelled()) {
                    result.put("error", ErrorCode.NETWORK_ERR);
                    result.put("devid", "");
                    return result.toString();
                }

                // 执行网络访问开始
                String res = HttpUtil.postJson(strings[0], postBody.toString());
                // 执行网络访问结束

                if (isCancelled()) {
                    result.put("error", ErrorCode.NETWORK_ERR);
                    result.put("devid", "");
                    return result.toString();
                }

                // Both a failed post (null) and an empty 200 body count as network errors.
                if (TextUtils.isEmpty(res)) {
                    result.put("error", ErrorCode.NETWORK_ERR);
                    result.put("devid", "");
                    return result.toString();
                }

                // A reply that is not a JSON object throws and is reported as error -1 with the
                // exception text.
                JSONObject json = new JSONObject(res);
                // A missing or non-numeric status reads as 0.
                int respStatus = json.optInt("status");

                // 返回结果的处理
                if (respStatus == ErrorCode.SUCCESS && json.has("response_body")) {
                    // The response body goes back through the native token command, and its
                    // "token" must be JSON object text or the catch below handles it.
                    Map<String, String> tokenReq = fetchToken(context, json.getString("response_body"));
                    if (!"0".equals(tokenReq.get("status"))) {
                        result.put("error", tokenReq.get("status"));
                        result.put("devid", "");
                    } else {
                        JSONObject deviceInfoJson = new JSONObject(tokenReq.get("token"));
                        deviceInfoJson.put("error", 0);
                        return deviceInfoJson.toString();
                    }
                } else {
                    result.put("error", respStatus);
                    result.put("devid", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // JSONObject.quote escapes the exception text so the result stays valid JSON.
                return "{\"error\":-1,\"msg\":" + JSONObject.quote(e.toString()) + "}";
            }

            return result.toString();
        }

        // 对一些参数进行赋值
        public final void setParams(Context context, String appKey, String devId) {
            this.context = context;
            this.appKey = appKey;
            this.devId = devId;
        }

        /**
         * Runs on the main thread only when the task was not cancelled.
         */
        @Override
        public void onPostExecute(String jsonString) {
            super.onPostExecute(jsonString);

            // Removing the pending TimeoutTask stops it from calling the callback a second time.
            if (timeoutHandler != null && timeoutTask != null) {
                timeoutHandler.removeCallbacks(timeoutTask);
            }

            callback.onResult(jsonString);
            callback.onFinish();
            timeoutHandler = null;
        }

        /**
         * Only clears the handler: when the timeout causes the cancel, TimeoutTask has already
         * called the callback.
         */
        @Override
        public void onCancelled() {
            super.onCancelled();
            timeoutHandler = null;
        }
    }

    /**
     * onStart is called from onPreExecute. Then onResult and onFinish come from either
     * onPostExecute or TimeoutTask, all on the main thread.
     */
    public interface DeviceIdCallback {
        void onStart(); // 开始调用接口

        void onResult(String result); // 结果返回

        void onFinish(); // 接口调用结束了

    }

}
