/*
 * Keeps one message string, one event callback and one result callback in process-wide static
 * state, so code running in separate activities can reach values set earlier. clear resets the
 * message to an empty string and drops both callbacks.
 */
package sdk.optional.union

import com.ss.android.dypay.api.IDyPayEventCallback
import com.ss.android.dypay.api.IDyPayResultCallback

object PayCallbackHolder {

    private var message: String? = ""
    private var eventCallback: IDyPayEventCallback? = null
    private var resultCallback: IDyPayResultCallback? = null

    fun getMessage(): String? {
        return message
    }

    fun getEventCallback(): IDyPayEventCallback? {
        return eventCallback
    }

    fun getResultCallback(): IDyPayResultCallback? {
        return resultCallback
    }

    fun setEventCallback(callback: IDyPayEventCallback?) {
        eventCallback = callback
    }

    fun setResultCallback(callback: IDyPayResultCallback?) {
        resultCallback = callback
    }

    fun setMessage(value: String?) {
        message = value
    }

    fun clear() {
        message = ""
        eventCallback = null
        resultCallback = null
    }
}
