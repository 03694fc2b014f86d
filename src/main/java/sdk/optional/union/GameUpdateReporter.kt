/*
 * Builds analytics events for the game-update flow and sends them through UnionCoreData.sendLog.
 * Each report method starts a fresh JSONObject and calls fillCommonParams to copy the user ids and
 * the GameUpdateInfo fields into it, then adds fields for its own event. Two records are held back
 * in CachedDataUtils, under one cache group, instead of being sent at once: an exit click on the
 * force-update dialog, and the install details written when an install starts.
 * flushCachedForceUpdateClick and reportGameUpdateInstall send those records later and blank the
 * entry first, so each stored record is sent at most once. The install result is only decided at
 * that later point, by comparing the running app with the cached target version.
 */
package sdk.optional.union

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils
import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no fields of its own; the only state that outlives a call is the two cached JSON strings.
 */
object GameUpdateReporter {

    // 公共字段
    private const val PASSPORT_UID          = "passport_uid"
    private const val SDK_OPEN_ID           = "sdk_open_id"
    private const val IF_FORCE              = "if_force"
    private const val UPDATE_TYPE           = "update_type"
    private const val IS_COVER              = "is_cover"
    private const val MIN_SUPPORT_VERSION   = "min_support_version"
    private const val NEW_VERSION_NAME      = "new_version_name"
    private const val NEW_VERSION_CODE      = "new_version_code"
    private const val DOWNLOAD_URL          = "download_url"
    private const val PKG_SIZE              = "pkg_size"
    private const val HAS_MIGRATE           = "has_migrate"
    private const val PKG_NAME              = "pkg_name"

    // 日志字段
    private const val NOTICE_CONTENT            = "notice_content"
    private const val RESULT                    = "result"
    private const val FAIL_STATUS               = "fail_status"
    private const val FAIL_MSG                  = "fail_msg"
    private const val BTN_NAME                  = "btn_name"
    private const val STATUS                    = "status"
    private const val PRE_APP_VERSION_NAME      = "pre_app_version_name"
    private const val PRE_APP_VERSION           = "pre_app_version"
    private const val UPDATE_APP_VERSION_NAME   = "update_app_version_name"
    private const val UPDATE_APP_VERSION        = "update_app_version"
    private const val CURRENT_APP_VERSION_NAME  = "current_app_version_name"
    private const val CURRENT_APP_VERSION       = "current_app_version"
    private const val PREVIOUS_SOURCE           = "previous_source"

    /**
     * CODE_ZERO and CODE_ONE are the 0/1 values for if_force and for fail_status on success;
     * STATUS_SUCCESS and STATUS_FAIL fill result and fail_msg.
     */
    private const val CODE_ZERO = 0
    private const val CODE_ONE = 1
    private const val STATUS_SUCCESS = "success"
    private const val STATUS_FAIL = "fail"


    // 点击按钮
    const val ACTION_DOWNLOAD               = "download"                // 点击下载
    const val ACTION_PAUSE_DOWNLOAD         = "pause_download"          // 点击暂停下载
    const val ACTION_CONTINUE_DOWNLOAD      = "continue_download"       // 点击继续下载
    const val ACTION_RE_DOWNLOAD            = "re_download"             // 重新下载
    const val ACTION_INSTALL                = "install"                 // 点击安装
    const val ACTION_OPEN                   = "open"                    // 点击启动
    const val ACTION_SHOW_DIALOG            = "show_dialog"             // 显示弹窗
    const val ACTION_EXIT_DIRECTLY          = "exit_directly"           // 点击直接退出
    const val ACTION_EXIT                   = "exit"                    // 点击退出
    const val ACTION_UPDATE_LATER           = "update_later"            // 点击稍后更新
    const val ACTION_UPDATE_NOW             = "update_now"              // 点击立即更新
    const val ACTION_SKIP_THIS_VERSION      = "skip_this_version"       // 点击跳过此版本
    const val ACTION_POPUP_WINDOW_CANCEL    = "popup_window_cancel"     // 点击弹窗关闭按钮
    const val ACTION_POPUP_WINDOW_SKIP_VERSION = "popup_window_skip_version"   // 点击弹窗跳过此版本
    const val ACTION_AUTO_INSTALL           = "auto_install"            // 自动安装
    const val ACTION_CANCEL_TO_INSTALL      = "cancel_to_install"       // 点击弹窗取消安装


