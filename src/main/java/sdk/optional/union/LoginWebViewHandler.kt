package sdk.optional.union

import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.api.PopupApi
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.ui.WebPopupActivity

/**
 * After a login the settings may have changed: the bridge whitelist is read again on its next use. The user's
 * announcements and activity popups are fetched, and each that its record allows is queued.
 */
object LoginWebViewHandler {
    fun handleLogin() {
        DomainWhitelist.whitelist = null
        val api = ServiceManager.getService(IRetrofitService::class.java)
            .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain)
            .create(PopupApi::class.java)
        for (type in 0..1) {
            api.getPopups(type, UnionCoreData.getInstance().openId ?: "").observeForever { response ->
                if (response != null && response.isSuccessful() && response.body?.isSuccess() == true) {
                    response.body!!.data?.forEach { WebPopupActivity.offer(it, type) }
                }
            }
        }
    }
}
