package sdk.optional.union;

import android.os.Bundle;

/**
 * The first login page: phone-number login (the phone page, then the SMS-code page), opened from a source
 * ("direct_join", "cp_change_account", "sdk_change_account", "auto_login_fail").
 */
public class LoginEntryFragment extends AuthBindPhoneFragment {
    public static LoginEntryFragment newInstance(boolean forced, String source) {
        LoginPageState.setForced(forced);
        Bundle bundle = new Bundle();
        bundle.putString("login_previous_source", source);
        bundle.putInt("login_way", LoginTypeConverter.LOGIN_WAY_PHONE);
        LoginEntryFragment fragment = new LoginEntryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
