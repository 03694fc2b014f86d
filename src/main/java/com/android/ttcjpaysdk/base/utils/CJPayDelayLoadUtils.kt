/*
 * Defers a Runnable on the main thread until an Activity's window has drawn its first frame. The
 * two runAfterFirstFrame variants post twice: once through the decor view, then through a
 * main-looper Handler. Each hop first checks that the activity still exists and is not finishing.
 * runAfterFistFrame instead waits until the calling thread's message queue goes idle.
 */
package com.android.ttcjpaysdk.base.utils

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.MessageQueue
import com.volcengine.zeus.transform.HostPartUtils
import jaldalix.android.support.v4.app.Fragment

object CJPayDelayLoadUtils {

    /**
     * 在第一帧绘制完后进行
     */
    fun runAfterFirstFrame(activity: Activity?, runnable: Runnable) {
        // Any Throwable raised while posting is swallowed, so in that case the runnable simply
        // never runs.
        try {
            // A null activity, window or decor view means nothing is posted and the runnable is
            // dropped.
            activity?.window?.decorView?.post ({
                if (activity != null && !activity.isFinishing) {
                    val mainHandler = Handler(
                        activity.mainLooper
                    )
                    // The second post puts the runnable behind the messages already queued on the
                    // main looper, so it runs after the decor view's pass rather than inside it.
                    mainHandler.post {
                        // Rechecked because the activity may start finishing between the two hops.
                        if (activity != null && !activity.isFinishing) {
                            runnable.run()
                        }
                    }
                }
            })
        } catch (e: Throwable) {
        }
    }

    /**
     * 在第一帧绘制完后进行
     */
    fun runAfterFirstFrame(fragment: Fragment?, runnable: Runnable) {
        try {
            fragment?.let {
                // The container activity is resolved through HostPartUtils with the plugin key
                // string; if it is null, nothing is posted.
                val containerActivity =
                    HostPartUtils.getFragmentActivity(it, "jaldalix.plugin.union")
                containerActivity?.window?.decorView?.post {
                    // The activity is looked up again at each hop instead of being cached, so a
                    // fragment that has lost its activity by then is skipped.
                    if (fragment != null && HostPartUtils.getFragmentActivity(fragment, "jaldalix.plugin.union") != null) {
                        if (HostPartUtils.getFragmentActivity(fragment, "jaldalix.plugin.union")?.isFinishing != true) {
                            val mainHandler = Handler(
                                HostPartUtils.getFragmentActivity(fragment, "jaldalix.plugin.union")!!.mainLooper
                            )
                            mainHandler.post {
                                if (fragment != null && HostPartUtils.getFragmentActivity(fragment, "jaldalix.plugin.union") != null) {
                                    if (HostPartUtils.getFragmentActivity(fragment, "jaldalix.plugin.union")?.isFinishing != true) {
                                        runnable.run()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Throwable) {
        }
    }

    fun runAfterFistFrame(runnable: Runnable) {
        // Uses the calling thread's queue, so the runnable runs on that thread once no messages
        // are ready.
        Looper.myQueue().addIdleHandler(
            object: MessageQueue.IdleHandler {
                override fun queueIdle(): Boolean {
                    runnable.run()
                    // Returning false unregisters the handler, so the runnable runs only once.
                    return false
                }
            }
        )
    }
}
