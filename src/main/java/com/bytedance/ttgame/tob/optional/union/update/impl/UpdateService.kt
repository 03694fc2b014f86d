/*
 * Asks the server whether a newer APK exists and shows an update popup when one is offered. onInit
 * queues the reporter work on the disk executor and then runs a self-channel check. update builds
 * its query fields from core data, calls the lazily built API and observes the response. A
 * response with a download URL goes to startUpdate, which fills defaults through adaptUpdateInfo,
 * checks the per-type ApkUpdateStore, and then either resets the store or records the version and
 * shows the popup. An empty URL resets that store instead.
 */
package com.bytedance.ttgame.tob.optional.union.update.impl

import android.content.Context

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.update.api.ApkUpdateType
import com.bytedance.ttgame.tob.optional.union.update.api.IUpdateService
import com.bytedance.ttgame.tob.optional.union.update.impl.api.ApkUpdateApi

import jaldalix.android.arch.lifecycle.Observer
import sdk.optional.union.ApkUpdateStore
import sdk.optional.union.GameUpdatePopup
import sdk.optional.union.GameUpdateReporter
import sdk.optional.union.UpdateResponse as GameUpdateResponse
import sdk.optional.union.StringResolver
import sdk.optional.union.UnionCoreData
import jaldalix.plugin.union.R

public class UpdateService : AbsLifecycleService(), IUpdateService {

    companion object {
        private const val TAG = "UpdateService"
    }

