/*
 * Keeps a stack of verification fragments in step with fragment transactions on one container view
 * of a FragmentActivity, so that the stack top is the page on show. Opening a page adds it on top
 * or, if it is already stacked, removes everything above it. Closing pops the top, removes it and
 * shows the next one. Optional mask fragments are stacked like pages and are dropped when they
 * reach the top. Changes also run panel height and translationY animations between the outgoing
 * and incoming heights, hand height work to the callback when the stack is empty, and re-apply the
 * top page's screen-capture setting.
 */
package com.android.ttcjpaysdk.thirdparty.verify.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.ttcjpaysdk.base.framework.CJPayActivityManager;
import com.android.ttcjpaysdk.base.framework.manager.CJPayFragmentHeightAnimationUtils;
import com.android.ttcjpaysdk.base.service.ICJPayVerifyStackStateCallback;
import com.android.ttcjpaysdk.base.utils.CJPayActivityUtils;
import com.android.ttcjpaysdk.base.utils.CJPayAnimationUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyMaskFragment;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.android.support.v4.app.FragmentTransaction;
import jaldalix.plugin.union.R;

import java.util.Stack;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 充验全链路添加、删除、替换Fragment是操作栈
 */
public class VerifyStackManager {
    /**
     * The top entry is the current page, and masks are stored here too. Most operations push or
     * pop here in the same call that commits the matching fragment transaction.
     */
    private Stack<VerifyBaseFragment> mStack;
    FragmentActivity mActivity;
    private int mContentResId;
    private ICJPayVerifyStackStateCallback mCallback;
    /**
     * Each method begins, fills and commits its own transaction in this shared field, so the field
     * only ever holds the most recent one.
     */
    private FragmentTransaction mTransaction;

    /**
     * The context is cast to FragmentActivity, so passing any other Context throws
     * ClassCastException during construction.
     */
    public VerifyStackManager(Context activity, int contentResId, ICJPayVerifyStackStateCallback callback) {
        mStack = new Stack<>();
        mActivity = (FragmentActivity) activity;
        mContentResId = contentResId;
        mCallback = callback;
    }

    /**
     * 返回栈顶Fragment,并不从栈中清除
     */
    public VerifyBaseFragment peek() {
        // Returns null on an empty stack instead of letting Stack.peek throw EmptyStackException.
        return mStack.empty() ? null : mStack.peek();
    }

    /**
     * 从栈中弹出
     */
    private VerifyBaseFragment pop() {
        return mStack.empty() ? null : mStack.pop();
    }

    /**
     * 向栈中推进
     */
    private void push(VerifyBaseFragment fragment) {
        mStack.push(fragment);
    }

    /**
     * 寻址，栈顶为1，不在栈中返回-1
     */
    private int search(VerifyBaseFragment fragment) {
        // Stack.search counts from the top and compares with equals. For example, on [A, B, C]
        // with C on top, search(A) is 3.
        return mStack.search(fragment);
    }

    /**
     * 栈大小
     */
    public int size() {
        return mStack.size();
    }

    /**
     * 真正开始切换页面
     */
    public VerifyBaseFragment doPop() {
        if (mStack.isEmpty()) {
            return null;
        }

        // The height is read before removal so the height animation can start from the popped
        // page's height. A height of zero or less makes that animation a no-op.
        VerifyBaseFragment fragmentPop = pop();

        int fromPageHeight = fragmentPop != null ? fragmentPop.getPanelHeight() : -1;
        removeFragment(fragmentPop, true);
        // Runs after the pop, so a mask lying directly under the popped page is removed too and is
        // never shown as the new top.
        shouldRemoveMaskFragment();
        VerifyBaseFragment fragmentTop = peek();
        if (fragmentTop != null) {
            showFragment(fragmentTop, true);
        }

        performPageHeightAnimation(fromPageHeight, true, true, false);
        return fragmentPop;
    }

