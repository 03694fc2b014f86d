/*
 * Builds a failure result with code "1" and, when the message is not blank, a message field. If a
 * JSONException occurs, it returns an empty object instead.
 */
package sdk.optional.union

import org.json.JSONException
import org.json.JSONObject

/**
 * Description: 构建失败结果的 JSON
 */
internal object JsonResultBuilder {

    fun buildResponse(msg: String = ""): JSONObject {
        try {
            val jb = JSONObject()

            // The code is stored as the string "1", not as a number.
            jb.put("code", "1")
            if (msg.isNotBlank()) {
                jb.put("message", msg)
            }
            return jb
        } catch (ignore: JSONException) {
            //trans json failed, unexpected
        }
        return JSONObject()
    }
}
