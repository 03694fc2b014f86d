/*
 * Carries face verification options as a mutable CJPayObject with empty defaults, and sorts
 * logSource into payment or bind-card groups by exact match against fixed string lists.
 */
package com.android.ttcjpaysdk.facelive.data

import com.android.ttcjpaysdk.base.json.CJPayObject

import org.json.JSONObject

class FaceVerifyParams constructor(
    var serverSource: String = "",
    var clientSource: Int = 0,
    var orderId: String = "",
    var liveRoute: String = "",
    var isShowDialog: Boolean = false,
    var hostInfo: JSONObject = JSONObject(),
    var showStyle: String = "",
    var skipCheckAgreement: Boolean = false,
    var buttonDesc: String = "",
    var uid: String = "",
    var faceScene: String = "",
    var logSource: String = "",
    var title: String = "",
    var iconUrl: String = ""
) : CJPayObject {
    /**
     * True when logSource appears in either payment list; the default empty logSource matches
     * none.
     */
    fun isPayment(): Boolean {
        return isPaymentPay() || isPaymentVerify()
    }

    fun isPaymentPay(): Boolean {
        return listOf(
            "未输错密码-刷脸支付",
            "输错密码-刷脸支付",
            "极速支付",
            "密码页挽留弹窗"
        ).contains(logSource)
    }

    fun isPaymentVerify(): Boolean {
        return listOf(
            "密码-加验",
            "指纹-加验",
            "免密-加验",
            "大额支付"
        ).contains(logSource)
    }

    /**
     * Checks exact membership only, so a logSource with extra spaces or a different label returns
     * false.
     */
    fun isBindCard(): Boolean {
        return listOf(
            "普通绑卡",
            "一键绑卡",
            "云闪付绑卡"
        ).contains(logSource)
    }
}
