/*
 * Lets the user switch gesture and fingerprint protection on or off, and shows the stored protect
 * type in two checkboxes. Each checkbox click opens a confirm dialog that cannot be dismissed by
 * cancel. Cancelling flips the box back. Confirming an enable opens the gesture or fingerprint
 * setup screen. Confirming a disable rewrites "protect_type" in ShareUtils and reports the close
 * through handlerAction. The boxes are reloaded from protectTypeSetting in onResume, and the
 * fingerprint row appears only on devices whose helper reports support.
 */
package com.cydevio.security.sdk.act

import android.os.Bundle
import android.view.View

import com.cydevio.security.sdk.R
import com.cydevio.security.sdk.ShareUtils
import com.cydevio.security.sdk.CydevioSDK
import com.cydevio.security.sdk.act.base.BaseActivity
import com.cydevio.security.sdk.exception.FingerType
import com.cydevio.security.sdk.exception.GestureType
import com.cydevio.security.sdk.exception.ViewCode
import com.cydevio.security.sdk.ext.click
import com.cydevio.security.sdk.ext.showCustomDialog
import com.cydevio.security.sdk.finger.FingerprintUiHelper
import kotlinx.android.synthetic.main.sdk_act_app_safe.*
import unnamed.RxBus
import unnamed.asScope

/**
 * Protect type values: 0 none, 1 gesture, 2 fingerprint, 3 gesture and fingerprint.
 */
class AppSafeAct : BaseActivity() {

    companion object {
        /**
         * The string listened for on the RxBus; any screen that sends it makes this activity
         * finish.
         */
        const val FINISH_APP_SAFE_ACT = "finish_app_safe"
    }

    /**
     * Created on first access, which is the support check in initView.
     */
    private val fingerprintUiHelper by lazy { FingerprintUiHelper.getInstance(this) }

    override fun getLayoutId(): Int {
        return R.layout.sdk_act_app_safe
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTitleView(false, R.string.app_safe_str)
        gestureCb.setOnClickListener { this.gestureCbChecked(gestureCb.isChecked) }
        modifyGestureLl.click { CydevioSDK.getInstance().openGestureAct(this, GestureType.MODIFY_GESTURE) }
        // On unsupported devices the whole fingerprint group is hidden, and checkFingerStuats then
        // does nothing because it only acts on a visible group.
        if (fingerprintUiHelper.isSupportFingerPrint() == FingerprintUiHelper.ERROR_DEVICES_FINGER_SUPPORT) {
            fingerGp.visibility = View.GONE
        } else {
            fingerGp.visibility = View.VISIBLE
        }
        fingerCb.setOnClickListener {
            this@AppSafeAct.fingerCbChecked(fingerCb.isChecked)
        }
        // The gesture and fingerprint screens close this one once they have saved a setting
        RxBus.bus.ofType(String::class.java).subscribe { if (FINISH_APP_SAFE_ACT == it) finish() }.asScope(this)
    }

    private fun checkFingerStuats() {
        if (fingerGp.visibility == View.VISIBLE) {
            // When the helper reports no enrolled fingerprint, the hint is shown in place of the
            // checkbox, so fingerprint protection cannot be switched on from here.
            enrolledfingerTv.visibility = if (fingerprintUiHelper.isSupportFingerPrint() == FingerprintUiHelper.ERROR_ENROLL_FINGER) View.VISIBLE else View.GONE
            fingerCb.visibility = if (enrolledfingerTv.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            if (fingerCb.visibility == View.VISIBLE) {
                val protectType = CydevioSDK.getInstance().protectTypeSetting()
                // Fingerprint counts as on for types 2 and 3; for example, a stored 3 checks both
                // this box and the gesture box.
                fingerCb.isChecked = protectType == 2 || protectType == 3
            }
        }
    }

    private fun fingerCbChecked(isChecked: Boolean) {
        // Read before the dialog opens, so the confirm handler works from the type as it was at
        // click time.
        val protectType = CydevioSDK.getInstance().protectTypeSetting()
        if (isChecked) {
            val dialog = showCustomDialog(getString(R.string.finger_open))
            dialog.setCancelable(false)
            dialog.setCancelListener {
                it.dismiss()
                // The click has already toggled the box, so cancelling restores its previous
                // state.
                fingerCb.isChecked = !isChecked
            }
            dialog.setSureListener {
                it.dismiss()
                // Nothing is saved here and the box stays checked; if no fingerprint type gets
                // stored, onResume unchecks it again on return.
                CydevioSDK.getInstance().openFingerAct(this@AppSafeAct, FingerType.SET_FINGER)
            }
        } else if (!isChecked) {
            val dialog = showCustomDialog(getString(R.string.finger_close))
            dialog.setCancelable(false)
            dialog.setCancelListener {
                it.dismiss()
                fingerCb.isChecked = !isChecked
            }
            dialog.setSureListener {
                CydevioSDK.getInstance().handlerAction(ViewCode.CLOSE_FINGER, this)
                // Removes the fingerprint part of the type: 3 becomes 1 (gesture only), while 2
                // becomes 0.
                val protect_type = if (3 == protectType) {
                    1
                } else {
                    0
                }
                ShareUtils.saveValue("protect_type", protect_type.toString())
                it.dismiss()
            }
        }

    }

    private fun gestureCbChecked(isChecked: Boolean) {
        val protectType = CydevioSDK.getInstance().protectTypeSetting()
        if (isChecked) {
            val dialog = showCustomDialog(getString(R.string.gesture_open))
            dialog.setCancelable(false)
            dialog.setCancelListener {
                it.dismiss()
                gestureCb.isChecked = !isChecked
                // Keeps the modify-gesture row in step with the restored box.
                setModifyGestureStatus()
            }
            dialog.setSureListener {
                it.dismiss()
                // The box stays checked without saving; onResume resets it from the stored type if
                // the gesture screen ends without one.
                CydevioSDK.getInstance().openGestureAct(this@AppSafeAct, GestureType.SET_GESTURE)
            }
        } else if (!isChecked) {
            val dialog = showCustomDialog(getString(R.string.gesture_close))
            dialog.setCancelable(false)
            dialog.setCancelListener {
                it.dismiss()
                gestureCb.isChecked = !isChecked
                setModifyGestureStatus()
            }
            dialog.setSureListener {
                // Removes the gesture part of the type: 3 becomes 2 (fingerprint only), while 1
                // becomes 0.
                val protect_type = if (3 == protectType) {
                    2
                } else {
                    0
                }
                ShareUtils.saveValue("protect_type", protect_type.toString())
                CydevioSDK.getInstance().handlerAction(ViewCode.CLOSE_GESTURE, this)
                // The stored gesture value is deleted together with the type change.
                ShareUtils.removeValue("gesture")
                it.dismiss()
                setModifyGestureStatus()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, including after the setup screens, so the boxes
        // show the saved type rather than the last click.
        val protectType = CydevioSDK.getInstance().protectTypeSetting()
        gestureCb.isChecked = protectType == 1 || protectType == 3
        modifyGestureRp.visibility = if (!gestureCb.isChecked) View.GONE else View.VISIBLE
        checkFingerStuats()
    }

    private fun setModifyGestureStatus() {
        // The row for changing the gesture is visible only while the gesture box is checked.
        modifyGestureRp.visibility = if (gestureCb.isChecked) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

}
