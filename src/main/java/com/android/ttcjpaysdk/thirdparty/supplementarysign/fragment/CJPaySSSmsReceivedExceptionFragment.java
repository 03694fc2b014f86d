/*
 * Builds the screen telling the user the SMS verification code was not received, from a card info
 * bean passed in the fragment arguments. bindViews reads that bean, sizes the root panel, sets the
 * title and composes the tip. initData and onHiddenChanged then show the root panel without
 * animation, so bindViews must have set mRootView first. The back icon hands control to the
 * hosting activity's back handling. Each method first asks PatchProxy, and a non-null answer
 * replaces the method body entirely.
 */
package com.android.ttcjpaysdk.thirdparty.supplementarysign.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.utils.CJPayAnimationUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.data.CJPaySSUpdateCardInfoBean;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayVerificationCodeABHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class CJPaySSSmsReceivedExceptionFragment extends CJPayBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LinearLayout mRootView;
    private ImageView mBackView;
    private TextView mTitleView;
    private TextView mTipView;
    /**
     * Card data read from the arguments in bindViews. It stays null when the argument is absent,
     * and the tip then falls back to the generic text.
     */
    private CJPaySSUpdateCardInfoBean mUpdateCardInfoBean;

    @Override
    public int getContentViewLayoutId() {
        // A non-null PatchProxy result is returned in place of the normal layout lookup; the same
        // guard opens every method here.
        PatchProxyResult _result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "c1c292d89165fee8d4c006991b04b61b");
        if (_result != null) {
            return (int) _result.result;
        }
        return ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_sms_code_received_exception_layout, "layout", "cj_pay_fragment_sms_code_received_exception_layout");
    }

    @Override
    public void initViews(View contentView, Bundle bundle) {

    }

    @Override
    public void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "d585b4f9d9da45b87f9bdcc13cf512cb") != null) {
            return;
        }
        // The argument can be missing, so the bean may be null; every later use checks it before
        // reading fields.
        mUpdateCardInfoBean = (CJPaySSUpdateCardInfoBean) ZeusTransformUtils.preCheckCast(getSerializableParamOrNull("ss_param_update_card_info_data"), CJPaySSUpdateCardInfoBean.class, "jaldalix.plugin.union");
        mRootView = (LinearLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_sms_code_received_exception_root_view, "id", "cj_pay_sms_code_received_exception_root_view")), LinearLayout.class, "jaldalix.plugin.union");
        // Overrides the root height with CJPayVerificationCodeABHelper.getPanelHeight(true),
        // converted from dp to pixels, so this page takes the height that helper reports.
        mRootView.getLayoutParams().height = CJPayBasicUtils.dipToPX(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), CJPayVerificationCodeABHelper.getPanelHeight(true));
        mBackView = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_back_view, "id", "cj_pay_back_view")), ImageView.class, "jaldalix.plugin.union");
        mTitleView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_title, "id", "cj_pay_middle_title")), TextView.class, "jaldalix.plugin.union");
        // The title is set only while attached to an activity, since resources are read through
        // it; when detached the layout's own text stays.
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            mTitleView.setText(ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_ss_cannot_receive_sms_code, "string", "cj_pay_ss_cannot_receive_sms_code")));
        }
        mTipView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_sms_code_received_exception_tip, "id", "cj_pay_sms_code_received_exception_tip")), TextView.class, "jaldalix.plugin.union");
        String mobile = null;
        String name = null;
        String cardNo = null;
        if (mUpdateCardInfoBean != null) {
            // Numbers of 11 or more characters keep the first three and everything from index 7,
            // e.g. 13812345678 becomes 138****5678. Shorter or empty values are used unmasked.
            if (!TextUtils.isEmpty(mUpdateCardInfoBean.bank_mobile_no) && mUpdateCardInfoBean.bank_mobile_no.length() >= 11) {
                mobile = mUpdateCardInfoBean.bank_mobile_no.substring(0, 3) + "****" + mUpdateCardInfoBean.bank_mobile_no.substring(7);
            } else {
                mobile = mUpdateCardInfoBean.bank_mobile_no;
            }
            name = mUpdateCardInfoBean.bank_name;
            cardNo = mUpdateCardInfoBean.card_no;
        }
        // Stays empty when no activity is attached, so the tip view is then set to empty text
        // rather than keeping the layout's text.
        String tip = "";
        // The full tip needs mobile, bank name and a card number of at least 4 characters. The
        // name gets the last four appended, e.g. a card ending 7890 turns name into name(7890),
        // and both values fill the format string.
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(cardNo) && cardNo != null && cardNo.length() >= 4 && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            name = name + "(" + cardNo.substring(cardNo.length() - 4, cardNo.length()) + ")";
            tip = ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_verification_smscode_tips, "string", "cj_pay_verification_smscode_tips"), mobile, name);
        } else if (!TextUtils.isEmpty(mobile) && HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            tip = ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_verification_smscode_only_mobile_tips, "string", "cj_pay_verification_smscode_only_mobile_tips"), mobile);
        } else if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null) {
            tip = ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_sms_code_received_content, "string", "cj_pay_sms_code_received_content"));
        }
        mTipView.setText(tip);
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "9d4ed52b608acc8c5b3f8e088a4db9ec") != null) {
            return;
        }
        // Shows the root panel at once, without animation.
        inOrOutWithAnimation(false, true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{hidden ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "eb92e0e2755db868c3a7903bd1e04491") != null) {
            return;
        }
        super.onHiddenChanged(hidden);
        // Only the change back to visible re-shows the panel; hiding does nothing beyond the base
        // class.
        if (hidden) {
            return;
        }
        inOrOutWithAnimation(false, true);
    }

    @Override
    public void initActions(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "547a99a7262a1cd9f111c313880f5741") != null) {
            return;
        }
        // The debouncing listener filters rapid repeat taps; a tap forwards to the activity's
        // onBackPressed and is skipped when detached.
        mBackView.setOnClickListener(new CJPayDebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "4032dc285b6bb191e9ca2d5eff7ef02f") != null) {
                    return;
                }
                if (HostPartUtils.getFragmentActivity(CJPaySSSmsReceivedExceptionFragment.this, "jaldalix.plugin.union") != null) {
                    HostPartUtils.getFragmentActivity(CJPaySSSmsReceivedExceptionFragment.this, "jaldalix.plugin.union").onBackPressed();
                }
            }
        });
    }

    @Override
    public void inOrOutWithAnimation(boolean isWithAnimation, boolean isShow) {
        if (PatchProxy.proxy(new Object[]{isWithAnimation ? (byte) 1 : (byte) 0, isShow ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, "e290eb6ccb641df4b543909e2e441244") != null) {
            return;
        }
        // Delegates to the shared animation helper on mRootView, which is null until bindViews
        // runs.
        CJPayAnimationUtils.inOrOutWithAnimation(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), mRootView, isWithAnimation, isShow, true);
    }
}
