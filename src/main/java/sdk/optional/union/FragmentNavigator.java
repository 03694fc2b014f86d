/*
 * Keeps its own list of added fragments alongside the FragmentManager. navigate hides the current
 * top page, adds the new fragment to the container and pushes it onto the list. goBack pops the
 * top page, removes it and shows the page that becomes the new top. Extras collected by putExtra
 * wait in one Bundle until the next goBack that has a page below, then are merged into that page's
 * arguments and cleared. The other navigate and back methods simply call these two.
 */
package sdk.optional.union;

import android.app.Activity;
import android.os.Bundle;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The page stack of one container: navigate shows a page over the current one; going back removes the top page
 * and shows the one below, which receives the extras put before (as arguments). Going back from the last page
 * hands the back key to the activity.
 */
public class FragmentNavigator {
    private final int containerId;
    private final FragmentManager fragmentManager;
    private final List<Fragment> stack = new ArrayList<>();
    private final Bundle extras = new Bundle();

    FragmentNavigator(int containerId, FragmentManager fragmentManager) {
        this.containerId = containerId;
        this.fragmentManager = fragmentManager;
    }

    public void navigate(Fragment fragment) {
        navigate(fragment, fragment.getClass().getSimpleName());
    }

    public void navigate(Fragment fragment, String tag) {
        jaldalix.android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!stack.isEmpty()) {
            transaction.hide(stack.get(stack.size() - 1));
        }
        transaction.add(containerId, fragment, tag);
        // Committed allowing state loss, so a transaction made after the state is saved does not
        // throw. The list is updated either way.
        transaction.commitAllowingStateLoss();
        stack.add(fragment);
    }

    public void navigateTo(Fragment fragment) {
        navigate(fragment);
    }

    public void showFragment(Fragment fragment, String tag) {
        navigate(fragment, tag);
    }

    public boolean hasFragment() {
        return !stack.isEmpty();
    }

    public Fragment getTop() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    public void putExtra(String key, String value) {
        extras.putString(key, value);
    }

    public void goBack() {
        // With one page or none, the back press goes to the activity instead, and pending extras
        // stay where they are. With an empty list there is no activity to reach, so nothing
        // happens.
        if (stack.size() <= 1) {
            Activity activity = stack.isEmpty() ? null : stack.get(0).getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.onBackPressed();
            }
            return;
        }
        Fragment top = stack.remove(stack.size() - 1);
        Fragment below = stack.get(stack.size() - 1);
        if (!extras.isEmpty()) {
            // Merging keeps any arguments the page already had, but an extra with the same key
            // overwrites the old value.
            Bundle args = below.getArguments() == null ? new Bundle() : below.getArguments();
            args.putAll(extras);
            below.setArguments(args);
            extras.clear();
        }
        fragmentManager.beginTransaction().remove(top).show(below).commitAllowingStateLoss();
    }

    public void popBack() {
        goBack();
    }

    public void back() {
        goBack();
    }

    public void backWithExtras() {
        goBack();
    }
}