    // cached key
    private const val CACHE_KEY_APK_UPDATE_INFO     = "cached_apk_update_info"
    private const val CACHE_KEY_GAME_UPDATE_INSTALL_INFO  = "game_update_install_info"
    private const val CACHE_KEY_FORCE_UPDATE_CLICK_EXIT   = "force_update_click_exit"

    // 事件名
    private const val EVENT_ENFORCE_UPDATE_WINDOW_SHOW  = "osdk_enforce_update_window_show"
    private const val EVENT_FORCE_UPDATE_CLICK           = "osdk_force_update_click"
    private const val EVENT_GAME_UPDATE_DOWNLOAD         = "osdk_game_update_download"
    private const val EVENT_GAME_START_INSTALL           = "osdk_game_start_install"
    private const val EVENT_GAME_UPDATE_INSTALL          = "osdk_game_update_install"



    /**
     * Sent immediately. If a JSONException stops the filling early, the partly filled params are
     * still sent.
     */
    fun reportEnforceUpdateWindowShow(gameUpdateInfo: UpdateResponse.GameUpdateInfo) {
        val params = JSONObject()
        try {
            fillCommonParams(params, gameUpdateInfo)
            params.put(NOTICE_CONTENT, gameUpdateInfo.updateDesc)
        } catch (e: JSONException) {
        }
        UnionCoreData.getInstance().sendLog(EVENT_ENFORCE_UPDATE_WINDOW_SHOW, params)
    }


    fun reportForceUpdateClick(
        gameUpdateInfo: UpdateResponse.GameUpdateInfo,
        btnName: String,
        status: String = ""
    ) {
        val params = JSONObject()
        try {
            fillCommonParams(params, gameUpdateInfo)
            params.put(BTN_NAME, btnName)
            params.put(STATUS, status)
        } catch (e: JSONException) {
        }
        // An exit click is stored rather than sent and only reaches the log when
        // flushCachedForceUpdateClick runs later. A second exit before a flush overwrites the
        // first, so only the latest one is kept.
        if (btnName == ACTION_EXIT) {
            // 退出时数据先缓存，之后由 flushCachedForceUpdateClick 上报
            CachedDataUtils.putString(CACHE_KEY_APK_UPDATE_INFO, CACHE_KEY_FORCE_UPDATE_CLICK_EXIT, params.toString())
        } else {
            UnionCoreData.getInstance().sendLog(EVENT_FORCE_UPDATE_CLICK, params)
        }
    }

    fun flushCachedForceUpdateClick() {
        try {
            val cachedJson = CachedDataUtils.getString(CACHE_KEY_APK_UPDATE_INFO, CACHE_KEY_FORCE_UPDATE_CLICK_EXIT, "")
            // A missing or blank entry means nothing is pending; nothing is sent and the cache is
            // left as it is.
            if (cachedJson.isNullOrBlank()) return
            // 清除缓存，避免重复上报
            CachedDataUtils.putString(CACHE_KEY_APK_UPDATE_INFO, CACHE_KEY_FORCE_UPDATE_CLICK_EXIT, "")
            // The entry is blanked before parsing, so a string that fails to parse is dropped
            // rather than retried; the Throwable catch also swallows errors from sendLog.
            val params = JSONObject(cachedJson)
            UnionCoreData.getInstance().sendLog(EVENT_FORCE_UPDATE_CLICK, params)
        } catch (e: Throwable) {
        }
    }

