/*
 * Gives the pay plugin union-side services: an identifier, a web view opener for the cashier,
 * customer service, event reporting and a table of animation resources. openWebView reads the
 * cashier screen type from the scheme and a loading flag from PayConfig. It packs both into a
 * Bundle and hands them to the web view service, along with a wrapper that forwards completion to
 * the caller's listener. Services are looked up through ServiceManager on each call, and animation
 * ids are resolved by name through DynamicR.
 */
package sdk.optional.union

import android.content.Context
import android.os.Bundle
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager
import com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService

class UnionApiImpl : UnionApi {

    override fun getUnionId(): String =
        UnionCoreData.getInstance().getDid2()

    override fun openWebView(context: Context, scheme: String, listener: VoidCallback?) {
        val webViewService = ServiceManager.getService(IWebViewService::class.java)

        val bundle = Bundle()
        bundle.putBoolean("common_params_override", true)
        bundle.putString("key_from_scene", "scene_live_pay")
        bundle.putBoolean("open_url_in_transparent", isTransparentScheme(scheme))
        // PayConfig.load() runs on every open rather than being cached in this class.
        bundle.putBoolean("show_dialog_before_finish", PayConfig.load().livePayServerLoadingShow)

        webViewService.showWebViewWithCallback(context, "支付中心", scheme, bundle, ShowWebViewCallback(listener))
    }

    /**
     * 是否透明收银台
     */
    private fun isTransparentScheme(url: String): Boolean {
        val screenType: String? = CashierSchemeHandler.getCashierScreenType(url)
        // Only the exact string "1" counts as transparent, and any other value, including null,
        // gives false.
        return screenType == "1"
    }

    override fun getCustomerService(): CustomerService = CustomerServiceAction()

    override fun getEventReporter(): EventReporter = UnionEventReporter()

    override fun getPluginId(): String =
        "3176"

    /**
     * A new map is built on each call, pairing each key with the anim resource id that DynamicR
     * finds for the matching stub name.
     */
    override fun getAnimationResourceIds(): Map<String, Int> = hashMapOf(
        "TTCJPayKeyActivityAddInAnimationResource" to getAnimationResId("stub_cj_pay_activity_add_in_animation"),
        "TTCJPayKeyActivityRemoveOutAnimationResource" to getAnimationResId("stub_cj_pay_activity_remove_out_animation"),
        "TTCJPayKeyActivityFadeInAnimationResource" to getAnimationResId("stub_cj_pay_activity_fade_in_animation"),
        "TTCJPayKeyActivityFadeOutAnimationResource" to getAnimationResId("stub_cj_pay_activity_fade_out_animation"),
        "TTCJPayKeySlideInFromBottomAnimationResource" to getAnimationResId("stub_cj_pay_slide_in_from_bottom_with_bezier"),
        "TTCJPayKeySlideOutToBottomAnimationResource" to getAnimationResId("stub_cj_pay_slide_out_to_bottom_with_bezier"),
        "TTCJPayKeySlideRightInAnimationResource" to getAnimationResId("stub_cj_pay_slide_right_in"),
        "TTCJPayKeyFragmentUpInAnimationResource" to getAnimationResId("stub_cj_pay_fragment_up_in_animation"),
        "TTCJPayKeyFragmentDownOutAnimationResource" to getAnimationResId("stub_cj_pay_fragment_down_out_animation")
    )

    /**
     * 获取 anim 资源
     *
     * @param name 资源名称
     * @return 资源 id
     */
    private fun getAnimationResId(name: String): Int =
        DynamicR.getResId(name, "anim")

    // 扩展实现类 ===================================================================================

    class ShowWebViewCallback(
        callback: VoidCallback?
    ) : Callback2 {

        // A null listener makes completion a no-op.
        private val voidCallback: VoidCallback? = callback

        override fun onComplete() {
            voidCallback?.onComplete()
        }
    }

    class CustomerServiceAction : CustomerService {

        override fun openCustomerService() {
            val customerService: ICustomerService =
                ServiceManager.getService(ICustomerService::class.java)

            // The context comes from UnionCoreData, not from a caller.
            customerService.openCustomerService(UnionCoreData.getInstance().context)
        }

        /**
         * Reports availability unconditionally, without checking the customer service.
         */
        override fun isAvailable(): Boolean =
            true
    }


}
