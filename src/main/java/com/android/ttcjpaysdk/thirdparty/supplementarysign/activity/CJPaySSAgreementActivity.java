package com.android.ttcjpaysdk.thirdparty.supplementarysign.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.fragment.CJPaySSAgreementDetailFragment;

import jaldalix.android.support.v4.app.Fragment;

/**
 * The supplementary sign's agreement page: the agreement (url, title from the intent) in
 * CJPaySSAgreementDetailFragment, whose "next" reports step 1 to the SS service's callback.
 */
public class CJPaySSAgreementActivity extends BaseActivity {
    public static final String PARAM_URL = "ss_param_agreement_url";
    public static final String PARAM_TITLE = "ss_param_agreement_title";
    public static final String PARAM_SHOW_NEXT_BTN = "ss_param_is_show_next_btn";

    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The id is kept across a re-creation, where the fragment manager puts the page back in
        // this container; it then only needs the agreement again.
        containerId = savedInstanceState == null ? View.generateViewId() : savedInstanceState.getInt("container_id", View.generateViewId());
        container.setId(containerId);
        setContentView(container);
        Fragment restored = savedInstanceState == null ? null : getSupportFragmentManager().findFragmentById(containerId);
        CJPaySSAgreementDetailFragment fragment = restored instanceof CJPaySSAgreementDetailFragment ? (CJPaySSAgreementDetailFragment) restored : new CJPaySSAgreementDetailFragment();
        if (fragment != restored) {
            Bundle args = new Bundle();
            args.putBoolean(PARAM_SHOW_NEXT_BTN, getIntent().getBooleanExtra(PARAM_SHOW_NEXT_BTN, true));
            fragment.setArguments(args);
        }
        fragment.setAgreementInfo(getIntent().getStringExtra(PARAM_URL), getIntent().getStringExtra(PARAM_TITLE));
        if (fragment != restored) {
            getSupportFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("container_id", containerId);
    }
}
