/*
 * Verifies the user's gesture pattern as gesture type 2 and reports the outcome to the SDK. A
 * passed pattern reaches onClear, which closes FingerVerifyAct over RxBus on API 23 and up,
 * reports GESTURE_VERIFY_PASS and finishes. Too many failures reach verifyTimesOver, which opens a
 * non-cancelable dialog. The screen finishes when RxBus carries FINISH_GESTURE_ACT after a
 * fingerprint match. A secondary link reports FORGET_GESTURE directly or offers a choice between
 * that and FingerVerifyAct, depending on the protect type setting.
 */
package com.cydevio.security.sdk.act

import android.os.Build
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.cydevio.security.sdk.R
import com.cydevio.security.sdk.CydevioSDK
import com.cydevio.security.sdk.act.base.BaseGestureAct
import com.cydevio.security.sdk.ext.click
import com.cydevio.security.sdk.ext.showBottomDialog
import com.cydevio.security.sdk.ext.showCustomDialog
import com.cydevio.security.sdk.exception.ViewCode
import kotlinx.android.synthetic.main.sdk_act_gesture.*

import unnamed.RxBus
import unnamed.asScope

/**
 * 手势校验
 */
class GestureVerifyAct : BaseGestureAct() {

    companion object {
        const val FINISH_GESTURE_ACT = "finish_gesture_act"
    }

    private fun initObserver() {
        RxBus.bus.ofType(String::class.java)
                .subscribe {
                    // Only the exact FINISH_GESTURE_ACT string closes this screen; other strings
                    // on the bus are ignored.
                    if (FINISH_GESTURE_ACT == it) {
                        finish()
                    }
                }
                .asScope(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.sdk_act_gesture
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTitleView(false, R.string.gesture_verify_title)
        tipTv.text = getString(R.string.gesture_verify)
        checkPatterView(patternLockerView)
        initObserver()
        val gestureMoreTv = findViewById<TextView>(R.id.gestureMoreTv)
        gestureMoreTv.visibility = View.VISIBLE

        // Captured by the click handler below, so the link's behavior is fixed when the view is
        // built: 1 makes it a direct forget link, and any other value opens the choice dialog.
        val protectType = CydevioSDK.getInstance().protectTypeSetting()

        if (protectType == 1) {
            gestureMoreTv.text = getString(R.string.gesture_forget)
        }

        gestureMoreTv.click {
            if (protectType == 1) {
                CydevioSDK.getInstance().handlerAction(ViewCode.FORGET_GESTURE, this)
            } else {
                showActivaDialog()
            }
        }

    }

    override fun getGestureType(): Int {
        return 2
    }

    override fun onClear() {
        tipTv.text = getPatternHelper().getMsg()
        // The finish message is only sent from API 23 (M) onward; on older devices FingerVerifyAct
        // is not told to close.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //关闭指纹校验页面
            RxBus.send(FingerVerifyAct.FINISH_FINGER_VERIFY)
        }
        CydevioSDK.getInstance().handlerAction(ViewCode.GESTURE_VERIFY_PASS, this)
        finish()
    }

    override fun updateMsg() {
        tipTv.text = getPatternHelper().getMsg()
        tipTv.setTextColor(ContextCompat.getColor(this,
                if (getPatternHelper().isOk()) {
                    R.color.c_666666
                } else {
                    R.color.c_f76260
                }
        ))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is swallowed and passed to the SDK as ON_BACK_PRESSED.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            CydevioSDK.getInstance().handlerAction(ViewCode.ON_BACK_PRESSED, this)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()

        // Checked on every resume, so returning to the screen after hitting the limit shows the
        // error text and the blocking dialog again.
        if (isShowActivaDialog()) {
            tipTv.text = getString(R.string.gesture_error_upper_limit)
            tipTv.setTextColor(ContextCompat.getColor(this, R.color.c_f76260))
            showErrorGestureDialog()
        }
    }

    private fun showActivaDialog() {
        val msg = getString(R.string.gesture_forget)
        val rightMsg = getString(R.string.finger_login)
        showBottomDialog(bottom1Txt = msg, bottom2Txt = rightMsg).apply {
            this.setBottom1Listener {
                it.dismiss()
                // Before reporting FORGET_GESTURE, the link text is set to the forget string,
                // matching what it shows when the protect type is 1.
                this@GestureVerifyAct.gestureMoreTv.text = getString(R.string.gesture_forget)
                CydevioSDK.getInstance().handlerAction(ViewCode.FORGET_GESTURE, this@GestureVerifyAct)
            }
            this.setBottom2Listener {
                it.dismiss()
                startActivity(Intent(this@GestureVerifyAct, FingerVerifyAct::class.java))
                finish()
            }
        }
    }

    override fun verifyTimesOver() {
        showErrorGestureDialog()
    }

    /**
     * 手势错误超过上限
     */
    private fun showErrorGestureDialog() {
        val leftMsg = getString(R.string.gesture_error_times_by_activa)
        // Made non-cancelable below, so the sure button, which reports GESTURE_ERROR_NUM_MAX, is
        // the only way to close it.
        showCustomDialog(leftMsg, "").apply {
            this.setSureListener {
                it.dismiss()
                CydevioSDK.getInstance().handlerAction(ViewCode.GESTURE_ERROR_NUM_MAX, this@GestureVerifyAct)
            }
            this.setCancelable(false)
        }
    }

}
