/*
 * Holds the data of a new card: empty-string defaults for the text fields and fresh face-verify
 * and button objects. The whole instance can be turned into a JSONObject.
 */
package com.android.ttcjpaysdk.thirdparty.data

import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.json.CJPayObject
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo

import org.json.JSONObject

class CJPayNewCardData
constructor(
        var process_info: String = "",
        var sign_no: String = "",
        var token: String = "",
        var payResponseCode: String = "",
        var faceVerifyInfo: CJPayFaceVerifyInfo = CJPayFaceVerifyInfo(),
        var button_info: CJPayButtonInfo = CJPayButtonInfo()) : CJPayObject {

    // Hands this object to CJPayJsonParser as a CJPayObject, so every constructor property is a
    // candidate for output.
    fun toJSON(): JSONObject {
        return CJPayJsonParser.toJsonObject(this)
    }


}
