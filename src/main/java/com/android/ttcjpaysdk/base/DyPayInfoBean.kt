/*
 * Holds the identifiers of an outer caller's pay request and resolves which version string
 * represents it.
 */
package com.android.ttcjpaysdk.base

import java.io.Serializable

class DyPayInfoBean(
    @JvmField var pay_source: String = "",
    @JvmField var token: String = "",
    @JvmField var dypay_version: String = "",
    @JvmField var version: String = "",
    @JvmField var appName: String = "",
    @JvmField var pkgName: String = "",
    @JvmField var appId: String = ""
) : Serializable {

    /**
     * Returns dypay_version unless it is empty, in which case version is returned.
     */
    fun getOuterVersion(): String {
        return if (dypay_version.isNotEmpty()) dypay_version else version
    }

}
