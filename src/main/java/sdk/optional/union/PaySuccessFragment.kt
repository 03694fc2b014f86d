/*
 * Shows a payment-success screen that closes its host activity when the user taps the view-order
 * text or when a three-second countdown ends, changing a countdown image each second. The timer is
 * created with the fragment, started in onViewCreated and cancelled in onDestroy. Views are found
 * through getViewById, whose per-id cache is cleared in onDestroyView so that a recreated view is
 * not served old references.
 */
package sdk.optional.union

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.volcengine.zeus.fragment.ZeusFragmentV4
import com.volcengine.zeus.transform.HostPartUtils
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.plugin.union.R

class PaySuccessFragment : ZeusFragmentV4() {

    /**
     * Created on the first getViewById call. A stored null counts as a miss, so an id that was not
     * found is looked up again next time.
     */
    private var cachedViews: HashMap<Int, View?>? = null
    /**
     * Tied to the fragment's lifetime, not the view's, so it is cancelled in onDestroy rather than
     * onDestroyView.
     */
    private val countDownTimer = CountDownTicker(this)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return ZeusTransformUtils.inflate(inflater
                , ZeusTransformUtils.mapRes(R.layout.union_sdk_pay_core_fragment_pay_success, "layout", "union_sdk_pay_core_fragment_pay_success")
                , container
                , false, "jaldalix.plugin.union")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (ZeusTransformUtils.preCheckCast(getViewById(ZeusTransformUtils.mapRes(R.id.tv_view_order, "id", "tv_view_order"))
                , TextView::class.java, "jaldalix.plugin.union") as TextView).setOnClickListener (ZeusTransformUtils.preCheckCast(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val hostFragmentActivity = HostPartUtils.getFragmentActivity(
                    this@PaySuccessFragment
                    , "jaldalix.plugin.union")
                // Finishing the host activity closes this screen. When the fragment has no host
                // activity, nothing happens.
                hostFragmentActivity?.finish()
            }
        }, android.view.View.OnClickListener::class.java, "jaldalix.plugin.union") as android.view.View.OnClickListener)

        // The click listener is set before the countdown starts, so the user can leave before the
        // timer ends.
        countDownTimer.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the remaining ticks and onFinish, so a destroyed fragment cannot finish
        // its host later.
        countDownTimer.cancel()
    }

    // Looks up a view under the fragment's root view, caching it by id
    fun getViewById(resId: Int): View? {
        val views = this.cachedViews ?: hashMapOf<Int, View?>().also { this.cachedViews = it }
        var view = ZeusTransformUtils.preCheckCast(views[resId]
                , android.view.View::class.java, "jaldalix.plugin.union") as android.view.View?
        if (view != null) return view
        // With no root view (before onCreateView or after onDestroyView), this returns null and
        // caches nothing.
        val root = this.view ?: return null
        view = root.findViewById<View>(resId)
        views[resId] = view
        return view
    }

    fun clearCachedViews() {
        cachedViews?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    private class CountDownTicker(
        private val owner: PaySuccessFragment
    ) : CountDownTimer(3000L, 1000) {

        override fun onTick(millisUntilFinished: Long) {
            // Ticks arrive with slightly less than each whole second left. For example, 2995 ms
            // shows image 3, 1990 ms shows image 2 and 985 ms shows image 1. The last branch's
            // condition is always true whenever it is reached.
            if (millisUntilFinished > 2000) {
                (ZeusTransformUtils.preCheckCast(owner.getViewById(ZeusTransformUtils.mapRes(R.id.iv_count_down, "id", "iv_count_down"))
                        , ImageView::class.java, "jaldalix.plugin.union") as ImageView?)?.setImageResource(ZeusTransformUtils.mapRes(R.drawable.union_sdk_pay_core_ic_pay_success_3, "drawable", "union_sdk_pay_core_ic_pay_success_3"))
            } else if (millisUntilFinished > 1000) {
                (ZeusTransformUtils.preCheckCast(owner.getViewById(ZeusTransformUtils.mapRes(R.id.iv_count_down, "id", "iv_count_down"))
                        , ImageView::class.java, "jaldalix.plugin.union") as ImageView?)?.setImageResource(ZeusTransformUtils.mapRes(R.drawable.union_sdk_pay_core_ic_pay_success_2, "drawable", "union_sdk_pay_core_ic_pay_success_2"))
            } else if (millisUntilFinished <= 1000) {
                (ZeusTransformUtils.preCheckCast(owner.getViewById(ZeusTransformUtils.mapRes(R.id.iv_count_down, "id", "iv_count_down"))
                        , ImageView::class.java, "jaldalix.plugin.union") as ImageView?)?.setImageResource(ZeusTransformUtils.mapRes(R.drawable.union_sdk_pay_core_ic_pay_success_1, "drawable", "union_sdk_pay_core_ic_pay_success_1"))
            }
        }

        /**
         * Runs about 3000 ms after start and closes the host activity, the same as tapping the
         * view-order text.
         */
        override fun onFinish() {
            val hostFragmentActivity = HostPartUtils.getFragmentActivity(
                    owner
                    , "jaldalix.plugin.union")
            hostFragmentActivity?.finish()

        }
    }

    companion object {
        @JvmStatic
        fun obtainInstance(): PaySuccessFragment {
            // Each call returns a new fragment with no arguments.
            return PaySuccessFragment()
        }
    }
}