    /**
     * Built on first access, which is the update call made from onInit; Kotlin's default lazy is
     * synchronized, so concurrent first calls still create one instance.
     */
    private val apkUpdateApi: ApkUpdateApi by lazy {
        ServiceManager.getService(IRetrofitService::class.java)
            .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain)
            .create(ApkUpdateApi::class.java)
    }

    public override fun onInit(context: Context) {
        super.onInit(context)
        // The reporter work runs on the disk executor while the self check below starts at once on
        // the calling thread, so the two are not ordered.
        AppExecutors.getInstance().diskIO().execute {
            GameUpdateReporter.flushCachedForceUpdateClick()
            GameUpdateReporter.reportGameUpdateInstall()
        }
        update(ApkUpdateType.UPDATE_TYPE_SELF)
    }

    public override fun update(updateType: ApkUpdateType) {
        // Cloud game sessions skip the check entirely and leave the store untouched.
        if (UnionCoreData.getInstance().isCloudGame) {
            return
        }
        try {
            // Missing values become empty strings rather than nulls, so every query field is sent.
            val appId = UnionCoreData.getInstance().gameConfig.appId ?: ""
            val packageName = UnionCoreData.getInstance().appContext.packageName ?: ""
            val versionCode = AppInfoUtil.getAppVersionCode(UnionCoreData.getInstance().appContext).toString()
            val apkAttributionEx = ServiceManager.getService(ICoreDataService::class.java).apkAttributionEx ?: ""
            val packageType = UnionCoreData.getInstance().packageType.toString()
            // Only the official channel sends the open id, falling back to the unique id when it is blank
            val openId = if (updateType == ApkUpdateType.UPDATE_TYPE_OFFICIAL) {
                // Only a blank open id falls back; a null open id yields an empty string, e.g.
                // null gives "" but "  " gives the unique id.
                UnionCoreData.getInstance().openId?.let {
                    if (it.isBlank()) UnionCoreData.getInstance().uniqueId ?: "" else it
                } ?: ""
            } else {
                ""
            }
            apkUpdateApi.checkGameUpdate(appId, packageName, versionCode, apkAttributionEx, packageType, openId)
                .observeForever(object : Observer<ApiResponse<GameUpdateResponse>> {
                    override fun onChanged(response: ApiResponse<GameUpdateResponse>?) {
                        // Transport failures, or a body that reports failure, are ignored and
                        // leave the stored state for this type as it was.
                        if (response != null && response.isSuccessful()) {
                            val body = response.body
                            if (body != null && body.isSuccess()) {
                                val data = response.body!!.data
                                // A missing data object counts as blank here, so it also leads to
                                // a reset rather than an update.
                                if (!data?.mainDownloadUrl.isNullOrBlank()) {
                                    startUpdate(response.body!!.data!!, updateType)
                                } else {
                                    ApkUpdateStore.forType(updateType).reset()
                                }
                            }
                        }
                    }
                })
        } catch (th: Throwable) {
            // Any throwable raised inside the try is logged as a warning, and the check ends
            // without touching the store.
            ALogger.w(TAG, "check update error!!!", th)
        }
    }

    private fun startUpdate(updateInfo: GameUpdateResponse.GameUpdateInfo, type: ApkUpdateType) {
        val adaptUpdateInfo = adaptUpdateInfo(updateInfo, type)
        // Forced updates ignore the skip check: a skipped version 120 with forceUpdate false
        // resets the store, but with forceUpdate true it is recorded and shown.
        if (!adaptUpdateInfo.forceUpdate && ApkUpdateStore.forType(type).isSkipVersion(adaptUpdateInfo.newVersionCode)) {
            ApkUpdateStore.forType(type).reset()
        } else {
            ApkUpdateStore.forType(type).recordShown(adaptUpdateInfo.newVersionCode)
            GameUpdatePopup.show(adaptUpdateInfo)
        }
    }

    // Fills in defaults for every field the server left unset; failures leave the info as far as it got
    private fun adaptUpdateInfo(
        updateInfo: GameUpdateResponse.GameUpdateInfo,
        type: ApkUpdateType
    ): GameUpdateResponse.GameUpdateInfo {
        runCatching {
            // An unknown type from the server is replaced by the channel that was requested.
            if (updateInfo.updateType == ApkUpdateType.UPDATE_TYPE_UNKNOWN) {
                updateInfo.updateType = type
            }
            // This is decided before pkgName is defaulted at the end, so a blank name from the
            // server counts as the current package instead of being compared.
            updateInfo.isCurrentPackage = if (updateInfo.pkgName.isNotBlank()) {
                updateInfo.pkgName == UnionCoreData.getInstance().appContext.packageName
            } else {
                true
            }
            // -1 marks an unset time; the store supplies the last show time for this version.
            if (updateInfo.lastShowTime == -1L) {
                updateInfo.lastShowTime = ApkUpdateStore.forType(type).getLastShowTime(updateInfo.newVersionCode)
            }
            if (updateInfo.updateTitle.isBlank()) {
                updateInfo.updateTitle = StringResolver.getString(R.string.osdk_string_union_apk_update_title_default)
            }
            if (updateInfo.updateDesc.isBlank()) {
                updateInfo.updateDesc = StringResolver.getString(R.string.osdk_string_union_apk_update_hint_default)
            }
            // -1 also marks unset gravity for the install and installed gravity fields below.
            if (updateInfo.updateGravity == -1) {
                updateInfo.updateGravity = 0
            }
            // Self updates get their own install strings and gravity 1. Official updates reuse the
            // update texts, which already hold their defaults by this point. An unknown type
            // leaves the install fields untouched.
            if (type == ApkUpdateType.UPDATE_TYPE_SELF) {
                if (updateInfo.installTitle.isBlank()) {
                    updateInfo.installTitle = StringResolver.getString(R.string.osdk_string_union_apk_install_title)
                }
                if (updateInfo.installDesc.isBlank()) {
                    updateInfo.installDesc = StringResolver.getString(R.string.osdk_string_union_apk_install_content)
                }
                if (updateInfo.installGravity == -1) {
                    updateInfo.installGravity = 1
                }
            } else if (type == ApkUpdateType.UPDATE_TYPE_OFFICIAL) {
                if (updateInfo.installTitle.isBlank()) {
                    updateInfo.installTitle = updateInfo.updateTitle
                }
                if (updateInfo.installDesc.isBlank()) {
                    updateInfo.installDesc = updateInfo.updateDesc
                }
                if (updateInfo.installGravity == -1) {
                    updateInfo.installGravity = 0
                }
            }
            // Installed-state texts are filled only for the official channel.
            if (type == ApkUpdateType.UPDATE_TYPE_OFFICIAL) {
                if (updateInfo.hasInstallTitle.isBlank()) {
                    updateInfo.hasInstallTitle = updateInfo.updateTitle
                }
                if (updateInfo.hasInstallDesc.isBlank()) {
                    updateInfo.hasInstallDesc = updateInfo.updateDesc
                }
                if (updateInfo.hasInstallGravity == -1) {
                    updateInfo.hasInstallGravity = 0
                }
            }
            // Runs last so the isCurrentPackage check above saw the server's original value.
            if (updateInfo.pkgName.isBlank()) {
                updateInfo.pkgName = UnionCoreData.getInstance().appContext.packageName ?: ""
            }
        }
        // Returns the same instance it was given, now changed in place.
        return updateInfo
    }
}
