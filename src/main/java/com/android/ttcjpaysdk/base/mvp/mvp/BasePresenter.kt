package com.android.ttcjpaysdk.base.mvp.mvp

/**
 * Joins a model and a view between attachView and detachView.
 */
abstract class BasePresenter<M : MvpModel, V : MvpView> {
    var model: M? = null
        private set
    var rootView: V? = null
        private set

    @Suppress("UNCHECKED_CAST")
    fun attachView(model: MvpModel?, view: MvpView?) {
        this.model = model as M?
        this.rootView = view as V?
    }

    /** Drops the view and cancels the model's requests. */
    fun detachView() {
        model?.cancelRequests()
        rootView = null
    }
}
