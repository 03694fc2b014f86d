/*
 * Shows a panel inside the verification flow with a back button, a title, a list of user
 * agreements and an optional next button. The configuration setters (setNextBtnShow,
 * setBackBtnCloseStyle, setmParams and the listener setters) are read when views are bound, so
 * they must be called before bindViews to take effect. bindViews builds a VerifyAgreementAdapter,
 * loads its rows from the GetParams supplier and forwards row taps to OnActionListener.
 * initActions then wires the back button, which relies on the views that bindViews found. The root
 * starts hidden; initData shows it, and it is shown again without animation whenever the fragment
 * is unhidden.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton;
import com.android.ttcjpaysdk.base.utils.CJPayAnimationUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.thirdparty.data.CJPayUserAgreement;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayVerificationCodeABHelper;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.ArrayList;

public class VerifyAgreementListFragment extends VerifyBaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Controls whether the next button is visible and is also the flag passed to the adapter. It
     * is read only in bindViews.
     */
    private boolean mIsShowNextBtn;

    private RelativeLayout mRootView;
    private ImageView mBackView;
    private TextView mMiddleTitleView;
    private ListView mListView;
    private CJPayCustomButton mNextBtn;
    private VerifyAgreementAdapter mAdapter;
    /**
     * Asked to request focus after the back button has gone through the activity's back handling.
     */
    private VerifySmsFragment.OnRequestFocusListener focusListener;
    /**
     * Only the first show in initData uses this flag. Showing after an unhide never animates.
     */
    private boolean mIsInOrOutWithAnimation = false;
    private boolean mIsBackBtnCloseStyle = false;

    private OnActionListener mOnActionListener;

    /**
     * Supplies the agreement list. It is queried once, in bindViews, and if it is null the list
     * stays empty.
     */
    private GetParams mParams;

    /**
     * Implemented by the caller to hand over the agreements when views are bound.
     */
    public interface GetParams {
        ArrayList<CJPayUserAgreement> getUserAgreement();
    }

    public void setRequestFocusListener(VerifySmsFragment.OnRequestFocusListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, "02cd0856d41c723a358fce1bfa488c0a") != null) {
            return;
        }
        listener = (VerifySmsFragment.OnRequestFocusListener) ZeusTransformUtils.wrapperContextForParams(listener, VerifySmsFragment.OnRequestFocusListener.class, "jaldalix.plugin.union");
        this.focusListener = listener;
    }


    /**
     * Receives row taps forwarded from the adapter, with the row position, its content URL and its
     * title.
     */
    public interface OnActionListener {
        void onItemClick(int position, String url, String agreementName);
    }

    public void setOnActionListener(OnActionListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, "959d72f2ffb1a26cde1d8b9c9999cf87") != null) {
            return;
        }
        listener = (OnActionListener) ZeusTransformUtils.wrapperContextForParams(listener, OnActionListener.class, "jaldalix.plugin.union");
        this.mOnActionListener = listener;
    }

    public void setmParams(GetParams mParams) {
        if (PatchProxy.proxy(new Object[]{mParams}, this, changeQuickRedirect, false, "95acf6cb6f8c1d2b3c6fd2a11270135d") != null) {
            return;
        }
        // The parameter is rewrapped for the plugin package before being stored, as in the
        // listener setters.
        mParams = (GetParams) ZeusTransformUtils.wrapperContextForParams(mParams, GetParams.class, "jaldalix.plugin.union");
        this.mParams = mParams;
    }

    @Override
    public int getContentViewLayoutId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "c7689752acb78d0e36b18c5148c557cd");
        if (result != null) {
            return ((Integer) result.result).intValue();
        }
        return ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_verify_agreement_list_layout, "layout", "cj_pay_fragment_verify_agreement_list_layout");
    }

    @Override
    public void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "ed495f465a63df4905496ec48cf5093d") != null) {
            return;
        }
        mRootView = (RelativeLayout) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_agreement_list_root_view, "id", "cj_pay_agreement_list_root_view")), RelativeLayout.class, "jaldalix.plugin.union");

        // The root stays invisible until initData or onHiddenChanged calls inOrOutWithAnimation to
        // show it.
        mRootView.setVisibility(View.GONE);

        // The height is the helper's panel height in dp converted to pixels; for example, 470dp at
        // density 3 becomes 1410px. getPanelHeight below returns the same dp value as an int.
        mRootView.getLayoutParams().height = CJPayBasicUtils.dipToPX(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), CJPayVerificationCodeABHelper.getPanelHeight(true));

        mBackView = (ImageView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_back_view, "id", "cj_pay_back_view")), ImageView.class, "jaldalix.plugin.union");

        // Close style shows the close icon and otherwise an arrow is shown. Either way, the tap is
        // handled the same in initActions.
        if (mIsBackBtnCloseStyle) {
            mBackView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_left_close_noise_reduction, "drawable", "cj_pay_icon_titlebar_left_close_noise_reduction"));
        } else {
            mBackView.setImageResource(ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_titlebar_left_arrow_noise_reduction, "drawable", "cj_pay_icon_titlebar_left_arrow_noise_reduction"));
        }

        mMiddleTitleView = (TextView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_title, "id", "cj_pay_middle_title")), TextView.class, "jaldalix.plugin.union");
        mMiddleTitleView.setText(ZeusTransformUtils.getResources(this, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_read_agreement, "string", "cj_pay_read_agreement")));

        mListView = (ListView) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_agreement_list_view, "id", "cj_pay_agreement_list_view")), ListView.class, "jaldalix.plugin.union");

        // A fresh adapter is created on each bind, so rows from an earlier bind are not kept.
        mAdapter = new VerifyAgreementAdapter(mContext, mIsShowNextBtn);
        mListView.setAdapter(mAdapter);
        // Taps are chained: a row click in the adapter, then this listener, then mOnActionListener
        // if one is set. With no action listener, a tap has no effect.
        mAdapter.setOnItemClickListener(new VerifyAgreementAdapter.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(int position, String url, String agreementName) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(position), url, agreementName}, this, changeQuickRedirect, false, "fc08984a73a2e4272445ba5e5139c16a") != null) {
                    return;
                }
                if (mOnActionListener != null) {
                    mOnActionListener.onItemClick(position, url, agreementName);
                }
            }
        });

        if (mParams != null) {
            // If the supplier returns null or an empty list, the new adapter keeps zero rows,
            // because dataChangedNotify ignores such input.
            mAdapter.dataChangedNotify(mParams.getUserAgreement());
        }

        mNextBtn = (CJPayCustomButton) ZeusTransformUtils.preCheckCast(view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_agreement_list_next_btn, "id", "cj_pay_agreement_list_next_btn")), CJPayCustomButton.class, "jaldalix.plugin.union");
        mNextBtn.setEnabled(true);

        // Only the visibility depends on the flag; the button is always enabled.
        if (mIsShowNextBtn) {
            mNextBtn.setVisibility(View.VISIBLE);
        } else {
            mNextBtn.setVisibility(View.GONE);
        }

    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "802e3486e0cb6a861bfbacddbe2f6177") != null) {
            return;
        }
        // First show of the hidden root. It is animated only if setShowWithAnimation(true) was
        // called beforehand.
        inOrOutWithAnimation(mIsInOrOutWithAnimation, true);
    }

    @Override
    public void initActions(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "6f05d3fcb00ba0fbc9f84c282595b6d4") != null) {
            return;
        }
        mBackView.setOnClickListener(new CJPayDebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "505876c1c10198b93f4c219bb4f1d67c") != null) {
                    return;
                }
                // Ignores taps when the fragment has no activity or when getIsQueryConnecting
                // returns true.
                if (HostPartUtils.getFragmentActivity(VerifyAgreementListFragment.this, "jaldalix.plugin.union") == null || getIsQueryConnecting()) {
                    return;
                }

                // Back goes through the activity's own back handling, and the focus listener is
                // notified afterwards.
                HostPartUtils.getFragmentActivity(VerifyAgreementListFragment.this, "jaldalix.plugin.union").onBackPressed();
                if (focusListener != null) {
                    focusListener.onRequestFocus();
                }

            }
        });

        mNextBtn.setOnClickListener(new CJPayDebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View view) {

            }
        });
    }

    @Override
    public void initViews(View view, Bundle bundle) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "4f217a69dd553449d84bd9cf376cd38d") != null) {
            return;
        }
        super.onHiddenChanged(hidden);
        // Hiding returns early after the super call. Only becoming visible re-shows the root,
        // always without animation.
        if (hidden) {
            return;
        }
        inOrOutWithAnimation(false, true);
    }

    @Override
    public void inOrOutWithAnimation(boolean isWithAnimation, boolean isShow) {
        if (PatchProxy.proxy(new Object[]{new Byte(isWithAnimation ? (byte) 1 : (byte) 0), new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8c166b8d9a1e7b12d85fe6da6630debc") != null) {
            return;
        }
        // Delegates to CJPayAnimationUtils with the root view. The final argument is true for
        // every call made here.
        CJPayAnimationUtils.inOrOutWithAnimation(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), mRootView, isWithAnimation, isShow, true);
    }

    /**
     * Must be called before bindViews; after that, the button visibility and the adapter keep the
     * old value.
     */
    public void setNextBtnShow(boolean show) {
        mIsShowNextBtn = show;
    }

    /**
     * Read only by initData, so it affects only the first show.
     */
    public void setShowWithAnimation(boolean isInOrOutWithAnimation) {
        mIsInOrOutWithAnimation = isInOrOutWithAnimation;
    }

    /**
     * Read in bindViews to choose the back icon.
     */
    public void setBackBtnCloseStyle(boolean closeStyle) {
        mIsBackBtnCloseStyle = closeStyle;
    }

    @Override
    public int getPanelHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "aced0babad04c94a2dd6c33226c2715f");
        if (result != null) {
            return ((Integer) result.result).intValue();
        }
        // Same source as the root height in bindViews, but in dp, and the int cast drops any
        // fractional part.
        return (int) CJPayVerificationCodeABHelper.getPanelHeight(true);
    }

}
