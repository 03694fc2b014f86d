/*
 * Holds a serializable list of integer business types and checks whether a given type is in it.
 */
package com.android.ttcjpaysdk.base.settings.bean

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

class BindCardConfig(
    @JvmField
    var lynx_bind_card_biz: ArrayList<Int> = arrayListOf()
) : CJPayObject, Serializable {

    fun isLynxBindCard(bizType: Int): Boolean {
        // This is a linear search, and an empty list returns false for every type.
        return lynx_bind_card_biz.contains(bizType)
    }
}
