/*
 * Builds a ResultGuideParams view over a trade-query response, so a guide screen can read its
 * texts, icons and flags through one interface. The init block picks at most one source. It uses
 * result_guide_info when its guide_type equals "bio_guide"; otherwise bio_open_guide when its
 * show_guide is true; otherwise none, and guideParams stays null. Each chosen adapter is an
 * anonymous object whose getters read responseBean on every call, so they see the response's
 * fields as they are at call time. Most data getters first ask PatchProxy.proxy and return its
 * result when that is non-null; getters with no counterpart in the chosen source return null or
 * false.
 */
package com.android.ttcjpaysdk.thirdparty.counter.adapter

import com.android.ttcjpaysdk.base.ui.data.CJPaySubGuideDesc
import com.android.ttcjpaysdk.base.ui.data.FingerInfo
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayFingerprintGuideFragment.ResultGuideParams
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.volcengine.zeus.transform.ZeusTransformUtils

import java.util.ArrayList

/**
 * responseBean is held for the adapter's lifetime because the anonymous getters below read from it
 * each time they are called, not once at construction.
 */
class ResultGuideParamsAdapter(val responseBean: CJPayCounterTradeQueryResponseBean) {

    /**
     * Static field shared by every instance and both anonymous adapters; each PatchProxy.proxy
     * call in this class passes it together with a per-method string key.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    // Set directly by init, without the setter's patch check and context wrapping.
    private var guideParamsValue: ResultGuideParams? = null

    /**
     * Null after construction when neither guide source qualifies, so callers must handle that
     * case. Reads return whatever init or the last accepted assignment stored.
     */
    var guideParams: ResultGuideParams?
        get() = guideParamsValue
        set(value) {
            // A non-null proxy result skips the assignment entirely, and the previously stored
            // value is kept.
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, "c97c23c74bb801ee0606374a53ec2634") != null) {
                return
            }
            // Values assigned from outside go through wrapperContextForParams with the same plugin
            // string that init passes to preCheckCast, then are cast back to the nullable
            // interface, so a null result is allowed.
            guideParamsValue = ZeusTransformUtils.wrapperContextForParams(value,
                ResultGuideParams::class.java, "jaldalix.plugin.union") as ResultGuideParams?
        }

    /**
     * Runs once at construction, and the branch order is a priority rule. Example: a response
     * whose result_guide_info.guide_type is "bio_guide" and whose bio_open_guide.show_guide is
     * true gets the first adapter. Its getGuideDesc then returns null, even if bio_open_guide
     * carries a guide_desc.
     */
    init {
        // The literal is on the left, so a missing result_guide_info or guide_type puts null on
        // the right, and the comparison is simply false.
        if ("bio_guide" == responseBean.result_guide_info?.guide_type) {
            // First adapter: maps result_guide_info fields onto the interface. Each getter uses a
            // safe call, so if result_guide_info reads as null at call time, the getters return
            // null instead of throwing.
            guideParamsValue = ZeusTransformUtils.preCheckCast(object : ResultGuideParams {
                override fun getTitle(): String? {
                    // This pattern repeats in every proxied getter below. A non-null proxy result
                    // replaces the normal return with its result field, cast to the getter's type;
                    // only a null proxy result falls through to the response field.
                    val resultParam = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "b60f2af6daddcc55fc581e8a1240abc0")
                    if (resultParam != null) {
                        return resultParam.result as String?
                    }
                    // Reached only when the proxy declined; the title comes straight from the
                    // response, with no default for a missing value.
                    return responseBean.result_guide_info?.title
                }

                override fun getSubTitle(): String? {
                    val resultParam = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "04bc4d5af0c7d03001dd0afdd471cdc2")
                    if (resultParam != null) {
                        return resultParam.result as String?
                    }
                    return responseBean.result_guide_info?.sub_title
                }

                override fun getSubTitleIcon(): String? {
                    val resultParam = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "b2f5ca01f469cb63f84e2df177cc1012")
                    if (resultParam != null) {
                        return resultParam.result as String?
                    }
                    return responseBean.result_guide_info?.sub_title_icon_url
                }
                
                override fun getSubTitleColor(): String? {
                    val resultParam = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "4e81c837e80c2923208e014ff556f972")
                    if (resultParam != null) {
                        return resultParam.result as String?
                    }
                    return responseBean.result_guide_info?.sub_title_color
                }
                
                override fun getConfirmBtnDesc(): String? {
                    val resultParam = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "83f3f1a08ad94d31c3c0720fc0419187")
                    if (resultParam != null) {
                        return resultParam.result as String?
                    }
                    return responseBean.result_guide_info?.confirm_btn_desc
                }
                
                override fun getCancelBtnDesc(): String? {
                    val resultParam = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "16abc42ebdc3c162cde5e3165b9e0d40")
                    if (resultParam != null) {
                        return resultParam.result as String?
                    }
                    return responseBean.result_guide_info?.cancel_btn_desc
                }
                
                override fun getAfterOpenDesc(): String? {
                    val resultParam = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "6d7b9f48107e999a0ef60d03f6fcc7d9")
                    if (resultParam != null) {
                        return resultParam.result as String?
                    }
                    return responseBean.result_guide_info?.after_open_desc
                }
                
                override fun getBioType(): String? {
                    val resultParam = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "f5aad359c96fc95b392b967ba91dec0b")
                    if (resultParam != null) {
                        return resultParam.result as String?
                    }
                    return responseBean.result_guide_info?.bio_type
                }
                
                // The three getters that belong to bio_open_guide have no source in
                // result_guide_info. This adapter therefore reports them as null and does not
                // consult the proxy for them.
                override fun getGuideDesc(): String? {
                    return null
                }
                
                override fun isShowGuide(): Boolean? {
                    return null
                }
                
                override fun getSubGuideDesc(): ArrayList<CJPaySubGuideDesc>? {
                    return null
                }
                
                // The fields from pic_url onward (voucher amount, cancel button location, show
                // style, header, bubble text, finger info) are read only in this branch; the
                // second adapter returns null or false for all of them.
                override fun getPicUrl(): String? {
                    val resultParam = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "2fbbf92ce391a20cc4135bac33b315ed")
                    if (resultParam != null) {
                        return resultParam.result as String?
                    }
                    return responseBean.result_guide_info?.pic_url
                }
                
                override fun getVoucherAmount(): String? {
                    val resultParam = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "f2a458ed1a0338430d23ec31a756de0d")
                    if (resultParam != null) {
                        return resultParam.result as String?
                    }
                    return responseBean.result_guide_info?.voucher_amount
                }

                override fun getCancelBtnLocation(): String? {
                    val resultParam = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "8bf1ec3d60f8aaa584b63f7dfb02c5fa")
                    if (resultParam != null) {
                        return resultParam.result as String?
                    }
                    return responseBean.result_guide_info?.cancel_btn_location
                }


                override fun getGuideShowStyle(): String? {
                    val resultParam = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "0d91bb2d0c0b6bcdf441cb5b91d0405b")
                    if (resultParam != null) {
                        return resultParam.result as String?
                    }
                    return responseBean.result_guide_info?.guide_show_style
                }

                // Unlike the other getters, this one returns a non-null Boolean, so a missing
                // result_guide_info or is_button_flick collapses to false.
                override fun getIsButtonFlick(): Boolean {
                    val resultParam = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "d5d192eb74409e631af0dc9972d1fe63")
                    if (resultParam != null) {
                        return resultParam.result as Boolean
                    }
                    return responseBean.result_guide_info?.is_button_flick ?: false
                }

                override fun getHeaderPic(): String? {
                    val resultParam = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "83ac4efc40de449e240a19ddb44573fd")
                    if (resultParam != null) {
                        return resultParam.result as String?
                    }
                    return responseBean.result_guide_info?.header_pic_url
                }

                override fun getHeaderDesc(): String? {
                    val resultParam = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "c4e0a52c507dae256bb83661494092a7")
                    if (resultParam != null) {
                        return resultParam.result as String?
                    }
                    return responseBean.result_guide_info?.header_desc
                }

                override fun getBubbleText(): String? {
                    val resultParam = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "ffef180e05e8365714ff5391be6f1f68")
                    if (resultParam != null) {
                        return resultParam.result as String?
                    }
                    return responseBean.result_guide_info?.bubble_text
                }

                override fun getFingerInfo(): FingerInfo? {
                    val resultParam = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "83fcbca485978f55da2af63d9d48e578")
                    if (resultParam != null) {
                        return resultParam.result as FingerInfo?
                    }
                    return responseBean.result_guide_info?.finger_info
                }


            }, ResultGuideParams::class.java, "jaldalix.plugin.union") as ResultGuideParams?
        } else if(responseBean.bio_open_guide?.show_guide == true) {
            // Second adapter, reached only when the first check failed and
            // bio_open_guide.show_guide is exactly true. A null show_guide or a null
            // bio_open_guide leaves guideParams null. This adapter exposes only bio_open_guide
            // fields.
            guideParamsValue = ZeusTransformUtils.preCheckCast (object : ResultGuideParams {
                // Title, subtitle, icon and color have no counterpart in bio_open_guide, so they
                // are fixed to null here and no proxy is consulted.
                override fun getTitle(): String? {
                    return null
                }

                override fun getSubTitle(): String? {
                    return null
                }

                override fun getSubTitleIcon(): String? {
                    return null
                }
                
                override fun getSubTitleColor(): String? {
                    return null
                }
                
                // The button texts, after-open text and bio type share their getters with the
                // first adapter but come from bio_open_guide. A consumer reads them the same way
                // whichever branch was taken.
                override fun getConfirmBtnDesc(): String? {
                    val resultParam = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "be3b7bf4ba89e5db9844c770d742ac89")
                    if (resultParam != null) {
                        return resultParam.result as String?
                    }
                    return responseBean.bio_open_guide?.confirm_btn_desc
                }
                
                override fun getCancelBtnDesc(): String? {
                    val resultParam = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "53a2b1841b87b714a2fd204f9f4b0e69")
                    if (resultParam != null) {
                        return resultParam.result as String?
                    }
                    return responseBean.bio_open_guide?.cancel_btn_desc
                }
                
                override fun getAfterOpenDesc(): String? {
                    val resultParam = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "2ed2e3196b83a1192eea308a63c8aad7")
                    if (resultParam != null) {
                        return resultParam.result as String?
                    }
                    return responseBean.bio_open_guide?.after_open_desc
                }
                
                override fun getBioType(): String? {
                    val resultParam = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "c0e00ddb56118fbb160a5e8d340d1c6f")
                    if (resultParam != null) {
                        return resultParam.result as String?
                    }
                    return responseBean.bio_open_guide?.bio_type
                }
                
                override fun getGuideDesc(): String? {
                    val resultParam = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "802c599b8c6350a02a720a393d9b261a")
                    if (resultParam != null) {
                        return resultParam.result as String?
                    }
                    return responseBean.bio_open_guide?.guide_desc
                }
                
                // Returns show_guide as read now. It was true when this adapter was chosen, but
                // because it is read again on each call it follows later changes to
                // bio_open_guide, and a null bio_open_guide gives null.
                override fun isShowGuide(): Boolean? {
                    val resultParam = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "fa744f76f480b3d66a20058fea87df96")
                    if (resultParam != null) {
                        return resultParam.result as Boolean?
                    }
                    return responseBean.bio_open_guide?.show_guide
                }
                
                override fun getSubGuideDesc(): ArrayList<CJPaySubGuideDesc>? {
                    val resultParam = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, "f15d4b275b52e1dc7bcdfe6967c4e082")
                    if (resultParam != null) {
                        // The suppression is needed because the ArrayList element type is erased
                        // at runtime; the cast checks only that the result is an ArrayList or
                        // null.
                        @Suppress("UNCHECKED_CAST")
                        return resultParam.result as ArrayList<CJPaySubGuideDesc>?
                    }
                    // Returns the list held by the response, or null when bio_open_guide or its
                    // sub_guide_desc is absent.
                    return responseBean.bio_open_guide?.sub_guide_desc
                }

                override fun getPicUrl(): String? {
                    return null
                }

                override fun getVoucherAmount(): String? {
                    return null
                }

                override fun getCancelBtnLocation(): String? {
                    return null
                }


                override fun getGuideShowStyle(): String? {
                    return null
                }

                // Fixed to false to meet the non-null Boolean contract; the first adapter's
                // is_button_flick flag has no equivalent in bio_open_guide.
                override fun getIsButtonFlick(): Boolean {
                    return false
                }

                override fun getHeaderPic(): String? {
                    return null
                }

                override fun getHeaderDesc(): String? {
                    return null
                }

                override fun getBubbleText(): String? {
                    return null
                }

                // Last of the constant getters: this branch carries no fingerprint info, so
                // consumers that need FingerInfo get it only when the bio_guide branch was chosen.
                override fun getFingerInfo(): FingerInfo? {
                    return null
                }

            }, ResultGuideParams::class.java, "jaldalix.plugin.union") as ResultGuideParams?
        }
    }

}
