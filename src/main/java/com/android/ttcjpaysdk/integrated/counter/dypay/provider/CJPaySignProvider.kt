package com.android.ttcjpaysdk.integrated.counter.dypay.provider

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.android.ttcjpaysdk.ICJPaySignService
import com.android.ttcjpaysdk.integrated.counter.activity.CJPayCounterActivity
import com.android.ttcjpaysdk.integrated.counter.outerpay.CJOuterPayManager
import jaldalix.android.support.v4.app.Fragment
import org.json.JSONObject
import java.util.ArrayList

/**
 * The sign service: the pay-type picker of the withholding page, and the counter for an order
 * that only signs.
 */
class CJPaySignProvider : ICJPaySignService {

    override fun getPayOrderFragment(
        hostInfo: JSONObject?,
        payListUrl: String?,
        from: String?,
        payType: String?,
        supportPayType: ArrayList<String>?,
        listener: ICJPaySignService.IHalfFragmentListener
    ): Fragment? {
        val fragment = PayTypeFragment()
        // A null list becomes an empty one, so the fragment then draws no rows instead of failing.
        fragment.payTypes = supportPayType ?: ArrayList()
        fragment.listener = listener
        return fragment
    }

    override fun startSignOnlyActivity(activity: Activity?, token: String?, signInfo: JSONObject?, hostInfo: JSONObject?) {
        // Without an activity there is nothing to start from, so the call returns silently.
        val context = activity ?: return
        val intent = Intent(context, CJPayCounterActivity::class.java)
        // Marks the launch as an outer call so the counter reads its data from KEY_OUTER_DATA
        // rather than a normal order.
        intent.putExtra(CJPayCounterActivity.KEY_FROM_OUTER, true)
        intent.putExtra(CJPayCounterActivity.KEY_OUTER_DATA,
            Uri.parse("cjpay://sign").buildUpon().appendQueryParameter(CJOuterPayManager.KEY_TOKEN, token ?: "").build())
        if (hostInfo != null) {
            // Host info travels as its JSON text and is left out entirely when null.
            intent.putExtra(CJPayCounterActivity.KEY_HOST_INFO, hostInfo.toString())
        }
        context.startActivity(intent)
    }

    /**
     * Half-screen list of the pay types the withholding may use; a tap picks one.
     */
    class PayTypeFragment : Fragment() {
        /**
         * Set by getPayOrderFragment right after construction; onCreateView makes one row per
         * entry, in list order.
         */
        var payTypes: ArrayList<String> = ArrayList()
        var listener: ICJPaySignService.IHalfFragmentListener? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val list = LinearLayout(inflater.context)
            list.orientation = LinearLayout.VERTICAL
            // Asks the host to show its mask each time the view is created, before any row exists.
            listener?.showMaskView(true)
            for (type in payTypes) {
                val row = Button(inflater.context)
                row.text = type
                // Each row's listener captures its own type string, so a tap reports exactly the
                // label it shows.
                row.setOnClickListener {
                    // The host first updates its pay type, then is told to go back with it; both
                    // calls are skipped when no listener is set.
                    listener?.onUpdatePayType(type)
                    listener?.onBackWithPayType(type)
                }
                list.addView(row)
            }
            return list
        }
    }
}
