/*
 * Event value holding one coupon id, whose equality, hash and text form all depend on that id
 * alone; a patch can replace equals and toString through PatchProxy, but hashCode has no such
 * hook.
 */
package sdk.optional.union

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * 优惠券领取成功事件
 */
data class CouponCollectedEvent(
    val id: Long
) {
    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Two events with the same id are equal even when they are different instances, for example
     * two events with id 42; a patched result is cast to Boolean.
     */
    override fun equals(other: Any?): Boolean {
        val proxy =
            PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, "922b7905ced3f8900221c6b58b6dcb6e")
        if (proxy != null) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is CouponCollectedEvent) return false
        return id == other.id
    }

    /**
     * A patch that changes equals must stay consistent with this id-only hash, because hash-based
     * collections rely on both.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        val proxy =
            PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "452f2cff7639159cc78f2e3626077ac1")
        return if (proxy != null) {
            proxy.result as String
        } else "CouponCollectedEvent(id=$id)"
    }
}
