/*
 * Keeps a stack of fragment records for one activity's container view and turns push, pop, clear
 * and back-press requests into fragment transactions, with enter and exit animations. Public
 * methods first look up where a fragment sits in the stack, counting from the top, then call the
 * private add, remove, show and hide helpers. Those helpers open a transaction on the shared
 * transaction field for each change. Panel height differences between the outgoing and incoming
 * pages drive a vertical slide and a page height animation. The helpers that read the stack assume
 * it has already been pushed or popped to the right point.
 */
package com.android.ttcjpaysdk.base.framework.manager

import android.os.Handler
import android.os.Looper
import com.android.ttcjpaysdk.base.framework.BaseFragment
import com.android.ttcjpaysdk.base.ktextension.dip2px
import com.android.ttcjpaysdk.base.ktextension.dip2pxF
import com.android.ttcjpaysdk.base.ktextension.isAlive
import com.android.ttcjpaysdk.base.utils.CJPayAnimationUtils
import com.volcengine.zeus.transform.ZeusTransformUtils
import jaldalix.android.support.v4.app.Fragment
import jaldalix.android.support.v4.app.FragmentActivity
import jaldalix.android.support.v4.app.FragmentTransaction
import java.util.Stack

class CJPayFragmentManager(activity: FragmentActivity, private val contentResId: Int) {

    /**
     * Reassigned by every helper before use, so it only ever holds the most recent transaction.
     */
    private var transaction: FragmentTransaction? = null
    /**
     * Top of the stack is the visible page, and searchStack numbers positions from it starting at
     * 1.
     */
    private val stack: Stack<FragmentRecord> = Stack()
    val activity: FragmentActivity = ZeusTransformUtils.wrapperContextForParams(activity, FragmentActivity::class.java, "jaldalix.plugin.union") as FragmentActivity

    /**
     * The new page's panel height is animated against the current top before the push, because
     * performPageHeightAnimation reads peekStack as the other page.
     */
    fun startFragment(fragment: Fragment?, inAnim: Int, outAnim: Int) {
        if (fragment == null) {
            return
        }
        val index = searchStack(fragment)
        when {
            index == -1 -> { //stack中无此page
                val record = FragmentRecord(fragment, inAnim, outAnim)
                val height = if (activity != null) (record.fragment as? BaseFragment)?.panelHeight ?: -1 else -1
                performPageHeightAnimation(height, false, inAnim != 0)
                addFragment(record)
                pushStack(record)
            }
            index == 1 -> { //已在栈顶, pass

            }
            // Pops every page above the target, then shows it. For index 3 the loop pops at i=1
            // and i=2 and shows the new top at i=3; only the first pop, the visible page, gets an
            // exit and height animation.
            index > 1 -> {  //移除此page之上的pages
                for (i in 1..index) {
                    if (i in 1 until index) {
                        val record = popStack()
                        if (i == 1) {
                            val height = (record?.fragment as? BaseFragment)?.panelHeight ?: -1
                            removeFragment(record, true)
                            performPageHeightAnimation(height, true, true)
                        } else {
                            removeFragment(record, false)
                        }
                    } else if (i == index) {
                        showFragment(peekStack())
                    }
                }
            }
        }
    }

