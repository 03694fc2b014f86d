/*
 * Holds the forget-password button's action and schema, and checks the action against two
 * face-recommendation values.
 */
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

class CJPayForgetPwdBtnInfo(@JvmField var action: String = "", @JvmField var schema: String = "") : CJPayObject, Serializable {

    fun isRecommendFacePay(): Boolean {
        return action == "forget_pwd_recommend_face_pay"
    }

    fun isRecommendFaceVerify(): Boolean {
        // Face verify also needs a non-blank schema.
        return action == "forget_pwd_recommend_face_verify" && schema.isNotBlank()
    }

}
