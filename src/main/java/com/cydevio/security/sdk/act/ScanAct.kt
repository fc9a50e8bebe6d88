/*
 * QR scanning screen that shows a camera preview, receives decoded text from
 * CaptureActivityHandler, and routes it either to SDK activation or to a login authorisation
 * screen. The camera opens only once a preview surface exists: onResume opens it straight away if
 * hasSurface is already set, and otherwise waits for surfaceChanged; onPause quits the handler and
 * closes the camera. A decoded string is parsed into a map of query parameters plus a "serverUrl"
 * entry, and that map decides the route. Every failure path ends in a toast or dialog, then
 * restarts the preview through a message to the handler.
 */
package com.cydevio.security.sdk.act

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.support.v4.content.ContextCompat
import android.view.SurfaceHolder
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Toast
import com.cydevio.security.sdk.R
import com.cydevio.security.sdk.RetrofitClient
import com.cydevio.security.sdk.ShareUtils
import com.cydevio.security.sdk.CydevioSDK
import com.cydevio.security.sdk.act.base.BaseActivity
import com.cydevio.security.sdk.bean.ProptiesInfo
import com.cydevio.security.sdk.callback.CydevioCallBack
import com.cydevio.security.sdk.ext.dismissLoading
import com.cydevio.security.sdk.ext.showCustomDialog
import com.cydevio.security.sdk.ext.showLoading
import com.cydevio.security.sdk.qrcode.CaptureActivityHandler
import com.cydevio.security.sdk.qrcode.HandlerContract
import com.cydevio.security.sdk.qrcode.camera.CameraManager
import com.cydevio.security.sdk.qrcode.extra.BeepManager
import com.cydevio.security.sdk.qrcode.extra.InactivityTimer
import kotlinx.android.synthetic.main.sdk_act_scan.*
import org.jetbrains.anko.startActivity

class ScanAct : BaseActivity(), HandlerContract, SurfaceHolder.Callback {

    private var mHandler: CaptureActivityHandler? = null
    private var hasSurface: Boolean = false
    private lateinit var surfaceHolder: SurfaceHolder
    private lateinit var cameraManager: CameraManager
    private var isScanAuth: Boolean = false

    private val beepManager by lazy { BeepManager(this) }
    private val inactivityTimer by lazy { InactivityTimer(this) }
    private val scanAnimtion by lazy { AnimationUtils.loadAnimation(this, R.anim.scan_push_out_top) }

    override fun getLayoutId(): Int = R.layout.sdk_act_scan

    /**
     * Only valid between initCamera and onPause; while mHandler is null the non-null cast throws.
     */
    override fun getCaptureHandler(): Handler = mHandler as CaptureActivityHandler

    override fun getCameraManager(): CameraManager = cameraManager

    override fun initView(savedInstanceState: Bundle?) {
        initTitleView(titleStr = R.string.qrcode_scan_str)
        titleRl.setBackgroundResource(android.R.color.transparent)
        titleTv.setTextColor(ContextCompat.getColor(this, R.color.white))
        titleLeftImg.setImageResource(R.drawable.back_white)
        // 保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // 是否已经有了SurfaceView
        hasSurface = false

        cameraManager = CameraManager(application)
        //是否为扫码授权,即我们躲使用app扫描二维码登录pc端或者网站 isQrScanAuth 由外界传入
        isScanAuth = intent.getBooleanExtra(SCAN_AUTH_KEY, false)

        scanLine.animation = scanAnimtion
    }

    override fun onResume() {
        super.onResume()
        beepManager.updatePrefs()
        inactivityTimer.onResume()
        surfaceHolder = scanPreView.holder
        // hasSurface survives a pause only while the surface itself survives; otherwise the camera
        // opens later, from surfaceChanged.
        if (hasSurface) {
            initCamera(surfaceHolder)
        } else {
            surfaceHolder.addCallback(this)
        }
    }

