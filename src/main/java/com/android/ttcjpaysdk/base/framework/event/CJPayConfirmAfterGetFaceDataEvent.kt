/*
 * Holds the ticket, SDK data and app id from a face check, and turns them into JSON request
 * parameters. Both public builders start from the three keys written by getCommonFaceCheckParams
 * and then add scene fields. The caller picks the builder. The integer source only feeds the four
 * isFrom checks. Each builder returns the patch result instead when the hook supplies one.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.json.CJPayIgnore
import com.android.ttcjpaysdk.base.json.CJPayObject
import com.android.ttcjpaysdk.base.ktextension.safePut
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import org.json.JSONObject

class CJPayConfirmAfterGetFaceDataEvent(
    @JvmField var ticket: String = "",
    @JvmField var sdkData: String = "",
    @JvmField var faceAppId: String = "",
    @JvmField var scene: String = "",
    @field:CJPayIgnore
    @JvmField var source: Int = -1,
    @JvmField var faceScene: String = ""
) : BaseEvent(), CJPayObject {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * source defaults to -1, so all four isFrom checks are false until a caller sets 1000, 1001,
     * 1003 or 1004.
     */
    fun isFromPay(): Boolean {
        return source == 1000
    }

    fun isFromBindCard(): Boolean {
        return source == 1001
    }

    fun isFromBullet(): Boolean {
        return source == 1003
    }

    fun isFromPwdWrongVerify(): Boolean {
        return source == 1004
    }

    fun getFaceCheckParamsForCashDesk(): JSONObject {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "fd495cf879e786ab140e322292dce455")
        if (result != null) return result.result as JSONObject
        val params = getCommonFaceCheckParams()
        // Here scene is sent under face_scene, and faceScene is not sent at all.
        params.safePut("face_scene", scene)
        return params
    }

    fun getFaceCheckParamsForMember(): JSONObject {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "73df99e576098dbbc88e34973774a332")
        if (result != null) return result.result as JSONObject
        val params = getCommonFaceCheckParams()
        // Unlike the cash desk builder, scene keeps its own key and face_scene takes faceScene,
        // which defaults to empty.
        params.safePut("scene", scene)
        params.safePut("face_scene", faceScene)
        return params
    }

    private fun getCommonFaceCheckParams(): JSONObject {
        val result: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "6c49ff02210a3b5afceebdb32c488e80")
        if (result != null) return result.result as JSONObject
        val params = JSONObject()
        params.safePut("face_app_id", faceAppId)
        params.safePut("face_veri_ticket", ticket)
        params.safePut("face_sdk_data", sdkData)
        return params
    }
}
