/*
 * Reports encryption activity as log, monitor and analytics events through one shared path. Each
 * public upload builds a small JSON object of event-specific fields, then hands it to onEvent.
 * onEvent merges those fields over the common log parameters, the encryption version and the
 * stored source and field, then sends the result out. Source and field are shared state that only
 * walletEnigmaCallUpload sets, so the other uploads depend on the order of calls.
 */
package com.android.ttcjpaysdk.base.encrypt

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.log.CJLogger
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import org.json.JSONException
import org.json.JSONObject

class CJPayEncryptUploadUtil {

    companion object {
        /**
         * Shared by every upload. Only walletEnigmaCallUpload writes it and onEvent reads it, so
         * other uploads report the latest call's value, or null before any call.
         */
        private var field: String? = null
        private var source: String? = null

        fun walletEnigmaCallUpload(type: String, source: String?, field: String?) {
            CJPayEncryptUploadUtil.source = source
            CJPayEncryptUploadUtil.field = field
            val params = JSONObject()
            try {
                params.put("enigma_type", type)
            } catch (ignored: Exception) {
            }

            onEvent("wallet_rd_enigma_call", params)
        }

        fun walletEnigmaErrorUpload(type: String, errorCode: String?, errorMsg: String?) {
            val params = JSONObject()
            try {
                params.put("enigma_type", type)
                params.put("error_code", errorCode)
                params.put("error_msg", errorMsg)
            } catch (ignored: Exception) {
            }

            onEvent("wallet_rd_enigma_error", params)
        }

        fun walletParamsErrorUpload(type: String?, vararg errorParams: String) {
            val params = JSONObject()
            try {
                params.put("enigma_type", type)
                params.put("error_params", errorParams.toList())
            } catch (ignored: Exception) {
            }

            onEvent("wallet_rd_enigma_params_error", params)
        }

        fun walletEnigmaResultUpload(type: String?, result: Boolean) {
            val params = JSONObject()
            try {
                params.put("enigma_type", type)
                params.put("enigma_result", result)
            } catch (ignored: Exception) {
            }

            onEvent("wallet_rd_enigma_result", params)
        }

        private fun onEvent(eventName: String, enigmaParams: JSONObject) {
            val params: JSONObject = CJPayParamsUtils.getCommonLogParams("", "")
            try {
                params.put("enigma_version", CJPayEncryptUtil.getEncryptVersion())
                params.put("enigma_source", source)
                params.put("enigma_field", field)
                // Event-specific keys are copied after the shared ones, so an equal key in
                // enigmaParams overwrites the common value. A key that fails is skipped and the
                // rest are still copied.
                for (key in enigmaParams.keys()) {
                    try {
                        params.put(key, enigmaParams[key])
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            } catch (ignored: Exception) {
            }
            // The same merged params go to the local log, the monitor channel and the event
            // channel, in that order.
            CJLogger.i(eventName, params.toString(), true)
            CJPayCallBackCenter.getInstance().onMonitor(eventName, params)
            CJPayCallBackCenter.getInstance().onEvent(eventName, params)
        }

    }
}
