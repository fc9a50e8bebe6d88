@file:JvmName("DisposableScope")

package unnamed

import com.cydevio.security.sdk.act.base.BaseActivity
import io.reactivex.disposables.Disposable

/**
 * Ties a subscription to the screen: it is disposed when the screen is destroyed.
 */
fun Disposable.asScope(activity: BaseActivity): Disposable {
    // Returned unchanged, so this can end a subscribe chain.
    activity.compositeDisposable.add(this)
    return this
}