    /**
     * Same as doPop, but the removal commits synchronously and the mask below is removed only when
     * removeMask is true.
     */
    public VerifyBaseFragment doPopRightNow(boolean removeMask) {
        if (mStack.isEmpty()) {
            return null;
        }

        VerifyBaseFragment fragmentPop = pop();

        int fromPageHeight = fragmentPop != null ? fragmentPop.getPanelHeight() : -1;
        removeFragmentRightNow(fragmentPop, true, true);
        if (removeMask) {
            shouldRemoveMaskFragment();
        }
        VerifyBaseFragment fragmentTop = peek();
        if (fragmentTop != null) {
            showFragment(fragmentTop, true);
        }

        performPageHeightAnimation(fromPageHeight, true, true, false);
        return fragmentPop;
    }

    /**
     * fragment或者入栈或者显示
     */
    public void startFragment(VerifyBaseFragment fragment, boolean anim, int inAnim, int outAnim, boolean addMask) {
        fragment.setInAnim(inAnim);
        fragment.setOutAnim(outAnim);

        // The mask is pushed before the search. For a new page it therefore lies underneath that
        // page. For a page already stacked it sits on top, is counted in the index, and is popped
        // by the loop below.
        shouldAddMaskFragment(addMask);
        int index = search(fragment);
        if (index == -1) {
            // Called before push, so the stack top is still the page being covered. If a mask was
            // just pushed, the top is that mask and this call returns without animating.
            performPageHeightAnimation(
                    fragment != null ? fragment.getPanelHeight() : -1, false, anim && inAnim != 0, false);
            // addFragment must run before push because getTranslationY compares the new page with
            // the current top.
            addFragment(fragment, anim);
            push(fragment);
        } else if (index == 1) {
            //#1栈顶
        } else if (index > 1) {
            // Pops index - 1 entries and then shows the target. For example, with [A, B, C] and C
            // on top, starting A gives index 3: i = 1 removes C with animation, i = 2 removes B
            // silently, and i = 3 shows A.
            for (int i = 1; i <= index; i++) {
                if (i >= 1 && i < index) {
                    VerifyBaseFragment fragmentPop = pop();
                    if (i == 1) {
                        int fromPageHeight = fragmentPop != null ? fragmentPop.getPanelHeight() : -1;
                        removeFragment(fragmentPop, anim);
                        // Only the first removed page animates height. At this point the next
                        // entry down is already the stack top, so that entry is the one whose
                        // height is animated.
                        performPageHeightAnimation(fromPageHeight, true, anim, false);
                    } else {
                        removeFragment(fragmentPop, false);
                    }
                } else if (i == index) {
                    //show
                    VerifyBaseFragment fragmentShow = peek();
                    showFragment(fragmentShow, anim);
                }
            }
        }
        // Re-applies the screen-capture setting of whatever ends on top, even when the target was
        // already on top and nothing changed.
        checkIsAllowCapture();
    }

    public void finish(VerifyBaseFragment fragment, boolean anim) {
        // Only the current top can be finished. For any other fragment nothing is popped, but a
        // mask on top is still removed below.
        if (search(fragment) == 1) {
            VerifyBaseFragment fragmentPop = pop();
            int fromPageHeight = fragmentPop != null ? fragmentPop.getPanelHeight() : -1;
            removeFragment(fragmentPop, anim);

            VerifyBaseFragment fragmentTop = peek();
            if (fragmentTop != null) {
                showFragment(fragmentTop, anim);
            }
            // setHeightDirectly only reaches the callback, which happens when this pop emptied the
            // stack.
            performPageHeightAnimation(fromPageHeight, true, anim, true);
        }
        shouldRemoveMaskFragment();
    }

    /**
     * 清空所有fragment
     */
    public void finishFragmentAll(boolean anim) {
        finishFragmentAll(anim, -1);
    }

