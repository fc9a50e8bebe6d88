/*
 * Runs the device activation (binding) screen, whose flow depends on an active mode read once from
 * shared storage. Modes 1 and 2 activate with an email or phone plus a texted code, and mode 3
 * with an employee number plus password. Modes 4 and 5 take two stages: credentials are checked
 * first, then a code is sent to the phone or email the server returns. The fields token and
 * phoneOrEmail carry state between those stages, and a non-empty token is what moves the verify
 * button into the second stage. Every successful activation hands the returned string to
 * CydevioSDK.activeToken, and every failure ends in one of two error mappers.
 */
package com.cydevio.security.sdk.act

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast

import com.cydevio.security.sdk.R
import com.cydevio.security.sdk.ShareUtils
import com.cydevio.security.sdk.CydevioSDK
import com.cydevio.security.sdk.act.base.BaseActivity
import com.cydevio.security.sdk.bean.CydevioCheckUserInfo
import com.cydevio.security.sdk.callback.CydevioCallBack
import com.cydevio.security.sdk.exception.ErrorCode
import com.cydevio.security.sdk.ext.MultipleTextChange
import com.cydevio.security.sdk.ext.click
import com.cydevio.security.sdk.ext.countDown
import com.cydevio.security.sdk.ext.dismissLoading
import com.cydevio.security.sdk.ext.requestPermission
import com.cydevio.security.sdk.ext.showCustomDialog
import com.cydevio.security.sdk.ext.showLoading
import com.cydevio.security.sdk.ext.VERIFY_CODE_TIME
import com.cydevio.security.sdk.ext.validator
import kotlinx.android.synthetic.main.sdk_act_binduser.*

class BindUserAct : BaseActivity() {

    // stored active mode, defaults to 3 (employee number + password)
    private val activeMode: Int by lazy {
        // Read lazily on first access and kept for the activity's life, so a later change to the
        // stored value is not seen here; a non-numeric stored value makes toInt throw.
        val value = ShareUtils.getValue("cydevio_activemode")
        if (value.isNullOrEmpty()) {
            3
        } else {
            value.toInt()
        }
    }

    // Set only by showReBindView from the check-user-info reply and cleared by the token-expired
    // dialog; it is sent with verify-code and activation requests.
    private var token: String? = null

    // The server-supplied phone (mode 4) or email (mode 5) that the second-stage code is sent to
    // and activated with.
    private var phoneOrEmail: String? = null

    // Returns empty here, so userNoEt stays editable; a non-empty value prefills the field and
    // locks it in initView.
    open fun getActivaUserNo(): String {
        return ""
    }

    override fun getLayoutId(): Int {
        return R.layout.sdk_act_binduser
    }

