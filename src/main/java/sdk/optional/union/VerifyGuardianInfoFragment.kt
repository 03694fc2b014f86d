/*
 * Collects a guardian's real name and ID number, enables the verify button only when both are
 * non-blank, and submits them to RealNameManager as a GUARDIAN verification. Values read from the
 * arguments in onCreate travel through the verify call. When the result's verify type is CONFIRM,
 * they are forwarded with the returned name mask to GuardianEnsureFragment. The two text watchers
 * share the nameEmpty and idEmpty flags. While a request is pending, the button is disabled and
 * blank and process_tv is shown, and the callback restores them.
 */
package sdk.optional.union

import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback
import com.bytedance.ttgame.tob.optional.union.account.impl.realname.utils.FormattedEditText
import com.volcengine.zeus.transform.HostPartUtils

import jaldalix.android.support.v4.app.Fragment
import jaldalix.plugin.union.R

class VerifyGuardianInfoFragment : BaseFragment2(), View.OnClickListener {
    /**
     * Read from the "login_status" argument. Its user id goes into both reports, falling back to 0
     * when any link in the chain is null, and the whole object is forwarded to
     * GuardianEnsureFragment.
     */
    private var loginStatus: LoginStatus? = null
    private var enterFrom: String? = ""
    private var ticket: String? = ""
    private var realNameMask: String? = ""
    private var idNumberMask: String? = ""
    /**
     * Not read from the arguments; it is set only from a successful CONFIRM result's nameMask,
     * just before openEnsureFragment forwards it.
     */
    private var guardianNameMask: String? = ""
    private var verifyPreviousSource: String? = ""
    /**
     * Both flags start true, so neither watcher enables the verify button until each field has
     * held non-blank text; each watcher checks the other field's flag.
     */
    private var nameEmpty = true
    private var idEmpty = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_verify_guardian_info, container, false)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Defaults apply only when a key is absent, e.g. no "enter_from" gives "other"; with no
        // arguments at all the fields keep "" and loginStatus stays null.
        arguments?.let {
            enterFrom = it.getString("enter_from", "other")
            verifyPreviousSource = it.getString("verify_previous_source", "direct_name")
            // The safe cast yields null for a missing or differently typed value instead of
            // throwing.
            loginStatus = it.getSerializable("login_status") as? LoginStatus
            ticket = it.getString("ticket", "")
            realNameMask = it.getString("real_name_mask", "")
            idNumberMask = it.getString("id_number_mask", "")
        }

        // With a null loginStatus, userId becomes 0 and the show report receives "0".
        var userId = loginStatus?.data?.userInfo?.userId
        if (userId == null) userId = 0
        StReportHelper.reportGuardianInfoShow(userId.toString(), verifyPreviousSource)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.btn_verify).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.img_close).setOnClickListener(this)
        setupCustomerServiceLink()
        view.findViewById<ImageView>(R.id.img_clear_name).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.img_clear_id).setOnClickListener(this)
        view.findViewById<EditText>(R.id.et_real_name)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Trimming makes a name of only spaces count as empty: "  " hides the clear icon and
            // disables the button.
            override fun afterTextChanged(s: Editable) {
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    nameEmpty = false
                    view.findViewById<ImageView>(R.id.img_clear_name).visibility = View.VISIBLE
                    view.findViewById<Button>(R.id.btn_verify)?.setEnabled(!idEmpty)
                } else {
                    nameEmpty = true
                    view.findViewById<ImageView>(R.id.img_clear_name).visibility = View.GONE
                    view.findViewById<Button>(R.id.btn_verify)?.setEnabled(false)
                }
            }
        })

        // Mirrors the name watcher: the button becomes enabled only if the name flag is already
        // false.
        view.findViewById<FormattedEditText>(R.id.et_real_id).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                    if (!TextUtils.isEmpty(s.toString().trim())) {
                        idEmpty = false
                        view.findViewById<ImageView>(R.id.img_clear_id).visibility = View.VISIBLE
                        view.findViewById<Button>(R.id.btn_verify)?.setEnabled(!nameEmpty)
                    } else {
                        idEmpty = true
                        view.findViewById<ImageView>(R.id.img_clear_id).visibility = View.GONE
                        view.findViewById<Button>(R.id.btn_verify)?.setEnabled(false)
                    }
                }
            })
        // The progress view stays hidden until a verify request starts.
        view.findViewById<ImageView>(R.id.process_tv).visibility = View.GONE
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_close -> openCloseFragment()
            R.id.btn_verify -> {
                var userId = loginStatus?.data?.userInfo?.userId
                if (userId == null) userId = 0;
                StReportHelper.reportGuardianInfoClick(
                    userId.toString(),
                    verifyPreviousSource, "verify"
                )
                // Disabling the button blocks a second submit while the request is pending; its
                // text is blanked so only the progress view shows.
                view?.findViewById<Button>(R.id.btn_verify)?.isEnabled = false
                view?.findViewById<Button>(R.id.btn_verify)?.text = ""
                view?.findViewById<ImageView>(R.id.process_tv)?.visibility = View.VISIBLE
                RealNameManager.getInstance().verify(
                    HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"),
                    enterFrom,
                    verifyPreviousSource ?: "direct_name",
                    view?.findViewById<EditText>(R.id.et_real_name)?.text.toString(),
                    view?.findViewById<FormattedEditText>(R.id.et_real_id)?.getRealText().toString(),
                    RealNameVerifyType.GUARDIAN,
                    ticket,
                    object: ICallback<Any?> {
                        // Any success restores the button and hides progress; the fragment moves
                        // on only for a RealNameInfo whose verify type maps to CONFIRM, and
                        // otherwise stays on this screen.
                        override fun onSuccess(t: Any?) {
                            view?.findViewById<Button>(R.id.btn_verify)?.isEnabled = true
                            view?.findViewById<Button>(R.id.btn_verify)?.setText(R.string.union_sdk_verify_immediately)
                            view?.findViewById<ImageView>(R.id.process_tv)?.visibility = View.GONE
                            if (t is RealNameInfo) {
                                if (RealNameVerifyType.fromValue(t.verifyType) == RealNameVerifyType.CONFIRM) {
                                    guardianNameMask = t.nameMask
                                    openEnsureFragment()
                                }
                            }
                        }

                        override fun onFailed(t: Any?) {
                            // The button and progress view are restored only when the activity
                            // lookup returns non-null; otherwise they are left in the pending
                            // state.
                            if (HostPartUtils.getFragmentActivity(this@VerifyGuardianInfoFragment, "jaldalix.plugin.union") != null) {
                                view?.findViewById<Button>(R.id.btn_verify)?.isEnabled = true
                                view?.findViewById<Button>(R.id.btn_verify)?.setText(R.string.union_sdk_verify_immediately)
                                view?.findViewById<ImageView>(R.id.process_tv)?.visibility = View.GONE
                            }
                        }
                    })
            }

            // Clearing fires the name watcher, which sets nameEmpty and disables the verify
            // button.
            R.id.img_clear_name -> {
                view?.findViewById<EditText>(R.id.et_real_name)?.text?.clear()
            }

            R.id.img_clear_id -> {
                view?.findViewById<FormattedEditText>(R.id.et_real_id)?.text?.clear()
            }
        }
    }

    /**
     * The clickable span covers the first occurrence of the link text inside the title. For
     * example, with title "Contact X" and link "X", start is 8 and end is 9.
     */
    private fun setupCustomerServiceLink() {
        val textTitle = getString(R.string.union_sdk_verify_guardian_customer_service)
        val linkText = getString(R.string.union_sdk_account_new_real_name_customer_service)
        val sp = Spannable.Factory.getInstance().newSpannable(textTitle)
        val start = textTitle.indexOf(linkText)
        val end = start + linkText.length
        sp.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Taps are ignored when the host activity is missing or finishing, so no fragment
                // is shown on a dying screen.
                if (HostPartUtils.getFragmentActivity(this@VerifyGuardianInfoFragment, "jaldalix.plugin.union") == null ||
                    HostPartUtils.getFragmentActivity(this@VerifyGuardianInfoFragment, "jaldalix.plugin.union")?.isFinishing == true) {
                    return
                }
                openCustomerServiceFragment()
            }

            // Only the color is set and super is not called, so ClickableSpan's default link color
            // and underline are not applied.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.gsdk_account_color_666)
            }
        }, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        view?.findViewById<TextView>(R.id.real_name_service)?.text = sp
        // A transparent highlight stops a tap from painting a colored block over the link.
        view?.findViewById<TextView>(R.id.real_name_service)?.setHighlightColor(UnionCoreData.getInstance().appContext.resources.getColor(android.R.color.transparent))
        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpan.
        view?.findViewById<TextView>(R.id.real_name_service)?.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Shown with an empty argument bundle; nothing from this screen is passed on.
     */
    private fun openCustomerServiceFragment() {
        val args = Bundle()
        val fragment: Fragment = CustomerServiceCenterFragment()
        fragment.arguments = args
        getPageNavigator().showFragment(fragment, "CustomerServiceCenterFragment")
    }


    /**
     * Shown with an empty argument bundle when the close icon is tapped.
     */
    private fun openCloseFragment() {
        val args = Bundle()
        val fragment: Fragment = GuardianCloseFragment()
        fragment.arguments = args
        getPageNavigator().showFragment(fragment, "GuardianCloseFragment")
    }

    /**
     * Passes every value onCreate read, under the same keys, and adds the guardian name mask from
     * the verify result.
     */
    private fun openEnsureFragment() {
        val args = Bundle()
        args.putSerializable("login_status", loginStatus)
        args.putString("enter_from", enterFrom)
        args.putString("verify_previous_source", verifyPreviousSource)
        args.putString("ticket", ticket)
        args.putString("real_name_mask", realNameMask)
        args.putString("id_number_mask", idNumberMask)
        args.putString("guardian_name_mask", guardianNameMask)
        val fragment: Fragment = GuardianEnsureFragment()
        fragment.arguments = args
        getPageNavigator().showFragment(fragment, "GuardianEnsureFragment")
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
