/*
 * Shows a leave-confirmation screen: cancel goes back through the navigator, while confirm clears
 * the stored user info and then exits the app. Views are fetched through findView, which needs the
 * root view to exist, so the listeners are wired in onViewCreated.
 */
package sdk.optional.union

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager
import jaldalix.plugin.union.R
import java.util.HashMap

class GuardianCloseFragment : BaseFragment2(), View.OnClickListener {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_guardian_close, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findView(R.id.tv_leave_confirm) as TextView).setOnClickListener(this)
        (findView(R.id.tv_leave_cancel) as TextView).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        if (view?.id == R.id.tv_leave_cancel) {
            getNavigator().back()
        } else if (view?.id == R.id.tv_leave_confirm) {
            // This runs before exitApp, so the user info is already cleared when the app shuts
            // down.
            AccountResponseManager.getInstance().updateUserInfo(null)
            ActivityLifecycleManager.getInstance().exitApp()
        }
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Returns the cached view for id, or else searches the root view and caches the result. A
     * cached null is searched again on the next call. Before the root view exists, it returns null
     * and caches nothing.
     */
    fun findView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        if (view == null) {
            val rootView = this.view ?: return null
            view = rootView.findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }
    /**
     * Emptying the cache here keeps views from the destroyed hierarchy from being returned once
     * the view is created again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
