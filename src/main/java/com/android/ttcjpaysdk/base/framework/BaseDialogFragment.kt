package com.android.ttcjpaysdk.base.framework

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.volcengine.zeus.fragment.ZeusDialogFragmentV4

/**
 * A dialog fragment whose view is inflated from [getContentViewLayoutId] and kept as [rootView].
 */
abstract class BaseDialogFragment : ZeusDialogFragmentV4() {
    var rootView: View? = null
        private set

    abstract fun getContentViewLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(getContentViewLayoutId(), container, false)
        return rootView
    }
}
