/*
 * Builds a value from a creator function only when it is first asked for, with a locked path and
 * an unlocked path.
 */
package com.android.ttcjpaysdk.base.ktextension

import kotlin.LazyThreadSafetyMode

open class SingletonHolder<out T>(creator: () -> T) {
  private val creator: () -> T
  /**
   * Each lazy delegate calls creator on its own first read, so getInstance and getUnSafeInstance
   * return separate instances; only this one locks.
   */
  @get:JvmName("instanceSynValue") private val instanceSyn by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { this.creator() }
  @get:JvmName("instanceNoneValue") private val instanceNone by lazy(LazyThreadSafetyMode.NONE) { this.creator() }

  init {
    this.creator = creator
  }

  fun getInstance(): T =
    getInstanceSyn()

  fun getUnSafeInstance(): T =
    getInstanceNone()

  private fun getInstanceNone(): T =
    instanceNone

  private fun getInstanceSyn(): T =
    instanceSyn
}