    /**
     * 清空所有fragment
     */
    public void finishFragmentAll(boolean anim, int overrideOutAnim) {
        // The top's height is taken before the loop empties the stack, so the final height call
        // can only reach the callback branch.
        VerifyBaseFragment topFragment = mStack.isEmpty() ? null : mStack.peek();
        int fromPageHeight = topFragment != null ? topFragment.getPanelHeight() : -1;
        while (!mStack.isEmpty()) {
            VerifyBaseFragment fragment = mStack.pop();
            // -1 means each fragment keeps its own exit animation.
            if (overrideOutAnim != -1) {
                fragment.setOutAnim(overrideOutAnim);
            }
            // Only the visible top fragment animates; those beneath it are removed without
            // animation.
            removeFragment(fragment, fragment == topFragment ? anim : false);
        }
        performPageHeightAnimation(fromPageHeight, true, topFragment == null ? false : anim, true);
    }

    /**
     * 隐藏Fragment
     *
     * @param fragment
     * @param anim     是否执行动画
     */
    private void hideFragment(VerifyBaseFragment fragment, boolean anim) {
        // No-op when the fragment or activity is null. Exceptions from the transaction are printed
        // and ignored, and the stack is not touched.
        if (fragment != null && mActivity != null) {
            try {
                mTransaction = mActivity
                        .getSupportFragmentManager().beginTransaction();
                if (anim) {
                    CJPayActivityUtils.executeFragmentShowOrHideAnimation(mTransaction);
                }
                mTransaction.hide(fragment);
                mTransaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 展示Fragment
     */
    private void showFragment(Fragment fragment, boolean anim) {
        // No-op when the fragment or activity is null. Exceptions are printed and swallowed, so
        // callers carry on as if the show had succeeded.
        if (fragment != null && mActivity != null) {
            try {
                mTransaction = mActivity
                        .getSupportFragmentManager().beginTransaction();
                if (anim) {
                    CJPayActivityUtils.executeFragmentShowOrHideAnimation(mTransaction);
                }
                mTransaction.show(fragment);
                mTransaction.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * add时fragment尚未入栈，栈顶仍是当前页面
     */
    private void addFragment(VerifyBaseFragment fragment, boolean anim) {
        if (fragment != null && mActivity != null) {
            try {
                mTransaction = mActivity.getSupportFragmentManager().beginTransaction();
                if (anim) {
                    CJPayAnimationUtils.executeAnimation(fragment.getInAnim(), mTransaction);
                }

                // Translation is only considered when an enter animation is set; a zero resource
                // means no animation.
                boolean animatedTranslationY = anim && fragment.getInAnim() != 0;
                // Computed before add and push, while the stack top is still the page being
                // covered.
                int translationY = getTranslationY(fragment, animatedTranslationY, false);

                mTransaction.add(mContentResId, fragment);
                // This commit is queued rather than executed. For an add, the translation below is
                // also posted to the main looper, so it starts on a later message.
                mTransaction.commitAllowingStateLoss();

                //二次检测translationY不等于0
                performTranslationYAnimation(fragment, translationY, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void removeFragment(VerifyBaseFragment fragment, boolean anim) {
        removeFragmentRightNow(fragment, anim, false);
    }

    /**
     * removeRightNow chooses commitNowAllowingStateLoss, which executes the removal before
     * returning, over the queued commitAllowingStateLoss.
     */
    private void removeFragmentRightNow(VerifyBaseFragment fragment, boolean anim, boolean removeRightNow) {
        if (fragment != null && mActivity != null) {
            try {
                mTransaction = mActivity.getSupportFragmentManager().beginTransaction();
                if (anim) {
                    CJPayAnimationUtils.executeAnimation(fragment.getOutAnim(), mTransaction);
                }
                boolean animatedTranslationY = anim && fragment.getOutAnim() != 0;
                // Callers pop before calling here, so the stack top is the page that will be
                // uncovered.
                int translationY = getTranslationY(fragment, animatedTranslationY, true);

                // For a removal the slide starts at once, before the remove is committed, rather
                // than being posted.
                performTranslationYAnimation(fragment, translationY, true);

                mTransaction.remove(fragment);
                if (removeRightNow) {
                    mTransaction.commitNowAllowingStateLoss();
                } else {
                    mTransaction.commitAllowingStateLoss();
                }
                // Because the caller already popped, this applies the setting of the page being
                // uncovered; an empty stack changes nothing.
                checkIsAllowCapture();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Each true call stacks one more mask. The mask is pushed whether or not the activity exists
     * or the transaction succeeded.
     */
    private void shouldAddMaskFragment(boolean addMask) {
        if (addMask) {
            VerifyMaskFragment fragment = new VerifyMaskFragment();
            try {
                if (mActivity != null) {
                    mTransaction = mActivity
                            .getSupportFragmentManager().beginTransaction();
                    mTransaction.setCustomAnimations(R.anim.cj_pay_activity_fade_in_animation,
                            R.anim.cj_pay_activity_fade_out_animation);
                    mTransaction.add(mContentResId, fragment);
                    mTransaction.commitAllowingStateLoss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            push(fragment);
        }
    }

    /**
     * Removes at most one mask, and only when it is on top; a mask lower in the stack stays.
     */
    public void shouldRemoveMaskFragment() {
        if (peek() instanceof VerifyMaskFragment) {
            VerifyBaseFragment fragment = pop();
            if (fragment != null) {
                try {
                    if (mActivity != null) {
                        mTransaction = mActivity
                                .getSupportFragmentManager().beginTransaction();
                        mTransaction.setCustomAnimations(R.anim.cj_pay_activity_fade_in_animation,
                                R.anim.cj_pay_activity_fade_out_animation);
                        mTransaction.remove(fragment);
                        mTransaction.commitAllowingStateLoss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * An empty stack leaves the activity's current capture setting as it was.
     */
    private void checkIsAllowCapture() {
        if (mActivity == null) {
            return;
        }

        VerifyBaseFragment verifyBaseFragment = peek();
        if (verifyBaseFragment != null) {
            if (verifyBaseFragment.getIsAllowCaptureScreen()) {
                CJPayActivityManager.allowCaptureScreen(mActivity);
            } else {
                CJPayActivityManager.disallowCaptureScreen(mActivity);
            }
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // Only empties the stack. No fragment transactions are made, so fragments already added
        // remain in the activity.
        mStack.clear();
    }

    /**
     * 统一管理充验高度变化
     */
    public boolean performPageHeightAnimation(int pageHeight, boolean isRemove,
                                              boolean isDoLayerAnimation, boolean setHeightDirectly) {
        // A height of zero or less skips all height work and returns false.
        if (pageHeight <= 0) {
            return false;
        }
        if (mStack != null && !mStack.isEmpty()) {
            final VerifyBaseFragment fragmentStackTop = mStack.peek();
            // With a mask on top, no height animation runs and false is returned.
            if (fragmentStackTop instanceof VerifyMaskFragment) {
                return false;
            }
            // Returns the helper's result for the top page. setHeightDirectly is not passed on in
            // this branch.
            return CJPayFragmentHeightAnimationUtils.performPageHeightAnimation(mActivity, fragmentStackTop, pageHeight,
                        isRemove, isDoLayerAnimation, new CJPayFragmentHeightAnimationUtils.OnHeightAnimationCallback(){

                    @Override
                    public void doPreWork(int panelHeight, int startValue, int endValue) {
                        // 栈中非栈顶fragment的view节点高度与panelHeight相等时，手动设置新高度并requestLayout
                        for (VerifyBaseFragment fragment : mStack) {
                            // Pages under the top whose panel is measured at exactly panelHeight,
                            // converted from dp to px, are resized to endValue. For example,
                            // panelHeight 470 dp at density 3 matches a 1410 px panel.
                            if (fragment != fragmentStackTop && fragment.getPanelView() != null && fragment.getPanelView().getMeasuredHeight() == CJPayBasicUtils.dipToPX(mActivity, panelHeight)) {
                                fragment.getPanelView().getLayoutParams().height = endValue;
                                fragment.getPanelView().requestLayout();
                            }
                        }
                    }

                    @Override
                    public void doWithoutHeightAnim() {

                    }

                    @Override
                    public void doWithHeightAnimStart(int panelHeight, int startValue, int endValue) {

                    }

                    @Override
                    public void doWithHeightAnimEnd(int panelHeight, int startValue, int endValue) {

                    }
                });
        } else if (mCallback != null) {
            // With an empty stack the callback handles the height change; its result is not used,
            // so false is returned.
            mCallback.performPageHeightAnimation(pageHeight, isRemove, isDoLayerAnimation, setHeightDirectly);
        }
        return false;
    }

    /**
     * translationY is in dp and must be positive. getTranslationY returns -1 when there is no
     * slide, and that case is skipped here.
     */
    private void performTranslationYAnimation(final VerifyBaseFragment fragment, final int translationY, final boolean isRemove) {
        if (translationY > 0 && fragment != null && mActivity != null) {
            final Function0 performTask = new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    // On removal the panel slides from 0 down by translationY converted to px; on
                    // add it starts that far down and slides up to 0.
                    CJPayAnimationUtils.baseAnimation(fragment.getPanelView(), "translationY", true,
                            isRemove ? 0 : CJPayBasicUtils.dipToPX(mActivity, translationY),
                            isRemove ? CJPayBasicUtils.dipToPX(mActivity, translationY) : 0, null, 300);

                    return null;
                }
            };
            if (isRemove) {
                performTask.invoke();
            } else {
                // Adds are deferred to a main-thread message and dropped if the activity is
                // finishing by the time it runs.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (mActivity != null && !mActivity.isFinishing()) {
                            if (fragment != null) {
                                performTask.invoke();
                            }
                        }
                    }
                });
            }

        }
    }

    /**
     * Returns the positive height difference in dp between the page being added or removed and the
     * page it covers or uncovers. Returns -1 when not animated, when a height is zero or less, or
     * when that page is not the taller one.
     */
    private int getTranslationY(VerifyBaseFragment fragment, boolean animated, boolean isRemove) {
        if (animated && fragment != null) {
            if (!mStack.isEmpty()) {
                int currentTopHeight = isRemove ? fragment.getPanelHeight() : mStack.peek().getPanelHeight();
                int targetTopHeight = isRemove ? mStack.peek().getPanelHeight() : fragment.getPanelHeight();
                // Example: adding a 550 dp page over a 470 dp top gives 80, and removing that page
                // to uncover 470 dp also gives 80. Adding a 400 dp page over 470 dp gives -70, so
                // -1 is returned.
                int translationY = isRemove ? currentTopHeight - targetTopHeight : targetTopHeight - currentTopHeight;
                if (!(currentTopHeight <= 0|| targetTopHeight <= 0 || translationY <= 0)) {
                    return translationY;
                }
            } else if (mCallback != null) {
                //栈为空时使用callback提供的高度
                int currentTopHeight = isRemove ? fragment.getPanelHeight() : mCallback.getUnknownFragmentHeight();
                // With an empty stack, the callback's getUnknownFragmentHeight stands in for the
                // page beneath, and the same rule applies.
                int targetTopHeight = isRemove ? mCallback.getUnknownFragmentHeight() : fragment.getPanelHeight();
                int translationY = isRemove ? currentTopHeight - targetTopHeight : targetTopHeight - currentTopHeight;
                if (!(currentTopHeight <= 0|| targetTopHeight <= 0 || translationY <= 0)) {
                    return translationY;
                }
            }

        }
        return -1;
    }


}
