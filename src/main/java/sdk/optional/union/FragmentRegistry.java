/*
 * Static helpers for the login pages. The host listener is the fragment's activity when that
 * activity implements FragmentListener, and null otherwise. Close and back are allowed only when
 * LoginPageState does not report a forced login. Login errors are shown as a toast of the result's
 * message.
 */
package sdk.optional.union;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;

import jaldalix.android.support.v4.app.Fragment;

/**
 * Where login pages find their host, the first login page, and how login errors are shown.
 */
public class FragmentRegistry {
    public static FragmentListener getListener(Fragment fragment) {
        Activity activity = fragment.getActivity();
        return activity instanceof FragmentListener ? (FragmentListener) activity : null;
    }

    public static FragmentListener find(Fragment fragment) {
        return getListener(fragment);
    }

    public static void navigateToLogin(Activity activity, FragmentNavigator navigator, boolean isSwitch) {
        // The entry source is "cp_change_account" for an account switch and "direct_join"
        // otherwise; the activity argument is not used.
        navigator.navigate(LoginEntryFragment.newInstance(false, isSwitch ? "cp_change_account" : "direct_join"));
    }

    /** Whether verification pages may offer close / back (the login page is not forced). */
    public static boolean canClose() {
        return !LoginPageState.isForced();
    }

    public static boolean canBack() {
        return !LoginPageState.isForced();
    }

    public static void showLoginError(Context context, UserInfoResult result) {
        showLoginToast(context, result);
    }

    public static void showLoginToast(Context context, UserInfoResult result) {
        // Nothing is shown when the context, the result or the message is null, or when the
        // message is empty.
        if (context != null && result != null && result.message != null && !result.message.isEmpty()) {
            CustomToast.showToast(context, result.message);
        }
    }
}
