/*
 * Builds the help text in initViews from the masked phone, bank name and masked card number given
 * by setParams. It shows the text in the tip view found by bindViews, which must run first. The
 * focus listener set by setRequestFocusListener is used only on back presses, when it hands the
 * focus back to the SMS panel.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment;

import jaldalix.plugin.union.R;

/**
 * "SMS code not received" help of the verify SMS panel: which phone the code went to (masked),
 * for which card, and what to check. Back returns to the SMS panel, which takes the focus again.
 */
public class VerifySmsHelpFragment extends VerifyBaseFragment {

    public interface GetParams {
        String getMobileMask();

        String getBankName();

        String getCardNoMask();
    }

    private GetParams mParams;
    private VerifySmsFragment.OnRequestFocusListener mFocusListener;
    private TextView mTipView;

    public void setParams(GetParams params) {
        mParams = params;
    }

    public void setRequestFocusListener(VerifySmsFragment.OnRequestFocusListener listener) {
        mFocusListener = listener;
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.cj_pay_fragment_sms_code_received_exception_layout;
    }

    @Override
    public void bindViews(View view) {
        TextView title = view.findViewById(R.id.cj_pay_middle_title);
        if (title != null && getActivity() != null) {
            title.setText(getActivity().getString(R.string.cj_pay_ss_cannot_receive_sms_code));
        }
        mTipView = view.findViewById(R.id.cj_pay_sms_code_received_exception_tip);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // Without the tip view or a host activity there is nothing to fill or no strings to read,
        // so the tip stays as laid out.
        if (mTipView == null || getActivity() == null) {
            return;
        }
        // Missing params fall back to empty strings, which lead to the generic text.
        String mobile = mParams != null ? mParams.getMobileMask() : "";
        String bank = mParams != null ? mParams.getBankName() : "";
        String cardNo = mParams != null ? mParams.getCardNoMask() : "";
        String tip;
        // The full text needs a phone, a bank and at least four card characters: bank "Bank" with
        // mask "**** 5678" gives "Bank(5678)", while a shorter mask drops to the phone-only text.
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(bank) && cardNo != null && cardNo.length() >= 4) {
            String card = bank + "(" + cardNo.substring(cardNo.length() - 4) + ")";
            tip = getActivity().getString(R.string.cj_pay_verification_smscode_tips, mobile, card);
        } else if (!TextUtils.isEmpty(mobile)) {
            tip = getActivity().getString(R.string.cj_pay_verification_smscode_only_mobile_tips, mobile);
        } else {
            tip = getActivity().getString(R.string.cj_pay_sms_code_received_content);
        }
        mTipView.setText(tip);
    }

    @Override
    public void initActions(View view) {
        View back = view.findViewById(R.id.cj_pay_back_view);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        // Goes through the activity's back handling rather than closing the panel
                        // itself, so the same path as the system back key runs.
                        getActivity().onBackPressed();
                    }
                }
            });
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public boolean onBackPressed() {
        if (mFocusListener != null) {
            mFocusListener.onRequestFocus();
        }
        // False means the panel does not claim the back press, so it is handled as usual after the
        // focus request.
        return false;
    }
}
