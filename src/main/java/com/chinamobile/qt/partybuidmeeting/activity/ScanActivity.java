/*
 * Runs a QR scanner screen and passes on the decoded text. initViews hands the layout views to a
 * CaptureHelper, which drives the camera preview and reports decoded text through onScanResult.
 * The activity's resume, pause, destroy and touch callbacks are forwarded to that helper so the
 * camera follows the activity. A second path lets the user pick one gallery image;
 * onActivityResult decodes it on a worker thread and sends the text to the same handleScanResult.
 * That method either offers to open http/https text in a browser, or posts the text as a
 * "backScan" TXNativeEvent on the default EventBus and closes the screen.
 */
package com.chinamobile.qt.partybuidmeeting.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.chinamobile.qt.partybuidmeeting.base.event.TXNativeEvent;
import com.chinamobile.qt.partybuidmeeting.utils.PrefUtils;
import com.jianzhengzhihui.dangjianyun.release.R;
import com.king.zxing.CaptureHelper;
import com.king.zxing.OnCaptureCallback;
import com.king.zxing.ViewfinderView;
import com.king.zxing.camera.FrontLightMode;
import com.king.zxing.util.CodeUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.vincent.filepicker.ToastUtil;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.LogUtils;

/**
 * 扫一扫
 * 使用 CaptureHelper 管理相机预览的生命周期，并支持从相册选图识别二维码
 */
public class ScanActivity extends Activity implements OnCaptureCallback {

    public static final String TAG = ScanActivity.class.getSimpleName();

    /**
     * CaptureHelper：相机管理
     */
    public CaptureHelper captureHelper;

    /**
     * Flashlight state applied at the end of initViews; it is reset to false there, so the scanner
     * always opens with the light off.
     */
    public boolean isFlashRequested;

    public SurfaceView previewView;

    public ViewfinderView viewfinderView;

    public View flashlightView;

    public ImageView backButton;

    /**
     * Set in onCreate to the most recently created scanner screen, cleared when it is destroyed.
     */
    public static ScanActivity instance;

    /**
     * Static entry point so the anonymous click listener and dialog callbacks can start the
     * gallery picker on the given activity.
     */
    public static void launchImagePicker(ScanActivity activity) {
        activity.openImagePicker();
    }

    /**
     * Lets inner callbacks reach the helper; the cancel button of the link dialog uses it to
     * resume scanning.
     */
    public static CaptureHelper getCaptureHelper(ScanActivity activity) {
        return activity.captureHelper;
    }

