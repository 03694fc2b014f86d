/*
 * Routes the two-argument result to the three-argument form, with null extra data.
 */
package com.android.ttcjpaysdk.ttcjpayapi

interface IH5PayDataCallback: IH5PayCallback {
    override fun onResult(code: Int, msg: String?) = onResult(code, msg, null)

    // data: 额外透传的数据
    fun onResult(code: Int, msg: String?, data: String?): Unit
}
