/*
 * Drives a fingerprint check screen: the base class reports a fingerprint read through
 * onFingerAuthenticated, which compares the stored fingerprint ID and then either shows an error
 * or reports FINGER_VERIFY_PASS to the SDK and closes. A secondary text link offers fallbacks that
 * depend on the SDK's protect type setting. The choices are reporting FINGER_NO_PASS or switching
 * to GestureVerifyAct. The screen finishes when RxBus carries its finish string, and on success it
 * sends the string that closes GestureVerifyAct.
 */
package com.cydevio.security.sdk.act

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.cydevio.security.sdk.R
import com.cydevio.security.sdk.CydevioSDK
import com.cydevio.security.sdk.act.base.BaseFingerAct
import com.cydevio.security.sdk.ext.click
import com.cydevio.security.sdk.ext.showBottomDialog
import com.cydevio.security.sdk.ext.showCustomDialog
import com.cydevio.security.sdk.exception.ViewCode
import kotlinx.android.synthetic.main.sdk_act_finger.*

import unnamed.RxBus
import unnamed.asScope

/**
 * 指纹校验
 */
class FingerVerifyAct : BaseFingerAct() {

    companion object {
        /**
         * GestureVerifyAct sends this string on RxBus after a passed pattern so that this screen
         * closes; any other string on the bus is ignored here.
         */
        const val FINISH_FINGER_VERIFY = "finish_fingerverify_act"
    }

    private fun initObserver() {
        RxBus.bus.ofType(String::class.java)
                .subscribe {
                    if (FINISH_FINGER_VERIFY == it) {
                        finish()
                    }
                }
                .asScope(this)
    }


    override fun initView(savedInstanceState: Bundle?) {
        initTitleView(false, R.string.finger_str)
        super.initView(savedInstanceState)
        fingerMoreTv.visibility = View.VISIBLE

        // Read once here and captured by the click handler below, so a setting change while the
        // screen is open does not change what the link does.
        val protectType = CydevioSDK.getInstance().protectTypeSetting()

        if (protectType == 2) {
            fingerMoreTv.text = getString(R.string.finger_not_verify)
        }
        fingerMoreTv.click {
            if (protectType == 2) {
                showDialog()
            } else {
                showActivaDialog()
            }
        }

        initObserver()
    }

    /**
     * On a mismatched ID the screen stays open with both views in the selected error state and a
     * toast. On a match it clears that state, closes any GestureVerifyAct via RxBus, reports
     * FINGER_VERIFY_PASS and finishes.
     */
    override fun onFingerAuthenticated() {
        if (!compareFpId()) {
            //指纹ID不一致
            fingerBg.isSelected = true
            tipTv.isSelected = true
            tipTv.text = getString(R.string.finger_error)
            val msg = getString(R.string.finger_error_for_activa)
            val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
            toast.show()
        } else {
            fingerBg.isSelected = false
            tipTv.isSelected = false
            tipTv.text = getString(R.string.login_success)
            //指纹认证成功
            RxBus.send(GestureVerifyAct.FINISH_GESTURE_ACT)
            CydevioSDK.getInstance()
                    .handlerAction(ViewCode.FINGER_VERIFY_PASS, this)
            finish()
        }
    }

    override fun getFingerBg(): ImageView {
        return findViewById(R.id.fingerBg)
    }

    override fun getLayoutId(): Int {
        return R.layout.sdk_act_finger
    }

    override fun getTipTv(): TextView {
        return findViewById(R.id.tipTv)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back press is consumed and reported as ON_BACK_PRESSED, so the default handling
        // never finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            CydevioSDK.getInstance().handlerAction(ViewCode.ON_BACK_PRESSED, this)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    private fun showActivaDialog() {
        val msg = getString(R.string.finger_not_verify)
        val rightMsg = getString(R.string.gesture_login)
        showBottomDialog(bottom1Txt = msg, bottom2Txt = rightMsg).apply {
            // The first option reports FINGER_NO_PASS without finishing this activity; the second
            // starts GestureVerifyAct and finishes this one.
            this.setBottom1Listener {
                it.dismiss()
                CydevioSDK.getInstance().handlerAction(ViewCode.FINGER_NO_PASS, this@FingerVerifyAct)
            }
            this.setBottom2Listener {
                it.dismiss()
                val intent = Intent(this@FingerVerifyAct, GestureVerifyAct::class.java)
                startActivity(intent)
                finish()
            }
        }
    }

    private fun showDialog() {
        val leftMsg = getString(R.string.finger_by_reactiva)

        showCustomDialog(leftMsg).apply {
            // Confirm reports FINGER_NO_PASS without dismissing the dialog itself; cancel only
            // dismisses.
            this.setSureListener {
                CydevioSDK.getInstance().handlerAction(ViewCode.FINGER_NO_PASS, this@FingerVerifyAct)
            }
            this.setCancelListener {
                it.dismiss()
            }
        }

    }
}
