/*
 * A dialog-fragment counterpart to the MVP base that, on attach, builds both a presenter and a
 * logger by reflection from the subclass's first and second type arguments, then binds the
 * presenter to the subclass's model and this dialog as the view. Both are released in
 * onDestroyView rather than onDetach, alongside unregistering the event-bus observer that
 * onCreateView registers when observerableEvents is non-empty. onCreateView, onAttach and
 * onDestroyView each write a CJLogger line under one tag. Helpers set the root view's background
 * and show or hide a full-page loading dialog through the wrapped context.
 */
package com.android.ttcjpaysdk.base.mvp.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.eventbus.Observer
import com.android.ttcjpaysdk.base.framework.BaseDialogFragment
import com.android.ttcjpaysdk.base.framework.mvp.base.MvpLogger
import com.android.ttcjpaysdk.base.log.CJLogger
import com.android.ttcjpaysdk.base.mvp.mvp.BasePresenter
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.base.mvp.mvp.MvpView
import com.android.ttcjpaysdk.base.ui.Utils.CJPayLoadingUtils
import com.volcengine.zeus.transform.ZeusTransformUtils
import java.lang.reflect.ParameterizedType

abstract class MvpBaseLoggerDialogFragment<P : BasePresenter<out MvpModel, out MvpView>, L : MvpLogger> :
    BaseDialogFragment(), MvpView {

    private var mPresenter: P? = null
    private var mvpLogger: L? = null
    private lateinit var mObserver: Observer
    /**
     * This tag is shared by the lifecycle log lines written in onCreateView, onAttach and
     * onDestroyView.
     */
    private val TAG = "DialogFragmentLifeCircle"

    /**
     * Every use of context in this class, including showStyleLoading, gets the framework context
     * after ZeusTransformUtils has wrapped it with the plugin key.
     */
    override fun getContext(): Context? {
        return ZeusTransformUtils.preCheckCast(
            ZeusTransformUtils.wrapperContext(
                super.getContext(),
                "jaldalix.plugin.union"
            ), Context::class.java, "jaldalix.plugin.union"
        ) as Context?
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registration happens before super.onCreateView, so the observer exists before the layout
        // is built.
        registerEventBus()
        CJLogger.i(TAG, javaClass.canonicalName + " onCreateView")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(
            ZeusTransformUtils.wrapperContextForParams(
                activity,
                Activity::class.java,
                "jaldalix.plugin.union"
            ) as Activity
        )
        // The presenter and logger are built independently; either can end up null if its type
        // argument cannot be instantiated, and attachView is skipped when the presenter is null.
        mPresenter = ZeusTransformUtils.preCheckCast(
            initPresenter(),
            BasePresenter::class.java,
            "jaldalix.plugin.union"
        ) as P?
        mvpLogger = ZeusTransformUtils.preCheckCast(
            initLogger(),
            MvpLogger::class.java,
            "jaldalix.plugin.union"
        ) as L?
        mPresenter?.attachView(
            getModel(),
            ZeusTransformUtils.preCheckCast(
                this,
                MvpView::class.java,
                "jaldalix.plugin.union"
            ) as MvpView?
        )
        // The class name in each log line tells which dialog subclass went through the step.
        CJLogger.i(TAG, javaClass.canonicalName + " onAttach")
    }

    fun getPresenter(): P? {
        return mPresenter
    }

    /**
     * This is null before onAttach, after onDestroyView, or when the second type argument could
     * not be instantiated.
     */
    fun getLogger(): L? {
        return mvpLogger
    }

    override fun onDestroyView() {
        // The presenter is released with the view rather than in onDetach, so getPresenter returns
        // null between onDestroyView and the next onAttach.
        if (mPresenter != null) {
            mPresenter?.detachView()
            mPresenter =
                ZeusTransformUtils.preCheckCast(
                    null,
                    BasePresenter::class.java,
                    "jaldalix.plugin.union"
                ) as P?
        }
        // The logger is cleared at the same point, so getLogger follows the same null window as
        // getPresenter.
        if (mvpLogger != null) {
            mvpLogger =
                ZeusTransformUtils.preCheckCast(
                    null,
                    MvpLogger::class.java,
                    "jaldalix.plugin.union"
                ) as L?
        }
        // Unregistering comes after detaching the presenter, and the check matches
        // registerEventBus, so only an observer that was registered is removed.
        unRegisterEventBus()
        super.onDestroyView()
        // This is logged after super finishes, so the line marks the end of teardown.
        CJLogger.i(TAG, javaClass.canonicalName + " onDestroyView")
    }

    /**
     * On each onAttach, the model is passed to the new presenter along with this dialog.
     */
    abstract fun getModel(): MvpModel

    /**
     * Nothing happens while rootView is null, for example before the view is created. The drawable
     * comes from the resources that ZeusTransformUtils returns for this fragment.
     */
    fun setRootViewBackgroundDrawable(drawableId: Int) {
        val rootView: View? = this.rootView
        if (rootView != null) {
            rootView?.setBackgroundDrawable(
                ZeusTransformUtils.getResources(
                    this,
                    "jaldalix.plugin.union"
                ).getDrawable(drawableId)
            )
        }
    }

    // Creates the presenter from the first generic type argument of the concrete subclass.
    private fun <T> initPresenter(): T? {
        try {
            // This reads only the direct superclass. For class PayDialog :
            // MvpBaseLoggerDialogFragment<PayPresenter, PayLogger>() it finds PayPresenter at
            // index 0, but a subclass of PayDialog gets null.
            val superClass =
                javaClass.genericSuperclass
            if (superClass != null) {
                if (!ZeusTransformUtils.instanceOf(superClass, ParameterizedType::class.java)) {
                    return null
                }
                val tempP =
                    ZeusTransformUtils.preCheckCast(
                        superClass,
                        ParameterizedType::class.java,
                        "jaldalix.plugin.union"
                    ) as ParameterizedType?
                val objP = tempP!!.actualTypeArguments[0]
                val clazz: Class<*>? = ZeusTransformUtils.preCheckCast(
                    objP,
                    Class::class.java,
                    "jaldalix.plugin.union"
                ) as Class<*>?
                if (clazz != null) {
                    // This needs an accessible no-arg constructor; any exception is swallowed and
                    // yields null.
                    return clazz.newInstance() as T
                }
            }
        } catch (ignore: Exception) {
        }
        return null
    }

    // Creates the logger from the second generic type argument of the concrete subclass.
    private fun <L> initLogger(): L? {
        try {
            val superClass =
                javaClass.genericSuperclass
            if (superClass != null) {
                if (!ZeusTransformUtils.instanceOf(superClass, ParameterizedType::class.java)) {
                    return null
                }
                // Index 1 of the same argument list is read next, so the example above yields
                // PayLogger.
                val tempP =
                    ZeusTransformUtils.preCheckCast(
                        superClass,
                        ParameterizedType::class.java,
                        "jaldalix.plugin.union"
                    ) as ParameterizedType?
                val objP = tempP!!.actualTypeArguments[1]
                val clazz: Class<*>? = ZeusTransformUtils.preCheckCast(
                    objP,
                    Class::class.java,
                    "jaldalix.plugin.union"
                ) as Class<*>?
                if (clazz != null) {
                    // As with the presenter, a missing no-arg constructor or a failed
                    // instantiation silently leaves the logger null.
                    return clazz.newInstance() as L
                }
            }
        } catch (ignore: Exception) {
        }
        return null
    }

    private fun registerEventBus() {
        // The observer forwards events to the overridable onEvent. Its listEvents asserts
        // non-null, which holds because registration happens only when the list is non-empty.
        mObserver = ZeusTransformUtils.preCheckCast(
            object : Observer {
                override fun onEvent(event: BaseEvent) {
                    this@MvpBaseLoggerDialogFragment.onEvent(event)
                }

                override fun listEvents(): Array<Class<out BaseEvent>> {
                    return observerableEvents()!!
                }
            },
            Observer::class.java,
            "jaldalix.plugin.union"
        ) as Observer
        val events = observerableEvents()
        // With the default null return, no subscription is made.
        if (events != null && events.isNotEmpty()) {
            EventManager.register(mObserver)
        }
    }

    private fun unRegisterEventBus() {
        val events = observerableEvents()
        if (events != null && events.isNotEmpty()) {
            EventManager.unregister(mObserver)
        }
    }

    /**
     * Override this to name the event classes to subscribe to; returning null or an empty array
     * opts out.
     */
    open fun observerableEvents(): Array<Class<out BaseEvent>>? {
        return null
    }

    /**
     * Receives events forwarded by the observer; it does nothing by default.
     */
    open fun onEvent(event: BaseEvent) {
    }

    /**
     * context is wrapped here a second time, on top of the wrapping getContext already applies.
     * The cast to non-null Context requires that result to exist, so call this only while
     * attached.
     */
    open fun showStyleLoading() {
        CJPayLoadingUtils.showFullPageHostDialogLoading(
            ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(context, "jaldalix.plugin.union"),
                Context::class.java, "jaldalix.plugin.union"
            ) as Context
        )
    }

    /**
     * Dismissal takes no context, so it does not depend on this dialog still being attached.
     */
    open fun hideStyleLoading() {
        CJPayLoadingUtils.dismissFullPageHostDialogLoading()
    }

}
