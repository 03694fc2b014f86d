/*
 * A base fragment for MVP screens that builds its presenter by reflection from the concrete
 * subclass's first type argument when attached, hands it the subclass's model plus this fragment
 * as the view, and drops it on detach. Separately, onCreateView creates an event-bus observer and
 * registers it only if observerableEvents returns a non-empty array, and onDestroyView unregisters
 * it under the same check, so that array should stay the same between the two calls. The context
 * and the attaching activity pass through HostPartUtils and ZeusTransformUtils with a fixed plugin
 * key.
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
import com.android.ttcjpaysdk.base.framework.BaseFragment
import com.android.ttcjpaysdk.base.mvp.mvp.BasePresenter
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.base.mvp.mvp.MvpView
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils
import java.lang.reflect.ParameterizedType

abstract class MvpBaseFragment<P : BasePresenter<out MvpModel, out MvpView>> : BaseFragment(), MvpView {

    private var mPresenter: P? = null
    private lateinit var mObserver: Observer

    override fun getContext(): Context? {

        // When HostPartUtils finds no activity for this fragment, the result is null; otherwise
        // that activity, cast through ZeusTransformUtils, stands in for the framework's own
        // context.
        val context: Context? = if(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            null
        }else {
            ZeusTransformUtils.preCheckCast(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") as Context, Context::class.java, "jaldalix.plugin.union") as Context?
        }
        return context
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registering here and unregistering in onDestroyView ties the subscription to the view's
        // lifetime, so a recreated view registers again.
        registerEventBus()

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

        // The presenter lives from attach until onDetach. getModel() is called here, before any
        // view exists.
        mPresenter = ZeusTransformUtils.preCheckCast(
            initPresenter(),
            BasePresenter::class.java,
            "jaldalix.plugin.union"
        ) as P?
        if (mPresenter != null) mPresenter?.attachView(
            getModel(),
            ZeusTransformUtils.preCheckCast(this, MvpView::class.java, "jaldalix.plugin.union") as MvpView?
        )
    }

    /**
     * This is null before onAttach, after onDetach, or when initPresenter could not build an
     * instance.
     */
    fun getPresenter(): P? {
        return mPresenter
    }

    override fun onDestroyView() {
        unRegisterEventBus()
        super.onDestroyView()
    }

    override fun onDetach() {
        if (mPresenter != null) {
            mPresenter?.detachView()
            // Clearing the field after detachView means the next onAttach builds a new presenter
            // instead of reusing a detached one.
            mPresenter =
                ZeusTransformUtils.preCheckCast(null, BasePresenter::class.java, "jaldalix.plugin.union") as P?
        }
        super.onDetach()
    }

    /**
     * Subclasses supply the model that each onAttach hands to the presenter's attachView.
     */
    abstract fun getModel(): MvpModel

    // Creates the presenter from the first generic type argument of the concrete subclass.
    private fun <T> initPresenter(): T? {
        try {
            // genericSuperclass only looks one level up. For class PayFragment :
            // MvpBaseFragment<PayPresenter>() it yields PayPresenter, but a subclass of
            // PayFragment sees a plain PayFragment and gets null.
            val superClass = javaClass.genericSuperclass
            if (superClass != null) {

                if (!ZeusTransformUtils.instanceOf(superClass, ParameterizedType::class.java)) {
                    return null
                }

                val tempP = ZeusTransformUtils.preCheckCast(
                    superClass,
                    ParameterizedType::class.java,
                    "jaldalix.plugin.union"
                ) as ParameterizedType
                val objP = tempP.actualTypeArguments[0]
                val clazz = ZeusTransformUtils.preCheckCast(
                    objP,
                    Class::class.java,
                    "jaldalix.plugin.union"
                ) as Class<*>?
                if (clazz != null) {
                    // newInstance needs an accessible no-arg constructor. Any exception is
                    // swallowed below, so failing to build a presenter just leaves it null.
                    return clazz.newInstance() as T
                }
            }
        } catch (ignore: Exception) {
        }
        return null
    }

    private fun registerEventBus() {
        // The observer forwards events to the overridable onEvent. listEvents asserts non-null,
        // which holds as long as registration happens only for non-empty lists.
        mObserver = ZeusTransformUtils.preCheckCast(
            object : Observer {
                override fun onEvent(event: BaseEvent) {
                    this@MvpBaseFragment.onEvent(event)
                }

                override fun listEvents(): Array<Class<out BaseEvent>> {
                    return observerableEvents()!!
                }
            },
            Observer::class.java,
            "jaldalix.plugin.union"
        ) as Observer

        val events = observerableEvents()
        // The default null return means EventManager is never touched.
        if (events != null && events.isNotEmpty()) {
            EventManager.register(mObserver)
        }
    }

    private fun unRegisterEventBus() {
        val events = observerableEvents()
        // This mirrors the registration check, so unregister only runs for an observer that was
        // registered, provided observerableEvents gives the same answer both times.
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

}