    /**
     * 更新下载结果
     * @param gameUpdateInfo 更新信息
     * @param success 是否成功
     * @param failStatus 失败状态
     * @param failMsg 失败消息
     */
    fun reportGameUpdateDownload(
        gameUpdateInfo: UpdateResponse.GameUpdateInfo,
        success: Boolean,
        failStatus: Int = 0,
        failMsg: String = "success"
    ) {
        // result follows the success flag, while failStatus and failMsg are copied unchanged. A
        // call with success=false that keeps the defaults therefore logs result "fail" alongside
        // fail_status 0 and fail_msg "success".
        val params = JSONObject()
        try {
            fillCommonParams(params, gameUpdateInfo)
            fillResult(params, success, failStatus, failMsg)
        } catch (e: JSONException) {
        }
        UnionCoreData.getInstance().sendLog(EVENT_GAME_UPDATE_DOWNLOAD, params)
    }

    /**
     * 开始安装
     * @param gameUpdateInfo 更新信息
     * @param previousSource 之前来源
     */
    fun reportGameStartInstall(gameUpdateInfo: UpdateResponse.GameUpdateInfo, previousSource: String) {
        // 缓存安装信息，之后由 reportGameUpdateInstall 上报安装结果
        cacheGameUpdateInstallInfo(gameUpdateInfo, previousSource)
        // The event carries the same fields that were just cached. pre_app_version is the version
        // running now, before the new package is installed.
        val params = JSONObject()
        try {
            fillCommonParams(params, gameUpdateInfo)
            val core = UnionCoreData.getInstance()
            // A null version name becomes "". The version code is widened to Long so it can be
            // compared with newVersionCode once the install finishes.
            params.put(PRE_APP_VERSION_NAME,    AppInfoUtil.getAppVersionName(core.appContext) ?: "")
            params.put(PRE_APP_VERSION,         AppInfoUtil.getAppVersionCode(core.appContext).toLong())
            params.put(UPDATE_APP_VERSION_NAME, gameUpdateInfo.newVersionName)
            params.put(UPDATE_APP_VERSION,      gameUpdateInfo.newVersionCode)
            params.put(PREVIOUS_SOURCE, previousSource)
        } catch (e: JSONException) {
        }
        UnionCoreData.getInstance().sendLog(EVENT_GAME_START_INSTALL, params)
    }

    private fun cacheGameUpdateInstallInfo(
        gameUpdateInfo: UpdateResponse.GameUpdateInfo,
        previousSource: String,
    ) {
        // Any earlier pending install record is reported first, with its result judged now, so it
        // is not lost when the entry is overwritten below.
        reportGameUpdateInstall()
        val params = JSONObject()
        try {
            fillCommonParams(params, gameUpdateInfo)
            val core = UnionCoreData.getInstance()
            params.put(PRE_APP_VERSION_NAME,    AppInfoUtil.getAppVersionName(core.appContext) ?: "")
            params.put(PRE_APP_VERSION,         AppInfoUtil.getAppVersionCode(core.appContext).toLong())
            params.put(UPDATE_APP_VERSION_NAME, gameUpdateInfo.newVersionName)
            params.put(UPDATE_APP_VERSION,      gameUpdateInfo.newVersionCode)
            params.put(PREVIOUS_SOURCE, previousSource)
        } catch (e: JSONException) {
        }
        // Stored as a JSON string. reportGameUpdateInstall reads it back, adds the current version
        // and the result, and sends it.
        CachedDataUtils.putString(CACHE_KEY_APK_UPDATE_INFO, CACHE_KEY_GAME_UPDATE_INSTALL_INFO, params.toString())
    }

