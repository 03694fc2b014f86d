package com.android.ttcjpaysdk.thirdparty.supplementarysign.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.fragment.CJPaySSSmsReceivedExceptionFragment;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.fragment.CJPaySSSmsVerifyFragment;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.utils.CJPaySSParamsBuildUtils;

import jaldalix.android.support.v4.app.Fragment;

/**
 * Hosts the supplementary-sign SMS step (type 0) and, on top of it, the "SMS not received" help
 * (type 1). The fragments read their parameters from this page's intent extras.
 */
public class CJPaySSSmsVerifyActivity extends BaseActivity {
    public static final String PARAM_UPDATE_CARD_INFO = "ss_param_update_card_info_data";
    public static final String PARAM_SHOW_SMS_EXCEPTION_BTN = "ss_param_is_show_sms_receive_exception_btn";
    public static final String PARAM_SMS_TOKEN = "ss_param_sms_token_data";

    private FrameLayout container;
    private final ArrayList<CJPayBaseFragment> shown = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        // The id is kept across a re-creation, where the fragment manager puts the pages back in
        // this container; they are only listed again.
        container.setId(savedInstanceState == null ? View.generateViewId() : savedInstanceState.getInt("container_id", View.generateViewId()));
        setContentView(container);
        Fragment restored;
        while (savedInstanceState != null && (restored = getSupportFragmentManager().findFragmentByTag("ss_page_" + (shown.size() + 1))) instanceof CJPayBaseFragment) {
            shown.add((CJPayBaseFragment) restored);
        }
        if (shown.isEmpty()) {
            showFragment(-1, 0, false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("container_id", container.getId());
    }

    /** Shows the page of type respectType (0 SMS step, 1 help) above the ones shown. */
    public void showFragment(int originType, int respectType, boolean isNeedAnimation) {
        CJPayBaseFragment fragment = respectType == 1 ? new CJPaySSSmsReceivedExceptionFragment() : new CJPaySSSmsVerifyFragment();
        shown.add(fragment);
        getSupportFragmentManager().beginTransaction().add(container.getId(), fragment, "ss_page_" + shown.size()).commitAllowingStateLoss();
    }

    /** How many SS pages are on the stack. */
    public int getFragmentCount() {
        return shown.size();
    }

    @Override
    public void onBackPressed() {
        if (getFragmentCount() > 1) {
            getSupportFragmentManager().beginTransaction().remove(shown.remove(shown.size() - 1)).commitAllowingStateLoss();
        } else {
            CJPaySSParamsBuildUtils.notifyUpdateCardInfoResult(this, null);
            finish();
        }
    }
}
