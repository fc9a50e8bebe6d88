/*
 * Hosts a JavaScript-bridge WebView that loads the page named in the launching intent and lets
 * that page call native features: user info, status bar height, login, scanning, forum posting and
 * meeting-file upload. File inputs on the page are answered through the stored ValueCallback
 * fields, using either a gallery pick or a camera capture. Meeting uploads take a separate path:
 * images chosen in ImagePickActivity or taken with the camera are compressed with Luban into a
 * per-app folder, uploadFiles posts each file, and the shared-counter callbacks end in
 * notifyH5Refresh or handleUploadError. Permission results arrive through EasyPermissions and are
 * matched to pending flags by request code.
 */
package com.chinamobile.qt.partybuidmeeting.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.qt.partybuidmeeting.base.activity.AbsActivity;
import com.chinamobile.qt.partybuidmeeting.base.event.TXNativeEvent;
import com.chinamobile.qt.partybuidmeeting.entity.UploadFile;
import com.chinamobile.qt.partybuidmeeting.entity.UploadShykFiles;
import com.chinamobile.qt.partybuidmeeting.entity.UserInfoResponse;
import com.chinamobile.qt.partybuidmeeting.http.httpException.ExceptionHandler;
import com.chinamobile.qt.partybuidmeeting.utils.FileType;
import com.chinamobile.qt.partybuidmeeting.utils.OKHttpManager;
import com.chinamobile.qt.partybuidmeeting.utils.PrefUtils;
import com.chinamobile.qt.partybuidmeeting.utils.StatusBarUtil;
import com.chinamobile.qt.partybuidmeeting.utils.WeiboDialogUtils;
import com.chinamobile.qt.partybuidmeeting.view.TemplateTitle;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jianzhengzhihui.dangjianyun.release.R;
import com.vincent.filepicker.activity.BaseAppCompatActivity;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;
import com.vincent.filepicker.model.EssFile;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;

import top.zibin.luban.OnCompressListener;
import top.zibin.luban.Luban;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import unnamed.OptionDialog;
import pub.devrel.easypermissions.EasyPermissions;
import unnamed.SpCacheManager;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.Style;
import com.github.ybq.android.spinkit.SpriteFactory;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtils;
import com.vincent.filepicker.ToastUtil;
import unnamed.LogUtils;
import com.vincent.filepicker.Util;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import org.greenrobot.eventbus.EventBus;

/**
 * 描述：H5加载页面
 */
