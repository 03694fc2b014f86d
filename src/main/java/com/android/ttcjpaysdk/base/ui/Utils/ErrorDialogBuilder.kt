/*
 * Builds and shows an error dialog in two stages. The first stage gathers button info, host info
 * and an error code and message, and setContext turns them into a second-stage object bound to an
 * Activity. The second stage collects click handlers keyed by integer action codes, plus an
 * optional callback for every click and an optional fallback. It then creates the dialog on demand
 * through CJPayDialogUtils and caches it. Each button's listener looks up the handlers only when
 * clicked, so handlers added after the dialog exists still take effect.
 */
package com.android.ttcjpaysdk.base.ui.Utils

import android.app.Activity
import android.content.Context
import android.view.View

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils
import com.volcengine.zeus.transform.ZeusTransformUtils

object ErrorDialogBuilder {
    /**
     * Returns a new first-stage object on each call, so separate dialogs never share collected
     * values; the result goes through ZeusTransformUtils.preCheckCast with the plugin tag before
     * the cast to the interface.
     */
    fun getBuilder(): ErrorDialogBuilderStageOne {
        return ZeusTransformUtils.preCheckCast(
            getStageOne(),
            ErrorDialogBuilderStageOne::class.java,
            "jaldalix.plugin.union"
        ) as ErrorDialogBuilder.ErrorDialogBuilderStageOne
    }

    /**
     * The anonymous first stage keeps its values in mutable fields; each setter overwrites the
     * earlier value and returns the same object, so calls can be chained in any order before
     * setContext.
     */
    private fun getStageOne() = object : ErrorDialogBuilderStageOne {
        // Nullable until set; setContext substitutes a newly constructed CJPayButtonInfo or
        // CJPayHostInfo for whichever was never provided.
        var mButtonInfo: CJPayButtonInfo? = null
        var mHostInfo: CJPayHostInfo? = null
        // Both error strings keep their initial values unless setErrorInfo is called, and a second
        // call replaces both together.
        var errorCode: String = ""
        var errorMessage: String = ""

        // Ends the first stage by passing the current field values to a new second-stage object,
        // so reassigning fields through setters afterwards does not reach that second stage. The
        // return type narrows the interface's ErrorDialogBuilderStageTwo to the concrete class.
        override fun setContext(context: Activity): ErrorDialogBuilderStageTwoImpl {
            return getStageTwo(
                ZeusTransformUtils.wrapperContextForParams(
                    context,
                    Activity::class.java,
                    "jaldalix.plugin.union"
                ) as Activity,
                mButtonInfo ?: CJPayButtonInfo(),
                mHostInfo ?: CJPayHostInfo(),
                errorCode,
                errorMessage,
            )
        }

        override fun setButtonInfo(buttonInfo: CJPayButtonInfo): ErrorDialogBuilderStageOne {
            mButtonInfo = buttonInfo
            return ZeusTransformUtils.preCheckCast(
                this,
                ErrorDialogBuilderStageOne::class.java,
                "jaldalix.plugin.union"
            ) as ErrorDialogBuilder.ErrorDialogBuilderStageOne
        }

        override fun setErrorInfo(
            errorCode: String,
            errorMessage: String
        ): ErrorDialogBuilderStageOne {
            this.errorCode = errorCode
            this.errorMessage = errorMessage
            return ZeusTransformUtils.preCheckCast(
                this,
                ErrorDialogBuilderStageOne::class.java,
                "jaldalix.plugin.union"
            ) as ErrorDialogBuilder.ErrorDialogBuilderStageOne
        }

        override fun setHostInfo(hostInfo: CJPayHostInfo): ErrorDialogBuilderStageOne {
            mHostInfo = hostInfo
            return ZeusTransformUtils.preCheckCast(
                this,
                ErrorDialogBuilderStageOne::class.java,
                "jaldalix.plugin.union"
            ) as ErrorDialogBuilder.ErrorDialogBuilderStageOne
        }
    }

    /**
     * Only forwards its arguments to the ErrorDialogBuilderStageTwoImpl constructor, wrapping the
     * activity again with ZeusTransformUtils.wrapperContextForParams.
     */
    private fun getStageTwo(
        activity: Activity, buttonInfo: CJPayButtonInfo,
        hostInfo: CJPayHostInfo,
        errorCode: String,
        errorMessage: String,
    ): ErrorDialogBuilderStageTwoImpl {
        return ErrorDialogBuilderStageTwoImpl(
            ZeusTransformUtils.wrapperContextForParams(
                activity,
                Activity::class.java,
                "jaldalix.plugin.union"
            ) as Activity,
            buttonInfo,
            hostInfo,
            errorCode,
            errorMessage,
        )
    }

    /**
     * Only setContext leaves this stage; the other setters return a first stage for chaining.
     */
    interface ErrorDialogBuilderStageOne {
        fun setContext(context: Activity): ErrorDialogBuilderStageTwo
        fun setButtonInfo(buttonInfo: CJPayButtonInfo): ErrorDialogBuilderStageOne
        fun setErrorInfo(errorCode: String, errorMessage: String): ErrorDialogBuilderStageOne
        fun setHostInfo(hostInfo: CJPayHostInfo): ErrorDialogBuilderStageOne
    }

