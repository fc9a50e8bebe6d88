/*
 * Checks the server for a newer app version, asks the user whether to update, downloads the APK
 * and hands it to the system installer. Either check method sends an authorized GET with the
 * installed version name and parses the JSON reply with Gson. Confirming the popup calls
 * downloadFile, which shows a ProgressDialog and streams the body to a file on a worker thread
 * through writeFile. writeFile reports back through the handler, which dismisses the shared
 * progressDialog and, on success, starts installPackage. downloadFile is the only place
 * progressDialog is assigned, so it must run before any handler message arrives. Wherever the
 * Activity field is null, most methods fall back to MyApplication.getTopActivity().
 */
package com.chinamobile.qt.partybuidmeeting.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.chinamobile.qt.partybuidmeeting.base.view.CustomFullScreenOneButtonPopup;
import com.chinamobile.qt.partybuidmeeting.base.view.CustomFullScreenTwoButtonPopup;
import com.chinamobile.qt.partybuidmeeting.entity.AppVersionResponse;
import com.chinamobile.qt.partybuidmeeting.http.httpException.ExceptionHandler;
import com.chinamobile.qt.partybuidmeeting.myapplication.MyApplication;
import com.google.gson.Gson;
import com.jianzhengzhihui.dangjianyun.release.R;
import com.lxj.xpopup.core.BasePopupView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.yanzhenjie.permission.Action;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import unnamed.LogUtils;
import com.yanzhenjie.permission.AndPermission;
import unnamed.ToastUtils;

/**
 * 请求下载app
 */
public class CheckVersionManager {
    /**
     * Message codes sent from the download thread to handler: DOWN_OK carries the APK path as a
     * String in obj, and DOWN_ERROR carries nothing.
     */
    private static final int DOWN_ERROR = 0;
    private static final int DOWN_OK = 1;
    private static String down_url;
    private Activity context;
    /**
     * True when the user started the check. Only then is the "already latest version" popup shown
     * when no update is offered, so automatic checks stay silent.
     */
    private boolean isClick;
    private ExceptionHandler exceptionHandler;
    /**
     * Created anew on each downloadFile call and dismissed by handler on either outcome. It stays
     * null until the first download starts.
     */
    private ProgressDialog progressDialog;
    private Dialog dialog;
    /**
     * Base name of the downloaded file, which writeFile saves as <app_name>.apk in the app's
     * private files directory.
     */
    private String app_name;
    private ProgressBar progressBar;
    /**
     * Log tag and message used when a required field of the server reply is empty or parsing
     * fails.
     */
    private final String TAG = "update error";
    private final String NOFILEIDERROR =  "必要参数为空";
    private final String TI_SHI = "提示";

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates this manager. Messages posted from the download thread are handled there, normally
     * the UI thread, where the dialog may be dismissed.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @SuppressLint("SetTextI18n")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                /**
                 * 下载完成
                 */
                case DOWN_OK:
                    progressDialog.dismiss();// 结束掉进度条对话框
                    // Only writeFile sends DOWN_OK, and it always puts the absolute path of the
                    // written APK in obj, so this cast holds.
                    String path = (String) msg.obj;
                    installPackage(new File(path));
                    break;
                /**
                 * 下载错误
                 */
                case DOWN_ERROR:
                    progressDialog.dismiss();
                    // Both HTTP failures from downloadFile and write failures from writeFile end
                    // here, so the dialog is closed before the toast in either case.
                    ToastUtils.getInstance().showToast("下载失败！");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 检查更新版本
     */
    public CheckVersionManager(Activity context, boolean isClick) {
        // The Activity may be null; most other methods then use MyApplication.getTopActivity()
        // instead.
        this.context = context;
        this.isClick = isClick;
        // A fixed name, so every download overwrites the same APK path.
        app_name = "ip_release";
        exceptionHandler = new ExceptionHandler(context);
    }


