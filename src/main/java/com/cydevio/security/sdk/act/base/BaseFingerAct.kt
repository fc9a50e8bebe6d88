/*
 * Ties FingerprintUiHelper to the activity lifecycle: initView registers this screen as the
 * helper's callback, onResume starts listening, onPause stops and onDestroy unregisters. Helper
 * results drive the selected state and text of the subclass's tip and background views. A match is
 * passed on to onFingerAuthenticated. compareFpId checks the current fingerprint authenticator id
 * against the one saved under "fingerprint_id".
 */
package com.cydevio.security.sdk.act.base

import android.hardware.fingerprint.FingerprintManager
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.cydevio.security.sdk.R
import com.cydevio.security.sdk.ShareUtils
import com.cydevio.security.sdk.CydevioSDK
import com.cydevio.security.sdk.ext.getFingerprintAuthenticatorId
import com.cydevio.security.sdk.finger.FingerprintUiHelper

import java.util.concurrent.TimeUnit

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

abstract class BaseFingerAct : BaseActivity(), FingerprintUiHelper.Callback {
     abstract fun getTipTv(): TextView
     abstract fun getFingerBg(): ImageView

     private val fingerprintUiHelper by lazy {
         FingerprintUiHelper.getInstance(this)
     }

     override fun initView(savedInstanceState: Bundle?) {
          // 2: enrolled fingerprints have changed
          if (fingerprintUiHelper.isSupportFingerPrint() == FingerprintUiHelper.ERROR_ENROLL_FINGER)
               Toast.makeText(this, getString(R.string.finger_changed), Toast.LENGTH_SHORT).show()
          fingerprintUiHelper.setCallback(this)
     }

     override fun onAuthenticationFailed() {
          onFingerState(true)
     }

     override fun onAuthenticated() {
          onFingerAuthenticated()
     }

     abstract fun onFingerAuthenticated()

     override fun onError(errMsgId: Int, errString: CharSequence?) {
          // Cancellation is ignored. Lower codes, such as FINGERPRINT_ERROR_TIMEOUT (3), show the
          // error text for a second; higher ones, such as FINGERPRINT_ERROR_LOCKOUT (7), show
          // errString.
          if (errMsgId != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
               onFingerState(errMsgId < FingerprintManager.FINGERPRINT_ERROR_CANCELED, errString.toString())
          }

     }

     override fun onDestroy() {
          super.onDestroy()
          fingerprintUiHelper.unRegisteCallback(this)
     }

     private fun onFingerState(isError: Boolean, info: String = "") {
          // Both views stay selected after any failure or error; only the error branch deselects
          // them, one second later.
          getFingerBg().isSelected = true
          getTipTv().isSelected = true
          if (isError) {
               getTipTv().text = getString(R.string.finger_error)
               compositeDisposable.add(
                   Flowable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
                       getFingerBg().isSelected = false
                       getTipTv().isSelected = false
                       getTipTv().text = getString(R.string.finger_checking)
                   })
          } else {
               getTipTv().text = info
          }
     }

     override fun isNeedProtect(): Boolean {
          val protectType = CydevioSDK.getInstance().protectTypeSetting()
          // Protection is on only for setting values 1 or 3.
          return protectType == 1 || protectType == 3
     }

     override fun onResume() {
          super.onResume()
          fingerprintUiHelper.startListening()
     }


     override fun onPause() {
          fingerprintUiHelper.stopListening()
          super.onPause()
     }


     fun compareFpId(): Boolean {
          val fpSp = ShareUtils.getValue("fingerprint_id")
          val newFp = getFingerprintAuthenticatorId()

          // With nothing stored, the current id is saved and the check passes, or it fails if no
          // id can be read. With an id stored, only an exact match passes.
          if (fpSp.isNullOrEmpty()) {
               if (!newFp.isNullOrEmpty()) ShareUtils.saveValue("fingerprint_id", newFp)
               else return false
               return true
          } else {
               if (fpSp == newFp) return true
          }
          return false
     }
}
