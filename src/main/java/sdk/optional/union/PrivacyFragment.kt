/*
 * Builds a page with the privacy terms in a web view above a row of refuse and agree buttons. A
 * tap hands the answer to PrivacyDialogs, which tells the waiting caller once, and then the
 * hosting activity is finished. The web view follows the fragment's resume, pause and view-destroy
 * callbacks.
 */
package sdk.optional.union

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.just.agentweb.AgentWeb
import com.just.agentweb.NestedScrollAgentWebView
import com.volcengine.zeus.fragment.ZeusFragmentV4
import jaldalix.plugin.union.R

/**
 * The privacy page: the privacy terms (the page at the "byte_url" argument) with the buttons to agree or refuse.
 * Either answer goes to PrivacyDialogs and closes the page.
 */
class PrivacyFragment : ZeusFragmentV4() {
    /**
     * Set in onCreateView; null before the view exists, which the lifecycle methods below
     * tolerate.
     */
    private var agentWeb: AgentWeb? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        val web = FrameLayout(context)
        // The web area has zero height and weight 1, so it fills whatever height the button row
        // leaves.
        root.addView(web, LinearLayout.LayoutParams(-1, 0, 1f))
        val buttons = LinearLayout(context)
        buttons.orientation = LinearLayout.HORIZONTAL
        buttons.gravity = Gravity.CENTER
        val disagree = Button(context)
        disagree.id = R.id.btn_privacy_disagree
        disagree.setText(R.string.union_privacy_disagree)
        disagree.setOnClickListener { answer(false) }
        val agree = Button(context)
        agree.id = R.id.btn_privacy_agree
        agree.setText(R.string.union_privacy_agree)
        agree.setOnClickListener { answer(true) }
        // Both buttons have zero width and equal weight, so each takes half the row.
        buttons.addView(disagree, LinearLayout.LayoutParams(0, -2, 1f))
        buttons.addView(agree, LinearLayout.LayoutParams(0, -2, 1f))
        root.addView(buttons, LinearLayout.LayoutParams(-1, -2))
        val webView = NestedScrollAgentWebView(context)
        // Puts the web view at index 0 of the web frame, filling it, and loads the URL from the
        // arguments, or PRIVACY_URL when it is absent.
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(web, 0, FrameLayout.LayoutParams(-1, -1))
            .closeIndicator()
            .setWebView(webView)
            .setWebViewClient(MonitoredWebViewClient("PrivacyFragment", "scene_privacy"))
            .setAgentWebWebSettings(WebSettingsFactory.create())
            .createAgentWeb()
            .ready()
            .go(arguments?.getString(PrivacyDialogs.KEY_URL) ?: PrivacyDialogs.PRIVACY_URL)
        return root
    }

    fun getAgentWeb(): AgentWeb? = agentWeb

    /**
     * The answer is reported before finishing, so the caller hears it even if the activity is
     * already gone.
     */
    private fun answer(agreed: Boolean) {
        PrivacyDialogs.onResult(agreed)
        activity?.finish()
    }

    override fun onResume() {
        super.onResume()
        agentWeb?.webLifeCycle?.onResume()
    }

    override fun onPause() {
        // The web view is paused before the fragment itself pauses, the reverse of the resume
        // order.
        agentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // The web view is torn down together with the view, not when the fragment is destroyed,
        // because it lives inside this view.
        agentWeb?.webLifeCycle?.onDestroy()
        super.onDestroyView()
    }
}
