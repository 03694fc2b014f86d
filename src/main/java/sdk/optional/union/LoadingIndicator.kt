/*
 * Shows a loading dialog that holds an inflated message view and three dots, and animates the dots
 * so one at a time is highlighted. The constructor inflates the layout, looks up its views and
 * builds the dialog once. After that, show displays the dialog and starts the animation, and
 * dismiss stops the animation and closes the dialog. The context is held weakly, so each method
 * reads it again and skips dialog work when the context is gone or is a finishing Activity.
 */
package sdk.optional.union

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.plugin.union.R
import java.lang.ref.WeakReference

/**
 * Loading dialog with a message and three animated dots.
 * */
class LoadingIndicator(context: Context) {
    /**
     * Filled in dot order, so the animator values 0, 1 and 2 index straight into this list.
     */
    private val dots = mutableListOf<ImageView>()
    /**
     * Weak, so the indicator does not keep the context from being collected, and every use must
     * handle null.
     */
    private var contextRef: WeakReference<Context>
    /**
     * Stays null if the context was already gone in init; show then returns false and isShowing
     * returns null.
     */
    private var dialog: LoadingDialog3? = null
    /**
     * Replaced on each successful show, so dismiss ends only the most recently started animator.
     */
    private var animator: ValueAnimator? = null
    private var container: LinearLayout? = null
    private var messageView: TextView? = null
    private var logoView: ImageView? = null
    private var dotsLayout: FrameLayout? = null

    init {
        val context =
            ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context
        contextRef = WeakReference(context)

        // The views and the dialog are set up only while the reference still holds the context.
        // The inflated root is forced non-null, so a failed inflation throws from the constructor.
        contextRef.get()?.let { ctx ->
            val view = ZeusTransformUtils.inflate(
                LayoutInflater.from(ctx),
                ZeusTransformUtils.mapRes(R.layout.dypay_loading_view_layout, "layout", "dypay_loading_view_layout"),
                null, "jaldalix.plugin.union"
            )!!
            dots.add(view.findViewById(ZeusTransformUtils.mapRes(R.id.dy_brand_loading_dot_iv1, "id", "dy_brand_loading_dot_iv1")))
            dots.add(view.findViewById(ZeusTransformUtils.mapRes(R.id.dy_brand_loading_dot_iv2, "id", "dy_brand_loading_dot_iv2")))
            dots.add(view.findViewById(ZeusTransformUtils.mapRes(R.id.dy_brand_loading_dot_iv3, "id", "dy_brand_loading_dot_iv3")))
            container = view.findViewById(ZeusTransformUtils.mapRes(R.id.ll_dy_brand_loading, "id", "ll_dy_brand_loading"))
            messageView = view.findViewById(ZeusTransformUtils.mapRes(R.id.dy_brand_loading_message, "id", "dy_brand_loading_message"))
            logoView = view.findViewById(ZeusTransformUtils.mapRes(R.id.dy_brand_loading_iv_logo, "id", "dy_brand_loading_iv_logo"))
            dotsLayout = view.findViewById(ZeusTransformUtils.mapRes(R.id.dy_brand_loading_dots, "id", "dy_brand_loading_dots"))

            dialog = LoadingDialog3.Builder(
                ctx,
                ZeusTransformUtils.mapRes(R.style.Dy_Pay_Dialog_Without_Layer, "style", "Dy_Pay_Dialog_Without_Layer")
            )
                .setView(view)
                .build()
        }
    }

    /**
     * Returns true only when the context is an unfinished Activity and the dialog exists and is
     * not already showing; otherwise it does nothing and returns false.
     */
    fun show(): Boolean {
        if (contextRef.get() != null) {
            if (ZeusTransformUtils.instanceOf(
                    contextRef.get(),
                    Activity::class.java
                ) && !(contextRef.get() as Activity).isFinishing
            ) {
                // 确保dialog不为空且未显示
                dialog?.takeIf { !it.isShowing }?.let {
                    it.show()
                    container?.visibility = View.VISIBLE
                    startDotAnimation()
                    return true
                }
            }
        }
        return false
    }

    fun dismiss() {
        // Ended first and unconditionally, so the dots stop even when the dialog is left open
        // because the context is gone or finishing.
        animator?.end()
        if (contextRef.get() != null) {
            if (ZeusTransformUtils.instanceOf(
                    contextRef.get(),
                    Activity::class.java
                ) && !(contextRef.get() as Activity).isFinishing
            ) {
                // An exception from dismissing is printed and swallowed rather than passed to the
                // caller.
                try {
                    dialog?.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Null or empty text falls back to the default string resource, and if the context is also
     * gone the text becomes null.
     */
    fun setMessage(message: String?) {
        this.messageView?.text = message?.takeIf { it.isNotEmpty() }
            ?: contextRef.get()?.let {
                ZeusTransformUtils.getResources(it, "jaldalix.plugin.union")?.getString(
                    ZeusTransformUtils.mapRes(R.string.dypay_goto_dypay, "string", "dypay_goto_dypay")
                )
            }
    }

    fun isShowing() = dialog?.isShowing

    private fun startDotAnimation() {
        // 创建循环整数动画控制器
        animator = ValueAnimator.ofInt(0, 3).apply {
            // The cycle runs linearly from 0 to 3 over 750 ms and the integer value is truncated.
            // So 0, 1 and 2 each last about 250 ms, and 3 appears only at the cycle's end, when no
            // dot is highlighted.
            duration = 750
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()

            // Each update first resets every dot to the plain drawable and then paints the dot at
            // the current index white. The drawables are fetched again from resources on every
            // frame.
            addUpdateListener { animation ->
                // 重置所有点状态
                dots.forEach { dot ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        dot.background = contextRef.get()?.let {
                            ZeusTransformUtils.getResources(it, "jaldalix.plugin.union")?.getDrawable(
                                ZeusTransformUtils.mapRes(R.drawable.dypay_loading_dot, "drawable", "dypay_loading_dot")
                            )
                        }
                    } else {
                        dot.setBackgroundDrawable(contextRef.get()?.let {
                            ZeusTransformUtils.getResources(it, "jaldalix.plugin.union")?.getDrawable(
                                ZeusTransformUtils.mapRes(R.drawable.dypay_loading_dot, "drawable", "dypay_loading_dot")
                            )
                        })
                    }
                    // 高亮当前帧对应的点
                    when (animation.animatedValue as Int) {
                        in 0..2 -> {
                            // setBackground exists only from API 16, so older devices use
                            // setBackgroundDrawable in both the reset and the highlight branches.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                dots[animation.animatedValue as Int].background =
                                    contextRef.get()?.let {
                                        ZeusTransformUtils.getResources(
                                            it,
                                            "jaldalix.plugin.union"
                                        )?.getDrawable(
                                            ZeusTransformUtils.mapRes(R.drawable.dypay_loading_dot_white, "drawable", "dypay_loading_dot_white")
                                        )
                                    }
                            } else {
                                dots[animation.animatedValue as Int].setBackgroundDrawable(contextRef.get()?.let {
                                    ZeusTransformUtils.getResources(it, "jaldalix.plugin.union")?.getDrawable(
                                        ZeusTransformUtils.mapRes(R.drawable.dypay_loading_dot_white, "drawable", "dypay_loading_dot_white")
                                    )
                                })

                            }
                        }
                    }
                }
            }
        }
        animator?.start()
    }
}
