package com.android.ttcjpaysdk.thirdparty.supplementarysign.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.fragment.CJPaySSAgreementDetailFragment;

/**
 * The supplementary sign's agreement page: the agreement (url, title from the intent) in
 * CJPaySSAgreementDetailFragment, whose "next" reports step 1 to the SS service's callback.
 */
public class CJPaySSAgreementActivity extends BaseActivity {
    public static final String PARAM_URL = "ss_param_agreement_url";
    public static final String PARAM_TITLE = "ss_param_agreement_title";
    public static final String PARAM_SHOW_NEXT_BTN = "ss_param_is_show_next_btn";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        CJPaySSAgreementDetailFragment fragment = new CJPaySSAgreementDetailFragment();
        Bundle args = new Bundle();
        args.putBoolean(PARAM_SHOW_NEXT_BTN, getIntent().getBooleanExtra(PARAM_SHOW_NEXT_BTN, true));
        fragment.setArguments(args);
        fragment.setAgreementInfo(getIntent().getStringExtra(PARAM_URL), getIntent().getStringExtra(PARAM_TITLE));
        getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitAllowingStateLoss();
    }
}
