/*
 * Holds the migration mode reported as the union_mode event parameter and answers migration
 * questions from MigrateStatusStore. All fields are set once in the init block, with the union
 * modes taken from ICoreDataService. Init also advances the store, calling beginMigration when the
 * runtime mode is 1 and tryMigrate when it is 0. The later methods only read that state or the
 * store, except onPrivacyAgreed, which can move the store to done.
 */
package sdk.optional.union

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

/**
 * @ClassName MigrateManager
 * @Description SDK 迁移管理类，用于管理 SDK 迁移参数及相关数据上报
 */
object MigrateManager {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private const val TAG = "MigrateManager"

    /**
     * 核心数据接口
     */
    private var coreDataService: ICoreDataService = ZeusTransformUtils.preCheckCast(
        ServiceManager.getService(
            ICoreDataService::class.java
        ),
        ICoreDataService::class.java,
        "jaldalix.plugin.union"
    ) as ICoreDataService

    /**
     * Runtime mode read from coreDataService.unionMode; it chooses which store transition init
     * performs.
     */
    private var unionMode = -1

    /**
     * Mode read from the service's config; only getConfigMigrateFlag uses it, and only tests it
     * against 0.
     */
    private var configUnionMode = -1

    /**
     * 迁移参数字段，上报为 union_mode
     * - `-1`：代表初始化
     * 未由迁移状态确定时取 unionMode
     */
    var migrateMode = -1
        private set

    /**
     * Worked case: a runtime mode of 0 calls tryMigrate, which returns 1 and marks the store
     * checked unless it is already done. A mode of 1 calls beginMigration, which also returns 1
     * but resets the store to pending. Any other mode leaves migrateMode at -1.
     */
    init {
        unionMode = coreDataService.unionMode
        configUnionMode = coreDataService.config.unionMode
        if (unionMode == 1) {
            migrateMode = MigrateStatusStore.beginMigration()
        } else if (unionMode == 0) {
            migrateMode = MigrateStatusStore.tryMigrate()
        }

        // Reached with -1 when neither branch ran, or when a patched store returned -1; the
        // runtime mode is then reported as is.
        if (-1 == migrateMode) {
            migrateMode = unionMode
        }
        ALogger.i(TAG, "[osdk_init] MigrateManager init in init")
    }

    /**
     * 上报迁移参数
     */
    fun reportUnionMode() {
        val proxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0),
            this,
            changeQuickRedirect,
            false,
            "0f6a175cb91717d00ef91883b15edf1d"
        )
        if (proxy != null) {
            return
        }
        // Adds migrateMode as fixed during init, so later changes to the store do not change the
        // value that is reported.
        coreDataService.addEventExternalParam("union_mode", migrateMode)
        ALogger.i(TAG, "[osdk_init] MigrateManager init")
    }

    /**
     * 配置的 union_mode 为 0 且已迁移时返回 1，否则返回 0
     */
    fun getConfigMigrateFlag(): Int {
        val proxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0),
            this,
            changeQuickRedirect,
            false,
            "6bee10015af2774f0cf8ce48b6f838eb"
        )
        return if (proxy != null) {
            proxy.result as Int
        } else if (configUnionMode == 0) {
            if (MigrateStatusStore.isMigrated()) 1 else 0
        } else {
            0
        }
    }

    /**
     * 迁移状态上报
     * 判断是否是迁移用户
     * 1表示迁移
     * 0表示非迁移
     */
    fun getMigrateFlag(): Int {
        val proxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0),
            this,
            changeQuickRedirect,
            false,
            "f3ee8507826e46592847219f18a42fb8"
        )
        return if (proxy != null) {
            proxy.result as Int
        } else if (MigrateStatusStore.isMigrated()) {
            1
        } else {
            0
        }
    }

    /**
     * 迁移状态是否处于已检查（尚未完成）
     */
    fun isMigrateChecked(): Boolean {
        val proxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0),
            this,
            changeQuickRedirect,
            false,
            "1fd32e039bf4f417f28df2fa0763bf25"
        )
        return if (proxy != null) {
            proxy.result as Boolean
        } else MigrateStatusStore.isChecked()
    }

    /**
     * 用户同意隐私协议后关闭自动登录并标记迁移完成
     */
    fun onPrivacyAgreed() {
        val proxy = PatchProxy.proxy(
            arrayOfNulls<Any>(0),
            this,
            changeQuickRedirect,
            false,
            "518eba1535a902f24c60fbaf53041834"
        )
        if (proxy != null) {
            return
        }
        // Turns off auto login first and then marks the migration done. markDone acts only on a
        // checked status, so with a pending or unknown status only the auto-login flag changes.
        ALogger.d(TAG, "on Privacy Agreed")
        CachedDataUtils.putBoolean("is_auto_login", false)
        MigrateStatusStore.markDone()
    }

}