public class WebViewActivity extends AbsActivity
        implements EasyPermissions.PermissionCallbacks {
    public final String TAG = WebViewActivity.class.getSimpleName();
    /**
     * Container for the view WebChromeClient supplies in onShowCustomView. customView and
     * customViewCallback are non-null together while that view is shown, and onHideCustomView
     * clears them.
     */
    public FrameLayout videoContainer;
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public TemplateTitle titleBar;
    public SpinKitView loadingView;
    public TextView loadingText;
    public BridgeWebView webView;
    public String pageUrl;//加载的url
    public String pageTitle;//页面的标题
    /**
     * Set from the web_has_title extra. When false, the title bar stays hidden and the custom-view
     * and orientation handlers leave it alone.
     */
    public boolean hasTitle;
    public ProgressBar progressBar;
    /**
     * Pending answer for a file input on the openFileChooser path. The cancel, back-press and
     * result paths answer it (with null on cancel) and then set it to null, so the page's input is
     * not left waiting.
     */
    public ValueCallback<Uri> filePathCallback;
    /**
     * Same role for onShowFileChooser, which expects an array of URIs instead of a single one.
     */
    public ValueCallback<Uri[]> filePathCallbacks;
    /**
     * Activity set in initView; onDestroy clears it only while it still points at the instance
     * being destroyed.
     */
    public static WebViewActivity instance;

    /**
     * Batch most recently built in onActivityResult from a picker or camera result.
     */
    public UploadShykFiles uploadFiles;
    public boolean pendingCamera;//是否等待相机的权限请求抉择
    /**
     * Absolute path that launchCameraCapture asked the camera to write to; read back for request
     * code 2.
     */
    public String photoPath;//图片路径
    /**
     * Same role for launchCameraApp, read back for request code 1280.
     */
    public String photoFilePath;//图片路径
    /**
     * MediaStore row inserted before either camera launch; it is deleted again when that capture
     * returns without RESULT_OK.
     */
    public Uri photoUri;//图片URI
    public boolean pendingTakePhoto;//等待拍照
    public boolean pendingScan;//等待扫码的权限请求抉择

    /**
     * Forwards backScan and backForumActivity events from EventBus to the page handler of the same
     * name, passing the event's data; any other message only reaches the base class.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvNativeMessage(TXNativeEvent txNativeEvent) {
        super.onRecvNativeMessage(txNativeEvent);
        if ("backScan".equals(txNativeEvent.getMessage()) || "backForumActivity".equals(txNativeEvent.getMessage())) {
            webView.callHandler(txNativeEvent.getMessage(), txNativeEvent.getData(), null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    /**
     * Called from initView once the views are bound. It sets WebView options and installs a chrome
     * client for console logging, full-screen views, progress and file inputs. It also installs a
     * BridgeWebViewClient subclass that mostly logs and then delegates to its superclass, so the
     * bridge's own URL handling still applies.
     */
    public final void configureWebView() {
        // Consuming the long press suppresses the WebView's own long-press behavior, such as text
        // selection.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages loaded from files keep file access but cannot reach other origins.
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);

        // setMixedContentMode exists only from API 21; from then on, HTTP resources inside HTTPS
        // pages are blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                StringBuilder sbLog = new StringBuilder().append(message).append("(").append(sourceID).append(":").append(lineNumber).append(")");
                LogUtils.debug("console", sbLog.toString());
                super.onConsoleMessage(message, lineNumber, sourceID);
            }

            // Logs page console output as [level] message(source:line). The three-argument
            // overload above covers WebViews that call the older form.
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                if (consoleMessage != null) {
                    StringBuilder sb = new StringBuilder()
                            .append("[").append(consoleMessage.messageLevel()).append("] ")
                            .append(consoleMessage.message()).append("(").append(consoleMessage.sourceId())
                            .append(":").append(consoleMessage.lineNumber()).append(")");
                    LogUtils.debug("console", sb.toString());
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Nothing to undo if no custom view is showing.
                if (customView == null)
                    return;
                customView.setVisibility(View.GONE);
                videoContainer.removeView(customView);
                customView = null;
                videoContainer.setVisibility(View.GONE);
                try {
                    // Tells the WebView the view is gone. A failure here is only logged, so the
                    // title bar and orientation are still restored.
                    customViewCallback.onCustomViewHidden();
                } catch (Exception e) {
                    LogUtils.debug("onHideCustomView", e.toString());
                }
                if (hasTitle) {
                    titleBar.setVisibility(View.VISIBLE);
                }
                // Returns to portrait after the full-screen view closes, mirroring the landscape
                // switch in onShowCustomView.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                LogUtils.debug("onJsAlert message:", message);
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100, matching the bar maximum set in initView. Reaching
                // 100 hides both the bar and the spinner that has been shown since initView.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                    hideLoading();
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // Only one custom view is allowed at a time; a second request is dismissed at once
                // through its own callback.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                customView = view;
                customView.setVisibility(View.VISIBLE);
                customViewCallback = callback;
                videoContainer.addView(customView);
                videoContainer.setVisibility(View.VISIBLE);
                videoContainer.bringToFront();
                if (hasTitle) {
                    titleBar.setVisibility(View.GONE);
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                LogUtils.debug("onShowFileChooser", "点击了input____");

                // Returning true tells the WebView that this app will answer valueCallback. The
                // answer comes later from onActivityResult, onBackPressed, the picker's dismiss
                // listener or a permission denial.
                filePathCallbacks = valueCallback;
                showPickerDialog();//弹出图片选择框
                return true;
            }

            // All three openFileChooser forms store the single-URI callback and open the same
            // picker dialog as onShowFileChooser.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                LogUtils.debug("openFileChooser", "点击了input____");

                filePathCallback = valueCallback;
                showPickerDialog();
            }

            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                LogUtils.debug("openFileChooser", "点击了input____");
                filePathCallback = valueCallback;
                showPickerDialog();
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                LogUtils.debug("openFileChooser", "点击了input____");
                filePathCallback = valueCallback;
                showPickerDialog();
            }
        });
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onLoadResource(WebView view, String url) {
                LogUtils.debug("onLoadResource url:", url);
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.debug("onPageFinished url:", url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.debug("onPageStarted url:", url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtils.debug("onReceivedError url:", failingUrl);
                LogUtils.debug("errorCode:", errorCode + "");
                LogUtils.debug("error description:", description);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (error != null) {
                    LogUtils.debug("error description:", error.getDescription() + "");
                }
            }

            //证书校验失败时取消加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LogUtils.debug("onReceivedSslError:", error + "");
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest url) {
                if (view != null) {
                    LogUtils.debug("OverrideUrlLoading url:", url.getUrl() + "");
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.debug("OverrideUrlLoading url:", url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public void initData() {
        // Registered before loadUrl below, so the handlers exist by the time the page starts
        // calling the bridge.
        registerJsHandlers();
        pageTitle = getIntent().getStringExtra("web_title");
        pageUrl = getIntent().getStringExtra("web_href");
        hasTitle = getIntent().getBooleanExtra("web_has_title", false);
        LogUtils.debug(TAG, "load url===" + pageUrl);
        if (hasTitle) {
            titleBar.setVisibility(View.VISIBLE);
            // Falls back to a fixed detail-page label when web_title is missing or empty.
            if (!TextUtils.isEmpty(pageTitle)) {
                titleBar.setTitleText(pageTitle);
            } else {
                titleBar.setTitleText("详情页面");
            }
        } else {
            titleBar.setVisibility(View.GONE);
        }
        // A missing or empty web_href loads nothing.
        if (!TextUtils.isEmpty(pageUrl)) {
            webView.loadUrl(pageUrl);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    @Override
    public void onClick(View view) {
        // Only the title bar's back button is handled. It closes the activity rather than stepping
        // back through web history as onBackPressed does.
        int rid = view.getId();
        switch (rid) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        instance = this;
        videoContainer = findViewById(R.id.fl_video);
        titleBar = findViewById(R.id.webview_title_layout);
        webView = findViewById(R.id.main_webview);
        titleBar.setBackListener(WebViewActivity.this);
        loadingView = findViewById(R.id.webview_spin_kit);
        loadingText = findViewById(R.id.webview_spin_kit_tv);
        // A maximum of 100 matches the 0 to 100 values passed to onProgressChanged.
        progressBar = (ProgressBar) findViewById(R.id.main_webview_progressBar);
        progressBar.setMax(100);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress));

        showLoading();

        // Used by handleUploadError to report the exception of a failed upload batch.
        exceptionHandler = new ExceptionHandler(this);
        // Before API 21, CookieSyncManager has to be started explicitly for cookies to sync; later
        // versions do this on their own.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().startSync();
        }
        configureWebView();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Dispatches on request code with independent checks. Codes 1 and 2 answer the page's file
     * input from the gallery or a camera capture, while 23, 256 and 1280 build an UploadShykFiles
     * batch for the meeting upload path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every non-OK result ends here. A cancelled capture (2 or 1280) deletes the empty
        // MediaStore row inserted before launch, and a cancelled file input (1 or 2) is answered
        // with null so the page can open it again.
        if (resultCode != RESULT_OK) {
            if ((requestCode == 1280 || requestCode == 2) && photoUri != null) {
                getApplicationContext().getContentResolver().delete(photoUri, null, null);
            }
            if (requestCode == 1 || requestCode == 2) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                if (filePathCallbacks != null) {
                    filePathCallbacks.onReceiveValue(null);
                    filePathCallbacks = null;
                }
            }
            return;
        }
        if (requestCode == 1 || requestCode == 2) {

            // Nothing to answer if no file input is waiting.
            if (filePathCallback == null && filePathCallbacks == null) {
                return;
            }

            if (resultCode != RESULT_OK) {//同上所述第一步
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }

                if (filePathCallbacks != null) {
                    filePathCallbacks.onReceiveValue(null);
                    filePathCallbacks = null;
                }
            }
            if (resultCode == RESULT_OK) {

                Uri result = null;//要返回的结果，由选图库和拍照两个返回数据中得到，onActivityResult的data中的数据

                switch (requestCode) {

                    case 1://选图库的情况

                        // The gallery chooser returns the picked content URI in data; missing data
                        // gives null.
                        result = (data != null ? data.getData() : null);
                        break;

                    case 2://拍照的情况

                        // photoPath was set by launchCameraCapture before the camera started.
                        if (!TextUtils.isEmpty(photoPath)) {
                            File file = new File(photoPath);
                            Uri imageContentUri = Uri.fromFile(file);//此处生成图片地址

                            // The broadcast asks the media scanner to index the new photo so it
                            // appears in galleries.
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                contentUri = FileProvider.getUriForFile(this, "com.jianzhengzhihui.dangjianyun.release.versionProvider", file); //与manifest中provider要一致
                                mediaScanIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                mediaScanIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            } else {
                                contentUri = Uri.fromFile(file);
                            }
                            mediaScanIntent.setData(contentUri);
                            this.sendBroadcast(mediaScanIntent);
                            // The same FileProvider URI is what the page receives; older versions
                            // get a plain file URI.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                result = FileProvider.getUriForFile(this, "com.jianzhengzhihui.dangjianyun.release.versionProvider", file); //与manifest中provider要一致
                                mediaScanIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                mediaScanIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            } else {
                                result = Uri.fromFile(file);
                            }
                        }

                        break;

                    default:
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(null);
                            filePathCallback = null;
                        }
                        if (filePathCallbacks != null) {
                            filePathCallbacks.onReceiveValue(null);
                            filePathCallbacks = null;
                        }
                        break;

                }

                // Whichever of the two callbacks the WebView's chooser API set is answered once
                // and then cleared.
                if (filePathCallback != null) {

                    filePathCallback.onReceiveValue(result);
                    filePathCallback = null;

                }
                if (filePathCallbacks != null) {

                    // The array form wraps the single result.
                    filePathCallbacks.onReceiveValue(new Uri[]{result});
                    filePathCallbacks = null;

                }

            }
        }
        // Request 23 returns EssFile entries under extra_result_selection. They are uploaded
        // uncompressed through uploadFiles, with a fresh loading dialog.
        if (requestCode == 23) {
            ArrayList<EssFile> mResults = data.getParcelableArrayListExtra("extra_result_selection");
            StringBuilder sb = new StringBuilder();
            uploadFiles = new UploadShykFiles();
            List<UploadFile> pathArray = new ArrayList<>();
            for (EssFile essFile : mResults) {
                String path = essFile.getFile().getAbsolutePath();
                String name = essFile.getFile().getName();
                sb.append(essFile.getPath()).append(" | ").append(name).append("\n\n");
                UploadFile file = new UploadFile();
                file.setPath(path);
                file.setName(name);
                pathArray.add(file);
            }
            uploadFiles.setUploadFile(pathArray);
            LogUtils.debug("choose files:", sb.toString());
            Dialog dialog = WeiboDialogUtils.createLoadingDialog(this, "上传中...");
            uploadFiles(uploadFiles, false, dialog);
        }
        // 1280 comes from launchCameraApp. The single photo at photoFilePath goes through the same
        // compress-and-upload path as picked images.
        if (requestCode == 1280) {
            LogUtils.debug("takephoto", photoFilePath);
            uploadFiles = new UploadShykFiles();
            List<UploadFile> pathArray = new ArrayList<>();
            UploadFile file = new UploadFile();
            File f = new File(photoFilePath);
            file.setName(f.getName());
            file.setPath(f.getPath());
            pathArray.add(file);
            uploadFiles.setUploadFile(pathArray);
            compressAndUpload(uploadFiles);
        }
        // 256 comes from the ImagePickActivity opened by the uploadMeetingFile bridge handler. An
        // empty selection uploads nothing.
        if (requestCode == 256) {
            ArrayList<ImageFile> mResults = data.getParcelableArrayListExtra("ResultPickImage");
            StringBuilder sb = new StringBuilder();
            uploadFiles = new UploadShykFiles();
            List<UploadFile> pathArray = new ArrayList<>();
            for (ImageFile imageFile : mResults) {
                String path = imageFile.getPath();
                String name = imageFile.getName();
                UploadFile file = new UploadFile();
                file.setPath(path);
                file.setName(name);
                pathArray.add(file);
                sb.append(path + "|" + name + "\n");
            }
            uploadFiles.setUploadFile(pathArray);
            LogUtils.debug("pick image", sb.toString());

            if (pathArray.size() > 0) {
                compressAndUpload(uploadFiles);
            }
        }

    }

    /**
     * Answers any waiting file input with null first, so the page is not left blocked. Back then
     * steps through web history before it closes the activity.
     */
    @Override
    public void onBackPressed() {

        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }

        if (filePathCallbacks != null) {
            filePathCallbacks.onReceiveValue(null);
            filePathCallbacks = null;
        }
        if (null != webView && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        finish();
    }

    /**
     * Landscape swaps FLAG_FORCE_NOT_FULLSCREEN for FLAG_FULLSCREEN and hides the title bar;
     * portrait does the reverse. When hasTitle is false, the return skips only the title-bar step,
     * because the window flags are already set.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE://切换为横屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // setFullScreen(false) sets FLAG_FULLSCREEN, the same flag added just above.
                setFullScreen(false);
                if (!hasTitle)
                    return;
                titleBar.setVisibility(View.GONE);
                break;
            case Configuration.ORIENTATION_PORTRAIT://切换为竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                // setFullScreen(true) clears FLAG_FULLSCREEN, the same flag cleared just above.
                setFullScreen(true);
                if (!hasTitle)
                    return;
                titleBar.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Gives the spinner a fresh circle animation each time it is shown, together with its text.
     */
    public final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        Sprite drawable = SpriteFactory.create(Style.CIRCLE);
        loadingView.setIndeterminateDrawable(drawable);
        loadingText.setVisibility(View.VISIBLE);
    }

    public final void hideLoading() {
        loadingView.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The WebView is stopped and detached from its parent before destroy(), so the destroyed
        // view is no longer in the hierarchy.
        if (webView != null) {
            webView.stopLoading();
            webView.clearHistory();
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
        }
        // Clears the static reference only if another instance has not already replaced it.
        if (instance == this) {
            instance = null;
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 注册方法
     */
    public final void registerJsHandlers() {
        // backApp closes this activity, whatever data the page sends.
        webView.registerHandler("backApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                LogUtils.debug("backApp", data + "");
                finish();
            }
        });
        // getInfo answers with the UserInfoResponse cached under userInfo, serialized by
        // toJsonString.
        webView.registerHandler("getInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                LogUtils.debug("getInfo", data + "");
                UserInfoResponse userInfoResponse = (UserInfoResponse) SpCacheManager.getInstance(WebViewActivity.this)
                        .getObject("userInfo");
                jsCallback.onCallBack(toJsonString(userInfoResponse));
            }
        });
        // app_login only posts a TXNativeEvent with message 424 for a subscriber to act on; the
        // page gets no reply.
        webView.registerHandler("app_login", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                LogUtils.debug("app_login", data + "");
                EventBus.getDefault().post(new TXNativeEvent("424"));
            }
        });
        // getHeight replies with half the status bar height from StatusBarUtil, as a string.
        webView.registerHandler("getHeight", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                LogUtils.debug("getHeight", data + "");
                jsCallback.onCallBack(StatusBarUtil.getStateHeight(WebViewActivity.this) / 2 + "");
            }
        });
        // 会议文件上传：页面传入会议服务的token和文件类型，选图后压缩上传，结果经 setFilesName 回给页面
        webView.registerHandler("uploadMeetingFile", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                LogUtils.debug("uploadMeetingFile", data + "");
                try {
                    // Invalid JSON is only logged and the picker still opens, so any token and
                    // type stored by an earlier call stay in use.
                    JSONObject params = new JSONObject(data);
                    // meeting_token later becomes the Authorization header in uploadFiles, and
                    // meeting_file_type becomes the type of each uploaded entry in
                    // UploadResponseRunnable.
                    PrefUtils.putString(WebViewActivity.this, "meeting_token", params.optString("token"));
                    PrefUtils.putString(WebViewActivity.this, "meeting_file_type", params.optString("type"));
                } catch (JSONException e) {
                    LogUtils.debug("uploadMeetingFile", e.toString());
                }
                // The selection comes back in onActivityResult under request code 256.
                startActivityForResult(new Intent(WebViewActivity.this, ImagePickActivity.class), 256);
            }
        });
        // 扫一扫：权限(789)通过后打开 ScanActivity，非链接结果经 "backScan" 回给页面
        webView.registerHandler("scan", (data, jsCallback) -> {
            // pendingScan lets onPermissionsGranted start the scanner once code 789 is granted.
            pendingScan = true;
            EasyPermissions.requestPermissions(WebViewActivity.this, getString(R.string.camera_per), 789, BaseAppCompatActivity.CAMERA_STORAGE_PERMISSIONS);
        });
        // 发帖：打开 ForumPublishActivity，发布成功后 "backForumActivity" 通知页面
        webView.registerHandler("forumPublish", (data, jsCallback) ->
                startActivity(new Intent(WebViewActivity.this, ForumPublishActivity.class)));
    }

    /**
     * 将JavaBean对象转换成Json字符串
     */
    public String toJsonString(Object obj) {
        // HTML escaping is off, so characters such as <, > and = reach the page literally instead
        // of as unicode escapes.
        Gson gson = new GsonBuilder()
                .disableHtmlEscaping()
                .create();
        String jsonStr = gson.toJson(obj);
        return jsonStr;
    }

    /**
     * Writes FLAG_FULLSCREEN under its own mask: true clears the flag and false sets it. For
     * example, setFullScreen(false) gives flag = FLAG_FULLSCREEN, so the window goes full screen.
     */
    public final void setFullScreen(boolean fullScreen) {
        int flag = fullScreen ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Offers take photo (position 0) or the gallery (position 1) for a waiting file input.
     * Dismissing the dialog answers any waiting callback with null.
     */
    public final void showPickerDialog() {
        List<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("打开相册");
        OptionDialog dialog = new OptionDialog(this, R.style.transparentFrameWindowStyle, new
                OptionDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        switch (pos) {
                            case 0:
                                // On first use, a confirm popup explains the camera and storage
                                // request. Confirming stores false under
                                // is_first_use_input_take_photo, so later taps go straight to the
                                // permission check; cancelling leaves the flag set, so the popup
                                // appears again next time.
                                if (PrefUtils.getBoolean(WebViewActivity.this, "is_first_use_input_take_photo", true)) {
                                    new XPopup.Builder(WebViewActivity.this).dismissOnBackPressed(false).dismissOnTouchOutside(false).asConfirm("提示", "示例应用需要访问您的相机及SD卡读写权限，权限开启后将用资料拍照上传",
                                            "取消", "继续", new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    PrefUtils.putBoolean(WebViewActivity.this, "is_first_use_input_take_photo", false);
                                                    checkCameraPermission();
                                                }
                                            }, new OnCancelListener() {
                                                @Override
                                                public void onCancel() {

                                                }
                                            }, false).show();
                                } else {
                                    checkCameraPermission();
                                }
                                break;
                            case 1:
                                openGalleryFromDialog();
                                break;
                            default:
                                break;
                        }
                    }
                }, new OptionDialog.DismissListener() {
            @Override
            public void onDismiss(View view) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                if (filePathCallbacks != null) {
                    filePathCallbacks.onReceiveValue(null);
                    filePathCallbacks = null;
                }
            }
        }, list);

        dialog.show();

    }

    /**
     * The result returns as request code 1, with the chosen image URI in data.
     */
    public final void openGalleryFromDialog() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), 1);
    }

    /**
     * pendingCamera marks that a grant of request 456 should start the capture; when the
     * permissions are already held, the capture starts at once.
     */
    public final void checkCameraPermission() {
        String[] perms = BaseAppCompatActivity.CAMERA_STORAGE_PERMISSIONS;
        pendingCamera = true;
        if (EasyPermissions.hasPermissions(this, perms)) {
            launchCameraCapture();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.vw_camera), 456, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the result into onPermissionsGranted or onPermissionsDenied, which
        // handle codes 456 and 789.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        // Empty result arrays, which Android delivers when a request is interrupted, are ignored.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        switch (requestCode) {
            // Code 3 is handled directly from the first grant result; a denial offers a shortcut
            // to this app's system settings page.
            case 3:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCameraCapture();
                } else {
                    new AlertDialog.Builder(this)
                            .setTitle("无法拍照").setMessage("您未授予拍照权限")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent();
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            })
                            .create().show();
                }
        }
    }

    /**
     * Creates a MediaStore entry for DCIM/IMG_<yyyyMMdd_HHmmss>.jpg and passes its URI as
     * EXTRA_OUTPUT, so the camera writes the full image there. The result returns as request code
     * 2 and answers the page's file input.
     */
    public final void launchCameraCapture() {

        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Locale.ENGLISH keeps the timestamp digits ASCII whatever the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
        String timestamp = dateFormat.format(new Date());
        File image = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/IMG_" + timestamp + ".jpg");
        String filePath = image.getAbsolutePath();
        ContentValues contentValues = new ContentValues(1);
        contentValues.put(MediaStore.Images.Media.DATA, filePath);
        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        photoPath = image.getAbsolutePath();
        startActivityForResult(camera, 2);
    }

    public final void startScanActivity() {
        Intent intent = new Intent(this, ScanActivity.class);
        startActivity(intent);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Code 456 is shared by both camera paths, so the pending flags decide which capture
        // starts, and each flag is cleared before its action runs.
        switch (requestCode) {
            case 456:
                if (pendingTakePhoto) {
                    pendingTakePhoto = false;
                    launchCameraApp();
                }
                if (pendingCamera) {
                    pendingCamera = false;
                    launchCameraCapture();
                }
                break;
            case 789:
                if (pendingScan) {
                    pendingScan = false;
                    startScanActivity();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same capture setup as launchCameraCapture, except that the path is kept in photoFilePath and
     * the result returns as 1280 for meeting upload.
     */
    public final void launchCameraApp() {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
        String timestamp = dateFormat.format(new Date());
        photoFilePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/IMG_" + timestamp + ".jpg").getAbsolutePath();
        ContentValues contentValues = new ContentValues(1);
        contentValues.put(MediaStore.Images.Media.DATA, photoFilePath);
        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Util.detectIntent checks that some app handles the capture intent; otherwise a toast is
        // shown. The MediaStore row above is inserted in either case.
        if (Util.detectIntent(this, camera)) {
            startActivityForResult(camera, 1280);
        } else {
            ToastUtil.getInstance(this).showToast(getString(R.string.vw_no_photo_app));
        }
    }
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 456:
                // 未获相机权限：本次选择文件作废，页面的回调收到空值
                pendingCamera = false;
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                if (filePathCallbacks != null) {
                    filePathCallbacks.onReceiveValue(null);
                    filePathCallbacks = null;
                }
                break;
            case 789:
                ToastUtils.getInstance().showToast(getString(R.string.camera_per));
                // If a permission was denied permanently, AppSettingsDialog sends the user to the
                // system settings, because asking again would show no prompt.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    new AppSettingsDialog.Builder(this).build().show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Acts only when counter has reached the batch size, so a batch reports failure once, when its
     * last upload finishes. Example with 3 files: calls at counts 1 and 2 do nothing, while the
     * call at 3 passes e (null for server-side failures) to exceptionHandler, shows the failure
     * toast and closes the dialog.
     */
    public final void handleUploadError(int[] counter, UploadShykFiles files, Dialog dialog, Exception e) {
        if (counter[0] == files.getUploadFile().size()) {
            exceptionHandler.handleException(e);
            ToastUtil.getInstance(this).showToast("文件上传失败");
            WeiboDialogUtils.closeDialog(dialog);
        }
    }

    /**
     * Turns plain paths into an UploadShykFiles batch, naming each entry after its file, and
     * uploads it. An empty list closes the dialog with a toast instead.
     */
    public final void uploadImageFiles(List<String> paths, Dialog dialog) {
        if (paths.size() == 0) {
            ToastUtil.getInstance(this).showToast("未检测到可上传图片");
            WeiboDialogUtils.closeDialog(dialog);
        } else {
            UploadShykFiles files = new UploadShykFiles();
            List<UploadFile> pathArray = new ArrayList<>();
            for (String path : paths) {
                File file = new File(path);
                UploadFile vo = new UploadFile();
                vo.setName(file.getName());
                vo.setPath(file.getPath());
                pathArray.add(vo);
            }
            files.setUploadFile(pathArray);
            uploadFiles(files, true, dialog);
        }
    }

    /**
     * Serializes the batch with Gson and calls the page's setFilesName handler; the page's reply
     * is only logged. A null or empty list, or a null webView, sends nothing.
     */
    public final void notifyH5Refresh(UploadShykFiles files) {
        if (files != null && files.getUploadFile() != null && files.getUploadFile().size() > 0) {
            String refreshString = new Gson().toJson(files);
            LogUtils.debug("refreshString==", "notifyH5ToRefesh refreshString" + refreshString);
            if (webView != null) {
                webView.callHandler("setFilesName", refreshString, new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {
                        LogUtils.debug("refreshString onCallBack==", "notifyH5ToRefesh onCallBack" + data);
                    }
                });
            }
        }

    }

    /**
     * An empty result from getMeetingFileDir means storage is unavailable, and nothing happens
     * beyond that method's toast. Files whose name contains .bmp skip compression, and the rest go
     * through compressImages, whose results are appended to that same bmp list. Example: a.jpg,
     * b.png and c.bmp give paths [a, b] and bmpPaths [c]; after both compressions, the upload list
     * is [c, a', b'].
     */
    public void compressAndUpload(UploadShykFiles files) {
        if (!TextUtils.isEmpty(getMeetingFileDir())) {
            Dialog dialog = WeiboDialogUtils.createLoadingDialog(this, "上传中...");
            List<String> paths = new ArrayList<>();
            List<String> bmpPaths = new ArrayList<>();
            for (UploadFile uploadFile : files.getUploadFile()) {
                // contains() matches .bmp anywhere in the name and is case-sensitive.
                boolean isBmp = uploadFile.getName().contains(".bmp");
                String path = uploadFile.getPath();
                if (isBmp) {
                    bmpPaths.add(path);
                } else {
                    paths.add(path);
                }
            }
            // Only bmp files are present: there is nothing to compress, so they upload directly.
            if (paths.size() == 0 && bmpPaths.size() > 0) {
                uploadImageFiles(bmpPaths, dialog);
            } else {
                // Counts finished compressions. It is an array so the listener's anonymous class
                // can update it.
                int[] counter = {0};
                compressImages(dialog, paths, bmpPaths, counter);
            }
        }
    }

    /**
     * Luban leaves images at or below the ignoreBy size (500 KB) as they are and writes the others
     * into the meeting folder. Each success appends to compressedPaths, and the upload starts once
     * counter equals paths.size(). An error closes the dialog with a toast, and since counter then
     * never reaches the size, that batch is not uploaded.
     */
    public final void compressImages(final Dialog dialog, final List<String> paths, final List<String> compressedPaths, final int[] counter) {
        Luban.with(this)
                .load(paths)
                .ignoreBy(500)
                .setTargetDir(getMeetingFileDir())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onSuccess(File file) {
                        counter[0]++;
                        compressedPaths.add(file.getAbsolutePath());
                        if (counter[0] == paths.size()) {
                            uploadImageFiles(compressedPaths, dialog);
                        }
                    }


                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        WeiboDialogUtils.closeDialog(dialog);
                        ToastUtil.getInstance(WebViewActivity.this).showToast("图片压缩失败");
                    }
                }).launch();
    }

    /**
     * Sends one multipart POST per file, all enqueued at once, with the meeting_token preference
     * as the Authorization header. The counters and result collections are created once per batch
     * and handed to every UploadCallback, so each reply sees the progress of the whole batch.
     */
    public void uploadFiles(UploadShykFiles files, boolean shouldDecodeHtml, Dialog dialog) {
        int[] failureCounter = {0};
        int[] successCounter = {0};
        UploadShykFiles resultFiles = new UploadShykFiles();
        List<UploadFile> uploadedFiles = new ArrayList<>();
        for (UploadFile uploadFile : files.getUploadFile()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            try {
                File f = new File(uploadFile.getPath());
                String type = FileType.getMIMEType(f);
                String name = f.getName();
                LogUtils.debug("name==", "name:" + name);
                LogUtils.debug("Type==", "Type:" + type);
                // The part's file name is URL-encoded as UTF-8, so "a b.jpg" is sent as "a+b.jpg".
                builder.addFormDataPart("file", URLEncoder.encode(name, "UTF-8"), RequestBody.create(MediaType.parse(type), f));
            } catch (Exception e) {
                e.printStackTrace();
            }
            String baseUrl = "https://203.0.113.10:443/dwapi/shykapi/meeting-service/file/meetings?autoRename=false";
            LogUtils.debug("url==", "url:" + baseUrl);

            Request request = new Request.Builder()
                    .url(baseUrl)
                    .post(builder.build())
                    .addHeader("Authorization", PrefUtils.getString(WebViewActivity.this, "meeting_token", ""))
                    .build();

            OKHttpManager.getInstance().enqueue(request, new UploadCallback(this, failureCounter, files, dialog, successCounter, uploadedFiles, resultFiles));
        }
    }

    /**
     * Returns <external storage>/<package>/JiTuanMeetingFile, creating it when missing. When
     * external storage is not mounted, it shows a toast and returns "", which compressAndUpload
     * treats as a signal to stop.
     */
    public final String getMeetingFileDir() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = new File(Environment.getExternalStorageDirectory() + File.separator + getPackageName() + File.separator + "JiTuanMeetingFile");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir.getAbsolutePath();
        } else {
            ToastUtil.getInstance(this).showToast("SDCard不存在或者写保护");
            return "";
        }
    }

}