    /**
     * 获取下载目录
     */
    private File getDownloadFileDir() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Context context = this.context == null ? MyApplication.getTopActivity() :this.context;
            File file = new File(Environment.getExternalStorageDirectory()
                    + File.separator
                    + context.getPackageName()
                    + File.separator
                    + "DownloadNewVersionApk");
            if (!file.exists()) {
                file.mkdirs();// 创建文件夹
            }
            return file;
        } else {
            ToastUtils.getInstance().showToast("SDCard不存在或者写保护");
            return null;
        }

    }

    private void install(File file) {
        //是否具备安装未知应用的权限
        boolean canInstall = true;
        //android 8.0之前系统不需要此权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context context = this.context == null ? MyApplication.getTopActivity() :this.context;
            canInstall = context.getPackageManager().canRequestPackageInstalls();
            if (!canInstall) {
                //没有权限去申请打开
                Intent unknownSourcePermission = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + (this.context == null ? MyApplication.getTopActivity() : this.context).getPackageName()));
                unknownSourcePermission.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(unknownSourcePermission);
                install7Apk(file);
                return;
            }
        }
        install7Apk(file);
    }

    /**
     * 把文件写入内存
     */
    private void writeFile(final Response response, String path) {
        //向下流写文件
        byte[] buf = new byte[2048];
        int len = 0;
        // Streams the body in 2048-byte chunks to <filesDir>/<app_name>.apk and updates the
        // progress dialog after each chunk.
        InputStream is = response.body().byteStream();

        //判断是否存在 要是存在  就 删除
        File file1 = new File(context.getFilesDir() + File.separator + app_name + ".apk");

        if (file1.exists()) {
            file1.delete();
        }

        // Resolves to the same path as file1, built here with the File(parent, child) constructor.
        final File file = new File(context.getFilesDir(), app_name + ".apk");


        FileOutputStream fos = null;//写入

        try {
            fos = new FileOutputStream(file);
            long total = 0;
            // read returns -1 at the end of the stream, and a chunk may be shorter than the
            // buffer, so only len bytes are written each time.
            while ((len = is.read(buf)) != -1) {

                total += len;
                fos.write(buf, 0, len);
                // A per-iteration copy is needed because the Runnable may capture only effectively
                // final locals. For a 5000-byte body read in full buffers, progress goes 2048,
                // 4096, 5000.
                long finalTotal = total;
                context.runOnUiThread(new Runnable() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void run() {
                        // The maximum comes from the declared Content-Length and is set again on
                        // each update, so progress is shown against that size.
                        progressDialog.setMax((int) response.body().contentLength());
                        progressDialog.setProgress((int) finalTotal);
                    }
                });
            }
            // The stream is flushed and closed before DOWN_OK is sent, so the file is complete
            // when the installer opens it.
            fos.flush();
            // 下载完成
            fos.close();
            is.close();

            // DOWN_OK is sent only when the whole loop finishes without an IOException.
            Message message = new Message();
            message.what = DOWN_OK;
            message.obj = file1.getAbsolutePath();
            handler.sendMessage(message);

            LogUtils.debug("downloadAPK success", "download success");

        } catch (IOException e) {

            // Any failure to open, read or write posts DOWN_ERROR, which closes the dialog and
            // shows the failure toast.
            Message message = new Message();
            message.what = DOWN_ERROR;
            handler.sendMessage(message);
            e.printStackTrace();
            LogUtils.debug("downloadAPK error", e.toString());
        } finally {
            // Closing the response frees the connection on both paths; fos is closed again here in
            // case the try block threw before its own close.
            response.close();
            try {
                if (fos != null) fos.close();
            } catch (IOException ignored) {
            }
        }
    }


    /**
     * Lets the server decide: no versions are compared locally, and the popup shown depends only
     * on the reply's check flag.
     */
    public void checkNewVersion() {
        // An empty installed version name ends the check before any request is sent.
        String versionInfo = DeviceUtil.getVersionName(context == null ? MyApplication.getTopActivity() :context);
        if (TextUtils.isEmpty(versionInfo)) {
            return;
        }
        Context context = this.context == null ? MyApplication.getTopActivity() :this.context;
        // The stored login token goes into the Authorization header; an empty string is sent when
        // none is saved.
        String token = PrefUtils.getString(context, "loginToken", "");
        final Request request = new Request.Builder().url("https://203.0.113.10:443/dwapi/app/appVersion/detection?clientType=0&versionCode=" + versionInfo)
                .get().addHeader("Authorization", token).build();
        OKHttpManager.getInstance().enqueue(request, new OkHttpCallBack() {
            @Override
            public void onError(Call call, Exception e) {
                // Network errors are dropped: no popup or toast appears, even for a user-started
                // check.
                return;
            }

            @Override
            public void onResponse(Object response) {
                if (response == null) return;
                try {
                    AppVersionResponse res = new Gson().fromJson(response.toString(), AppVersionResponse.class);
                    // Only a reply with code 0 and non-null data is acted on; any other reply ends
                    // the check with no message.
                    if (res.getCode() == 0 && res.getData() != null) {
                        // A check value of 0 is read as "update available"; any other value goes
                        // to the no-update branch.
                        if ((res.getData() != null) && res.getData().getCheck() == 0) {
                            String version = res.getData().getVersionCode();
                            // Any non-zero isForce, e.g. 1 or 2, gives the forced prompt; only 0
                            // gives the optional two-button prompt.
                            Boolean isForce = res.getData().getIsForce()==0?false:true;
                            String content = res.getData().getIntroduce();
                            String downloadUrl = res.getData().getSourceUrl();

                            // Without a download URL there is nothing to offer, so the check stops
                            // after logging.
                            if (TextUtils.isEmpty(downloadUrl)) {
                                LogUtils.debug(TAG, NOFILEIDERROR);
                                return;
                            }
                            if (TextUtils.isEmpty(content)) {
                                // Falls back to the find_new_apk string resource when the reply
                                // has no introduction text.
                                content = (context == null ? MyApplication.getTopActivity() :context).getString(R.string.find_new_apk);
                            }
                            Context context = CheckVersionManager.this.context == null ? MyApplication.getTopActivity() :CheckVersionManager.this.context;
                            // The server version is saved under serverVersionName before any popup
                            // appears, whatever the user then chooses.
                            PrefUtils.putString(context, "serverVersionName", version);
                            if (isForce) {
//                                强制更新
                                CustomFullScreenOneButtonPopup customForceUpdatePopup = new CustomFullScreenOneButtonPopup((CheckVersionManager.this.context == null ? MyApplication.getTopActivity() :CheckVersionManager.this.context));
                                customForceUpdatePopup.setTitleText("发现新版本");
                                customForceUpdatePopup.setContentText("检测到新版本" + version + "，是否更新？");
                                customForceUpdatePopup.setConfirmText("立即更新");
                                customForceUpdatePopup.setConfirmCallback(new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // downloadUrl comes from this reply; the download starts
                                        // only after the user confirms.
                                        downloadFile(downloadUrl);
                                    }
                                });
                                // Forced prompt: tapping outside does not dismiss it, and its
                                // single button starts the download.
                                BasePopupView basePopupView = new XPopup.Builder((CheckVersionManager.this.context == null ? MyApplication.getTopActivity() :CheckVersionManager.this.context))
                                        .dismissOnTouchOutside(false)
                                        .hasShadowBg(false)
                                        .asCustom(customForceUpdatePopup);
                                basePopupView.show();

                            } else {
                                //客户端普通更新
                                CustomFullScreenTwoButtonPopup customFullScreenTwoButtonPopup = new CustomFullScreenTwoButtonPopup((CheckVersionManager.this.context == null ? MyApplication.getTopActivity() :CheckVersionManager.this.context));
                                customFullScreenTwoButtonPopup.setMessageText("检测到新版本" + version + "，是否更新？");
                                customFullScreenTwoButtonPopup.setConfirmText("立即更新");
                                customFullScreenTwoButtonPopup.setCallbacks(new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        downloadFile(downloadUrl);
                                    }
                                }, new OnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                    }
                                });
                                // Optional prompt: confirm starts the download, and the cancel
                                // callback does nothing further.
                                BasePopupView basePopupView = new XPopup.Builder((CheckVersionManager.this.context == null ? MyApplication.getTopActivity() :CheckVersionManager.this.context))
                                        .asCustom(customFullScreenTwoButtonPopup);
                                basePopupView.show();
                            }
                        }else{
//                            没有更新， 是否点击的检测更新
                            CustomFullScreenOneButtonPopup customFullScreenOneButtonPopup = new CustomFullScreenOneButtonPopup((CheckVersionManager.this.context == null ? MyApplication.getTopActivity() :CheckVersionManager.this.context));
                            // This popup is built for every no-update reply but shown only when
                            // isClick is true.
                            customFullScreenOneButtonPopup.setTitleText(TI_SHI);
                            customFullScreenOneButtonPopup.setContentText("已是最新版本");
                            customFullScreenOneButtonPopup.setConfirmText("确定");
                            customFullScreenOneButtonPopup.setConfirmCallback(new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                }
                            });
                            //客户端主动去检测的更新
                            if (isClick){
                                BasePopupView basePopupView = new XPopup.Builder((CheckVersionManager.this.context == null ? MyApplication.getTopActivity() :CheckVersionManager.this.context))
                                        .asCustom(customFullScreenOneButtonPopup);
                                basePopupView.show();
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any exception while parsing or building popups, such as a null field in the
                    // reply, is only logged.
                    LogUtils.debug(TAG, e.toString());
                }

            }
        });

    }


    /**
     * Sends the same request as checkNewVersion but decides locally: the reply's check flag is
     * ignored, and the server's versionCode is compared with the installed version name.
     */
    public void checkServerVersion() {
        String versionName = DeviceUtil.getVersionName((context == null ? MyApplication.getTopActivity() :context));
        if (TextUtils.isEmpty(versionName)) {
            return;
        }
        Context context = this.context == null ? MyApplication.getTopActivity() :this.context;
        String token = PrefUtils.getString(context, "loginToken", "");
        final Request request = new Request.Builder().url("https://203.0.113.10:443/dwapi/app/appVersion/detection?clientType=0&versionCode=" + versionName)
                .get().addHeader("Authorization", token).build();
        OKHttpManager.getInstance().enqueue(request, new OkHttpCallBack() {
            @Override
            public void onError(Call call, Exception e) {
                return;
            }

            @Override
            public void onResponse(Object response) {
                if (response == null) return;
                try {
                    AppVersionResponse res = new Gson().fromJson(response.toString(), AppVersionResponse.class);
                    if (res.getCode() == 0 && res.getData() != null) {
                        String version = res.getData().getVersionCode();
                        // A missing server version ends the check, since there is nothing to
                        // compare against.
                        if (TextUtils.isEmpty(version)) {
                            LogUtils.debug(TAG, NOFILEIDERROR);
                            return;
                        }
                        Boolean isForce = res.getData().getIsForce()==0?false:true;
                        String content = res.getData().getIntroduce();
                        String downloadUrl = res.getData().getSourceUrl();
                        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(version)) {
                            LogUtils.debug(TAG, NOFILEIDERROR);
                            return;
                        }
                        if (TextUtils.isEmpty(content)) {
                            content = (context == null ? MyApplication.getTopActivity() :context).getString(R.string.find_new_apk);
                        }
                        // The installed version is read again here to compare it with the server
                        // value.
                        String clientVersion = DeviceUtil.getVersionName((CheckVersionManager.this.context == null ? MyApplication.getTopActivity() :CheckVersionManager.this.context));
                        // Saved before comparing, so serverVersionName is updated even when no
                        // update is offered.
                        PrefUtils.putString((CheckVersionManager.this.context == null ? MyApplication.getTopActivity() :CheckVersionManager.this.context), "serverVersionName", version);
                        // A positive DeviceUtil.compareVersion(server, client) result is read as
                        // "server is newer"; zero or negative goes to the no-update branch.
                        if (DeviceUtil.compareVersion(version, clientVersion) > 0) {
                            if (isForce) {
//                                强制更新
                                CustomFullScreenOneButtonPopup customForceUpdatePopup = new CustomFullScreenOneButtonPopup((CheckVersionManager.this.context == null ? MyApplication.getTopActivity() :CheckVersionManager.this.context));
                                customForceUpdatePopup.setContentText("检测到新版本" + version + "，是否更新？");
                                customForceUpdatePopup.setConfirmCallback(new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        downloadFile(downloadUrl);
                                    }
                                });
                                // As in checkNewVersion, a tap outside does not close the forced
                                // prompt, and its only button downloads.
                                BasePopupView basePopupView = new XPopup.Builder((CheckVersionManager.this.context == null ? MyApplication.getTopActivity() :CheckVersionManager.this.context))
                                        .dismissOnTouchOutside(false)
                                        .hasShadowBg(false)
                                        .asCustom(customForceUpdatePopup);
                                basePopupView.show();

                            } else {
                                //客户端普通更新
                                CustomFullScreenTwoButtonPopup customFullScreenTwoButtonPopup = new CustomFullScreenTwoButtonPopup((CheckVersionManager.this.context == null ? MyApplication.getTopActivity() :CheckVersionManager.this.context));
                                customFullScreenTwoButtonPopup.setMessageText("检测到新版本" + version + "，是否更新？");
                                customFullScreenTwoButtonPopup.setConfirmText("立即更新");
                                customFullScreenTwoButtonPopup.setCallbacks(new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        downloadFile(downloadUrl);
                                    }
                                }, new OnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                    }
                                });
                                // Optional prompt: confirm downloads, and cancel does nothing
                                // further.
                                BasePopupView basePopupView = new XPopup.Builder((CheckVersionManager.this.context == null ? MyApplication.getTopActivity() :CheckVersionManager.this.context))
                                        .asCustom(customFullScreenTwoButtonPopup);
                                basePopupView.show();
                            }
                        }else{
                            CustomFullScreenOneButtonPopup customFullScreenOneButtonPopup = new CustomFullScreenOneButtonPopup((CheckVersionManager.this.context == null ? MyApplication.getTopActivity() :CheckVersionManager.this.context));
                            customFullScreenOneButtonPopup.setContentText("已是最新版本");
                            customFullScreenOneButtonPopup.setConfirmCallback(new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                }
                            });
                            //客户端主动去检测的更新
                            if (isClick){
                                // The "already latest version" popup appears only for a
                                // user-started check.
                                BasePopupView basePopupView = new XPopup.Builder((CheckVersionManager.this.context == null ? MyApplication.getTopActivity() :CheckVersionManager.this.context))
                                        .asCustom(customFullScreenOneButtonPopup);
                                basePopupView.show();
                            }
                        }

                    }
                } catch (Exception e) {
                    LogUtils.debug(TAG, e.toString());
                }
            }
        });

    }

    /**
     * 下载
     */
    public void downloadFile(String url) {
        // A non-cancelable dialog, so the user cannot dismiss it by back press or outside tap;
        // only handler closes it once the download succeeds or fails.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("下载中,请稍后...");
        progressDialog.show();


        // 创建OKhttpClient对象
        OkHttpClient mOkHttpClient = new OkHttpClient();
        // A separate client with a 15-second connect timeout is built for each download; the other
        // timeouts keep OkHttp's defaults.
        OkHttpClient okHttpClient = mOkHttpClient.newBuilder().connectTimeout(15, TimeUnit.SECONDS).build();


        // The Connection: close header asks the server to close the socket after this single
        // download.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Connection","close")
                .build();
        // new call
        Call call = okHttpClient.newCall(request);
        // 请求加入调度


        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Posting DOWN_ERROR through the handler closes the dialog on the handler's thread
                // rather than on OkHttp's callback thread.
                Message message = new Message();
                message.what = DOWN_ERROR;
                handler.sendMessage(message);
                e.printStackTrace();
                LogUtils.debug("downloadFile error", e.toString());
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                // A non-2xx status such as 404 closes the response and goes through onFailure as
                // IOException("HTTP 404"), reusing the same error path.
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                // The response is handed to a new thread that owns it from here on; writeFile
                // closes it in its finally block.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        writeFile(response, url);
                    }
                }).start();

            }
        });
    }

    /**
     * Opens the system package installer on the given APK. A null or missing file returns with no
     * feedback.
     */
    public void install7Apk(File file) {
        if (file == null) return;
        if (!file.exists()) return;
        Intent intents = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the installer activity start in its own task.
        intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判断版本大于等于7.0
            Context context = this.context == null ? MyApplication.getTopActivity() :this.context;
            data = FileProvider.getUriForFile(context, "com.jianzhengzhihui.dangjianyun.release.versionProvider", file);// 清单文件中配置的authorities
            intents.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);  // 给目标应用一个临时授权
            intents.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        } else {
            data = Uri.fromFile(file);
        }
        // This MIME type is what makes the system route the intent to the package installer.
        intents.setDataAndType(data, "application/vnd.android.package-archive");
        Context context = this.context == null ? MyApplication.getTopActivity() :this.context;
        context.startActivity(intents);
    }

    /**
     * Called by handler after a successful download. It runs AndPermission's install request for
     * the file, with InstallRationale as the rationale.
     */
    public void installPackage(File file) {
        AndPermission.with((context == null ? MyApplication.getTopActivity() :context))
                .install()
                .file(file)
                .rationale(new InstallRationale())
                .onGranted(new Action<File>() {
                    @Override
                    public void onAction(File file) {
                        LogUtils.debug("onAction", "install succeed");
                    }
                })
                .onDenied(new Action<File>() {
                    @Override
                    public void onAction(File file) {
                        LogUtils.debug("onAction", "获取安装未知应用权限失败");
                        // A denial is logged and followed by ActivityCollector.finishAll(); a
                        // grant is only logged.
                        ActivityCollector.finishAll();
                    }
                })
                .start();
    }


}
