/*
 * Groups two nullable parts of retain info, one for the unput-password case and one for the
 * input-password case.
 */
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject

import java.io.Serializable

data class RetainInfoV2(
        var unput_pwd_retain_info: UnputPwdRetainInfo? = null,
        var input_pwd_retain_info: InputPwdRetainInfo? = null
) : CJPayObject, Serializable {
    /**
     * Defaults to a no-op until a caller assigns it. As a body property, it is not part of equals,
     * hashCode, toString or copy.
     */
    var openMethodChangeDialog: () -> Unit = {}
}
