package sdk.optional.union

import android.app.Activity
import android.content.Intent
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback
import com.bytedance.ttgame.tob.optional.union.privacy.impl.ui.PrivacyActivity
import com.volcengine.zeus.transform.ZeusTransformUtils

/**
 * The privacy confirmation: opens the privacy page (PrivacyActivity) and answers the caller when the user agrees
 * (onSuccess "agree") or refuses (onFailed "disagree").
 */
object PrivacyDialogs {
    const val KEY_URL = "byte_url"
    val PRIVACY_URL = UrlConstants.BASE_URL + "privacy"

    @Volatile
    private var pending: ICallback<String>? = null

    fun show(activity: Activity, callback: ICallback<String>) {
        pending = callback
        val intent = Intent(activity, PrivacyActivity::class.java)
        intent.putExtra(KEY_URL, PRIVACY_URL)
        ZeusTransformUtils.startActivity(activity, intent, "jaldalix.plugin.union")
    }

    /** The user's answer; the waiting caller is told once. */
    fun onResult(agreed: Boolean) {
        val callback = pending ?: return
        pending = null
        if (agreed) {
            callback.onSuccess("agree")
        } else {
            callback.onFailed("disagree")
        }
    }
}
