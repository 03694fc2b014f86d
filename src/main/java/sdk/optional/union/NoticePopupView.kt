/*
 * Builds the notice bar and runs its lifecycle. Construction inflates a portrait or landscape
 * layout and picks the matching background. setContentText then sets the text and registers a
 * one-shot TextLayoutListener, which compares the text's measured width with the view's after the
 * next layout pass. Wide text starts the MarqueeTextView scroll, which ends in onScrolledFinish,
 * while narrow text posts a DismissRunnable. Both paths detach the view from its parent and then
 * call the DismissListener, so setOnDismissListener must run before either fires.
 * setOnClickListener toggles the action icon and the text margin, and findCachedView memoizes
 * child lookups.
 */
package sdk.optional.union

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import com.bytedance.ttgame.tob.common.host.framework.util.DpUtils
import com.bytedance.ttgame.tob.optional.union.base.ui.notice.MarqueeTextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.plugin.union.R

/**
 * Single-line notice bar. Text wider than the view scrolls and the bar removes itself when
 * scrolling ends. Shorter text stays for 10 seconds and then removes itself. Contexts, attributes
 * and listeners passed in all go through ZeusTransformUtils with the "jaldalix.plugin.union" key.
 */
class NoticePopupView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : LinearLayout(
    ZeusTransformUtils.wrapperContextForParams(
        context, Context::class.java, "jaldalix.plugin.union"
    ) as Context?,
    ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet::class.java, "jaldalix.plugin.union") as AttributeSet?,
    defStyleAttr
), MarqueeTextView.ScrolledFinishListener {
    /**
     * Child found by tv_content in the inflated layout. It scrolls long text and reports
     * completion back to this view.
     */
    private val contentText: MarqueeTextView
    /**
     * Child found by iv_action. It is visible only while a non-null click listener is set.
     */
    private val actionIcon: ImageView
    /**
     * Told after the view removes itself on either dismissal path. While it is null, nobody is
     * notified.
     */
    private var dismissListener: DismissListener? = null
    /**
     * Created lazily by findCachedView. It maps view ids to looked-up children, including null
     * results.
     */
    private var viewCache: HashMap<Int, View?>? = null

    init {
        val layout: Int
        // Orientation is read only once, during construction, so a later rotation changes neither
        // the layout nor the background. Any value other than portrait, including undefined,
        // selects the _land variants.
        if (ZeusTransformUtils.getResources(this, "jaldalix.plugin.union")
                .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
        ) {
            layout = ZeusTransformUtils.mapRes(R.layout.union_popup_view_notice, "layout", "union_popup_view_notice")
        } else {
            layout = ZeusTransformUtils.mapRes(
                R.layout.union_popup_view_notice_land,
                "layout",
                "union_popup_view_notice_land"
            )
        }
        // The layout is inflated with this view as the root, so the findViewById calls below can
        // reach tv_content and iv_action.
        ZeusTransformUtils.inflate(
            LayoutInflater.from(getContext()),
            layout,
            ZeusTransformUtils.preCheckCast(this, ViewGroup::class.java, "jaldalix.plugin.union") as ViewGroup?,
            "jaldalix.plugin.union"
        )
        contentText = ZeusTransformUtils.preCheckCast(
            findViewById<View>(ZeusTransformUtils.mapRes(R.id.tv_content, "id", "tv_content")),
            MarqueeTextView::class.java,
            "jaldalix.plugin.union"
        ) as MarqueeTextView
        actionIcon = ZeusTransformUtils.preCheckCast(
            findViewById<View>(ZeusTransformUtils.mapRes(R.id.iv_action, "id", "iv_action")),
            ImageView::class.java,
            "jaldalix.plugin.union"
        ) as ImageView
        // Registering this view as the scroll-finish listener is what causes onScrolledFinish to
        // run after contentText.startScroll.
        contentText.setScrolledFinishListener(
            ZeusTransformUtils.preCheckCast(
                this,
                MarqueeTextView.ScrolledFinishListener::class.java,
                "jaldalix.plugin.union"
            ) as MarqueeTextView.ScrolledFinishListener
        )
        if (ZeusTransformUtils.getResources(this, "jaldalix.plugin.union")
                .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
        ) {
            setBackground(
                ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getDrawable(
                    ZeusTransformUtils.mapRes(
                        R.drawable.union_popup_bg_notice_view,
                        "drawable",
                        "union_popup_bg_notice_view"
                    )
                )
            )
        } else {
            setBackground(
                ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getDrawable(
                    ZeusTransformUtils.mapRes(
                        R.drawable.union_popup_bg_notice_view_land,
                        "drawable",
                        "union_popup_bg_notice_view_land"
                    )
                )
            )
        }
    }

    /**
     * JvmOverloads generates the Context and Context-plus-AttributeSet constructors. Both forward
     * defStyleAttr 0 to the primary constructor.
     */
    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null) : this(
        ZeusTransformUtils.wrapperContextForParams(context, Context::class.java, "jaldalix.plugin.union") as Context?,
        ZeusTransformUtils.wrapperContextForParams(attrs, AttributeSet::class.java, "jaldalix.plugin.union") as AttributeSet?,
        0
    )

    fun setContentText(text: CharSequence) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(text), this, changeQuickRedirect,
                false, "3beece356ead74d127f925c3e1d432c4"
            ) != null
        ) {
            return
        }
        var text: CharSequence = text
        text =
            ZeusTransformUtils.wrapperContextForParams(text, CharSequence::class.java, "jaldalix.plugin.union") as CharSequence
        contentText.setText(text)
        // Each call adds its own listener that measures this call's text. If setContentText runs
        // twice before a layout pass, each listener independently chooses between scrolling and a
        // delayed dismissal.
        contentText.getViewTreeObserver().addOnGlobalLayoutListener(
            ZeusTransformUtils.preCheckCast(
                TextLayoutListener(text),
                ViewTreeObserver.OnGlobalLayoutListener::class.java,
                "jaldalix.plugin.union"
            ) as ViewTreeObserver.OnGlobalLayoutListener
        )
    }

    fun setOnDismissListener(dismissListener: DismissListener?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(dismissListener), this, changeQuickRedirect,
                false, "389e568e46c25eeffe6db937683b574b"
            ) != null
        ) {
            return
        }
        this.dismissListener =
            ZeusTransformUtils.wrapperContextForParams(
                dismissListener,
                DismissListener::class.java,
                "jaldalix.plugin.union"
            ) as DismissListener?
    }

    override fun setOnClickListener(l: View.OnClickListener?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(l), this, changeQuickRedirect,
                false, "73cba5e9e6ab631506e2052edc5ce150"
            ) != null
        ) {
            return
        }
        var l: View.OnClickListener? = l
        l =
            ZeusTransformUtils.wrapperContextForParams(
                l,
                View.OnClickListener::class.java,
                "jaldalix.plugin.union"
            ) as View.OnClickListener?
        super.setOnClickListener(l)
        // With a listener, the icon shows and the text gets an 8dp right margin. Without one, the
        // icon is gone and the margin grows to 24dp. The existing layout params object is edited
        // in place.
        if (l != null) {
            actionIcon.setVisibility(View.VISIBLE)
            var layoutParams =
                ZeusTransformUtils.preCheckCast(
                    contentText.getLayoutParams(),
                    ViewGroup.MarginLayoutParams::class.java,
                    "jaldalix.plugin.union"
                ) as ViewGroup.MarginLayoutParams
            layoutParams.rightMargin = DpUtils.dip2px(
                ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"),
                    Context::class.java,
                    "jaldalix.plugin.union"
                ) as Context, 8f
            )
        } else {
            actionIcon.setVisibility(View.GONE)
            var layoutParams =
                ZeusTransformUtils.preCheckCast(
                    contentText.getLayoutParams(),
                    ViewGroup.MarginLayoutParams::class.java,
                    "jaldalix.plugin.union"
                ) as ViewGroup.MarginLayoutParams
            layoutParams.rightMargin = DpUtils.dip2px(
                ZeusTransformUtils.preCheckCast(
                    ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"),
                    Context::class.java,
                    "jaldalix.plugin.union"
                ) as Context, 24f
            )
        }
    }

    /**
     * 文字滚动结束后移除自身并通知关闭监听
     */
    override fun onScrolledFinish() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0), this, changeQuickRedirect,
                false, "489cab511906ecdc25bb4d403ef1bd22"
            ) != null
        ) {
            return
        }
        // The removal is posted, so it runs on a later turn of the view's message queue rather
        // than inside the scroll callback.
        post(ZeusTransformUtils.preCheckCast(object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(
                        arrayOfNulls<Any>(0), this,
                        changeQuickRedirect, false, "ecb6a058216516140931b1d18f034dd3"
                    ) != null
                ) {
                    return
                }
                // If the view has no ViewGroup parent, it returns before notifying. So
                // dismissListener fires only when this runnable actually performs the removal.
                val parentGroup = getParent() as? ViewGroup ?: return
                parentGroup.removeView(
                    ZeusTransformUtils.preCheckCast(
                        this@NoticePopupView,
                        View::class.java,
                        "jaldalix.plugin.union"
                    ) as View?
                )
                dismissListener?.onDismiss()
            }
        },
            Runnable::class.java,
            "jaldalix.plugin.union"
        ) as Runnable?)
    }

    /**
     * 查找缓存的view
     */
    fun findCachedView(id: Int): View? {
        val result: PatchProxyResult? = PatchProxy.proxy(
            arrayOf<Any?>(id), this, changeQuickRedirect,
            false, "99e1ebc967c8be75b94ed7a304a1179f"
        )
        if (result != null) {
            return result.result as View?
        }
        // The map is allocated on the first lookup. clearViewCache empties it but keeps it
        // allocated.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = ZeusTransformUtils.preCheckCast(
            viewCache!![id],
            View::class.java,
            "jaldalix.plugin.union"
        ) as View?
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    fun clearViewCache() {
        if (PatchProxy.proxy(
                arrayOfNulls<Any>(0), this, changeQuickRedirect,
                false, "e3c94b03cf5826b9adf57a4181d974d1"
            ) != null
        ) {
            return
        }
        // After clearing, the next findCachedView calls search the view tree again instead of
        // returning stale references.
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    /**
     * 关闭监听
     */
    interface DismissListener {
        /**
         * Called after the bar has been removed from its parent.
         */
        fun onDismiss()
    }

    companion object {
        /**
         * Consulted by PatchProxy in this view's methods and also in its posted runnable,
         * TextLayoutListener and DismissRunnable.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * 布局完成后根据文本宽度决定滚动显示或延时关闭
     */
    inner class TextLayoutListener(content: CharSequence) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * The text captured when setContentText registered this listener. Measurement uses it
         * rather than whatever contentText shows later.
         */
        private val content: CharSequence = ZeusTransformUtils.wrapperContextForParams(
            content,
            CharSequence::class.java,
            "jaldalix.plugin.union"
        ) as CharSequence

        override fun onGlobalLayout() {
            if (PatchProxy.proxy(
                    arrayOfNulls<Any>(0), this,
                    changeQuickRedirect, false, "8017130929e859513913e3c68072207d"
                ) != null
            ) {
                return
            }
            // Removes itself first, so the scroll-or-dismiss decision happens only on the first
            // layout pass after setContentText.
            contentText
                .getViewTreeObserver()
                .removeOnGlobalLayoutListener(
                    ZeusTransformUtils.preCheckCast(
                        this,
                        ViewTreeObserver.OnGlobalLayoutListener::class.java,
                        "jaldalix.plugin.union"
                    ) as ViewTreeObserver.OnGlobalLayoutListener?
                )
            //获取需要绘制文本的宽高
            val rect = Rect()
            // Measures plain text, because toString drops spans, using contentText's paint. The
            // result is compared with the view's full width, padding included.
            contentText.getPaint().getTextBounds(content.toString(), 0, content.length, rect)
            // Worked example: a 620 px text bound against a 480 px view starts the scroll, while a
            // 300 px bound posts DismissRunnable with a 10000 ms delay.
            if (rect.width() > contentText.getWidth()) {
                //需要滚动
                contentText.startScroll()
            } else {
                //不需要滚动
                postDelayed(
                    ZeusTransformUtils.preCheckCast(
                        DismissRunnable(),
                        Runnable::class.java,
                        "jaldalix.plugin.union"
                    ) as Runnable?, 10000
                )
            }
        }

        /**
         * Does the same detach-then-notify as onScrolledFinish, posted from this view after the
         * delay.
         */
        private inner class DismissRunnable : Runnable {
            override fun run() {
                if (PatchProxy.proxy(
                        arrayOfNulls<Any>(0), this,
                        changeQuickRedirect, false, "67dad51722560708abdcbbdeb0c8b01b"
                    ) != null
                ) {
                    return
                }
                // Returns without notifying when the view has no ViewGroup parent, for example
                // because it was already removed by the scroll path.
                val parentGroup = parent as? ViewGroup ?: return
                parentGroup.removeView(
                    ZeusTransformUtils.preCheckCast(
                        this@NoticePopupView,
                        View::class.java,
                        "jaldalix.plugin.union"
                    ) as View?
                )
                dismissListener?.onDismiss()
            }
        }
    }
}
