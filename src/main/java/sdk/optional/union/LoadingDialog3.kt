package sdk.optional.union

import android.app.Dialog
import android.content.Context
import android.view.View

/**
 * A plain dialog in the given theme showing one view; it does not cancel on outside touches.
 */
class LoadingDialog3 private constructor(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    class Builder(private val context: Context, private val themeResId: Int) {
        private var view: View? = null

        fun setView(view: View): Builder {
            this.view = view
            return this
        }

        fun build(): LoadingDialog3 {
            val dialog = LoadingDialog3(context, themeResId)
            view?.let { dialog.setContentView(it) }
            dialog.setCanceledOnTouchOutside(false)
            return dialog
        }
    }
}