    /**
     * Starts a new, unpooled thread for each call. It keeps image decoding off the UI thread, so
     * the runnable must post any view work back with runOnUiThread.
     */
    public final void runInBackground(final Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Opens the library image picker for a single image, with no camera entry and with the folder
     * list shown. The result comes back to onActivityResult under request code 0x100, so both
     * places must use the same code.
     */
    public final void openImagePicker() {
        Intent intent = new Intent(this, ImagePickActivity.class);

        intent.putExtra("IsNeedCamera", false);

        intent.putExtra("MaxNumber", 1);

        intent.putExtra("MaxFileSize", 100);

        intent.putExtra("isNeedFolderList", true);

        intent.putExtra("is_need_filter", false);

        intent.putExtra("filter_name", "");

        startActivityForResult(intent, 0x100);
    }

    /**
     * Called by CaptureHelper with the decoded text. Null or empty text only shows a toast, and
     * the screen stays open; any other text goes to handleScanResult. The method always returns
     * true.
     */
    @Override
    public boolean onScanResult(String result) {
        if (TextUtils.isEmpty(result)) {
            LogUtils.debug("decodeQR", "无法识别此二维码");
            ToastUtil.getInstance(this)
                    .showToast("无法识别此二维码");
        } else {
            handleScanResult(result);
        }
        return true;
    }

    public void handleScanResult(final String result) {
        LogUtils.debug(TAG, "扫描结果: " + result);
        if (result.startsWith("http://") ||
                result.startsWith("https://")) {
            XPopup.Builder builder = new XPopup.Builder(this);
            builder.dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asConfirm("提示",
                            "是否使用系统浏览器打开此链接",
                            "取消", "确定",
                            new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    // The whole scanned text is parsed as the URI; only
                                    // http and https texts reach this branch.
                                    Uri content_uri_browsers = Uri.parse(result);
                                    intent.setData(content_uri_browsers);
                                    startActivity(intent);
                                    finish();
                                }
                            }, new OnCancelListener() {
                                @Override
                                public void onCancel() {
                                    // Scanning is set to non-continuous in initViews, so
                                    // cancelling restarts decoding so the user can scan another
                                    // code.
                                    getCaptureHelper(ScanActivity.this).resumeScanning();
                                }
                            }
                    , false).show();
        } else {
            // Any subscriber on the default EventBus receives the raw text under the "backScan"
            // key, and then the scanner closes.
            EventBus.getDefault().post(new TXNativeEvent("backScan", result));
            finish();
        }
    }

    public final void initViews() {
        previewView = (SurfaceView) findViewById(R.id.surfaceView);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinderView);
        flashlightView = findViewById(R.id.ivFlash);
        backButton = (ImageView) findViewById(R.id.iv_back);

        findViewById(R.id.choose_from_img)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The consent dialog appears only while the stored flag is still true,
                        // which is also its value when unset. Confirming stores false and opens
                        // the picker, so later taps go straight to the picker. Cancelling leaves
                        // the flag unchanged, so the dialog returns on the next tap.
                        if (PrefUtils.getBoolean(ScanActivity.this, "is_first_use_scan_choose_pic", true)) {
                            XPopup.Builder builder = new XPopup.Builder(ScanActivity.this);
                            builder.dismissOnBackPressed(false)
                                    .dismissOnTouchOutside(false)
                                    .asConfirm("提示",
                                            "需要访问您的相册权限，" +
                                                    "权限开启后将用于二维码选择识别",
                                            "取消", "继续",
                                            new OnConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    PrefUtils.putBoolean(ScanActivity.this, "is_first_use_scan_choose_pic", false);
                                                    launchImagePicker(ScanActivity.this);
                                                }
                                            }, new OnCancelListener() {
                                                @Override
                                                public void onCancel() {

                                                }
                                            }
                                    , false).show();
                        } else
                            launchImagePicker(ScanActivity.this);
                    }
                });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        isFlashRequested = false;

        // The helper is built from the views looked up above, so those lookups must come first.
        captureHelper = new CaptureHelper(this, previewView, viewfinderView, flashlightView);

        captureHelper.setOnCaptureCallback(this);

        captureHelper.initCamera();

        // Chained setup: vibrate and beep on a hit, AUTO light mode, a scan area ratio of 0.8,
        // single (non-continuous) scanning, vertical codes and luminance-inverted codes accepted,
        // and the flashlight set from isFlashRequested.
        captureHelper.vibrate(true)
                .playBeep(true)
                .setFocusMode(FrontLightMode.AUTO)
                .frameRate(60)
                .zoom(100)
                .scanRatio(0.8f)
                .continuousScan(false)
                .supportVerticalCode(true)
                .supportLuminanceInvert(true)
                .setFlashlight(isFlashRequested);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration is needed because this class has a @Subscribe method; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);

        setContentView(R.layout.scan_activity);

        instance = this;

        // initViews needs the layout set above for its findViewById calls, so it runs after
        // setContentView.
        initViews();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // captureHelper is set only in initViews, so this relies on onCreate having completed.
        captureHelper.onDestroy();

        EventBus.getDefault().unregister(this);

        // Clears the static reference only if no newer scanner has replaced it in the meantime.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onPause() {

        super.onPause();

        captureHelper.onPause();
    }

    /**
     * Only logs the event. While registered, this includes the backScan event that this activity
     * posts itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvNativeMessage(TXNativeEvent event) {
        LogUtils.debug("onRecvNativeMessage", event.toString());
    }

    @Override
    public void onResume() {

        super.onResume();

        captureHelper.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper sees every touch first, then the default handling decides the return value.
        captureHelper.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Answers only the picker request started by openImagePicker; other request codes are
        // ignored.
        if (requestCode == 0x100) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK
                    && data != null) {
                // Even a successful pick may carry a null or empty list; both are reported as a
                // failed pick.
                final ArrayList<ImageFile> list = data.getParcelableArrayListExtra("ResultPickImage");

                if (list == null || list.size() <= 0) {
                    ToastUtil.getInstance(this)
                            .showToast("选图失败");
                } else {
                    // Only the first image is used, which matches the MaxNumber of 1 sent to the
                    // picker.
                    final ImageFile imageFile = list.get(0);
                    runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            // The file is decoded on the worker thread. The result is posted back
                            // with runOnUiThread because handleScanResult shows dialogs and may
                            // finish the activity.
                            final String result = CodeUtils.parseQRCode(imageFile.getPath());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (TextUtils.isEmpty(result)) {
                                        LogUtils.debug("decodeQR", "图片解析失败");
                                        ToastUtil.getInstance(ScanActivity.this)
                                                .showToast("图片解析失败");
                                    } else {
                                        handleScanResult(result);
                                    }
                                }
                            });
                        }
                    });
                }
            } else {
                // Covers both a cancelled picker and a successful result that has no data.
                ToastUtil.getInstance(this)
                        .showToast("选图失败");
            }
        }
    }
}
