package sdk.optional.union

import android.webkit.WebSettings
import android.webkit.WebView
import com.just.agentweb.IAgentWebSettings

/**
 * The settings of the SDK's web pages: scripts and DOM storage on, no file access, the SDK's mark in the user agent.
 */
object WebSettingsFactory {
    fun create(): IAgentWebSettings {
        return object : IAgentWebSettings {
            override fun toSetting(webView: WebView) {
                val settings = webView.settings
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                settings.allowFileAccess = false
                settings.useWideViewPort = true
                settings.loadWithOverviewMode = true
                settings.textZoom = 100
                settings.cacheMode = WebSettings.LOAD_DEFAULT
                val agent = settings.userAgentString ?: ""
                val mark = "usdk/${UnionCoreData.getInstance().sdkVersion.first}"
                if (!agent.contains(mark)) {
                    settings.userAgentString = "$agent $mark".trim()
                }
            }
        }
    }
}
