/*
 * Creates a single T lazily from the argument of the first getInstance call and returns that same
 * object on every later call, ignoring later arguments. A non-null PatchProxy result is returned
 * instead of running the creator.
 */
package com.android.ttcjpaysdk.base.ktextension

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

class SingletonHolderWithParam<out T : Any, in A>(creator: (A) -> T) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    private val creator: (A) -> T = ZeusTransformUtils.wrapperContextForParams(creator, Function1::class.java, "jaldalix.plugin.union") as (A) -> T
    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        PatchProxy.proxy(arrayOf<Any?>(arg), this, changeQuickRedirect, false, "a1e200f906d47fe7253142c43db8b5ca") ?.let{
            return@getInstance it.result as T
        }
        instance?.let { return it }
        // Rechecking under the lock stops two threads that both saw null from each running the
        // creator.
        synchronized(this) {
            val i = instance
            if (i != null) {
                return i
            }
            val created = creator.invoke(arg)
            instance = created
            return created
        }
    }
}