    /**
     * Same as startFragment, except that popping back to an existing page removes the pages above
     * it without animation and with no height animation.
     */
    fun startFragmentWithoutRemoveAnim(fragment: Fragment?, inAnim: Int, outAnim: Int) {
        if (fragment == null) {
            return
        }
        val index = searchStack(fragment)
        when {
            index == -1 -> { //stack中无此page
                val record = FragmentRecord(fragment, inAnim, outAnim)
                val height = if (activity != null) (record.fragment as? BaseFragment)?.panelHeight ?: -1 else -1
                performPageHeightAnimation(height, false, inAnim != 0)

                addFragment(record)
                pushStack(record)
            }
            index == 1 -> { //已在栈顶, pass

            }
            index > 1 -> {  //移除此page之上的pages
                for (i in 1..index) {
                    if (i in 1 until index) {
                        removeFragment(popStack(), false)
                    } else if (i == index) {
                        showFragment(peekStack())
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless the fragment is the top page. The record is popped before the height
     * animation runs, so that animation compares against the page now revealed.
     */
    fun finishFragment(fragment: Fragment) {
        val index = searchStack(fragment)
        //仅当处于栈顶时出栈
        if (index == 1) {
            val record = popStack()
            val height = (record?.fragment as? BaseFragment)?.panelHeight ?: -1
            removeFragment(record, true)
            val peekRecord = peekStack()
            if (peekRecord != null) {
                showFragment(peekRecord)
            }
            performPageHeightAnimation(height, true, true)
        }
    }

    /**
     * Like finishFragment, but the removal is committed synchronously, and isDoAnim controls both
     * the exit animation and the height animation.
     */
    fun finishFragmentRightNow(fragment: Fragment, isDoAnim: Boolean) {
        val index = searchStack(fragment)
        //仅当处于栈顶时出栈
        if (index == 1) {
            val record = popStack()
            val height = (record?.fragment as? BaseFragment)?.panelHeight ?: -1
            removeFragmentRightNow(record, isDoAnim)
            val peekRecord = peekStack()
            if (peekRecord != null) {
                showFragment(peekRecord)
            }
            performPageHeightAnimation(height, true, isDoAnim)
        }
    }


    /**
     * The top record is captured before the loop, and only it may animate out. Pages are popped
     * top to bottom, so when the top is removed its slide is measured against the page below it.
     * Once the stack is empty, the height animation runs with no page beneath it.
     */
    fun finishAllFragment(isDoAnim: Boolean) {
        val peekRecord = peekStack() ?: return
        val height = (peekRecord.fragment as? BaseFragment)?.panelHeight ?: -1
        while (!stack.isEmpty()) {
            val record = popStack()
            if (peekRecord == record) {
                removeFragment(record, isDoAnim)
            } else {
                removeFragment(record, false)
            }
        }
        performPageHeightAnimation(height, true, isDoAnim)
    }

    /**
     * 堆栈内Frangment出栈,仅对栈顶页面执行消失动画，其他页面执行无动画页面清理动作
     */
    fun finishAllFragmentWithLastAnim(isDoAnim: Boolean) {
        // The top record is removed only after all the others are gone, so the stack is empty when
        // its removal runs and getTranslationY adds no slide.
        val peekRecord = peekStack() ?: return
        val firstFragment = peekRecord.fragment
        val height = (firstFragment as? BaseFragment)?.panelHeight ?: -1
        while (!stack.isEmpty()) {
            val record = popStack()
            if (peekRecord != record) {
                removeFragment(record, false)
            }
        }
        removeFragment(peekRecord, isDoAnim)
        performPageHeightAnimation(height, true, isDoAnim)
    }

    /**
     * Overwrites each record's outAnim before removal, although a BaseFragment's own outAnim other
     * than -1 still wins in removeFragment. An assignedOutAnim of 0 also turns off the height
     * animation.
     */
    fun finishAllFragment(isDoAnim: Boolean, assignedOutAnim: Int) {
        val peekRecord = peekStack() ?: return
        val height = (peekRecord.fragment as? BaseFragment)?.panelHeight ?: -1
        while (!stack.isEmpty()) {
            val record = popStack()
            record?.outAnim = assignedOutAnim
            if (peekRecord == record) {
                removeFragment(record, isDoAnim)
            } else {
                removeFragment(record, false)
            }
        }
        performPageHeightAnimation(height, true, isDoAnim && assignedOutAnim != 0)
    }

    /**
     * Pops the top page whatever it is; an empty stack is ignored.
     */
    fun onBackPressed() {
        if (stack.isEmpty()) {
            return
        }
        val record = popStack()
        val height = (record?.fragment as? BaseFragment)?.panelHeight ?: -1
        removeFragment(record, true)
        val peekRecord = peekStack()
        if (peekRecord != null) {
            showFragment(peekRecord)
        }
        performPageHeightAnimation(height, true, true)
    }

    /**
     * Uses the fragment's own outAnim unless it is -1, falling back to the record's. Exceptions
     * are only printed, so a failed hide leaves no trace in the stack.
     */
    private fun hideFragment(record: FragmentRecord?, isDoAnim: Boolean) {
        if (record == null) {
            return
        }
        try {
            activity ?: return
            transaction = activity.supportFragmentManager.beginTransaction()

            if (isDoAnim && record.fragment != null) {
                val outAnim = (record.fragment as? BaseFragment)?.outAnim?.takeIf { it != -1 } ?: record.outAnim
                CJPayAnimationUtils.executeAnimation(outAnim, transaction)
            }

            val fragment = record.fragment
            fragment?.let { transaction?.hide(it) }
            transaction?.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Hides any fragment with no animation and without checking or changing the stack.
     */
    fun hideFragment(fragment: Fragment?) {
        try {
            if (fragment != null) {
                activity ?: return
                transaction = activity.supportFragmentManager.beginTransaction()
                transaction?.hide(fragment)
                transaction?.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 移除fragment堆栈
     * 移除fragment是否附带动画由animation决定（animation 不为 null 则附带，否则不附带）
     */
    fun finishFragmentWithAnim(fragment: Fragment?, animation: Int? = null) {
        try {
            if (fragment != null) {
                activity ?: return
                transaction = activity.supportFragmentManager.beginTransaction()
                transaction?.remove(fragment)

                CJPayAnimationUtils.executeAnimation(animation ?: 0, transaction)
                transaction?.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Acts only when the fragment is the top page.
     */
    fun hideFragment(fragment: Fragment?, isDoAnim: Boolean) {
        if (fragment == null) {
            return
        }
        val index = searchStack(fragment)
        if (index == 1) {
            hideFragment(peekStack(), isDoAnim)
        }
    }

    /**
     * Acts only when the fragment is the top page, replaying that record's enter animation.
     */
    fun showFragment(fragment: Fragment?) {
        if (fragment == null) {
            return
        }
        val index = searchStack(fragment)
        if (index == 1) {
            showFragment(peekStack())
        }
    }

    private fun showFragment(record: FragmentRecord?) {
        if (record == null) {
            return
        }
        try {
            activity ?: return
            transaction = activity.supportFragmentManager.beginTransaction()

            if (record.fragment != null) {
                // The BaseFragment's inAnim takes priority unless it is -1.
                val inAnim = (record.fragment as? BaseFragment)?.inAnim?.takeIf { it != -1 } ?: record.inAnim
                CJPayAnimationUtils.executeAnimation(inAnim, transaction)
            }

            val fragment = record.fragment
            fragment?.let { transaction?.show(it) }
            transaction?.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The caller must run this before pushStack, so getTranslationY sees the previous top as
     * stack.peek().
     */
    private fun addFragment(record: FragmentRecord?) {
        if (record == null) {
            return
        }
        try {
            activity ?: return
            transaction = activity.supportFragmentManager.beginTransaction()

            //push之前，已经设置了动画
            val inAnim = if (record.fragment != null) {
                // The resolved animation also decides whether a slide is computed; 0 means no
                // slide.
                val anim = (record.fragment as? BaseFragment)?.inAnim?.takeIf { it != -1 } ?: record.inAnim
                CJPayAnimationUtils.executeAnimation(anim, transaction)
                anim
            } else {
                0
            }

            //新旧页面面板的高度差，用于平移动画
            val translationY = getTranslationY(record, inAnim != 0, false)
            val fragment = record.fragment
            if (fragment != null) {
                transaction?.add(contentResId, fragment)
            }
            transaction?.commitAllowingStateLoss()

            // Runs after the commit, and it defers the slide to the main looper.
            performTranslationYAnimation(record, translationY, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The caller must pop the record first, so stack.peek() is the page being revealed when the
     * slide is computed.
     */
    private fun removeFragment(record: FragmentRecord?, isDoAnim: Boolean) {
        if (record == null) {
            return
        }

        try {
            activity ?: return
            transaction = activity.supportFragmentManager.beginTransaction()

            val outAnim = if (isDoAnim && record.fragment != null) {
                val anim = (record.fragment as? BaseFragment)?.outAnim?.takeIf { it != -1 } ?: record.outAnim
                CJPayAnimationUtils.executeAnimation(anim, transaction)
                anim
            } else {
                0
            }

            // An animation that resolves to 0 also turns off the slide, even when isDoAnim is
            // true.
            val translationY = getTranslationY(record, isDoAnim && outAnim != 0, true)
            performTranslationYAnimation(record, translationY, true)

            val fragment = record.fragment
            if (fragment != null) {
                transaction?.remove(fragment)
            }
            transaction?.commitAllowingStateLoss()
            // Clears the reference so that searchStack can no longer match this record.
            record.fragment = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same steps as removeFragment, but committed with commitNowAllowingStateLoss, so the removal
     * runs before this method returns.
     */
    private fun removeFragmentRightNow(record: FragmentRecord?, isDoAnim: Boolean) {
        if (record == null) {
            return
        }

        try {
            activity ?: return
            transaction = activity.supportFragmentManager.beginTransaction()

            val outAnim = if (isDoAnim && record.fragment != null) {
                val anim = (record.fragment as? BaseFragment)?.outAnim?.takeIf { it != -1 } ?: record.outAnim
                CJPayAnimationUtils.executeAnimation(anim, transaction)
                anim
            } else {
                0
            }

            val translationY = getTranslationY(record, isDoAnim && outAnim != 0, true)
            performTranslationYAnimation(record, translationY, true)

            val fragment = record.fragment
            if (fragment != null) {
                transaction?.remove(fragment)
            }
            transaction?.commitNowAllowingStateLoss()
            record.fragment = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns null on an empty stack instead of throwing as Stack.peek would.
     */
    private fun peekStack(): FragmentRecord? {
        return if (stack.empty()) {
            null
        } else stack.peek()
    }

    /**
     * Returns null on an empty stack instead of throwing.
     */
    private fun popStack(): FragmentRecord? {
        return if (stack.empty()) {
            null
        } else stack.pop()
    }

    private fun pushStack(record: FragmentRecord) {
        stack.push(record)
    }

    // 返回从栈顶数起的位置（栈顶为1），不在栈中返回-1
    private fun searchStack(fragment: Fragment?): Int {
        val total = stack.size
        for ((i, item) in stack.withIndex()) {
            if (fragment == item.fragment) {
                return total - i
            }
        }
        return -1
    }

    /**
     * Only slides a BaseFragment's panelView, and only for a positive difference. Removal slides
     * down from 0 to the difference and addition slides up from it to 0, both over 300 ms.
     */
    private fun performTranslationYAnimation(record: FragmentRecord?, translationY: Int, isRemove: Boolean) {
        (record?.fragment as? BaseFragment)?.let { baseFragment ->
            if (translationY > 0 && activity != null) {
                val doTranslateAnimation: () -> Unit = {
                    CJPayAnimationUtils.baseAnimation(baseFragment.panelView, "translationY", true, if (isRemove) 0f else dip2pxF(translationY, activity), if (isRemove) dip2pxF(translationY, activity) else 0f, null, 300)
                }
                if (isRemove) {
                    doTranslateAnimation()
                } else {
                    // An added fragment's view comes from the async commit, so the slide is
                    // posted, and it is skipped if the activity is no longer alive by then.
                    Handler(Looper.getMainLooper()).post {
                        when (activity.isAlive()) {
                            true -> doTranslateAnimation()
                            false -> {
                                // do nothing
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the height difference only when the page being shown is shorter on removal or taller
     * on addition, and otherwise -1. Adding a 500 page over a 300 page gives 500 - 300 = 200.
     * Removing that 500 page back to the 300 page also gives 200. An empty stack, a missing or
     * non-positive height, or no animation all give -1.
     */
    private fun getTranslationY(record: FragmentRecord?, isDoAnim: Boolean, isRemove: Boolean): Int {
        var translationY = -1
        if (isDoAnim && record?.fragment != null && !(stack.isEmpty())) {
            val currentFragmentHeight = (record.fragment as? BaseFragment)?.panelHeight ?: -1
            val peekFragmentHeight = (stack.peek()?.fragment as? BaseFragment)?.panelHeight ?: -1
            val oldFragmentHeight = if (isRemove) currentFragmentHeight else peekFragmentHeight
            val newFragmentHeight = if (isRemove) peekFragmentHeight else currentFragmentHeight
            val diff = if (isRemove) oldFragmentHeight - newFragmentHeight else newFragmentHeight - oldFragmentHeight
            if (oldFragmentHeight > 0 && newFragmentHeight > 0 && diff > 0) {
                translationY = diff
            }
        }
        return translationY
    }

    /**
     * unknownHeight is the panel height of the page being added or removed, and a value of 0 or
     * less skips the animation and returns false. On removal after the last pop, peekStack is
     * null, so no target fragment is passed.
     */
    private fun performPageHeightAnimation(unknownHeight: Int, isRemove: Boolean, isDoLayerAnimation: Boolean): Boolean {
        return if (unknownHeight <= 0) {
            false
        } else {
            val record = peekStack()
            val fragment = record?.fragment as? BaseFragment
            CJPayFragmentHeightAnimationUtils.performPageHeightAnimation(activity, fragment, unknownHeight, isRemove, isDoLayerAnimation, object : CJPayFragmentHeightAnimationUtils.OnHeightAnimationCallback {
                override fun doWithHeightAnimStart(panelHeight: Int, startValue: Int, endValue: Int) {}

                override fun doWithHeightAnimEnd(panelHeight: Int, startValue: Int, endValue: Int) {}

                override fun doWithoutHeightAnim() {}

                // Before the height animation, every other stacked page whose panel currently
                // measures the given height in pixels is resized to endValue, so that hidden pages
                // match the new height.
                override fun doPreWork(panelHeight: Int, startValue: Int, endValue: Int) {
                    for ((_, item) in stack.withIndex()) {
                        val pageFragment = item?.fragment as? BaseFragment
                        if (pageFragment != fragment && pageFragment?.panelView != null && pageFragment.panelView.measuredHeight == dip2px(panelHeight, this@CJPayFragmentManager.activity)) {
                            pageFragment.panelView.layoutParams.height = endValue
                            pageFragment.panelView.requestLayout()
                        }
                    }
                }
            })
        }
    }

    fun size(): Int = stack.size

    /**
     * Both fields that change are var: fragment is cleared when the record is removed, and outAnim
     * can be overridden by finishAllFragment.
     */
    class FragmentRecord(var fragment: Fragment?, val inAnim: Int, var outAnim: Int)
}
