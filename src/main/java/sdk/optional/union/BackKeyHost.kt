package sdk.optional.union

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.WebViewExitObserver
import com.volcengine.zeus.activity.GeneratePluginActivity
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The activity of a web page: shows ByteWebFragment with the intent's extras, gives the back key first to the
 * fragments that listen for it, hands the page's fragment the results of what it started from here (the file
 * chooser), and completes the page session's callback once the last page has closed.
 */
open class BackKeyHost : GeneratePluginActivity() {

    /** Takes the back key; true when it handled it. */
    interface BackKeyListener {
        fun handleBackPressed(): Boolean
    }

    private val backListeners = CopyOnWriteArrayList<BackKeyListener>()
    private var containerId = View.NO_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WebPageManager.getInstance().addPage(this)
        lifecycle.addObserver(WebViewExitObserver(WebPageManager.getSessionCallback()))
        val container = FrameLayout(this)
        // The id is kept across a re-creation, where the restored page looks its container up by it.
        containerId = savedInstanceState?.getInt(KEY_CONTAINER_ID, View.generateViewId()) ?: View.generateViewId()
        container.id = containerId
        setContentView(container)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(container.id, ByteWebFragment.newInstance(intent?.extras), TAG)
                .commitNow()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CONTAINER_ID, containerId)
    }

    fun registerOnBackListener(listener: BackKeyListener) {
        if (!backListeners.contains(listener)) {
            backListeners.add(listener)
        }
    }

    fun unregisterOnBackListener(listener: BackKeyListener) {
        backListeners.remove(listener)
    }

    override fun onBackPressed() {
        for (listener in backListeners.reversed()) {
            if (listener.handleBackPressed()) {
                return
            }
        }
        WebPageManager.getInstance().removePage(this)
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.findFragmentByTag(TAG)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onStop() {
        // A closing page leaves the count before the exit observer looks at it.
        if (isFinishing) {
            WebPageManager.getInstance().removePage(this)
        }
        super.onStop()
    }

    override fun onDestroy() {
        WebPageManager.getInstance().removePage(this)
        super.onDestroy()
    }

    companion object {
        private const val TAG = "ByteWebFragment"
        private const val KEY_CONTAINER_ID = "container_id"
    }
}