    override fun onPause() {
        // The decode handler is stopped before the camera driver is closed, so no decode work is
        // still using the camera when it goes.
        if (null != mHandler) {
            mHandler?.quitSynchronously()
            mHandler = null
        }
        cameraManager.closeDriver()
        inactivityTimer.onPause()
        beepManager.close()
        // The callback is removed only while it is still waiting for a surface.
        if (!hasSurface) {
            scanPreView.holder.removeCallback(this)
        }
        overridePendingTransition(0, 0)
        super.onPause()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // surfaceChanged can fire several times per surface, and the flag makes only the first
        // call open the camera; it uses the surfaceHolder field, not the parameter.
        if (!hasSurface) {
            hasSurface = true
            initCamera(surfaceHolder)
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Cleared so that the next onResume waits for a fresh surface.
        hasSurface = false
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
    }

    /**
     * 初始化相机信息
     * @param surfaceHolder
     */
    private fun initCamera(surfaceHolder: SurfaceHolder) {
        // Guards against a second open when onResume and surfaceChanged both reach this method.
        if (cameraManager.isOpen) return
        try {
            cameraManager.openDriver(surfaceHolder)
            if (null == mHandler) {
                mHandler = CaptureActivityHandler(this, cameraManager)
            }
        } catch (e: Exception) {
            // Any failure while opening the camera, or while creating the handler, ends in the
            // permission dialog.
            displayFrameworkBugMessageAndExit()
        }
    }

    /**
     * 当相机未授权时提示要不要授权的对话框
     */
    private fun displayFrameworkBugMessageAndExit() {
        val dialog = showCustomDialog(getString(R.string.dialog_camera_not_find))
        dialog.setSureListener {
            it.dismiss()
            // On M and above the sure button opens this app's settings page and leaves the screen
            // open; below M it just closes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val packageURI = Uri.parse("package:$packageName")
                val settingIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI)
                startActivity(settingIntent)
            } else {
                finish()
            }

        }
        dialog.setCancelListener {
            it.dismiss()
            finish()
        }
    }

    /**
     * 识别出二维码信息后的处理
     * @param result 识别得到结果
     */
    override fun handleDecode(result: String) {
        beepManager.playBeepSoundAndVibrate()
        stopScanAnim()
        processQrCode(result)
    }

    private fun stopScanAnim() = scanLine.setVisibility(View.GONE)

    /**
     * 只处理两类二维码
     * 第一类 app扫描登录web
     * 第二类 第一次安装app扫描配置二维码,需要进行初始化操作
     */
    private fun processQrCode(rawResult: String) {
        val qrCodeData = extractQRCodeData(rawResult)

        // serverUrl is missing only when extraction threw before reaching it.
        if (!qrCodeData.containsKey("serverUrl")) {
            showErrDialog()
            return
        }

        val url = qrCodeData["serverUrl"]

        // A login code (op=login) is an auth scan even when the opener did not say so
        if (null != url && !isScanAuth && "login" != qrCodeData["op"]) {
            getSpInfoData(url, qrCodeData)
        } else {
            val authcode = qrCodeData["authcode"]
            //第一类 app扫描登录web
            if ("login" == qrCodeData["op"]) {
                toAuthActivity(authcode)
            } else {
                showErrDialog()
            }
        }
    }

    /**
     * 请求获取服务端数据
     */
    private fun getSpInfoData(url: String, qrCodeData: MutableMap<String, String>) {
        // The client is first aimed at the URL taken from the QR code so the activation request
        // can reach it, then re-aimed at the server URL that the response returns.
        RetrofitClient.getInstance().init(url)
        showLoading()
        CydevioSDK.getInstance().getActiveMode(qrCodeData["spcode"], object : CydevioCallBack<ProptiesInfo> {

            override fun result(t: ProptiesInfo?) {
                // A null body is handled like a failure, but the preview is restarted only after
                // the dialog is confirmed.
                if (null == t) {
                    dismissLoading()
                    showErrDialog(getString(R.string.change_serverurl_failed))
                    return
                }
                val serverUrl = t.cims_server_url
                RetrofitClient.getInstance().init(serverUrl)

                // Both values are stored before BindUserAct starts, so that screen can read the
                // new server and activation mode.
                ShareUtils.saveValue("serverUrl", serverUrl)

                ShareUtils.saveValue("cydevio_activemode", t.activation_mode)

                startActivity<BindUserAct>()
                finish()
            }

            override fun error(code: Int, errorMessage: String?) {
                // Shows the server message, or a default text when it is null, and resumes
                // scanning at once, without a dialog.
                Toast.makeText(this@ScanAct, errorMessage ?: getString(R.string.change_serverurl_failed), Toast.LENGTH_SHORT).show()
                dismissLoading()
                restartPreviewAfterDelay()
            }
        })

    }

    /**
     * 第一类二维码数据需要处理和跳转操作
     * @param authcode String
     */
    private fun toAuthActivity(authcode: String?) {
        // A missing or empty authcode counts as a bad code and never reaches AuthAct.
        if (authcode == null || authcode.isEmpty()) {
            showErrDialog()
            return
        }
        // The authcode is passed under the key "token".
        startActivity<AuthAct>("token" to authcode)
        finish()
    }

    /**
     * 最终解析二维码的提示信息，均在此方法给出
     * @param msg String
     */
    private fun showErrDialog(msg: String = getString(R.string.qrcode_err6)) {
        // The empty second argument goes to showCustomDialog as given; confirming the dialog
        // resumes scanning.
        showCustomDialog(msg, "").setSureListener {
            it.dismiss()
            restartPreviewAfterDelay()
        }
    }

    private fun restartAnim() = scanLine.setVisibility(View.VISIBLE)

    private fun restartPreviewAfterDelay() {
        // A zero delay just queues the restart message; if mHandler is null no message is sent,
        // but the scan line is still shown.
        mHandler?.sendEmptyMessageDelayed(R.id.restart_preview, 0)
        restartAnim()
    }

    /**
     * 解析二维码数据
     *
     * @param rawResult 二维码数据
     * @return map
     */

    private fun extractQRCodeData(rawResult: String): MutableMap<String, String> {
        val qrCodeData: MutableMap<String, String> = hashMapOf()
        try {
            val params = rawResult.substring(rawResult.indexOf("?") + 1).split("&".toRegex())
                    .dropLastWhile { it.isEmpty() }.toTypedArray()
            for (param in params) {
                val temp = param.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                qrCodeData[temp[0]] = temp[1]
            }

            // lastIndexOf searches the whole string, query included, so a "/" inside a parameter
            // value moves the cut point; with no "/" at all the call throws and serverUrl stays
            // unset.
            val serverUrl = rawResult.substring(0, rawResult.lastIndexOf("/"))
            qrCodeData["serverUrl"] = serverUrl
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return qrCodeData
    }

    companion object {
        /**
         * Read in initView as the isScanAuth flag.
         */
        const val SCAN_AUTH_KEY = "isQrScanAuth"
    }

}
