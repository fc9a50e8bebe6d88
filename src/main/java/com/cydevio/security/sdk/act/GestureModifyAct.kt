/*
 * Changes the existing gesture. The base class runs the pattern view as gesture type 3, starting
 * from a prompt for the old pattern, and updates the tip through updateMsg. onClear sends
 * finish_app_safe, shows a success toast, reports MODIFY_GESTURE and finishes.
 */
package com.cydevio.security.sdk.act

import android.os.Bundle
import android.support.v4.content.ContextCompat

import com.cydevio.security.sdk.R
import com.cydevio.security.sdk.CydevioSDK
import com.cydevio.security.sdk.act.base.BaseGestureAct
import com.cydevio.security.sdk.ext.showCustomToast
import com.cydevio.security.sdk.exception.ViewCode
import kotlinx.android.synthetic.main.sdk_act_gesture.*

import unnamed.RxBus

/**
 * 修改手势
 */
class GestureModifyAct : BaseGestureAct() {

    override fun getLayoutId(): Int {
        return R.layout.sdk_act_gesture
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTitleView(true, R.string.modify_gesture)
        checkPatterView(patternLockerView)
        tipTv.text = getString(R.string.gesture_input_old)
    }

    override fun getGestureType(): Int {
        return 3
    }

    /**
     * Returns true here, while the init and verify screens leave this to the base class.
     */
    override fun isNeedProtect(): Boolean {
        return true
    }

    override fun onClear() {
        RxBus.send("finish_app_safe")
        val content = getString(R.string.gesture_modify_success)
        showCustomToast(content)

        CydevioSDK.getInstance()
                .handlerAction(ViewCode.MODIFY_GESTURE, this)
        finish()
    }

    /**
     * Tip color follows the helper's isOk: c_666666 when true, c_f76260 when false.
     */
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
}
