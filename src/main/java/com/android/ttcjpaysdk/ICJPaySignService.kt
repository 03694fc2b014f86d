/*
 * Declares the signing service contract. A caller either gets a pay-order Fragment that reports
 * back through a listener, or starts a sign-only Activity from a token and sign info.
 */
package com.android.ttcjpaysdk

import android.app.Activity

import com.android.ttcjpaysdk.base.service.ICJPayService

import jaldalix.android.support.v4.app.Fragment

import java.util.ArrayList

import org.json.JSONObject

interface ICJPaySignService : ICJPayService {

    /**
     * Only showMaskView must be implemented; the other callbacks have empty default bodies.
     */
    interface IHalfFragmentListener {
        fun showMaskView(isShow: Boolean)

        fun isShowDialog(isShow: Boolean) {}

        /**
         * With no arguments, isFinish is false and status is an empty string.
         */
        fun onBackWithNotify(isFinish: Boolean = false, status: String = "") {}

        fun onBackWithPayType(typeText: String? = null) {}

        fun onUpdatePayType(typeText: String? = null) {}
    }

    /**
     * The result is nullable, so callers must check it before attaching the Fragment.
     */
    fun getPayOrderFragment(
        hostInfo: JSONObject?,
        payListUrl: String?,
        from: String?,
        payType: String?,
        supportPayType: ArrayList<String>?,
        listener: ICJPaySignService.IHalfFragmentListener
    ): Fragment?

    fun startSignOnlyActivity(
        activity: Activity?,
        token: String?,
        signInfo: JSONObject?,
        hostInfo: JSONObject?
    )
}
