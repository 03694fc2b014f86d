package sdk.optional.union

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.Window

/**
 * Lays a web page out under a transparent status bar; the page keeps a spacer of the status bar's height.
 */
object StatusBarUtils {
    fun setup(context: Context?) {
        val window = (context as? Activity)?.window ?: return
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /** Hides the status and navigation bars of a fullscreen page. */
    fun hideSystemBars(window: Window) {
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    fun getStatusBarHeight(context: Context?): Int {
        val res = context?.resources ?: return 0
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
