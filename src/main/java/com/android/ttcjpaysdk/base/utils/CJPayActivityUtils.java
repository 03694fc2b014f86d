/*
 * Picks enter/exit animation pairs and applies them to activity transitions and support-library
 * fragment transactions. Each get...AnimRes method builds a new two-element array, with index 0 as
 * enter and 1 as exit, from bundled anim resources resolved through mapRes. It replaces both
 * entries with host ids from the static CJPayHostInfo.animationResourceMap when that map holds
 * both keys of the pair; the map is read on every call, so a host change applies to the next
 * transition. The execute... methods pass a pair to overridePendingTransition or
 * setCustomAnimations. addFragment, hideFragment, showFragment and removeFragment open a
 * transaction, optionally apply a pair before their single operation, and commit with
 * commitAllowingStateLoss.
 */
package com.android.ttcjpaysdk.base.utils;

import android.app.Activity;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.android.support.v4.app.FragmentTransaction;
import jaldalix.plugin.union.R;

public class CJPayActivityUtils {
    /**
     * Redirect hook passed to each PatchProxy.proxy call. A non-null result makes a void method
     * return early, and makes a get...AnimRes method return that result's value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A null activity is a no-op. overridePendingTransition acts on the transition just started by
     * startActivity or finish, so this should be called right after one of those.
     */
    public static void executeActivityAddOrRemoveAnimation(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, "133926330c25c7a2f52bbf4d5e1cbdd4") != null) return;
        Activity activity1 = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if (activity1 == null) return;
        int[] animRes = getAddOrRemoveAnimRes();
        // Index 0 animates the incoming activity and index 1 the outgoing one.
        activity1.overridePendingTransition(animRes[0], animRes[1]);
    }

    /**
     * Works like executeActivityAddOrRemoveAnimation but applies the fade pair.
     */
    public static void executeActivityFadeInOrOutAnimation(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, "82c19536373fc76f71472b80df48586f") != null) return;
        Activity activity1 = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        if (activity1 == null) return;
        int[] animRes = getFadeInOrOutAnimRes();
        activity1.overridePendingTransition(animRes[0], animRes[1]);
    }

    /**
     * Uses the fade pair, not the add/remove pair; hideFragment and showFragment rely on this. A
     * null transaction is a no-op.
     */
    public static void executeFragmentShowOrHideAnimation(FragmentTransaction fragmentTransaction) {
        if (PatchProxy.proxy(new Object[]{fragmentTransaction}, null, changeQuickRedirect, true, "09361128c73866d854b2944fa07b2053") != null) return;
        if (fragmentTransaction == null) return;
        int[] animRes = getFadeInOrOutAnimRes();
        // Custom animations apply only to operations added to the transaction after this call.
        // Callers must therefore run it before add, hide, show or remove.
        fragmentTransaction.setCustomAnimations(animRes[0], animRes[1]);
    }

    /**
     * Add/remove pair used by addFragment and removeFragment. In a transaction, the enter
     * animation (index 0) plays on fragments being added and the exit animation (index 1) on
     * fragments being removed.
     */
    public static void executeFragmentAddOrRemoveAnimation(FragmentTransaction fragmentTransaction) {
        if (PatchProxy.proxy(new Object[]{fragmentTransaction}, null, changeQuickRedirect, true, "3fd5153f266e19848d27aba00a16541e") != null) return;
        if (fragmentTransaction == null) return;
        int[] animRes = getAddOrRemoveAnimRes();
        fragmentTransaction.setCustomAnimations(animRes[0], animRes[1]);
    }

    /**
     * Up-in/down-out pair for popup-style fragments. It is applied like the other fragment
     * variants, before the add or remove, and a null transaction is a no-op.
     */
    public static void executeFragmentAddOrRemovePopupAnimation(FragmentTransaction fragmentTransaction) {
        if (PatchProxy.proxy(new Object[]{fragmentTransaction}, null, changeQuickRedirect, true, "8c88b985df978f4827bfd618b9fe90a7") != null) return;
        if (fragmentTransaction == null) return;
        int[] animRes = getPopupAnimRes();
        fragmentTransaction.setCustomAnimations(animRes[0], animRes[1]);
    }

    /**
     * Dialog fade pair, applied like the other fragment variants; a null transaction is a no-op.
     */
    public static void executeFragmentAddOrRemoveDialogAnimation(FragmentTransaction fragmentTransaction) {
        if (PatchProxy.proxy(new Object[]{fragmentTransaction}, null, changeQuickRedirect, true, "e424b6a605ab4dd7cc75e2b2c32a5464") != null) return;
        if (fragmentTransaction == null) return;
        int[] animRes = getDialogAnimRes();
        fragmentTransaction.setCustomAnimations(animRes[0], animRes[1]);
    }

    /**
     * Returns a new array on each unpatched call, so a caller can change its copy without
     * affecting later calls.
     */
    public static int[] getAddOrRemoveAnimRes() {
        PatchProxyResult localObj = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "18999b16ed588e9b91db8fe27c9e87fc");
        if (localObj != null) return (int[]) localObj.result;
        int[] animRes = new int[2];
        animRes[0] = ZeusTransformUtils.mapRes(R.anim.cj_pay_activity_add_in_animation, "anim", "cj_pay_activity_add_in_animation");
        animRes[1] = ZeusTransformUtils.mapRes(R.anim.cj_pay_activity_remove_out_animation, "anim", "cj_pay_activity_remove_out_animation");
        // The override applies only when the map exists and holds both keys. For example, a host
        // that supplies only the add-in id still gets both bundled defaults, never a mixed pair.
        // The values are unboxed into int, so each must be a non-null Integer resource id.
        if (CJPayHostInfo.animationResourceMap != null && CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeyActivityAddInAnimationResource") && CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeyActivityRemoveOutAnimationResource")) {
            animRes[0] = (Integer) ZeusTransformUtils.preCheckCast(CJPayHostInfo.animationResourceMap.get("TTCJPayKeyActivityAddInAnimationResource"), Integer.class, "jaldalix.plugin.union");
            animRes[1] = (Integer) ZeusTransformUtils.preCheckCast(CJPayHostInfo.animationResourceMap.get("TTCJPayKeyActivityRemoveOutAnimationResource"), Integer.class, "jaldalix.plugin.union");
        }
        return animRes;
    }

    /**
     * Fade pair, overridden by the two activity fade keys under the same both-or-neither rule.
     */
    public static int[] getFadeInOrOutAnimRes() {
        PatchProxyResult localObj = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "c15f7b82a525fa16ed41fa007ec71c31");
        if (localObj != null) return (int[]) localObj.result;
        int[] animRes = new int[2];
        animRes[0] = ZeusTransformUtils.mapRes(R.anim.cj_pay_activity_fade_in_animation, "anim", "cj_pay_activity_fade_in_animation");
        animRes[1] = ZeusTransformUtils.mapRes(R.anim.cj_pay_activity_fade_out_animation, "anim", "cj_pay_activity_fade_out_animation");
        if (CJPayHostInfo.animationResourceMap != null && CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeyActivityFadeInAnimationResource") && CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeyActivityFadeOutAnimationResource")) {
            animRes[0] = (Integer) ZeusTransformUtils.preCheckCast(CJPayHostInfo.animationResourceMap.get("TTCJPayKeyActivityFadeInAnimationResource"), Integer.class, "jaldalix.plugin.union");
            animRes[1] = (Integer) ZeusTransformUtils.preCheckCast(CJPayHostInfo.animationResourceMap.get("TTCJPayKeyActivityFadeOutAnimationResource"), Integer.class, "jaldalix.plugin.union");
        }
        return animRes;
    }

    /**
     * Popup pair, overridable through the two fragment up-in and down-out keys under the same
     * both-or-neither rule.
     */
    public static int[] getPopupAnimRes() {
        PatchProxyResult localObj = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "9b6da5cebb47840bf414729f798bfed0");
        if (localObj != null) return (int[]) localObj.result;
        int[] popupAnim = new int[2];
        popupAnim[0] = ZeusTransformUtils.mapRes(R.anim.cj_pay_fragment_up_in_animation, "anim", "cj_pay_fragment_up_in_animation");
        popupAnim[1] = ZeusTransformUtils.mapRes(R.anim.cj_pay_fragment_down_out_animation, "anim", "cj_pay_fragment_down_out_animation");
        if (CJPayHostInfo.animationResourceMap != null && CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeyFragmentUpInAnimationResource") && CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeyFragmentDownOutAnimationResource")) {
            popupAnim[0] = (Integer) ZeusTransformUtils.preCheckCast(CJPayHostInfo.animationResourceMap.get("TTCJPayKeyFragmentUpInAnimationResource"), Integer.class, "jaldalix.plugin.union");
            popupAnim[1] = (Integer) ZeusTransformUtils.preCheckCast(CJPayHostInfo.animationResourceMap.get("TTCJPayKeyFragmentDownOutAnimationResource"), Integer.class, "jaldalix.plugin.union");
        }
        return popupAnim;
    }

    /**
     * The dialog defaults differ from getFadeInOrOutAnimRes, but the override reads the same two
     * activity fade keys. One host setting therefore replaces both the activity fade pair and this
     * dialog pair.
     */
    public static int[] getDialogAnimRes() {
        PatchProxyResult localObj = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "f1a70613196a042d5efe2c4379ddd2eb");
        if (localObj != null) return (int[]) localObj.result;
        int[] dialogAnim = new int[2];
        dialogAnim[0] = ZeusTransformUtils.mapRes(R.anim.cj_pay_dialog_fade_in_animation, "anim", "cj_pay_dialog_fade_in_animation");
        dialogAnim[1] = ZeusTransformUtils.mapRes(R.anim.cj_pay_dialog_fade_out_animation, "anim", "cj_pay_dialog_fade_out_animation");
        if (CJPayHostInfo.animationResourceMap != null && CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeyActivityFadeInAnimationResource") && CJPayHostInfo.animationResourceMap.containsKey("TTCJPayKeyActivityFadeOutAnimationResource")) {
            dialogAnim[0] = (Integer) ZeusTransformUtils.preCheckCast(CJPayHostInfo.animationResourceMap.get("TTCJPayKeyActivityFadeInAnimationResource"), Integer.class, "jaldalix.plugin.union");
            dialogAnim[1] = (Integer) ZeusTransformUtils.preCheckCast(CJPayHostInfo.animationResourceMap.get("TTCJPayKeyActivityFadeOutAnimationResource"), Integer.class, "jaldalix.plugin.union");
        }
        return dialogAnim;
    }

    /**
     * containerId is the id of the view that will hold the fragment, and a null activity or
     * fragment is a no-op. With animation true, the add/remove pair is set before add, because
     * custom animations cover only operations added after them.
     */
    public static void addFragment(FragmentActivity activity, Fragment fragment, int containerId, boolean animation) {
        if (PatchProxy.proxy(new Object[]{activity, fragment, new Integer(containerId), new Byte(animation ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a07b3dabee751d8b8b7215da0a588599") != null) return;
        FragmentActivity activity1 = (FragmentActivity) ZeusTransformUtils.wrapperContextForParams(activity, FragmentActivity.class, "jaldalix.plugin.union");
        if (activity1 == null || fragment == null) return;
        FragmentTransaction fragmentTransaction = activity1.getSupportFragmentManager().beginTransaction();
        if (animation) executeFragmentAddOrRemoveAnimation(fragmentTransaction);
        fragmentTransaction.add(containerId, fragment);
        // commitAllowingStateLoss lets the commit go through even after the activity has saved its
        // state, but the change may then be lost on restore. As with commit, the transaction runs
        // later on the main thread, not before this method returns.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Hides the fragment without removing it, so it keeps its state and showFragment can bring it
     * back. With animationType true, the fade pair is applied.
     */
    public static void hideFragment(FragmentActivity activity, Fragment fragment, boolean animationType) {
        if (PatchProxy.proxy(new Object[]{activity, fragment, new Byte(animationType ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "521687790d1e972616202bddcbfda781") != null) return;
        FragmentActivity activity1 = (FragmentActivity) ZeusTransformUtils.wrapperContextForParams(activity, FragmentActivity.class, "jaldalix.plugin.union");
        if (activity1 == null || fragment == null) return;
        FragmentTransaction fragmentTransaction = activity1.getSupportFragmentManager().beginTransaction();
        if (animationType) executeFragmentShowOrHideAnimation(fragmentTransaction);
        fragmentTransaction.hide(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Counterpart of hideFragment; with animationType true, the fade pair's enter animation plays
     * on the fragment being shown.
     */
    public static void showFragment(FragmentActivity activity, Fragment fragment, boolean animationType) {
        if (PatchProxy.proxy(new Object[]{activity, fragment, new Byte(animationType ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "cb0a743fa844865c1a9a41ba36932d7e") != null) return;
        FragmentActivity activity1 = (FragmentActivity) ZeusTransformUtils.wrapperContextForParams(activity, FragmentActivity.class, "jaldalix.plugin.union");
        if (activity1 == null || fragment == null) return;
        FragmentTransaction fragmentTransaction = activity1.getSupportFragmentManager().beginTransaction();
        if (animationType) executeFragmentShowOrHideAnimation(fragmentTransaction);
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Uses the same add/remove pair as addFragment, so its exit animation (index 1) plays on the
     * removed fragment. A null activity or fragment is a no-op.
     */
    public static void removeFragment(FragmentActivity activity, Fragment fragment, boolean animation) {
        if (PatchProxy.proxy(new Object[]{activity, fragment, new Byte(animation ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "6ff64a245cd504b88cc0ba85ecaefa78") != null) return;
        FragmentActivity activity1 = (FragmentActivity) ZeusTransformUtils.wrapperContextForParams(activity, FragmentActivity.class, "jaldalix.plugin.union");
        if (activity1 == null || fragment == null) return;
        FragmentTransaction fragmentTransaction = activity1.getSupportFragmentManager().beginTransaction();
        if (animation) executeFragmentAddOrRemoveAnimation(fragmentTransaction);
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }
}
