package com.android.ttcjpaysdk.thirdparty.fingerprint;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.framework.BaseActivity;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.service.IFingerprintGuideCallback;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyInfo;
import com.android.ttcjpaysdk.thirdparty.fingerprint.fragment.CJPayInputPasswordFragment;
import com.android.ttcjpaysdk.thirdparty.fingerprint.fragment.CJPayOpenFingerprintFragment;
import com.android.ttcjpaysdk.thirdparty.fingerprint.utils.CJPayFingerprintUtils;

import org.json.JSONObject;

import jaldalix.plugin.union.R;

/**
 * Hosts the "enable fingerprint pay by password" pages that ICJPayFingerprintService.openFingerprint
 * opens: CJPayOpenFingerprintFragment when a member order is given (password checked at the
 * server, then the fingerprint prompt), else CJPayInputPasswordFragment (prompt, then the server
 * enables with the password). Leaving without a result reports a failed enable.
 */
public class CJPayInputPasswordActivity extends BaseActivity implements CJPayInputPasswordListener {
    private boolean isNotify;
    private String uid;
    private String memberBizOrderNo;
    private int containerId = View.NO_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        if (savedInstanceState != null) {
            containerId = savedInstanceState.getInt("container_id", View.NO_ID);
        }
        if (containerId == View.NO_ID) {
            containerId = View.generateViewId();
        }
        container.setId(containerId);
        setContentView(container);

        uid = getIntent().getStringExtra(CJPayFingerprintService.EXTRA_UID);
        if (TextUtils.isEmpty(uid)) {
            uid = CJPayHostInfo.uid;
        }
        memberBizOrderNo = getIntent().getStringExtra(CJPayFingerprintService.EXTRA_MEMBER_BIZ_ORDER_NO);
        CJPayBaseFragment fragment = null;
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(containerId) instanceof CJPayBaseFragment) {
            fragment = (CJPayBaseFragment) getSupportFragmentManager().findFragmentById(containerId);
        }
        boolean restored = fragment != null;
        if (restored) {
            // Already re-added by the fragment manager; only the listeners below are set again.
        } else if (!TextUtils.isEmpty(memberBizOrderNo)) {
            Bundle args = new Bundle();
            args.putString("member_biz_order_no", memberBizOrderNo);
            String verifyType = getIntent().getStringExtra(CJPayFingerprintService.EXTRA_VERIFY_TYPE);
            args.putString("verify_type", TextUtils.isEmpty(verifyType) ? "onlypwd" : verifyType);
            String verifyInfo = getIntent().getStringExtra(CJPayFingerprintService.EXTRA_VERIFY_INFO);
            if (!TextUtils.isEmpty(verifyInfo)) {
                args.putSerializable("verify_info", CJPayJsonParser.fromJson(verifyInfo, CJPayFaceVerifyInfo.class));
            }
            args.putString("source", getIntent().getStringExtra(CJPayFingerprintService.EXTRA_SOURCE));
            CJPayOpenFingerprintFragment openFragment = new CJPayOpenFingerprintFragment();
            openFragment.setArguments(args);
            fragment = openFragment;
        } else {
            fragment = new CJPayInputPasswordFragment();
        }
        if (fragment instanceof CJPayOpenFingerprintFragment) {
            ((CJPayOpenFingerprintFragment) fragment).setOnFingerprintDialogShowListener(new CJPayOpenFingerprintFragment.OnFingerprintDialogShowListener() {
                @Override
                public void toShowFingerprintDialog() {
                    showFingerprintDialog();
                }
            });
        }
        fragment.setFragmentListener(this);
        if (!restored) {
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("container_id", containerId);
    }

    /** The prompt after the password was accepted; the random key it unlocks enables fingerprint pay. */
    private void showFingerprintDialog() {
        JSONObject hostInfo = CJPayHostInfo.toJson(CJPayFingerprintService.hostInfo);
        CJPayFingerprintGuideHelper.getInstance().showFingerprintDialog(this, R.style.CJ_Pay_Dialog_With_Layer, true, false,
                CJPayFingerprintUtils.getRandomKey(16), uid, hostInfo, memberBizOrderNo, new IFingerprintGuideCallback() {
                    @Override
                    public void onFingerprintDialogCancelClickEvent() {
                        finish();
                    }

                    @Override
                    public void onFingerprintDialogImpEvent() {
                    }

                    @Override
                    public void onAuthSucceededEvent() {
                    }

                    @Override
                    public void onAuthFailedEvent() {
                    }

                    @Override
                    public void onAuthErrorEvent() {
                    }

                    @Override
                    public void onHandleVerifyFingerprintErrorEvent() {
                        finish();
                    }

                    @Override
                    public void onEnableSucceededEvent() {
                        isNotify = true;
                    }

                    @Override
                    public void onEnableFailedEvent(String msg) {
                        isNotify = true;
                    }
                });
    }

    @Override
    public void setIsNotify(boolean isNotify) {
        this.isNotify = isNotify;
    }

    @Override
    protected void onDestroy() {
        if (!isNotify) {
            isNotify = true;
            CJPayFingerprintUtils.notifyEnableFingerprintFailed("");
        }
        super.onDestroy();
    }
}
