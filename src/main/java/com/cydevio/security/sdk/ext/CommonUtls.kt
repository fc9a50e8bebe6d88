/*
 * Top-level helpers for the SDK's screens: a debounced click listener, a per-second countdown
 * bound to a BaseActivity, tag-keyed dialog fragments, a toast, regex checks, permission requests
 * and a device identifier. The dialog helpers find their fragment by a fixed tag, so showLoading
 * and dismissLoading must agree on it. The click debounce keeps one timestamp for the whole
 * process, so a click on one view blocks clicks on every other view for 500 ms.
 */
package com.cydevio.security.sdk.ext

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.cydevio.security.sdk.R
import com.cydevio.security.sdk.CydevioSDK
import com.cydevio.security.sdk.act.base.BaseActivity
import com.cydevio.security.sdk.finger.CryptoObjectHelper
import com.cydevio.security.sdk.view.BottomDialog
import com.cydevio.security.sdk.view.CustomDialog
import com.cydevio.security.sdk.view.LoadingDialog
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.subscribers.DisposableSubscriber
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * Time in ms of the last accepted click, shared by every view wired through click rather than kept
 * per view.
 */
var triggerLastTime: Long = 0

fun <T : View> T.click(block: (T) -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
            // For clicks at 1000, 1300 and 1500 ms, the first is accepted. The one at 1300 is
            // dropped and leaves the timestamp at 1000, so the one at 1500 passes.
            if (clickEnable(this@click)) {
                block(v as T)
            }
        }
    })
}

// Accepts a click only if at least 500 ms have passed since the last accepted one
private fun <T : View> clickEnable(view: T): Boolean {
    var flag = false
    val currentClickTime = System.currentTimeMillis()
    if (currentClickTime - triggerLastTime >= 500) {
        flag = true
        triggerLastTime = currentClickTime
    }
    return flag
}


const val VERIFY_CODE_TIME = 60

/**
 * Calls block(false, null) on subscribe, then block(false, n) once a second from countTime down to
 * 0, then block(true, null). For countTime 3, interval ticks 0..3 (take 4) map to 3, 2, 1, 0. A
 * finishing activity ends the stream early, and that early end still reaches onComplete. Adding
 * the subscription to compositeDisposable lets the activity dispose it.
 */
fun BaseActivity.countDown(countTime: Int, block: (Boolean, Long?) -> Unit) {
    val disposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
        .take(countTime.toLong() + 1)
        .takeWhile {
            !isFinishing
        }
        .map { aLong -> countTime - aLong }
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe {
            block(false, null)
        }
        .subscribeWith(object : DisposableSubscriber<Long>() {
            override fun onComplete() {
                block(true, null)
            }

            override fun onNext(l: Long) {
                block(false, l)
            }

            override fun onError(t: Throwable) {
            }
        })
    compositeDisposable.add(disposable)
}


fun FragmentActivity.showLoading(msg: String = getString(R.string.loading)) {
    val ft = supportFragmentManager.beginTransaction()
    val prev: Fragment? = supportFragmentManager.findFragmentByTag("progressDialog")
    // An existing loading dialog is left as it is, so repeated calls show only one.
    if (prev != null) {
    } else {
        val progressDialog = LoadingDialog.newInstance(msg)
        ft.add(progressDialog, "progressDialog")
        ft.commitAllowingStateLoss()
    }

}

/**
 * Looks up the tag that showLoading uses and casts the result to LoadingDialog.
 */
fun FragmentActivity.dismissLoading() {
    val fragmentByTag = supportFragmentManager
        .findFragmentByTag("progressDialog")
    if (fragmentByTag != null) {
        (fragmentByTag as LoadingDialog).dismissAllowingStateLoss()
    }
}

fun validator(regex: String, text: String): Boolean {
    return Pattern.matches(regex, text)
}

