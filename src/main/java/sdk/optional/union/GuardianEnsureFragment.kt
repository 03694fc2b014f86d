/*
 * Reads the login status, entry source, ticket and masked guardian name from its arguments, and
 * shows the name with agree, disagree and back controls. Disagree opens GuardianDisagreeFragment,
 * passing the login status and the previous source. Agree runs a CONFIRM verification with the
 * ticket. On success, the verification result is copied into the logged-in user, the login status
 * is posted on the EventBus and the hosting activity is finished. On failure, the agree button is
 * enabled again so the user can retry.
 */
package sdk.optional.union

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback
import com.volcengine.zeus.transform.HostPartUtils
import jaldalix.android.support.v4.app.Fragment
import jaldalix.plugin.union.R
import org.greenrobot.eventbus.EventBus

/**
 * The guardian confirms the guardian the server recognised (masked name): agreeing completes the
 * minor's verification, disagreeing leads to the page that offers to quit the game.
 */
class GuardianEnsureFragment : BaseFragment2(), View.OnClickListener {
    private var loginStatus: LoginStatus? = null
    private var enterFrom: String? = ""
    private var ticket: String? = ""
    private var guardianNameMask: String? = ""
    private var verifyPreviousSource: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing or null keys fall back to "other" and "direct_name". With no arguments at all,
        // enterFrom and verifyPreviousSource stay empty and loginStatus stays null.
        arguments?.let {
            loginStatus = it.getSerializable("login_status") as? LoginStatus
            enterFrom = it.getString("enter_from", "other")
            verifyPreviousSource = it.getString("verify_previous_source", "direct_name")
            ticket = it.getString("ticket", "")
            guardianNameMask = it.getString("guardian_name_mask", "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_guardian_ensure, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_guardian_name).text =
            getString(R.string.union_sdk_guardian_ensure_name, guardianNameMask)
        view.findViewById<Button>(R.id.btn_agree).setOnClickListener(this)
        view.findViewById<Button>(R.id.btn_disagree).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_back -> getNavigator().back()
            R.id.btn_disagree -> {
                val args = Bundle()
                args.putSerializable("login_status", loginStatus)
                args.putString("verify_previous_source", verifyPreviousSource)
                val fragment: Fragment = GuardianDisagreeFragment()
                fragment.arguments = args
                getPageNavigator().showFragment(fragment, "GuardianDisagreeFragment")
            }
            R.id.btn_agree -> {
                // The button is disabled before the call, so repeated taps cannot start a second
                // verification while one is running.
                v.isEnabled = false
                RealNameManager.getInstance().verify(
                    HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"),
                    enterFrom,
                    verifyPreviousSource,
                    "",
                    "",
                    RealNameVerifyType.CONFIRM,
                    ticket,
                    object : ICallback<Any?> {
                        override fun onSuccess(t: Any?) {
                            val info = t as? RealNameInfo
                            loginStatus?.data?.userInfo?.let { user ->
                                user.setVerified(info?.isVerified ?: true)
                                info?.let { user.setAgeType(it.ageType); user.setAge(it.age) }
                            }
                            // Subscribers receive the same LoginStatus object whose user was just
                            // updated. Nothing is posted when no status was passed in.
                            loginStatus?.let { EventBus.getDefault().post(it) }
                            HostPartUtils.getFragmentActivity(this@GuardianEnsureFragment, "jaldalix.plugin.union")?.finish()
                        }

                        override fun onFailed(t: Any?) {
                            // Looks up the button through the fragment's current view, which is
                            // null once the view is destroyed, so a late failure changes nothing.
                            view?.findViewById<Button>(R.id.btn_agree)?.isEnabled = true
                        }
                    })
            }
        }
    }
}
