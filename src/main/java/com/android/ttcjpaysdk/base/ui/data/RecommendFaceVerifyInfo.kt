/*
 * Holds the title and the top and bottom retain button texts for recommending face verification,
 * each defaulting to an empty string.
 */
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

data class RecommendFaceVerifyInfo(@JvmField var title: String = "",
                                   @JvmField var top_retain_button_text: String = "",
                                   @JvmField var bottom_retain_button_text: String = "") : CJPayObject, Serializable
