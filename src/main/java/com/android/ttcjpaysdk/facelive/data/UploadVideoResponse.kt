/*
 * Carries a video upload reply's code, message and status; isResponseOk is true only for one exact
 * code, so the empty default code fails.
 */
package com.android.ttcjpaysdk.facelive.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

class UploadVideoResponse(var code: String = "",
                          var msg: String = "",
                          var status: String = "") : CJPayObject, Serializable{
    fun isResponseOk(): Boolean {
        var result = false
        if (code == "MP000000") {
            result = true
        }
        return result
    }
}
