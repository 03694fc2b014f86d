package com.android.ttcjpaysdk.base.eventbus

import android.os.Handler
import android.os.Looper

/**
 * The SDK's own event bus: observers register for event classes and get each notified event on the
 * main thread.
 */
object EventManager {
    private val observers = ArrayList<Observer>()
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun register(observer: Observer?) {
        if (observer == null) return
        synchronized(observers) {
            if (!observers.contains(observer)) observers.add(observer)
        }
    }

    @JvmStatic
    fun unregister(observer: Observer?) {
        if (observer == null) return
        synchronized(observers) { observers.remove(observer) }
    }

    /** Delivers [event] to every observer that lists its class, in order of registration. */
    @JvmStatic
    fun notify(event: BaseEvent) {
        deliver(event, matching(event))
    }

    /** Delivers [event] only to the observer that registered last among those that list its class. */
    @JvmStatic
    fun notifyLast(event: BaseEvent) {
        val targets = matching(event)
        deliver(event, if (targets.isEmpty()) targets else listOf(targets.last()))
    }

    private fun matching(event: BaseEvent): List<Observer> {
        val snapshot = synchronized(observers) { ArrayList(observers) }
        return snapshot.filter { observer ->
            observer.listEvents()?.any { it?.isInstance(event) == true } == true
        }
    }

    private fun deliver(event: BaseEvent, targets: List<Observer>) {
        if (targets.isEmpty()) return
        val run = Runnable {
            for (observer in targets) {
                // An observer that unregistered in the meantime is skipped.
                val stillRegistered = synchronized(observers) { observers.contains(observer) }
                if (stillRegistered) observer.onEvent(event)
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) run.run() else mainHandler.post(run)
    }
}
