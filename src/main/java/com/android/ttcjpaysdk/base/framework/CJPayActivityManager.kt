/*
 * Tracking starts lazily: the first finishAll or finishBindCard call whose context has an
 * Application as its application context registers this object for activity lifecycle callbacks.
 * From then on, each activity whose class name starts with the SDK package is kept through a weak
 * reference until it is destroyed. finishAll and finishBindCard close the tracked activities that
 * match, and the capture helpers set or clear FLAG_SECURE on one activity's window.
 */
package com.android.ttcjpaysdk.base.framework

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import java.lang.ref.WeakReference

/**
 * Keeps the open cashier activities (those of the SDK's packages) so a flow can close them all, and
 * switches screen capture off and on for pages that show sensitive data.
 */
object CJPayActivityManager : Application.ActivityLifecycleCallbacks {
    private const val SDK_PACKAGE = "com.android.ttcjpaysdk."
    private const val BIND_CARD_PACKAGE = "com.android.ttcjpaysdk.bindcard."
    private val activities = ArrayList<WeakReference<Activity>>()
    private var watching = false

    private fun watch(context: Context?) {
        if (watching || context == null) return
        // If the application context is not an Application, tracking stays off, and a later call
        // tries again.
        val application = context.applicationContext as? Application ?: return
        application.registerActivityLifecycleCallbacks(this)
        watching = true
    }

    /** Closes every open cashier activity, context's own included. */
    fun finishAll(context: Context?) {
        watch(context)
        // Activities created before tracking began are not in the list, which is why the caller's
        // own activity is finished separately when its class is in the SDK package.
        finishWhere { true }
        (context as? Activity)?.takeIf { it.javaClass.name.startsWith(SDK_PACKAGE) && !it.isFinishing }?.finish()
    }

    /** Closes the open card-binding activities. */
    fun finishBindCard(context: Context?) {
        watch(context)
        finishWhere { it.javaClass.name.startsWith(BIND_CARD_PACKAGE) }
    }

    private fun finishWhere(match: (Activity) -> Boolean) {
        // Cleared references drop out of this copy, and the activities are finished from the copy,
        // outside the lock.
        val open = synchronized(activities) { activities.mapNotNull { it.get() } }
        open.filter { match(it) && !it.isFinishing }.forEach { it.finish() }
    }

    @JvmStatic
    fun disallowCaptureScreen(activity: Activity?) {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    @JvmStatic
    fun allowCaptureScreen(activity: Activity?) {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity.javaClass.name.startsWith(SDK_PACKAGE)) {
            synchronized(activities) { activities.add(WeakReference(activity)) }
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // This also prunes references whose activity has already been collected.
        synchronized(activities) { activities.removeAll { it.get() == null || it.get() === activity } }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
