/*
 * Sends a JSON event to the cashier event_upload endpoint as a form POST and does not wait for the
 * outcome. A single shared instance builds the URL, wraps the params and hands the request to the
 * network manager.
 */
package com.android.ttcjpaysdk.base.serverevent

import android.text.TextUtils
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager
import com.android.ttcjpaysdk.base.network.ICJPayCallback
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import org.json.JSONObject

class ServerEventManager private constructor() {
    companion object {
        /**
         * This is a lazily created singleton. SYNCHRONIZED means concurrent first calls still
         * create only one instance.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ServerEventManager() }
    }

    fun eventUpload(params: JSONObject) {
        var url = CJPayParamsUtils.getIntegratedServerDomain() + "/gateway-cashier2/tp/cashier/event_upload"
        if (!TextUtils.isEmpty(CJPaySettingsManager.getInstance().hostDomain)) {
            url = "https://" + CJPaySettingsManager.getInstance().hostDomain + "/gateway-cashier2/tp/cashier/event_upload"
        }

        // The upload result is not used
        val callback = object : ICJPayCallback {
            override fun onResponse(json: JSONObject?) {
            }

            override fun onFailure(json: JSONObject?) {
            }
        }

        // The params are sent as one JSON string inside the form data, and the headers are built
        // from the final URL.
        CJPayNetworkManager.postForm(
            url,  CJPayParamsUtils.getHttpData("", params.toString(), "", ""),
            CJPayParamsUtils.getNetHeaderData(url, "", emptyMap()),
            callback);
    }
}
