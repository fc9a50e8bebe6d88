/*
 * Hosts a JsBridge WebView that opens the URL passed in the launching intent. It can show a title
 * bar, and it shows a spinner and a progress bar until the page reports full progress. initView
 * finds the views, shows the spinner and configures the WebView; initData then reads the intent
 * extras, so it relies on titleBar and webView already being set. The chrome client moves in-page
 * fullscreen video into a separate container and forces landscape, then restores portrait when the
 * video closes. onConfigurationChanged sets the window's fullscreen flags and the title bar for
 * each orientation, and onDestroy detaches and destroys the WebView and clears the static
 * instance.
 */
package com.chinamobile.qt.partybuidmeeting.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.qt.partybuidmeeting.base.activity.AbsActivity;
import com.chinamobile.qt.partybuidmeeting.base.event.TXNativeEvent;
import com.chinamobile.qt.partybuidmeeting.http.httpException.ExceptionHandler;
import com.chinamobile.qt.partybuidmeeting.view.TemplateTitle;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.jianzhengzhihui.dangjianyun.release.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.LogUtils;

public class TitleXWebViewActivity extends AbsActivity {

    public final String              tag = "TitleXWebViewActivity";

    public BridgeWebView      webView;
    public ProgressBar        progressBar;
    public TemplateTitle      titleBar;
    public FrameLayout        videoContainer;
    public SpinKitView        spinKitView;
    public TextView           loadingText;

    /**
     * customView and customViewCallback are set together while a video custom view is shown; a
     * non-null customView is what the show and hide callbacks test to tell whether one is already
     * up.
     */
    public WebChromeClient.CustomViewCallback customViewCallback;
    public View              customView;

    /**
     * Read from the web_has_title extra, false when absent; every later change to the title bar
     * during video or rotation checks it first, so a title bar that starts hidden is never shown.
     */
    public boolean hasTitle;
    /**
     * Points at the most recently initialised instance. It is reassigned each time initView runs
     * and cleared when that instance is destroyed.
     */
    public static TitleXWebViewActivity instance;
    public String            title, href;


    @Override
    public int getLayoutId() {
        return R.layout.activity_hebao_webview;
    }

    @Override
    public void initData() {

        // Either extra may be null. A missing or empty href loads nothing, and the spinner from
        // showLoading then stays up, because only onProgressChanged hides it.
        title = this.getIntent().getStringExtra("web_title");
        href = this.getIntent().getStringExtra("web_href");

        hasTitle= this.getIntent().getBooleanExtra("web_has_title", false);
        if(hasTitle){
            titleBar.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(title)){
                titleBar.setTitleText(title);
            }else {
                // A visible title bar with no title text falls back to a fixed string.
                titleBar.setTitleText("党费交纳");
            }
        }else {
            titleBar.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(href)) {
            webView.loadUrl(href);
        }

    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first: after following two links it takes two presses to
        // reach the first page and a third to finish the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void initView() {

        instance = this;
        videoContainer = (FrameLayout) findViewById(R.id.hebao_fl_video);
        titleBar = (TemplateTitle) findViewById(R.id.hebao_webview_title_layout);
        webView = (BridgeWebView) findViewById(R.id.hebao_main_webview);
        spinKitView = (SpinKitView) findViewById(R.id.hebao_webview_spin_kit);
        loadingText = (TextView) findViewById(R.id.hebao_webview_spin_kit_tv);
        // The activity itself is handed to the title bar; its onClick finishes the activity for
        // the img_more view.
        titleBar.setMoreImgAction(this);
        // Shown before anything loads; it is hidden only when onProgressChanged reports 100.
        showLoading();

        progressBar = (ProgressBar) findViewById(R.id.hebao_main_webview_progressBar);

