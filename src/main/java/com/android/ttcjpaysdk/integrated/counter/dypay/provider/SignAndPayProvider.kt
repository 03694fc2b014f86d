/*
 * Supplies the sign-and-pay screen through ISignAndPayService by building a SignAndPayFragment
 * whose confirm action reaches the caller's callback. It also reports whether a fragment is that
 * screen and whether it consumes a back press. Every object and cast crossing this boundary goes
 * through ZeusTransformUtils with the same plugin name.
 */
package com.android.ttcjpaysdk.integrated.counter.dypay.provider

import com.android.ttcjpaysdk.base.service.ISignAndPayCallback
import com.android.ttcjpaysdk.base.service.ISignAndPayService
import com.android.ttcjpaysdk.integrated.counter.dypay.fragment.SignAndPayFragment
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.android.support.v4.app.Fragment

class SignAndPayProvider: ISignAndPayService {

    override fun getFragment(callback: ISignAndPayCallback): Fragment {

        val callbackWrapper = ZeusTransformUtils.wrapperContextForParams(callback, ISignAndPayCallback::class.java, "jaldalix.plugin.union") as ISignAndPayCallback?

        return ZeusTransformUtils.preCheckCast(SignAndPayFragment().apply {
            setListener(ZeusTransformUtils.preCheckCast(object : SignAndPayFragment.ActionListener {

                // The callback is wrapped a second time here, on top of the wrapping in
                // getFragment.
                private val wrappedCallback = ZeusTransformUtils.wrapperContextForParams(callbackWrapper, ISignAndPayCallback::class.java, "jaldalix.plugin.union") as ISignAndPayCallback?
                override fun toConfirm() {
                    // A null wrapped callback drops the confirm action without error.
                    wrappedCallback?.toConfirm()
                }
            }, SignAndPayFragment.ActionListener::class.java, "jaldalix.plugin.union") as SignAndPayFragment.ActionListener)
        }, Fragment::class.java, "jaldalix.plugin.union") as Fragment
    }

    override fun isSignAndPayFragment(fragment: Fragment): Boolean {
        return ZeusTransformUtils.instanceOf(fragment, SignAndPayFragment::class.java)
    }

    override fun interceptBackPressed(fragment: Fragment): Boolean {
        // Any other fragment becomes null here, so the result is false and the back press is not
        // intercepted.
        return (ZeusTransformUtils.preCheckCast(if (ZeusTransformUtils.instanceOf(fragment, SignAndPayFragment::class.java)) fragment else null, SignAndPayFragment::class.java, "jaldalix.plugin.union") as SignAndPayFragment?)?.interceptBackPressed() ?: false
    }
}
