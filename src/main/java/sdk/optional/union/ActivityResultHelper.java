/*
 * Lets a FragmentActivity start an activity and receive its result through a callback, without the
 * activity overriding onActivityResult. The constructor finds or adds the shared ActResultFragment
 * under its tag, and every startForResult call is forwarded to that one fragment.
 */
package sdk.optional.union;

import android.content.Intent;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.app.FragmentActivity;
import jaldalix.android.support.v4.app.FragmentManager;

/**
 * 接受被启动Activity的回调结果的帮助类
 *
 */
public class ActivityResultHelper {

    private ActResultFragment resultFragment;

    public ActivityResultHelper(FragmentActivity activity) {
        activity = (FragmentActivity) ZeusTransformUtils.wrapperContextForParams(activity, FragmentActivity.class, "jaldalix.plugin.union");
        // Resolved once here, so the helper stays bound to the fragment of the activity it was
        // built with.
        this.resultFragment = getOrCreateFragment(activity);
    }

    private ActResultFragment getOrCreateFragment(FragmentActivity activity) {
        activity = (FragmentActivity) ZeusTransformUtils.wrapperContextForParams(activity, FragmentActivity.class, "jaldalix.plugin.union");
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        ActResultFragment fragment = findFragment(fragmentManager);
        if (fragment == null) {
            fragment = new ActResultFragment();
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state. executePendingTransactions then runs it at once, so a helper created
            // right after finds this fragment by tag instead of adding a second one.
            fragmentManager.beginTransaction().add(fragment, ActResultFragment.FRAGMENT_TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    private ActResultFragment findFragment(FragmentManager fragmentManager) {
        return (ActResultFragment) ZeusTransformUtils.preCheckCast(fragmentManager.findFragmentByTag(ActResultFragment.FRAGMENT_TAG), ActResultFragment.class, "jaldalix.plugin.union");
    }

    /**
     * 允许传递Intent
     */
    public void startForResult(Intent intent, ActivityResultCallback callback) {
        callback = (ActivityResultCallback) ZeusTransformUtils.wrapperContextForParams(callback, ActivityResultCallback.class, "jaldalix.plugin.union");
        resultFragment.startForResult(intent, callback);
    }

    /**
     * Receives the launched activity's result code and returned intent.
     */
    public interface ActivityResultCallback {
        void onResult(int resultCode, Intent data);
    }

}
