package sdk.optional.union;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

/**
 * One page navigator per activity container, found again by its pages.
 */
public class NavigatorProvider {
    private static final Map<FragmentManager, FragmentNavigator> NAVIGATORS = new HashMap<>();

    public static synchronized FragmentNavigator obtain(int containerId, FragmentManager fragmentManager) {
        FragmentNavigator navigator = NAVIGATORS.get(fragmentManager);
        if (navigator == null) {
            navigator = new FragmentNavigator(containerId, fragmentManager);
            NAVIGATORS.put(fragmentManager, navigator);
        }
        return navigator;
    }

    public static synchronized void release(int containerId, FragmentManager fragmentManager) {
        NAVIGATORS.remove(fragmentManager);
    }

    /** The navigator of the activity the page is in, null when it has none. */
    public static synchronized FragmentNavigator of(Fragment fragment) {
        return fragment.getActivity() == null ? null : NAVIGATORS.get(fragment.getActivity().getSupportFragmentManager());
    }
}
