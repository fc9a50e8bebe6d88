/*
 * Lets the user turn gesture and fingerprint login protection on or off with two checkboxes, based
 * on a stored protect type that the branches read as 0 for neither, 1 for gesture, 2 for
 * fingerprint and 3 for both. initView hides the fingerprint group on devices without support and
 * wires the listeners. onResume refreshes the enrolment hint, then sets the boxes from the stored
 * type. Each change is confirmed in a dialog that can't be cancelled: turning a type on opens its
 * setup screen and finishes this one, and turning it off rewrites the stored type and removes the
 * saved data.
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
import com.cydevio.security.sdk.ext.showCustomDialog
import com.cydevio.security.sdk.finger.FingerprintUiHelper
import kotlinx.android.synthetic.main.sdk_act_protect_type.*

class ProtectTypeAct : BaseActivity() {
    // Lazy, so the helper is fetched on first use in initView and reused by checkFingerStuats.
    private val fingerprintUiHelper by lazy {
        FingerprintUiHelper.getInstance(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.sdk_act_protect_type
    }

    override fun initView(savedInstanceState: Bundle?) {
        initTitleView(titleStr = R.string.setting_login_type)
        // Only ERROR_DEVICES_FINGER_SUPPORT hides the group; any other result, including
        // ERROR_ENROLL_FINGER, keeps it visible so the enrolment hint can show.
        fingerGp.visibility = if (fingerprintUiHelper.isSupportFingerPrint() == FingerprintUiHelper.ERROR_DEVICES_FINGER_SUPPORT) {
            View.GONE
        } else {
            View.VISIBLE
        }

        gestureCb.setOnCheckedChangeListener { _, isChecked ->
            gestureCbChecked(isChecked)
        }
        fingerCb.setOnCheckedChangeListener { _, isChecked ->
            fingerCbChecked(isChecked)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the hint and the finger box's visibility follow the current
        // enrolment state.
        checkFingerStuats()
        // The boxes show the saved setting; the handlers act only when a box differs from it.
        val protectType = CydevioSDK.getInstance().protectTypeSetting()
        gestureCb.isChecked = protectType == 1 || protectType == 3
        fingerCb.isChecked = protectType == 2 || protectType == 3
    }

    private fun checkFingerStuats() {
        // Does nothing when the whole group is hidden. Otherwise, with no fingerprint enrolled, it
        // shows the hint and hides the box, so fingerprint can't be switched on.
        if (fingerGp.visibility == View.VISIBLE) {
            enrolledfingerTv.visibility =
                if (fingerprintUiHelper.isSupportFingerPrint() == FingerprintUiHelper.ERROR_ENROLL_FINGER) View.VISIBLE else View.GONE
            fingerCb.visibility = if (enrolledfingerTv.visibility == View.VISIBLE) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    private fun fingerCbChecked(isChecked: Boolean) {
        val protectTypeSettingInt = CydevioSDK.getInstance().protectTypeSetting()
        // Acts only when the stored type lacks fingerprint (0 or 1); a check that already matches
        // the setting is ignored.
        if (isChecked && (protectTypeSettingInt == 0 || protectTypeSettingInt == 1)) {
            showCustomDialog(
                getString(R.string.finger_open)
            ).apply {
                this.setCancelable(false)
                this.setCancelListener {
                    it.dismiss()
                    // Reverting the box calls this listener again, but the box now matches the
                    // setting, so neither branch runs.
                    this@ProtectTypeAct.fingerCb.isChecked = !isChecked
                }
                this.setSureListener {
                    it.dismiss()
                    // Nothing is saved here; the stored type is left for the setup screen to
                    // change.
                    CydevioSDK.getInstance().openFingerAct(this@ProtectTypeAct,FingerType.SET_FINGER)
                    this@ProtectTypeAct.finish()
                }
            }
        } else if (!isChecked && (protectTypeSettingInt == 2 || protectTypeSettingInt == 3)) {
            showCustomDialog(
                getString(R.string.finger_close)
            ).apply {
                this.setCancelable(false)
                this.setCancelListener {
                    it.dismiss()
                    this@ProtectTypeAct.fingerCb.isChecked = !isChecked
                }
                this.setSureListener {
                    // Clears only the fingerprint part: 3 becomes 1 and 2 becomes 0. The box stays
                    // unchecked, which now matches the setting.
                    ShareUtils.saveValue(
                        "protect_type",
                        "${if (3 == protectTypeSettingInt) 1 else 0}"
                    ) //关闭，删除设置的指纹
                    ShareUtils.removeValue("fingerprint_id")
                    CydevioSDK.getInstance().handlerAction(ViewCode.CLOSE_FINGER, this@ProtectTypeAct)
                    it.dismiss()
                }
            }
        }
    }

    private fun gestureCbChecked(isChecked: Boolean) {
        val protectTypeSettingInt = CydevioSDK.getInstance().protectTypeSetting()
        // Mirror of fingerCbChecked: opening applies only when gesture is not yet set (0 or 2).
        if (isChecked && (protectTypeSettingInt == 0 || protectTypeSettingInt == 2)) {
            showCustomDialog(
                getString(R.string.gesture_open)
            ).apply {
                this.setCancelable(false)
                this.setCancelListener {
                    it.dismiss()
                    // Calls the listener again, which then does nothing because the box matches
                    // the setting.
                    this@ProtectTypeAct.gestureCb.isChecked = !isChecked
                }
                this.setSureListener {
                    it.dismiss()
                    // Nothing is saved here; the gesture setup screen is left to update the stored
                    // type.
                    CydevioSDK.getInstance().openGestureAct(this@ProtectTypeAct,GestureType.SET_GESTURE)
                    this@ProtectTypeAct.finish()
                }
            }
        } else if (!isChecked && (protectTypeSettingInt == 1 || protectTypeSettingInt == 3)) {
            showCustomDialog(
                getString(R.string.gesture_close)
            ).apply {
                this.setCancelable(false)
                this.setCancelListener {
                    it.dismiss()
                    this@ProtectTypeAct.gestureCb.isChecked = !isChecked
                }
                this.setSureListener {
                    // Clears only the gesture part: 3 becomes 2 and 1 becomes 0, before the saved
                    // gesture is removed.
                    ShareUtils.saveValue(
                        "protect_type",
                        "${if (3 == protectTypeSettingInt) 2 else 0}"
                    ) //关闭，删除设置的手势密码
                    ShareUtils.removeValue("gesture")
                    CydevioSDK.getInstance().handlerAction(ViewCode.CLOSE_GESTURE, this@ProtectTypeAct)
                    it.dismiss()
                }
            }
        }
    }
}