        //设置最大值
        progressBar.setMax(100);
        //自定义progressBar
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress));

        // Assigned here with this activity, replacing whatever the inherited field held.
        exceptionHandler = new ExceptionHandler(this);

        // Before Lollipop, WebView cookies are only persisted through CookieSyncManager, which
        // must be created before use; later platforms sync through CookieManager on their own.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().startSync();
        }

        initWebView();
    }

    public final void showLoading() {
        spinKitView.setVisibility(View.VISIBLE);
        Sprite doubleBounce = SpriteFactory.create(Style.CIRCLE);
        spinKitView.setIndeterminateDrawable(doubleBounce);
        loadingText.setVisibility(View.VISIBLE);
    }

    public final void hideLoading() {
        spinKitView.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
    }

    public final void initWebView() {
        // Returning true consumes every long press, so the WebView's own long-press handling, such
        // as text selection, never starts.
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // LOAD_NO_CACHE makes every load go to the network instead of the HTTP cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);// 开启本地DOM存储
        webView.getSettings().setJavaScriptEnabled(true);
        // File access stays on, but pages loaded from file URLs may not read other file or web
        // origins.
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        // The mixed-content setter exists only from Lollipop, so older platforms keep their
        // defaults. A secure page loads no plain-HTTP scripts or frames.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

                LogUtils.debug("onJsAlert message:",message);
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100, matching the bar's max: at 40 the bar is visible at
                // 40, and only at exactly 100 are both the bar and the spinner hidden.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    hideLoading();
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // Only one custom view is kept; a second request is refused at once by telling its
                // callback the view is hidden.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                customView = view;
                customView.setVisibility(View.VISIBLE);
                customViewCallback = callback;
                // The video is placed in its own container and brought above the WebView. Forcing
                // landscape then triggers the rotation that onConfigurationChanged handles when
                // this activity handles orientation changes itself.
                videoContainer.addView(customView);
                videoContainer.setVisibility(View.VISIBLE);
                videoContainer.bringToFront();
                if(hasTitle){
                    titleBar.setVisibility(View.GONE);
                }
                setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // A hide without a matching show is ignored, which also keeps customViewCallback
                // from being called twice.
                if (customView == null) {
                    return;
                }
                customView.setVisibility(View.GONE);
                videoContainer.removeView(customView);
                customView = null;
                videoContainer.setVisibility(View.GONE);
                // A failure from the callback is only logged, so the title bar and portrait
                // orientation are still restored afterwards.
                try {
                    customViewCallback.onCustomViewHidden();
                } catch (Exception e) {
                    LogUtils.debug("onHideCustomView",e.toString());
                }
                if(hasTitle){
                    titleBar.setVisibility(View.VISIBLE);
                }

                setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });

        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
                // Only logs the failure; no fallback page is loaded and the spinner state is left
                // as it is.
                LogUtils.debug("onReceivedError url:",failingUrl);
                LogUtils.debug("errorCode:",errorCode+"");
                LogUtils.debug("error description:",description);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                LogUtils.debug("onLoadResource url:",url);
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.debug("onPageFinished url:",url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                LogUtils.debug("onPageStarted url:",url);
                super.onPageStarted(view, url, bitmap);
            }

            @Override
            public void onReceivedSslError(WebView view,
                SslErrorHandler handler, SslError error) {
                handler.cancel(); // Do not load pages with an invalid certificate
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                android.webkit.WebResourceRequest request) {
                // The null check guards only the logging; the request is still passed on to the
                // superclass.
                if (view != null) {
                    LogUtils.debug("OverrideUrlLoading url:",request.getUrl()+"");
                }
                // Both overloads log and then leave the decision to BridgeWebViewClient. The
                // request form is called by newer WebView versions and the string form by older
                // ones.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.debug("OverrideUrlLoading url:",url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The more image on the title bar closes the page; other views are ignored.
            case R.id.img_more: {
                finish();
                break;
            }
            default:
                break;
        }
    }

    public final void setFullscreen(boolean enabled) {
        // The mask limits setFlags to the fullscreen bit: passing false sets that bit and passing
        // true clears it.
        int bits = enabled ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(bits, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        // The WebView stops loading and is detached from its parent before destroy, so nothing in
        // the view tree still holds a destroyed WebView.
        if (webView != null) {
            webView.stopLoading();
            webView.clearHistory();
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
        }
        // Cleared only if it still points here, so a newer instance created before this one is
        // destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }

        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape sets the window to fullscreen: setFullscreen(false) sets the fullscreen bit
        // again, and the title bar is hidden. Portrait clears that bit through setFullscreen(true)
        // and shows the title bar again. Either title change is made only when hasTitle is true.
        switch (newConfig.orientation) {
            //横屏
            case Configuration.ORIENTATION_LANDSCAPE: {

                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setFullscreen(false);
                if(!hasTitle){
                    break;
                }
                titleBar.setVisibility(View.GONE);

                break;
            }
            //竖屏
            case Configuration.ORIENTATION_PORTRAIT: {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                setFullscreen(true);
                if(!hasTitle){
                    break;
                }
                titleBar.setVisibility(View.VISIBLE);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvNativeMessage(TXNativeEvent event) {
        super.onRecvNativeMessage(event);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

}
