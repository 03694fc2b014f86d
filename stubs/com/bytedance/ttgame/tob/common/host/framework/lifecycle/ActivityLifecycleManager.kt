// Stand-in for the game host's activity tracker: follows the app's activities (HostServices registers it with the
// Application) to give the top one, and exits the app by finishing them all.
package com.bytedance.ttgame.tob.common.host.framework.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityLifecycleManager : Application.ActivityLifecycleCallbacks {
    private val activities = ArrayList<Activity>()

    val topActivity: Activity?
        get() = synchronized(activities) { activities.lastOrNull() }

    fun exitApp() {
        val all = synchronized(activities) { ArrayList(activities) }
        for (activity in all.asReversed()) {
            activity.finish()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        synchronized(activities) { activities.add(activity) }
    }

    override fun onActivityResumed(activity: Activity) {
        synchronized(activities) {
            activities.remove(activity)
            activities.add(activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        synchronized(activities) { activities.remove(activity) }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private val INSTANCE = ActivityLifecycleManager()

        @get:JvmName("instance")
        val instance: ActivityLifecycleManager
            get() = INSTANCE

        @JvmStatic
        fun getInstance(): ActivityLifecycleManager = INSTANCE
    }
}
