package sdk.optional.union;

import jaldalix.plugin.union.R;

/**
 * Real-name page for a user the server knows as under 14: the same check, with the minors' notice.
 */
public class RealNameVerifyFragment extends NameVerifyFragment {
    @Override
    int getHintRes() {
        return R.string.union_sdk_real_name_minor_hint;
    }
}
