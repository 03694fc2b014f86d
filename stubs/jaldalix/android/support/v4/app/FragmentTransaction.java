// Stand-in for the support library's FragmentTransaction, over the platform android.app.FragmentTransaction.
// Custom animations here are view (tween) animations, which the platform would not take: the enter one is played
// on the views of the fragments that the transaction adds or shows, once it has run.
package jaldalix.android.support.v4.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final android.app.FragmentTransaction mTransaction;
    private int mEnter;
    private final List<Fragment> mEntering = new ArrayList<>();

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        mTransaction = transaction;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        mTransaction.add(fragment.host(), tag);
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        mTransaction.add(containerViewId, fragment.host());
        mEntering.add(fragment);
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        mTransaction.add(containerViewId, fragment.host(), tag);
        mEntering.add(fragment);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        mTransaction.replace(containerViewId, fragment.host());
        mEntering.add(fragment);
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        mTransaction.remove(fragment.mHost);
        return this;
    }

    public FragmentTransaction hide(Fragment fragment) {
        mTransaction.hide(fragment.mHost);
        return this;
    }

    public FragmentTransaction show(Fragment fragment) {
        mTransaction.show(fragment.mHost);
        mEntering.add(fragment);
        return this;
    }

    /**
     * Only the enter animation is kept and the exit one is ignored, so removed, hidden or replaced
     * fragments get none, unlike the support library, which plays exit animations on them; the id
     * is loaded as a view animation, while the support library also takes animators.
     */
    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        mEnter = enter;
        return this;
    }

    public int commit() {
        int id = mTransaction.commit();
        afterCommit();
        return id;
    }

    public int commitAllowingStateLoss() {
        int id = mTransaction.commitAllowingStateLoss();
        afterCommit();
        return id;
    }

    public void commitNow() {
        mTransaction.commitNow();
        animate(mEntering, mEnter);
    }

    public void commitNowAllowingStateLoss() {
        mTransaction.commitNowAllowingStateLoss();
        animate(mEntering, mEnter);
    }

    private void afterCommit() {
        if (mEnter == 0 || mEntering.isEmpty()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                animate(mEntering, mEnter);
            }
        });
    }

    private static void animate(List<Fragment> fragments, int anim) {
        if (anim == 0) {
            return;
        }
        for (Fragment fragment : fragments) {
            View view = fragment.getView();
            if (view != null) {
                view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), anim));
            }
        }
    }
}
