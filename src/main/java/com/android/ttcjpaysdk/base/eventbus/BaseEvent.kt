package com.android.ttcjpaysdk.base.eventbus

/**
 * Base of every event sent through [EventManager].
 */
open class BaseEvent
