/*
 * Overrides the Kotlin standard library's platform hook for adding suppressed exceptions,
 * delegating to Throwable.addSuppressed unless the patch proxy returns a result first.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package sdk.optional.union

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import kotlin.internal.PlatformImplementations

open class ThrowableSuppressionImpl : PlatformImplementations() {
    /**
     * The argument order matters, because exception is recorded on cause and not the reverse.
     */
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (PatchProxy.proxy(arrayOf<Any?>(cause, exception), this, changeQuickRedirect, false,
                "e836a068269ef95d91ea2daacd12091b") != null) {
            return
        }
        cause.addSuppressed(exception)
    }

    companion object {
        // 热修复补丁重定向
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
