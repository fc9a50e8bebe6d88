/*
 * Base activity that sets up shared plumbing in onCreate before any subclass code runs. In
 * onCreate it removes the window title, registers the activity with ActivityCollector and
 * EventBus, and creates a main-thread handler whose callback is this activity. It also creates a
 * second handler on the application's looper that forwards messages to handleBackgroundMessage.
 * setupActivity then sets the content view from getLayoutId, prepares a non-cancelable progress
 * dialog, and calls initView and after it initData. onDestroy undoes the EventBus registration and
 * reports the activity to the application.
 */
package com.chinamobile.qt.partybuidmeeting.base.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.qt.partybuidmeeting.base.application.AbsApplication;
import com.chinamobile.qt.partybuidmeeting.base.event.TXNativeEvent;
import com.chinamobile.qt.partybuidmeeting.base.event.TXNetworkEvent;
import com.chinamobile.qt.partybuidmeeting.http.httpException.ExceptionHandler;
import com.chinamobile.qt.partybuidmeeting.myapplication.MyApplication;
import com.chinamobile.qt.partybuidmeeting.utils.ActivityCollector;
import com.chinamobile.qt.partybuidmeeting.utils.AndroidBug5497Workaround;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.LogUtils;

public abstract class HebaoAbsActivity extends AppCompatActivity implements
                                                                 OnClickListener,Handler.Callback {

    public AbsApplication application;
    public ExceptionHandler exceptionHandler;

    public Handler            backgroundHandler;
    public Handler            mainHandler;
    public ProgressDialog   progressDialog;


    public TextView titleView;
    public ImageView backButton;

    /**
     * Subclasses supply these three; setupActivity calls getLayoutId, then initView, then
     * initData, so views found in initView can be used in initData.
     */
    abstract public int getLayoutId();

    abstract public void initView();

    abstract public void initData();

    public void showStubView() {
        LogUtils.debug("inflateStubView", "add none or network stub view to here");
    }

    @Override
    public Resources getResources() {

        // Forces fontScale to 1.0 on every call, so the system font-size setting never scales this
        // app's text; the resources' configuration is updated in place each time.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.fontScale = 1.0f;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    public boolean isFullscreen(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Masks the window flags to the fullscreen bit: true only when that bit is set, whatever
        // other flags are present.
        return (params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
            == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    @Override
    public void onBackPressed() {
        // Finishes before the framework's own back handling runs.
        finish();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before setContentView, which setupActivity calls at the end of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        application = (AbsApplication) getApplication();
        ActivityCollector.addActivity(this);
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Created on the thread running onCreate, the main thread, with this activity as callback,
        // so its messages reach the subclass's handleMessage.
        mainHandler = new Handler(this);
        Looper backgroundWork = application.getLooper();
        // Messages sent through this handler run on the application's looper thread and are passed
        // to handleBackgroundMessage.
        backgroundHandler = new Handler(backgroundWork, new Handler.Callback(){

            @Override
            public boolean handleMessage(Message msg) {
                return HebaoAbsActivity.this.handleBackgroundMessage(msg);
            }
        });
        exceptionHandler = new ExceptionHandler(this);
        // Runs last, so application, the handlers and exceptionHandler are ready when initView and
        // initData run.
        setupActivity();

    }

    // Handles messages posted to the background looper's handler
    public boolean handleBackgroundMessage(Message msg) {
        // By default no background message is consumed; subclasses override this to handle them.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        application.onActivityDestroy(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvNativeMessage(TXNativeEvent event) {

        // Every registered activity receives each native event on the main thread, so the
        // top-activity check below keeps login from opening more than once.
        LogUtils.debug("onRecvNativeMessage", event.toString());
        // 登录过期（HttpStatusInterceptor 收到 424）：由最上层的页面打开登录页
        if ("424".equals(event.getMessage()) && this == MyApplication.getTopActivity()) {
            ActivityCollector.startLoginActivity(this, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvNetworkResponse(TXNetworkEvent event) {

        LogUtils.debug("onRecvNetworkResponse", event.toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate.
        refreshUi();
    }

    public void refreshUi() {
        /**
         * if not need, don't override
         */
        LogUtils.debug("updateView", "refresh ui if needed");
    }

    public void setupActivity() {
        setContentView(getLayoutId());
        progressDialog = new ProgressDialog(this);
        // Neither the back key nor a touch outside dismisses the dialog; only code can close it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // Checked before initView, so only a fullscreen flag already set on the window at this
        // point turns on the resize workaround.
        if (isFullscreen(this)) {
            AndroidBug5497Workaround.assistActivity(this);
        }
        showStubView();
        initView();
        // Runs after initView, so a back button assigned there gets this listener.
        if(backButton != null){
            backButton.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        initData();
    }

    @Override
    public void setTitle(int titleId) {
        // Only the subclass's titleView is updated; nothing happens if it is null, and the
        // superclass method is never called.
        if (titleView != null) {
            titleView.setText(titleId);
        }
    }
}
