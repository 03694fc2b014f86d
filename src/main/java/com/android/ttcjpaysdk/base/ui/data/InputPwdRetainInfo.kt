/*
 * Pairs a retain type string with optional face-verify recommendation texts, which default to
 * null.
 */
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

data class InputPwdRetainInfo(@JvmField var type: String = "",
                              @JvmField var recommend_face_verify_ifo: RecommendFaceVerifyInfo? = null
) : CJPayObject, Serializable
