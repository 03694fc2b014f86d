package sdk.optional.union;

import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;

import jaldalix.plugin.union.R;

/**
 * Renewing the partner-app authorisation needs the partner app, which this host does not offer: the login page
 * goes on with the phone login instead.
 */
public class RefreshAuthHelper {
    public static void start(LoginActivity activity) {
        activity.hideLoading();
        NavigatorProvider.obtain(R.id.my_nav_host_fragment, activity.getSupportFragmentManager())
                .navigate(LoginEntryFragment.newInstance(false, "refresh_auth"));
    }
}
