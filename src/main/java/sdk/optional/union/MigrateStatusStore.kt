/*
 * Keeps one migration status code in CachedDataUtils under a single key and offers transitions and
 * checks on it. tryMigrate moves any status except done to checked, and markDone moves checked to
 * done. beginMigration resets any status to pending. isMigrated counts both checked and done,
 * while isChecked is true for checked alone, and every read and write goes through getStatus and
 * setStatus.
 */
package sdk.optional.union

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * migrate status store
 */
object MigrateStatusStore {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private const val STATUS_KEY = "cached_key_migrate_status"
    /**
     * Value returned by getStatus when nothing has been stored under the key yet.
     */
    private const val STATE_UNKNOWN = -1
    private const val STATE_PENDING = 0
    private const val STATE_CHECKED = 2
    private const val STATE_DONE = 3

    /**
     * begin migration
     */
    fun beginMigration(): Int {
        val proxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "6352840593c6998723d119f0dd86cc36"
        )
        if (proxy != null) {
            return proxy.result as Int
        }
        setStatus(STATE_PENDING)
        // Always returns 1 and overwrites whatever was stored, a done status included, with
        // pending.
        return 1
    }

    /**
     * try to migrate
     */
    fun tryMigrate(): Int {
        val proxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "9a12dc5115c3f9dcc125c08d34080050"
        )
        if (proxy != null) {
            return proxy.result as Int
        }
        // Keeps a done status, so calling this again after markDone does not move the status back
        // to checked.
        if (getStatus() != STATE_DONE) {
            setStatus(STATE_CHECKED)
        }
        return 1
    }

    /**
     * is migrated
     */
    fun isMigrated(): Boolean {
        val proxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "080d10860f7f90176f18ce4611b1d8b6"
        )
        if (proxy != null) {
            return proxy.result as Boolean
        }
        val status = getStatus()
        return status == STATE_CHECKED || status == STATE_DONE
    }

    /**
     * is checked
     */
    fun isChecked(): Boolean {
        val proxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "c57f0b597ccde6d80f0ae018ed8bfaf3"
        )
        if (proxy != null) {
            return proxy.result as Boolean
        }
        return getStatus() == STATE_CHECKED
    }

    /**
     * mark migrate done
     */
    fun markDone() {
        val doneProxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "a80cbd036306b603bd16281cd66e5f35"
        )
        if (doneProxy != null) {
            return
        }
        // Done can be reached only from checked; an unknown or pending status is left unchanged.
        if (getStatus() == STATE_CHECKED) {
            setStatus(STATE_DONE)
        }
    }

    private fun getStatus(): Int {
        val proxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false, "692c6b1a6fcbecc232e7fe83598d7811"
        )
        if (proxy != null) {
            return proxy.result as Int
        }
        return CachedDataUtils.getInt(STATUS_KEY, STATE_UNKNOWN)
    }

    private fun setStatus(status: Int) {
        val proxy = PatchProxy.proxy(
            arrayOf<Any>(status), this, changeQuickRedirect, false, "896d83b0d712fe070799c91fb4d3bdc8"
        )
        if (proxy != null) {
            return
        }
        CachedDataUtils.putInt(STATUS_KEY, status)
    }
}