    /**
     * 上报缓存的安装信息及安装结果
     * installed 为空时，根据包名和版本号判断是否安装成功
     */
    fun reportGameUpdateInstall(installed:Boolean? = null) {
        try {
            val cachedJson = CachedDataUtils.getString(CACHE_KEY_APK_UPDATE_INFO, CACHE_KEY_GAME_UPDATE_INSTALL_INFO, "")
            if (cachedJson.isNullOrBlank()) return
            // 清除缓存，避免重复上报
            CachedDataUtils.putString(CACHE_KEY_APK_UPDATE_INFO, CACHE_KEY_GAME_UPDATE_INSTALL_INFO, "")
            val params = JSONObject(cachedJson)
            // 填充当前版本字段
            val core = UnionCoreData.getInstance()
            val currentAppVersionName = AppInfoUtil.getAppVersionName(core.appContext) ?: ""
            val currentAppVersionCode = AppInfoUtil.getAppVersionCode(core.appContext).toLong()
            params.put(CURRENT_APP_VERSION_NAME, currentAppVersionName)
            params.put(CURRENT_APP_VERSION, currentAppVersionCode)

            val pkgName = params.optString(PKG_NAME, "")
            // A non-null installed argument is used as the result directly. Otherwise, a blank
            // package name or one equal to this app's package means the update replaced this app,
            // so success requires the running version code to equal the cached target; for
            // example, a target of 120 with 120 running succeeds, while 110 running fails. For any
            // other package, IDownloadService.isInstalled decides, and a missing service counts as
            // failure.
            val installSuccess = installed ?: if (pkgName.isNullOrBlank() || (UnionCoreData.getInstance().appContext.packageName == pkgName)) {
                currentAppVersionCode == params.optLong(NEW_VERSION_CODE, 0)
            } else {
                // -1 is used when the cached record has no min_support_version.
                val minSupportVersion = params.optLong(MIN_SUPPORT_VERSION, -1)
                ServiceManager.getService(IDownloadService::class.java)?.isInstalled(pkgName, minSupportVersion) ?: false
            }

            // Success logs fail_status 0 and fail_msg "success"; failure logs -1 and "fail".
            fillResult(params, installSuccess,
                if (installSuccess) CODE_ZERO else -1,
                if (installSuccess) STATUS_SUCCESS else STATUS_FAIL)
            UnionCoreData.getInstance().sendLog(EVENT_GAME_UPDATE_INSTALL, params)
        } catch (e: Throwable) {
        }
    }

    // ------------------------------------------------------------------------
    // 私有辅助方法
    // ------------------------------------------------------------------------
    private fun fillCommonParams(
        params: JSONObject,
        gameUpdateInfo: UpdateResponse.GameUpdateInfo
    ) {
        // A null uniqueId is written as "". forceUpdate becomes 1 or 0, and updateType is logged
        // through its typeValue rather than the enum itself.
        try {
            val core = UnionCoreData.getInstance()
            params.put(PASSPORT_UID,        core.userId)
            params.put(SDK_OPEN_ID,         core.uniqueId ?: "")
            params.put(IF_FORCE,            if (gameUpdateInfo.forceUpdate) CODE_ONE else CODE_ZERO)
            params.put(UPDATE_TYPE,         gameUpdateInfo.updateType.typeValue)
            params.put(IS_COVER,            gameUpdateInfo.isCover)
            params.put(MIN_SUPPORT_VERSION, gameUpdateInfo.minSupportVersion)
            params.put(NEW_VERSION_NAME,    gameUpdateInfo.newVersionName)
            params.put(NEW_VERSION_CODE,    gameUpdateInfo.newVersionCode)
            params.put(DOWNLOAD_URL,        gameUpdateInfo.mainDownloadUrl)
            params.put(PKG_SIZE,            gameUpdateInfo.pkgSize)
            params.put(HAS_MIGRATE,         gameUpdateInfo.hasMigrate)
            params.put(PKG_NAME,            gameUpdateInfo.pkgName)
        } catch (e: JSONException) {
        }
    }

    /**
     * Adds the three result fields. On success the result field and fail_msg both read "success".
     */
    private fun fillResult(
        params: JSONObject,
        success: Boolean = true,
        failStatus: Int = 0,
        failMsg: String = STATUS_SUCCESS
    ) {
        try {
            params.put(RESULT,       if (success) STATUS_SUCCESS else STATUS_FAIL)
            params.put(FAIL_STATUS,  failStatus)
            params.put(FAIL_MSG,     failMsg)
        } catch (e: JSONException) {
        }
    }
}
