package com.android.ttcjpaysdk.base.framework.mvp

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager
import com.android.ttcjpaysdk.base.framework.mvp.base.MvpLogger
import com.android.ttcjpaysdk.base.mvp.mvp.BasePresenter
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.base.mvp.mvp.MvpView
import com.android.ttcjpaysdk.base.utils.CJPayActivityUtils
import com.volcengine.zeus.activity.GeneratePluginAppCompatActivity
import java.lang.reflect.ParameterizedType

/**
 * Base of the cashier's MVP pages that are activities. The presenter (type argument 0) and the
 * business logger (type argument 1) are made when the page is created; then the layout is set and
 * bindViews, initViews, initData, initActions and next run in that order.
 */
abstract class MvpBaseLoggerActivity<P : BasePresenter<out MvpModel, out MvpView>, L : MvpLogger> :
    GeneratePluginAppCompatActivity(), MvpView {

    var presenter: P? = null
        private set

    var logger: L? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = newTypeArgument(0)
        logger = newTypeArgument(1)
        presenter?.attachView(getModel(), this)
        setContentView(getLayoutId())
        bindViews()
        initViews()
        initData()
        initActions()
        next()
    }

    override fun finish() {
        super.finish()
        if (isNeedCloseAnimation()) {
            CJPayActivityUtils.executeActivityAddOrRemoveAnimation(this)
        }
    }

    override fun onDestroy() {
        presenter?.detachView()
        super.onDestroy()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> newTypeArgument(index: Int): T? {
        return try {
            val type = javaClass.genericSuperclass as? ParameterizedType ?: return null
            (type.actualTypeArguments[index] as? Class<*>)?.newInstance() as T?
        } catch (e: Exception) {
            null
        }
    }

    abstract fun getLayoutId(): Int

    abstract fun getModel(): MvpModel

    abstract fun bindViews()

    abstract fun initViews()

    abstract fun initData()

    abstract fun initActions()

    abstract fun next()

    /** A see-through window, for pages drawn as a half-screen sheet. */
    fun setHalfTranslucent() {
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }

    fun setStatusBarColor(color: String) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.parseColor(color)
    }

    /** Whether closing the page plays the cashier's slide-out animation. */
    open fun isNeedCloseAnimation(): Boolean = true
}
