/*
 * Shows a screen with a back icon and an exit button, and reports a show event when created and a
 * click event for each handled tap. onCreate reads the login status and the previous-source tag
 * from the arguments. Every report then carries the user id from that status (or 0) and that tag.
 * Back returns through the navigator with the source set to "grant_name_underage". Exit is
 * debounced and schedules the app exit half a second later.
 */
package sdk.optional.union

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager
import jaldalix.plugin.union.R
import java.util.HashMap

class GuardianDisagreeFragment : BaseFragment2(), View.OnClickListener {

    /**
     * This is null when there are no arguments or no LoginStatus under "login_status", and the
     * reported user id then becomes "0".
     */
    private var loginStatus: LoginStatus? = null
    private var lastClickTime = 0L
    /**
     * This stays empty if there are no arguments at all. With arguments but no
     * "verify_previous_source" key, it becomes "direct_name".
     */
    private var verifyPreviousSource: String = ""

    /**
     * A single shared instance is posted as the delayed exit action, so each accepted exit tap
     * reuses it.
     */
    internal class ExitAppRunnable private constructor() : Runnable {
        companion object {
            @JvmStatic
            val instance = ExitAppRunnable()
        }

        override fun run() {
            ActivityLifecycleManager.getInstance().exitApp()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            loginStatus = it.getSerializable("login_status") as? LoginStatus
            verifyPreviousSource = it.getString("verify_previous_source", "direct_name")
        }
        val uId = loginStatus?.data?.userInfo?.userId ?: 0
        AuthReporter.reportGuardianDisagreeShow(uId.toString(), verifyPreviousSource)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_guardian_disagree, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findView(R.id.img_back) as ImageView).setOnClickListener(this)
        (findView(R.id.btn_exit) as Button).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back -> {
                // иѓїеПЦ uId
                val uId = loginStatus?.data?.userInfo?.userId ?: 0
                AuthReporter.reportGuardianDisagreeClick(uId.toString(), verifyPreviousSource, "back")
                // The extra is set before backWithExtras so that it travels with the back
                // navigation.
                this@GuardianDisagreeFragment.getNavigator().putExtra(
                    "verify_previous_source",
                    "grant_name_underage"
                )
                this@GuardianDisagreeFragment.getNavigator().backWithExtras()
            }
            R.id.btn_exit -> {
                // Taps less than 800 ms apart are dropped. For example, with lastClickTime at
                // 10,000, a tap at 10,500 returns here (500 < 800), and a tap at 10,900 goes
                // through and becomes the new lastClickTime.
                if (SystemClock.elapsedRealtime() - lastClickTime < 800) {
                    return
                }
                lastClickTime = SystemClock.elapsedRealtime()

                // иѓїеПЦ uId
                val uId = loginStatus?.data?.userInfo?.userId ?: 0
                // The click is reported first. The exit itself is posted 500 ms later on the back
                // icon's handler.
                AuthReporter.reportGuardianDisagreeClick(uId.toString(), verifyPreviousSource, "quit_game")
                (findView(R.id.img_back) as ImageView).postDelayed(ExitAppRunnable.Companion.instance, 500L)
            }
        }
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * This is the same lookup as in GuardianCloseFragment: it caches by id, searches again on a
     * cached null, and returns null before the root view exists.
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
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
