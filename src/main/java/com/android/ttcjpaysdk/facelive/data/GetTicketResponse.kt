package com.android.ttcjpaysdk.facelive.data

import com.android.ttcjpaysdk.base.json.CJPayObject
import java.io.Serializable

/**
 * Answer of bytepay.member_product.get_live_detection_ticket_v2. live_route names the channel
 * that runs the check (see FaceLiveFactory).
 */
class GetTicketResponse(
    var code: String = "",
    var msg: String = "",
    var ticket: String = "",
    var scene: String = "",
    var face_scene: String = "",
    var live_route: String = "",
    var is_signed: Boolean = false,
    var agreement_desc: String = "",
    var agreement_url: String = "",
    var name_mask: String = "",
    var src: String = "",
    var need_check_box: Boolean = false
) : CJPayObject, Serializable {

    fun isResponseOK(): Boolean {
        return code == "MP000000"
    }

    fun isAILab(): Boolean {
        return live_route == "AILABFIA"
    }

    fun hasSrc(): Boolean {
        return src.isNotEmpty()
    }

    fun isNeedCheckBox(): Boolean {
        return need_check_box
    }
}