    // Wires the inputs for the current mode; initEditText must run before the listeners so hints
    // and visibility match activeMode.
    override fun initView(savedInstanceState: Bundle?) {
        initTitleView(titleStr = getString(R.string.bind_title))
        initEditText()
        // The listener's boolean decides whether verifyTv is enabled; active() still re-checks
        // both fields for emptiness.
        val change = MultipleTextChange(userNoEt, userPwdEt)
        userNoEt.addTextChangedListener(change)
        userPwdEt.addTextChangedListener(change)
        change.setInputAllListener {
            verifyTv.isEnabled = it
        }

        // Sends the code to whatever is typed in userNoEt, which suits modes 1 and 2, where
        // userNoEt holds the phone or email.
        verifyCodeTv.click {
            sendActivaCode(userNoEt.text.toString(), verifyCodeTv)
        }

        // Second-stage resend for modes 4 and 5 uses the stored phoneOrEmail, not the locked input
        // field.
        reBindVerifyCodeTv.click {
            sendActivaCode(phoneOrEmail ?: "", reBindVerifyCodeTv)
        }

        /**
         * 激活或换绑
         */
        verifyTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                active()
            }
        })
        eyeCb.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // Checked masks the password, unchecked shows it in plain text; the cursor is then
                // moved back to the end of the text.
                userPwdEt.transformationMethod = if (isChecked) PasswordTransformationMethod.getInstance() else HideReturnsTransformationMethod.getInstance()
                userPwdEt.setSelection(userPwdEt.length())
            }
        })
        userNoEt.isEnabled = if (getActivaUserNo().isNotEmpty()) {
            userNoEt.setText(getActivaUserNo())
            false
        } else {
            true
        }
    }

    override fun isNeedProtect(): Boolean {
        return false
    }


    // Modes 1 and 2 turn the second field into a plain-text code field with a get-code button;
    // every other mode, 4 and 5 included, uses the username and password layout with the eye
    // toggle.
    private fun initEditText() {
        when (activeMode) {
            2 -> {
                userNoEt.setHint(R.string.enter_phone)
                verifyCodeTv.visibility = View.VISIBLE
                eyeCb.visibility = View.GONE
                userPwdEt.setHint(R.string.enter_verifycode)
                resetEdite()
            }
            1 -> {
                userNoEt.setHint(R.string.enter_email)
                verifyCodeTv.visibility = View.VISIBLE
                eyeCb.visibility = View.GONE
                userPwdEt.setHint(R.string.enter_verifycode)
                resetEdite()
            }
            else -> {
                userNoEt.setHint(R.string.enter_username)
                eyeCb.visibility = View.VISIBLE
                verifyCodeTv.visibility = View.GONE
                userPwdEt.setHint(R.string.enter_pwd)
                resetEditePW()
            }
        }
    }

    /**
     * 激活
     */
    private fun active() {
        // Both fields are checked even though verifyTv is gated by the text listener; an empty
        // user field toasts its own hint, so the message fits the mode.
        val userNo = userNoEt.text.toString()
        val userPwd = userPwdEt.text.toString()
        if (userNo.isEmpty()) {
            val hint = userNoEt.hint
            val toast = Toast.makeText(this, hint, Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        if (userPwd.isEmpty()) {
            val pwdInfo = getString(R.string.pwd_null)
            val toast = Toast.makeText(this, pwdInfo, Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        when (activeMode) {
            3 -> {
                showLoading()
                CydevioSDK.getInstance().activeByEmployeenum(userNo, userPwd, object : CydevioCallBack<String> {
                    override fun error(errorCode: Int, errorMsg: String?) {
                        dismissLoading()
                        handlerErrorCode(errorCode)
                    }

                    override fun result(t: String?) {
                        dismissLoading()
                        CydevioSDK.getInstance().activeToken(t, this@BindUserAct)
                    }
                })
            }
            // First tap (token empty) verifies the credentials and reveals the rebind group; after
            // showReBindView stores a token, the next tap submits the code from reBindVerifyCodeEt
            // instead.
            4, 5 -> {
                if (token.isNullOrEmpty()) {
                    showLoading()
                    CydevioSDK.getInstance().checkUserInfo(userNo, userPwd, activeMode, object : CydevioCallBack<CydevioCheckUserInfo> {
                        override fun error(errorCode: Int, errorMsg: String?) {
                            dismissLoading()
                            hanlderCheckUserInfoError(errorCode, errorMsg)
                        }

                        override fun result(checkUserInfo: CydevioCheckUserInfo) {
                            dismissLoading()
                            showReBindView(checkUserInfo)
                        }
                    })
                } else {
                    val authCode = reBindVerifyCodeEt.text.toString()
                    if (authCode.isEmpty()) {
                        val toast = Toast.makeText(this, R.string.enter_verifycode, Toast.LENGTH_SHORT)
                        toast.show()
                        return
                    }
                    activeUser(phoneOrEmail ?: "", authCode)
                }
            }
            else -> {
                // Modes 1 and 2: the second field holds the texted code, passed as the verify
                // code.
                activeUser(userNo, userPwd)
            }
        }
    }

    // Shared final step for modes 1, 2, 4 and 5; token is null for 1 and 2 and carries the
    // check-user-info token for 4 and 5.
    private fun activeUser(userNo: String, verifyCode: String, isShowLoading: Boolean = true) {
        // A second empty-code guard, needed because the mode 4/5 path reaches here with text from
        // a different field.
        if (verifyCode.isEmpty()) {
            val toast = Toast.makeText(this, R.string.enter_verifycode, Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        if (isShowLoading) {
            showLoading()
        }
        CydevioSDK.getInstance().activeByPhoneOrEmail(userNo, verifyCode, activeMode, token, object : CydevioCallBack<String> {
            override fun error(errorCode: Int, errorMsg: String?) {
                dismissLoading()
                handlerErrorCode(errorCode)
            }

            // On success the access token goes on as in mode 3.
            override fun result(msg: String?) {
                dismissLoading()
                CydevioSDK.getInstance().activeToken(msg, this@BindUserAct)
            }
        })
    }

    // Maps SDK error codes to toasts or dialogs and is used by the employee-number, phone/email
    // and verify-code callbacks; UNKNOW_ERR shows nothing, and any code not matched falls through
    // to the generic activation-failed toast below.
    private fun handlerErrorCode(errorCode: Int) {
        when (errorCode) {
            ErrorCode.UNKNOW_ERR -> return
            ErrorCode.PARAM_ERR -> {
                // Mode 3 blames the password, all other modes the verification code.
                val hint = getString(if (3 == activeMode) R.string.password_error else R.string.authcode_error)
                val toast = Toast.makeText(this, hint, Toast.LENGTH_SHORT)
                toast.show()
                return
            }
            ErrorCode.UNACTIVATE_DEVICE -> {
                val hint = if (3 == activeMode) getString(R.string.password_error) else getString(R.string.authcode_error)
                val toast = Toast.makeText(this, hint, Toast.LENGTH_SHORT)
                toast.show()
                return
            }
            ErrorCode.UNSAFE_DEVICE -> {
                val str = getString(R.string.verify_code_invalid)
                val toast = Toast.makeText(this, str, Toast.LENGTH_SHORT)
                toast.show()
                return
            }
            ErrorCode.RE_CODE -> {
                showTipDialog(message = getTipMessage())
                return
            }
            ErrorCode.APPLY_CODE -> {
                showTipDialog(message = getString(R.string.err_account_commit))
                return
            }
            ErrorCode.ACTIVE_TYPE_ERROR -> {
                showActiveTypeErrorDialog()
                return
            }
            // Shows the token-expired message with isHide set, so confirming it clears token and
            // phoneOrEmail and the next verify tap starts again at checkUserInfo.
            90041 -> {
                showTipDialog(true, getString(R.string.token_expired))
                return
            }
            ErrorCode.MES_TOMUCH -> {
                val str = getString(R.string.msg_to_much)
                val toast = Toast.makeText(this, str, Toast.LENGTH_SHORT)
                toast.show()
                return
            }
            ErrorCode.APPLY_REJECTED -> {
                showTipDialog(message = getString(R.string.err_account_refuse))
                return
            }

            ErrorCode.APPLY_SUBMITED -> {
                showTipDialog(message = getString(R.string.err_account_repet))
                return
            }
            ErrorCode.APPLY_DEVFP -> {
                showTipDialog(message = getString(R.string.err_account_device_locked))
                return
            }
            ErrorCode.USER_DISABLE -> {
                showTipDialog(message = getString(R.string.err_account_locked))
                return
            }

        }
        val error = getString(R.string.actva_failed)
        val toast = Toast.makeText(this, error, Toast.LENGTH_SHORT)
        toast.show()
    }

    // Mapper for the first stage of modes 4 and 5; codes not listed show the server's message text
    // as-is.
    private fun hanlderCheckUserInfoError(errorCode: Int, msg: String?) {
        when (errorCode) {
            ErrorCode.ACTIVE_TYPE_ERROR -> {
                showActiveTypeErrorDialog()
                return
            }
            ErrorCode.UNACTIVATE_DEVICE, ErrorCode.CHECK_ERROR -> {
                val hint = getString(R.string.password_error)
                val toast = Toast.makeText(this, hint, Toast.LENGTH_SHORT)
                toast.show()
                return
            }
            else -> {
                val toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }

    // Mode 4 needs a phone and mode 5 an email in the reply; if it is missing, a non-cancelable
    // dialog resets the form and token stays unset, so the flow remains in the first stage.
    private fun showReBindView(checkUserInfo: CydevioCheckUserInfo) {
        if (activeMode == 4) {
            if (checkUserInfo.phone.isNullOrEmpty()) {
                val phoneNull = getString(R.string.phone_null)
                val customDialog = showCustomDialog(phoneNull, "")
                customDialog.setCancelable(false)
                customDialog.setSureListener {
                    it.dismiss()
                    resetUserEdit()
                }

                return
            }
            phoneOrEmail = checkUserInfo.phone
        }
        if (activeMode == 5) {
            if (checkUserInfo.email.isNullOrEmpty()) {
                val emailNull = getString(R.string.email_null)
                val customDialog = showCustomDialog(emailNull, "")
                customDialog.setCancelable(false)
                customDialog.setSureListener {
                    it.dismiss()
                    resetUserEdit()
                }
                return
            }
            phoneOrEmail = checkUserInfo.email
        }
        reBindVerifyCodeEt.setHint(R.string.input_verify_code)
        // Assigning the token is what switches active() to the second stage; an empty token from
        // the server would send the next tap back through checkUserInfo.
        token = checkUserInfo.token
        rebindGroup.visibility = View.VISIBLE
        // Both first-stage inputs are locked so the checked credentials cannot change while the
        // code is pending.
        userNoEt.isEnabled = false
        userPwdEt.isEnabled = false
    }

    // Picks an email, phone or employee prefix by mode, for example mode 4 gives the phone string
    // followed by the contact-manager text.
    private fun getTipMessage(): String {
        var str = when (activeMode) {
            1, 5 -> getString(R.string.email_str)
            2, 4 -> getString(R.string.phone_str)
            else -> getString(R.string.employee_str)
        }
        return str + getString(R.string.repeat_contact_manager)
    }

    /**
     * 显示提示弹窗
     */
    private fun showTipDialog(isHide: Boolean = false, message: String) {
        val customDialog = showCustomDialog(message, "")
        customDialog.setSureListener {
            it.dismiss()
            if (isHide) {
                rebindGroup.visibility = View.GONE
                phoneOrEmail = null
                token = null
                resetUserEdit()

            }
        }
    }

    // Non-cancelable; confirming asks for camera permission and, only if granted, opens ScanAct
    // and closes this screen, otherwise the user stays here.
    private fun showActiveTypeErrorDialog() {
        val message = getString(R.string.active_type_change)
        val goScan = getString(R.string.go_scan)
        val customDialog = showCustomDialog(message, "", goScan)
        customDialog.setCancelable(false)
        customDialog.setSureListener {
            it.dismiss()
            requestPermission(arrayOf(Manifest.permission.CAMERA), getString(R.string.camera_permission)) {
                if (it) {
                    this@BindUserAct.startActivity(Intent(this@BindUserAct, ScanAct::class.java))
                    finish()
                }
            }
        }
    }

    // The format checks apply only to modes 4 and 5, where the address comes from the server;
    // modes 1 and 2 send whatever was typed.
    private fun sendActivaCode(activaUserNo: String, verifyCodeTv: TextView) {
        var userNo = activaUserNo
        if (userNo.isNullOrEmpty()) {
            val hint = userNoEt.hint
            val toast = Toast.makeText(this, hint, Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        if (activeMode == 4) {
            // Requires exactly 11 digits starting with 1; a failure shows a hard-coded format
            // message.
            if (!validator("^1\\d{10}$", userNo)) {
                val hint = "手机号格式不正确，请联系管理员"
                Toast.makeText(this, hint, Toast.LENGTH_SHORT).show()
                return
            }
        }
        if (activeMode == 5) {
            if (!validator("\\w[-\\w.+]*@([A-Za-z0-9][-A-Za-z0-9]+\\.)+[A-Za-z]{2,14}", userNo)) {
                val hint = "邮箱格式不正确，请联系管理员"
                Toast.makeText(this, hint, Toast.LENGTH_SHORT).show()
                return
            }
        }

        showLoading()
        // token is still null in modes 1 and 2 and is only set in the second stage of modes 4 and
        // 5.
        CydevioSDK.getInstance().getVerifyCode(userNo, activeMode, token, object : CydevioCallBack<Boolean> {
            override fun error(errorCode: Int, errorMsg: String?) {
                dismissLoading()
                handlerErrorCode(errorCode)
            }

            override fun result(msg: Boolean) {
                dismissLoading()
                val hint = getString(R.string.activa_code_success)
                val toast = Toast.makeText(this@BindUserAct, hint, Toast.LENGTH_SHORT)
                toast.show()
                if (activeMode == 4 || activeMode == 5) {
                    // Masks the middle of an 11-digit phone for the tip text: 13812345678 becomes
                    // 138****5678 after replacing indexes 3 to 6.
                    if (activeMode == 4 && activaUserNo.length == 11) {
                        userNo = userNo.replaceRange(3, 7, "****")
                    }
                    rebindTipTv.text = String.format(getString(if (activeMode == 4) R.string.send_message_phone else R.string.send_message_email), userNo)
                }

                // The button passed in stays disabled during the countdown, showing the remaining
                // time, and is re-enabled with its original label when the countdown finishes.
                countDown(VERIFY_CODE_TIME) { isFinish, time ->
                    verifyCodeTv.isEnabled = isFinish
                    if (time != null) {
                        verifyCodeTv.text = String.format(getString(R.string.remaining), time)
                    }
                    if (isFinish) {
                        verifyCodeTv.text = getString(R.string.getVerifyCode)
                    }
                }
            }
        })
    }

    // Returns the screen to first-stage input, but leaves token, phoneOrEmail and rebindGroup
    // alone; showTipDialog clears those itself when needed.
    private fun resetUserEdit() {
        userNoEt.isEnabled = true
        userPwdEt.isEnabled = true
        userNoEt.setText("")
        userPwdEt.setText("")
        rebindTipTv.text = ""
        reBindVerifyCodeEt.setText("")
    }

    // Used by the password layout, so typed text starts masked, matching the eye toggle's checked
    // meaning.
    private fun resetEditePW() {
        userPwdEt.setText("")
        userPwdEt.transformationMethod = PasswordTransformationMethod.getInstance()
    }

    // Code layout: plain text with a leading code icon, and the get-code button reset in case a
    // countdown label was left on it; the !! throws if the drawable cannot be loaded.
    private fun resetEdite() {
        userPwdEt.setText("")
        userPwdEt.transformationMethod = HideReturnsTransformationMethod.getInstance()
        val drawable = ContextCompat.getDrawable(this, R.drawable.ic_verifycode)!!
        // setCompoundDrawables draws nothing without explicit bounds, unlike the
        // WithIntrinsicBounds variant.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        userPwdEt.setCompoundDrawables(drawable, null, null, null)
        verifyCodeTv.setText(R.string.getVerifyCode)
        verifyCodeTv.isEnabled = true
    }

}
