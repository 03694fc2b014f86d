/*
 * Base fragment that builds its logger by reflection from its second type argument when it is
 * attached. onCreateView takes the view from the base class and then runs the subclass hooks in a
 * fixed order: initData, then initViews, initActions and next. Lifecycle steps are written to
 * CJLogger under one tag.
 */
package com.android.ttcjpaysdk.base.framework.mvp

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.ttcjpaysdk.base.framework.IBackPressedListener
import com.android.ttcjpaysdk.base.framework.mvp.base.MvpLogger
import com.android.ttcjpaysdk.base.log.CJLogger
import com.android.ttcjpaysdk.base.mvp.base.MvpBaseFragment
import com.android.ttcjpaysdk.base.mvp.mvp.BasePresenter
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.base.mvp.mvp.MvpView
import java.lang.reflect.ParameterizedType

/**
 * 支持记录业务日志的Fragment
 */
abstract class MvpBaseLoggerFragment<P : BasePresenter<out MvpModel, out MvpView>, L : MvpLogger> : MvpBaseFragment<P>(), IBackPressedListener {
    /**
     * This fragment never intercepts the back press.
     */
    override fun interceptBackPressed(): Boolean = false

    private val TAG = "FragmentLifeCircle"

    /**
     * 业务日志实例
     */
    private var mvpLogger: L? = null

    val logger: L?
        get() = mvpLogger

    override fun onAttach(activity: Activity) {
        // The logger is assigned before super.onAttach runs.
        mvpLogger = initLogger()
        super.onAttach(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // initData runs before the null check, so it runs even when the view turns out to be null.
        initData()

        // A null view from the base class throws NullPointerException, so the view hooks below
        // always receive a view.
        if (view == null) {
            throw java.lang.NullPointerException()
        }

        initViews(view, savedInstanceState)
        initActions(view)
        next()

        CJLogger.i(TAG, "${javaClass.canonicalName} onCreateView")
        return view
    }

    /**
     * Only sets isViewInit here; super.onViewCreated is not called.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isViewInit = true

        CJLogger.i(TAG, "${javaClass.canonicalName} onViewCreated")
    }

    override fun onDestroyView() {
        super.onDestroyView()

        if (mvpLogger == null) {
            mvpLogger = null
        }
        CJLogger.i(TAG, "${javaClass.canonicalName} onDestroyView")
    }

    /**
     * 创建业务日志实例
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> initLogger(): T? {
        try {
            // The logger is only built when the concrete class directly extends this one with
            // concrete type arguments. For example, X : MvpBaseLoggerFragment<P, MyLogger>()
            // creates MyLogger() through its no-arg constructor.
            val superClass = javaClass.genericSuperclass ?: return null
            if (superClass is ParameterizedType) {
                // Index 1 is the logger type L. If that argument is not a Class, or if
                // construction fails, the exception is swallowed and the logger stays null.
                return (superClass.actualTypeArguments[1] as Class<T>).newInstance()
            }
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * Called last in onCreateView, after initViews and initActions have run.
     */
    abstract fun next()
}
