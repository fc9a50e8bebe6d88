package unnamed

import android.app.Activity

/**
 * The SDK's open screens, oldest first: BaseActivity adds itself on create and removes itself on
 * destroy.
 */
class ActivityStack private constructor() {
    private val activities = mutableListOf<Activity>()

    fun add(activity: Activity) {
        activities.add(activity)
    }

    fun remove(activity: Activity) {
        activities.remove(activity)
    }

    fun finishAll() {
        // Iterate over a copy so removals during finishing cannot disturb the loop.
        activities.toList().forEach { it.finish() }
        activities.clear()
    }

    companion object {
        /**
         * One stack shared by the whole process.
         */
        val instance = ActivityStack()
    }
}
