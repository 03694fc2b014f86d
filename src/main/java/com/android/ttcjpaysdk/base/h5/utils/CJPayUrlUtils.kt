/*
 * Offers string helpers for URLs: one appends URL-encoded query parameters to a scheme string, and
 * one tells whether a link points at the WeChat H5 payment host.
 */
package com.android.ttcjpaysdk.base.h5.utils

import android.net.Uri
import android.text.TextUtils

import java.net.URLEncoder

object CJPayUrlUtils {

    /**
     * 目标scheme末尾追加URL参数
     */
    @JvmStatic
    fun appendUrlParamsToScheme(schemeUrl: String?, params: Map<String, String>): String {
        if (TextUtils.isEmpty(schemeUrl)) {
            return ""
        }
        schemeUrl!!
        val resultUrl = StringBuilder(schemeUrl)
        // Picks "&" when the scheme already has a query, and "?" otherwise.
        if (schemeUrl.contains("?")) {
            resultUrl.append("&")
        } else {
            resultUrl.append("?")
        }
        try {
            params.forEach { param ->
                resultUrl.append(param.key)
                        .append("=")
                        .append(URLEncoder.encode(param.value, "UTF-8"))
                        .append("&")
            }
        } catch (e: Exception) {
            // If encoding fails, the input comes back unchanged, with no partial parameters.
            return schemeUrl
        }
        return resultUrl.substring(0, resultUrl.length - 1)
    }

    /**
    * 检查是否是微信H5支付链接
    **/
    @JvmStatic
    fun checkWxH5PayHost(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return false
        }
        val uri = Uri.parse(url)
        // An exact host match only, so subdomains or other hosts return false.
        if (uri != null && uri.host == "wx.tenpay.com") {
            return true
        }
        return false
    }
}
