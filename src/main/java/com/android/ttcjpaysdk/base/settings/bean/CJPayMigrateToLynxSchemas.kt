/*
 * Serializable settings holder for one optional schema string, which stays null unless set.
 */
package com.android.ttcjpaysdk.base.settings.bean

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

class CJPayMigrateToLynxSchemas(
    @JvmField
    var forgetpass_schema: String? = null
) : CJPayObject, Serializable
