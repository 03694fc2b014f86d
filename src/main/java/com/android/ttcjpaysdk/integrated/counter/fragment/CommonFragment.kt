package com.android.ttcjpaysdk.integrated.counter.fragment

import android.app.Activity
import com.android.ttcjpaysdk.base.framework.BaseFragment
import com.android.ttcjpaysdk.base.mvp.mvp.BasePresenter
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.base.mvp.mvp.MvpView
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import java.lang.reflect.ParameterizedType

/**
 * Base of the integrated counter's pages. The presenter is made from the page's type argument
 * when the page attaches, with the page's model (which may be null for a page without requests).
 */
abstract class CommonFragment<P : BasePresenter<*, *>> : BaseFragment(), MvpView {

    var presenter: P? = null
        private set

    /** The selection of the confirm page this page belongs to. */
    var shareData: ShareData? = null

    abstract fun getModel(): MvpModel?

    /** Asks the page to load its data again. */
    abstract fun refreshData()

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        presenter = createPresenter()
        presenter?.attachView(getModel(), this)
    }

    override fun onDetach() {
        presenter?.detachView()
        presenter = null
        super.onDetach()
    }

    @Suppress("UNCHECKED_CAST")
    private fun createPresenter(): P? {
        return try {
            val type = javaClass.genericSuperclass as? ParameterizedType ?: return null
            (type.actualTypeArguments[0] as? Class<*>)?.newInstance() as P?
        } catch (e: Exception) {
            null
        }
    }
}