    /**
     * Handler registration returns the same stage for chaining, and get or show create the dialog.
     */
    interface ErrorDialogBuilderStageTwo {
        fun get(): CJPayCommonDialog
        fun show()
        //只处理某一个action，其他还是用内部默认处理
        fun onAction(action: Int, onAction: (View) -> Unit): ErrorDialogBuilderStageTwo
        /**
         * Registers each pair through onAction in array order, so a repeated code keeps the last
         * function; for example, pairs 1 to a then 1 to b leave b for code 1.
         */
        fun onActions(vararg a: Pair<Int, (View) -> Unit>): ErrorDialogBuilderStageTwo
        //处理所有按钮的回调，无论是否存在回调过就用
        fun onAllAction(f: (Int, View) -> Unit): ErrorDialogBuilderStageTwo
        /**
         * The fallback receives only the action code and runs when a clicked code has no entry
         * from onAction, onActions or enableActionJumpToCustomerService.
         */
        fun setDefaultAction(onAction: (Int) -> Unit): ErrorDialogBuilderStageTwo
        fun enableAllDefaultAction(): ErrorDialogBuilderStageTwo
        fun enableActionJumpToCustomerService(): ErrorDialogBuilderStageTwo
    }

    class ErrorDialogBuilderStageTwoImpl(
        activity: Activity,
        buttonInfo: CJPayButtonInfo,
        hostInfo: CJPayHostInfo,
        errorCode: String,
        errorMessage: String,
    ) : ErrorDialogBuilderStageTwo {
        /**
         * The constructor activity passes through wrapperContextForParams and then
         * wrapperContext2Activity, and the result is the activity handed to CJPayDialogUtils in
         * build.
         */
        val activity: Activity = ZeusTransformUtils.wrapperContext2Activity(
            ZeusTransformUtils.wrapperContextForParams(
                activity,
                Activity::class.java,
                "jaldalix.plugin.union"
            ) as Activity, "jaldalix.plugin.union"
        )
        /**
         * Null until build runs; get and the listeners' dismiss both read it.
         */
        private var mDialog: CJPayCommonDialog? = null
        val buttonInfo: CJPayButtonInfo
        val hostInfo: CJPayHostInfo
        val errorCode: String
        val errorMessage: String
        /**
         * Runs on every click before the per-action handler or the fallback; a later onAllAction
         * call replaces it.
         */
        private var onAllAction: ((Int, View) -> Unit)? = null
        /**
         * The LinkedHashMap is created on the first access through actionMap, which happens at the
         * first registration or the first click.
         */
        private val actionMapLazy = lazy {
            ZeusTransformUtils.preCheckCast(
                LinkedHashMap<Int, (View) -> Unit>(),
                Map::class.java,
                "jaldalix.plugin.union"
            ) as MutableMap<Int, (View) -> Unit>
        }
        /**
         * Set by setDefaultAction and used only for codes with no map entry.
         */
        private var onDefaultAction: ((Int) -> Unit)? = null

        init {
            this.buttonInfo = buttonInfo
            this.hostInfo = hostInfo
            this.errorCode = errorCode
            this.errorMessage = errorMessage
        }

        /**
         * Enables only the same handler as enableActionJumpToCustomerService.
         */
        override fun enableAllDefaultAction(): ErrorDialogBuilder.ErrorDialogBuilderStageTwo {
            enableActionJumpToCustomerService()
            return ZeusTransformUtils.preCheckCast(
                this,
                ErrorDialogBuilderStageTwo::class.java,
                "jaldalix.plugin.union"
            ) as ErrorDialogBuilder.ErrorDialogBuilderStageTwo
        }

        /**
         * Registers through onAction under code 13, so it replaces any handler already stored for
         * 13, and a later onAction(13) replaces it in turn. The handler ignores the view and calls
         * ErrorDialogUtil.goCustomerService with a Context from ZeusTransformUtils.getActivity and
         * this object's hostInfo.
         */
        override fun enableActionJumpToCustomerService(): ErrorDialogBuilder.ErrorDialogBuilderStageTwo {
            onAction(13) {
                ErrorDialogUtil.goCustomerService(
                    ZeusTransformUtils.preCheckCast(
                        ZeusTransformUtils.getActivity(
                            this,
                            "jaldalix.plugin.union"
                        ), Context::class.java, "jaldalix.plugin.union"
                    ) as Context, hostInfo
                )
            }
            return ZeusTransformUtils.preCheckCast(
                this,
                ErrorDialogBuilderStageTwo::class.java,
                "jaldalix.plugin.union"
            ) as ErrorDialogBuilder.ErrorDialogBuilderStageTwo
        }

        override fun onAction(
            action: Int,
            onAction: (View) -> Unit
        ): ErrorDialogBuilder.ErrorDialogBuilderStageTwo {
            // A second registration for the same code overwrites the first.
            actionMap[action] = ZeusTransformUtils.wrapperContextForParams(
                onAction,
                Function1::class.java,
                "jaldalix.plugin.union"
            ) as Function1<View, Unit>
            return ZeusTransformUtils.preCheckCast(
                this,
                ErrorDialogBuilderStageTwo::class.java,
                "jaldalix.plugin.union"
            ) as ErrorDialogBuilder.ErrorDialogBuilderStageTwo
        }

        override fun onActions(vararg a: Pair<Int, (View) -> Unit>): ErrorDialogBuilder.ErrorDialogBuilderStageTwo {
            a.forEach { (action, function) ->
                onAction(action, function)
            }
            return ZeusTransformUtils.preCheckCast(
                this,
                ErrorDialogBuilderStageTwo::class.java,
                "jaldalix.plugin.union"
            ) as ErrorDialogBuilder.ErrorDialogBuilderStageTwo
        }

        /**
         * Wraps f with wrapperContextForParams before storing it in onAllAction.
         */
        override fun onAllAction(f: (Int, View) -> Unit): ErrorDialogBuilder.ErrorDialogBuilderStageTwo {
            onAllAction = ZeusTransformUtils.wrapperContextForParams(
                f,
                Function2::class.java,
                "jaldalix.plugin.union"
            ) as Function2<Int, View, Unit>
            return ZeusTransformUtils.preCheckCast(
                this,
                ErrorDialogBuilderStageTwo::class.java,
                "jaldalix.plugin.union"
            ) as ErrorDialogBuilder.ErrorDialogBuilderStageTwo
        }

        override fun setDefaultAction(onAction: (Int) -> Unit): ErrorDialogBuilder.ErrorDialogBuilderStageTwo {
            onDefaultAction = ZeusTransformUtils.wrapperContextForParams(
                onAction,
                Function1::class.java,
                "jaldalix.plugin.union"
            ) as Function1<Int, Unit>
            return ZeusTransformUtils.preCheckCast(
                this,
                ErrorDialogBuilderStageTwo::class.java,
                "jaldalix.plugin.union"
            ) as ErrorDialogBuilder.ErrorDialogBuilderStageTwo
        }

        /**
         * Creates one listener per button, each fixed to the action code read from buttonInfo at
         * this moment, while the handlers they run are looked up only on click. The new dialog is
         * stored in mDialog, so get returns it and the listeners can dismiss it.
         */
        private fun build(): CJPayCommonDialog {
            val builder = CJPayDialogUtils.getDefaultBuilder(activity)
                .setLeftBtnListener(getOnErrorDialogClickListener(buttonInfo.left_button_action))
                .setRightBtnListener(getOnErrorDialogClickListener(buttonInfo.right_button_action))
                .setSingleBtnListener(getOnErrorDialogClickListener(buttonInfo.action))
            builder.setButtonInfo(buttonInfo)
            val dialog = builder.build()
            mDialog = dialog
            return dialog
        }

        /**
         * The first call builds and caches the dialog; later calls return that same instance.
         */
        override fun get(): CJPayCommonDialog {
            return mDialog ?: build()
        }

        /**
         * Each call shows the cached dialog, building it first if get has not run.
         */
        override fun show() {
            val dialog = get()
            dialog.show()
        }

        /**
         * Each click runs up to three steps in fixed order: an optional dismiss, then the
         * all-action callback, then either the registered handler or the fallback, never both.
         */
        private fun getOnErrorDialogClickListener(action: Int): View.OnClickListener {
            return ZeusTransformUtils.preCheckCast(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // ErrorDialogUtil.shouldDialogCloseOnClick decides by action code alone;
                        // the dismiss happens before any callback runs, and the safe call skips it
                        // if no dialog is stored.
                        if (ErrorDialogUtil.shouldDialogCloseOnClick(action)) {
                            mDialog?.dismiss()
                        }
                        onAllAction?.invoke(action, view)
                        // Checking containsKey rather than the get result means a registered code
                        // never falls through to onDefaultAction. Example: with a handler for code
                        // 13 and a fallback set, a click on code 13 runs only the handler, while a
                        // click on a code with no entry runs the fallback with that code.
                        if (actionMap.containsKey(action)) {
                            actionMap[action]?.invoke(view)
                        } else {
                            onDefaultAction?.invoke(action)
                        }
                    }
                },
                View.OnClickListener::class.java,
                "jaldalix.plugin.union"
            ) as View.OnClickListener
        }

        /**
         * Each read passes actionMapLazy.value through preCheckCast, which forces the lazy map
         * into existence.
         */
        private val actionMap: MutableMap<Int, (View) -> Unit>
            get() = ZeusTransformUtils.preCheckCast(
                actionMapLazy.value,
                Map::class.java,
                "jaldalix.plugin.union"
            ) as MutableMap<Int, (View) -> Unit>
    }
}