fun Context.getFingerprintAuthenticatorId(): String {
    try {
        // Where the service is absent this is null, and control falls through to the fallback.
        val fingerprintManager = getSystemService(Context.FINGERPRINT_SERVICE)
        if (null != fingerprintManager) {
            val fmClass = Class.forName("android.hardware.fingerprint.FingerprintManager")
            val method = fmClass.getDeclaredMethod("getAuthenticatorId")
            // Reads getAuthenticatorId by reflection. %X gives uppercase hex without leading
            // zeros, so 255 becomes "FF".
            val authenticaId = method.invoke(fingerprintManager) as Long
            return String.format("%X", authenticaId)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // Fall back to the public key of the crypto helper
    try {
        return CryptoObjectHelper().pubKey
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return ""
}

fun FragmentActivity.requestPermission(array: Array<String>, tipMsg: String, block: (granted: Boolean) -> Unit): Unit {
    // With an empty array, all emits true, so block receives true.
    RxPermissions(this)
        .requestEach(*array)
        // One answer once all are in: true only when every permission is granted
        .all { it.granted }
        .subscribe(Consumer { granted -> block(granted) })
}

fun showCustomToast(msg: String) {
    // Uses the SDK-wide context, so no activity is needed to show the toast.
    val inflater = LayoutInflater.from(CydevioSDK.getContext())
    val rootView = inflater.inflate(R.layout.sdk_view_toast, null)
    val msgTv = rootView.findViewById<TextView>(R.id.toastTv)
    msgTv.text = msg
    val toast = Toast(CydevioSDK.getContext())
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.duration = Toast.LENGTH_SHORT
    toast.view = rootView
    toast.show()
}

fun FragmentActivity.showBottomDialog(
    cancelTxt: String = getString(R.string.cancel),
    bottom1Txt: String = "",
    bottom2Txt: String = "",
    bottom3Txt: String = ""
): BottomDialog {
    val ft = supportFragmentManager.beginTransaction()
    val prev = supportFragmentManager.findFragmentByTag("bottomDialog")
    // Removing the earlier dialog in the same transaction as the add keeps one bottomDialog
    // attached. commitAllowingStateLoss lets this commit even after the activity has saved its
    // state.
    if (prev != null) {
        ft.remove(prev)
    }
    val bundle = Bundle()
    bundle.putString("cancel_key", cancelTxt)
    bundle.putString("bottom1_key", bottom1Txt)
    bundle.putString("bottom2_key", bottom2Txt)
    bundle.putString("bottom3_key", bottom3Txt)
    val bottomDialog = BottomDialog()
    bottomDialog.arguments = bundle
    ft.add(bottomDialog, "bottomDialog")
    ft.commitAllowingStateLoss()
    return bottomDialog
}

fun FragmentActivity.showCustomDialog(
    msgTxt: String,
    cancelTxt: String = getString(R.string.cancel),
    sureTxt: String = getString(R.string.sure)
): CustomDialog {
    val ft = supportFragmentManager.beginTransaction()
    val prev = supportFragmentManager.findFragmentByTag("customDialog")
    // Same remove-then-add pattern as showBottomDialog, under its own tag.
    if (prev != null) {
        ft.remove(prev)
    }

    val bundle = Bundle()
    bundle.putString("msg_key", msgTxt)
    bundle.putString("sure_key", sureTxt)
    bundle.putString("cancel_key", cancelTxt)
    val bottomDialog = CustomDialog()
    bottomDialog.arguments = bundle
    ft.add(bottomDialog, "customDialog")
    ft.commitAllowingStateLoss()
    return bottomDialog
}

const val SERVER_URL = "serverUrl"

const val REGEX_EMAIL = "\\w[-\\w.+]*@([A-Za-z0-9][-A-Za-z0-9]+\\.)+[A-Za-z]{2,14}"

/**
 * Matches an 11-digit string starting with 1.
 */
const val REGEX_MOBILE = "^1\\d{10}$"
