package unnamed

import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * In-process event bus of the SDK's screens (e.g. "finish_app_safe").
 */
object RxBus {
    /**
     * Serialized so send may be called from any thread. Subscribers only see events sent after
     * they subscribe.
     */
    val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    fun send(o: Any) = bus.onNext(o)
}
