/*
 * Fingerprint setup screen whose overrides hand BaseFingerAct the layout, tip text and background
 * views. When a fingerprint is authenticated, it stores the authenticator id, adds fingerprint to
 * the protect type, tells AppSafeAct to close through RxBus, reports OPEN_FINGER and finishes.
 */
package com.cydevio.security.sdk.act

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.cydevio.security.sdk.R
import com.cydevio.security.sdk.ShareUtils
import com.cydevio.security.sdk.CydevioSDK
import com.cydevio.security.sdk.act.base.BaseFingerAct
import com.cydevio.security.sdk.ext.getFingerprintAuthenticatorId
import com.cydevio.security.sdk.exception.ViewCode
import kotlinx.android.synthetic.main.sdk_act_finger.*
import unnamed.RxBus

class FingerOpenAct : BaseFingerAct() {

    override fun getFingerBg(): ImageView {
        return findViewById<ImageView>(R.id.fingerBg)
    }

    override fun getLayoutId(): Int {
        return R.layout.sdk_act_finger
    }

    override fun getTipTv(): TextView {
        return findViewById<TextView>(R.id.tipTv)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        initTitleView(false, R.string.finger_str)
    }

    /**
     * On success, both views leave their selected state and the tip shows the verified message.
     */
    override fun onFingerAuthenticated() {
        tipTv.isSelected = false
        tipTv.text = getString(R.string.finger_verify_success)
        fingerBg.isSelected = false
        ShareUtils.saveValue("fingerprint_id", getFingerprintAuthenticatorId())
        val protectType = CydevioSDK.getInstance().protectTypeSetting()
        // Adds fingerprint to the type: 1 or 3 becomes 3, and 0 or 2 becomes 2.
        ShareUtils.saveValue("protect_type", if (protectType == 1 || protectType == 3) {
            3
        } else {
            2
        }.toString())
        // Tell the app safe screen to close itself
        RxBus.send(AppSafeAct.FINISH_APP_SAFE_ACT)
        // Reported after the values are saved; finishing here as well means both this screen and
        // the app safe screen close.
        CydevioSDK.getInstance().handlerAction(ViewCode.OPEN_FINGER, this)
        finish()
    }

}
