/*
 * Builds retention data for the verify flow. addRetainParam tags a jump URL with cj_need_retain.
 * createRequestUserRetainInfo compares MD5 hashes of trade numbers with a retention record read as
 * JSON from shared preferences. createVerifyInfo copies verify_change_type from the trade query
 * params. The methods share no state.
 */
package com.android.ttcjpaysdk.thirdparty.verify.utils

import android.net.Uri
import android.text.TextUtils

import com.android.ttcjpaysdk.base.encrypt.CJPayEncryptUtil
import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.ui.Utils.keepdialog.CJPayKeepDialogUtil
import com.android.ttcjpaysdk.base.ui.data.RetainInfoSp
import com.android.ttcjpaysdk.base.utils.CJPaySharedPrefUtils
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeQueryBizContentParams
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyKeepDialogParams
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyTradeQueryParams

object VerifyRetainUtils {
    /**
     * A null URL returns an empty string. Otherwise cj_need_retain is always appended. It is "1"
     * only when the pay info asks for verify retain and isFirstTimeShowKeepDialog holds for the
     * trade number, which becomes empty when missing. Example: need_verify_retain false gives
     * cj_need_retain=0.
     */
    fun addRetainParam(verifyVMContext: VerifyVMContext?, jumpUrl: String?): String {
        if (jumpUrl == null)
            return ""

        val tradeNo = verifyVMContext?.verifyParams?.requestParams?.tradeConfirmParams?.trade_no ?: ""
        val payInfo = verifyVMContext?.verifyParams?.noPwdPayParams?.payInfo
        val needVerifyRetain = payInfo?.retain_info?.need_verify_retain ?: false
        val urlBuilder = Uri.parse(jumpUrl).buildUpon()
        if (needVerifyRetain && CJPayKeepDialogUtil.isFirstTimeShowKeepDialog(tradeNo)) {
            urlBuilder.appendQueryParameter("cj_need_retain", "1")
        }else {
            urlBuilder.appendQueryParameter("cj_need_retain", "0")
        }

        return urlBuilder.toString()
    }


    /**
     * Returns null when there is no keep dialog, when the stored record is empty, or when no trade
     * number was hashed.
     */
    fun createRequestUserRetainInfo(verifyKeepDialogParams: VerifyKeepDialogParams?, verifyTradeQueryParams: VerifyTradeQueryParams?): CJPayTradeQueryBizContentParams.UserRetainInfo? {
        val keepDialog = verifyKeepDialogParams?.keepDialog
        val tradeNoSpIsNotNull = keepDialog != null

        var hashedTradeNoSp = ""
        var hashedUrlTradeNo = ""
        // Set once at least one trade number has been hashed
        var hasHashedTradeNo = false

        if (keepDialog != null && !TextUtils.isEmpty(keepDialog.tradeNoSp)) {
            hashedTradeNoSp = CJPayEncryptUtil.md5Encrypt(keepDialog.tradeNoSp)
            hasHashedTradeNo = true
        }

        // Despite its name, tradeNoSpIsNotNull only records that a keep dialog exists. The query
        // trade number is hashed only in that case.
        if (tradeNoSpIsNotNull &&!TextUtils.isEmpty(verifyTradeQueryParams?.tradeNo)) {
            hashedUrlTradeNo = CJPayEncryptUtil.md5Encrypt(verifyTradeQueryParams?.tradeNo ?: "")
            hasHashedTradeNo = true
        }

        // Without a keep dialog the result is null, so no stored record is read.
        if (!tradeNoSpIsNotNull) {
            return null
        }

        val retainInfoSpStr = CJPaySharedPrefUtils.getStr("cj_pay_sp_key_keep_dialog_retain_info_sp", "")
        if(!TextUtils.isEmpty(retainInfoSpStr) && hasHashedTradeNo) {
            val retainInfoSp = CJPayJsonParser.fromJson(retainInfoSpStr, RetainInfoSp::class.java)
            val userRetainInfo = CJPayTradeQueryBizContentParams.UserRetainInfo()
            // The record counts as this trade when its hashedTradeNo equals either hash. Only
            // non-empty retain_type and position are copied over.
            if (retainInfoSp != null && (TextUtils.equals(retainInfoSp.hashedTradeNo, hashedTradeNoSp) || TextUtils.equals(retainInfoSp.hashedTradeNo, hashedUrlTradeNo))) {
                userRetainInfo.is_retained = true
                if(!TextUtils.isEmpty(retainInfoSp.retain_type)) {
                    userRetainInfo.retain_type = retainInfoSp.retain_type
                }
                if(!TextUtils.isEmpty(retainInfoSp.position)) {
                    userRetainInfo.position = retainInfoSp.position
                }
            }
            // Once a record is read, a non-null object is returned even without a match, with
            // is_retained left at its default.
            return userRetainInfo
        }
        return null
    }


    fun createVerifyInfo(verifyTradeQueryParams: VerifyTradeQueryParams?): CJPayTradeQueryBizContentParams.VerifyInfo? {
        var verifyInfo : CJPayTradeQueryBizContentParams.VerifyInfo? = null
        try {
            // Missing params, a missing verifyInfo, or an empty verify_change_type leave the
            // result null.
            if (verifyTradeQueryParams != null && verifyTradeQueryParams!!.verifyInfo != null && !TextUtils.isEmpty(verifyTradeQueryParams!!.verifyInfo.optString("verify_change_type"))) {
                verifyInfo = CJPayTradeQueryBizContentParams.VerifyInfo()
                verifyInfo.verify_change_type = verifyTradeQueryParams!!.verifyInfo.optString("verify_change_type")
            }
        } catch (exception: Exception) {

        }
        return verifyInfo
    }
}
