/*
 * Records a new gesture pattern. The base class drives the pattern view as gesture type 1 and
 * shows progress through updateMsg. onClear saves the protect type, clears the stored error count,
 * posts finish_app_safe on RxBus, reports OPEN_GESTURE and finishes.
 */
package com.cydevio.security.sdk.act

import android.os.Bundle
import android.support.v4.content.ContextCompat

import com.cydevio.security.sdk.R
import com.cydevio.security.sdk.ShareUtils
import com.cydevio.security.sdk.CydevioSDK
import com.cydevio.security.sdk.act.base.BaseGestureAct
import com.cydevio.security.sdk.exception.ViewCode
import kotlinx.android.synthetic.main.sdk_act_gesture.*

import unnamed.RxBus

/**
 * 手势设置
 */
class GestureInitAct : BaseGestureAct() {

    override fun getLayoutId(): Int {
        return R.layout.sdk_act_gesture
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTitleView(titleStr = R.string.gesture_setting)
        checkPatterView(patternLockerView)
        tipTv.text = getString(R.string.gesture_pattern_init)
    }

    override fun getGestureType(): Int {
        return 1
    }

    override fun onClear() {
        val currentProtectType = CydevioSDK.getInstance().protectTypeSetting()
        // A current type of 2 or 3 becomes "3"; any other value, for example 1 or 0, becomes "1",
        // stored as a string.
        val protectType = if (currentProtectType == 2 || currentProtectType == 3) {
            3.toString()
        } else {
            1.toString()
        }
        ShareUtils.saveValue("protect_type", protectType)
        ShareUtils.removeValue("app_gesture_error_count")
        RxBus.send("finish_app_safe")
        CydevioSDK.getInstance()
                .handlerAction(ViewCode.OPEN_GESTURE, this)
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

    companion object {
        private var IS_RELOGIN_KEY = "is_reLogin"

        /**
         * Exposes the private key as a static method for Java callers.
         */
        @JvmStatic
        fun getIS_RELOGIN_KEY(): String {
            return IS_RELOGIN_KEY
        }
    }
}
