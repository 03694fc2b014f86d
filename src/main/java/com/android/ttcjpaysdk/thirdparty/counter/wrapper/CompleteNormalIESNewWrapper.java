/*
 * Builds and drives a payment result panel. The constructor looks up the views under the given
 * root, keeps a loading overlay visible, and applies bolding and text sizes chosen by an
 * experiment version. updateView later hides the overlay and fills the status icon, status text,
 * amount and detail tip for the result status, using updateViewByButtonInfo for the text and
 * buttons. On success it also appends combined-fund and sign-pay rows. Several methods read the
 * static CJPayCompleteFragment.responseBean rather than the bean passed in, so that static must be
 * set before updateView runs. updateFastPayView shrinks the status area over 400 ms while the fast
 * pay guide fades in, and every click is forwarded to mOnCompleteWrapperListener.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper;

import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager;
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton;
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper;
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils;
import com.android.ttcjpaysdk.base.ui.Utils.CJPayFontUtils;
import com.android.ttcjpaysdk.base.ui.widget.InsuranceTipsView;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils;
import com.android.ttcjpaysdk.thirdparty.counter.data.BuyAgainQuryInfo;
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean;
import com.android.ttcjpaysdk.thirdparty.counter.data.FastPayGuideInfo;
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayCompleteFragment;
import com.android.ttcjpaysdk.thirdparty.counter.view.FastPayGuideView;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeInfo;

import jaldalix.plugin.union.R;

/**
 * Result page wrapper whose layout reacts to the status passed to updateView and to the optional
 * fast pay guide animation.
 */
public class CompleteNormalIESNewWrapper extends BaseCompleteWrapper {
    /**
     * Buy-again texts, filled only by updateBuyAgainAreaView when it gets a non-null
     * pay_success_page_info.
     */
    private TextView mBuyAgainDesc;
    private TextView mBuyAgainDescHighlight;
    private TextView mSBuyAgainTitle;
    private TextView mSBuyAgainSupplement;

    /**
     * Line under the amount. updateView resets its text, colour and visibility for each status.
     * updateFastPayView turns GONE into INVISIBLE so it keeps its space.
     */
    private TextView mDetailInfoTip;
    /**
     * Alternative button, shown only when isFromOuter is set. Its own label is reported on click.
     */
    private CJPayCustomButton mBtnBack;
    /**
     * Main "got it" button. Its visibility always changes together with
     * mPayStatusButtonShadowView.
     */
    private CJPayCustomButton mPayStatusButtonView;
    private ImageView mBackView;
    private ImageView mMiddleView;
    private TextView mMiddleTitleView;
    private ImageView mPayStatusIconView;
    private TextView mPayStatusTextView;
    private TextView mPayStatusButtonShadowView;
    private TextView mPayTotalUnitView;
    private TextView mPayTotalValueView;
    private LinearLayout mPayStatusLayout;
    private LinearLayout mPayValueLayout;
    private FrameLayout mPayStatusIconLayout;
    /**
     * Visible from construction until updateView runs with a non-null bean and context.
     */
    private FrameLayout mLoadingLayout;
    private FrameLayout mRootView;
    private LinearLayout mBuyAgainShowLayout;
    /**
     * Holds one inflated row per combined fund item. setCombineView appends rows and
     * ajustCombineView rescales them.
     */
    private LinearLayout mCombineLayout;
    /**
     * Holds one inflated row per content_list entry, appended by setSignPayView.
     */
    private LinearLayout mSignPayLayout;
    private FastPayGuideView mFastPayGuideView;

    private InsuranceTipsView mInsuranceTipsView;

    /**
     * abVersion picks the bolding and amount size. Values other than 4, 5 and 6 get only the
     * unconditional title bolding and 24 sp amount text.
     */
    public CompleteNormalIESNewWrapper(View rootView, int resultPageStyle, int abVersion) {
        super(rootView, resultPageStyle);

        mRootView = (FrameLayout) rootView.findViewById(R.id.cj_pay_payment_complete_root_view);
        mBackView = (ImageView) rootView.findViewById(R.id.cj_pay_back_view);
        mBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close_noise_reduction);
        // Starts hidden. updateView reveals it unless isFromOuter is set.
        mBackView.setVisibility(View.GONE);
        mMiddleView = (ImageView) rootView.findViewById(R.id.cj_pay_middle_image);
        mMiddleTitleView = (TextView) rootView.findViewById(R.id.cj_pay_middle_title);
        // The title is set here for the loading state and set again in updateView.
        mMiddleTitleView.setText(CJPayBrandPromotionUtils.Companion.getMiddleTitle(getContext().getResources().getString(R.string.cj_pay_payment_result)));
        // Bolds the title for every abVersion. Versions 4 to 6 apply bolding to it a second time
        // below.
        CJPayFakeBoldUtils.fakeBold(mMiddleTitleView);

        mBuyAgainShowLayout = rootView.findViewById(R.id.cj_pay_buy_again_layout);
        mSBuyAgainTitle = rootView.findViewById(R.id.buy_again_title);
        mBuyAgainDesc = rootView.findViewById(R.id.buy_again_desc);
        mBuyAgainDescHighlight = rootView.findViewById(R.id.buy_again_desc_highlight);
        mSBuyAgainSupplement = rootView.findViewById(R.id.buy_again_supplement);
        mPayStatusLayout = rootView.findViewById(R.id.cj_pay_status_layout);
        mPayValueLayout = rootView.findViewById(R.id.cj_pay_value_layout);
        mPayStatusIconLayout = rootView.findViewById(R.id.cj_pay_status_icon_layout);
        mPayStatusIconView = rootView.findViewById(R.id.cj_pay_status_icon);
        mPayStatusTextView = (TextView) rootView.findViewById(R.id.cj_pay_status_view);
        mBtnBack = rootView.findViewById(R.id.cj_pay_btn_back);
        mPayStatusButtonView = (CJPayCustomButton) rootView.findViewById(R.id.cj_pay_status_button);
        mPayStatusButtonShadowView = (TextView) rootView.findViewById(R.id.cj_pay_status_button_shadow);
        mPayStatusButtonView.setEnabled(true);
        mLoadingLayout = rootView.findViewById(R.id.cj_pay_loading_layout);
        // The overlay stays up until updateView hides it. The loading wrapper instance is not kept
        // in a field.
        mLoadingLayout.setVisibility(View.VISIBLE);
        new CJPayNewLoadingWrapper(mLoadingLayout);
        mPayTotalUnitView = (TextView) rootView.findViewById(R.id.cj_pay_total_unit);
        mPayTotalValueView = (TextView) rootView.findViewById(R.id.cj_pay_total_value);
        mFastPayGuideView = rootView.findViewById(R.id.fast_pay_guide_view);

        CJPayFontUtils.setNumberNoiseReductionFontTypeface(getContext(), mPayTotalValueView);
        CJPayFontUtils.setNumberNoiseReductionFontTypeface(getContext(), mPayTotalUnitView);

        mDetailInfoTip = (TextView) rootView.findViewById(R.id.cj_pay_detail_info);

        // Versions 5 and 6 bolden the status and amount texts, version 4 only the title
        if (abVersion == 5 || abVersion == 6) {
            CJPayFakeBoldUtils.fakeBold(mMiddleTitleView);
            CJPayFakeBoldUtils.fakeBold(mPayStatusTextView);
            CJPayFakeBoldUtils.fakeBold(mPayTotalUnitView);
            CJPayFakeBoldUtils.fakeBold(mPayTotalValueView);
        } else if (abVersion == 4) {
            CJPayFakeBoldUtils.fakeBold(mMiddleTitleView);
        }

        // setTextSize with a bare float uses sp units. Version 6 gives a 20 sp amount and all
        // other versions 24 sp. updateFastPayView later overrides these sizes in dip.
        if (abVersion == 6) {
            mPayTotalUnitView.setTextSize(20);
            mPayTotalValueView.setTextSize(20);
        } else {
            mPayTotalUnitView.setTextSize(24);
            mPayTotalValueView.setTextSize(24);
        }
        mPayStatusTextView.setTextSize(20);

        // Fixes the status button at 231 by 44 dp, converted to pixels for the current screen
        // density.
        ViewGroup.LayoutParams layoutParams = mPayStatusButtonView.getLayoutParams();
        layoutParams.width = CJPayBasicUtils.dipToPX(getContext(), 231);
        layoutParams.height = CJPayBasicUtils.dipToPX(getContext(), 44);
        mPayStatusButtonView.setLayoutParams(layoutParams);

        mPayStatusButtonView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.cj_pay_bg_round_corner_btn));
        mPayStatusButtonView.setTextColor(getContext().getResources().getColor(R.color.cj_pay_color_cashdesk_text_black));
        mDetailInfoTip.setTextColor(getContext().getResources().getColor(R.color.cj_pay_color_gray_light));

        mCombineLayout = rootView.findViewById(R.id.cj_pay_combine_layout);
        mSignPayLayout = rootView.findViewById(R.id.cj_pay_sign_pay_layout);
        mInsuranceTipsView = rootView.findViewById(R.id.cj_pay_complete_insurance_tips_view);
    }

    @Override
    public void initActions() {
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCompleteWrapperListener != null) {
                    mOnCompleteWrapperListener.onBackViewClick();
                }
            }
        });
    }

    /**
     * Returns the server-supplied result_desc from the static response when it is non-empty.
     * Otherwise, including when the static response is absent, it returns the local fallback def.
     */
    private String getResultStr(String def) {
        if (CJPayCompleteFragment.responseBean == null) {
            return def;
        }

        if (!TextUtils.isEmpty(CJPayCompleteFragment.responseBean.result_page_show_conf.result_desc)) {
            return CJPayCompleteFragment.responseBean.result_page_show_conf.result_desc;
        } else {
            return def;
        }
    }

    @Override
    public void updateView(int status, boolean showHeaderTips, boolean haveBuyAgain, CJPayCounterTradeQueryResponseBean responseBean) {
        // Returns before hiding the loading overlay, so a null bean or a detached context leaves
        // the page in its loading state.
        if (responseBean == null || getContext() == null) {
            return;
        }
        mLoadingLayout.setVisibility(View.GONE);
        mMiddleTitleView.setText(CJPayBrandPromotionUtils.Companion.getMiddleTitle(getContext().getResources().getString(R.string.cj_pay_payment_result)));
        mPayStatusLayout.setVisibility(View.VISIBLE);
        // These margins are changed in place rather than set back. They take effect on the next
        // layout pass, which the visibility changes below request.
        LinearLayout.LayoutParams detailInfoTipLayoutParams = (LinearLayout.LayoutParams) mDetailInfoTip.getLayoutParams();
        detailInfoTipLayoutParams.topMargin = CJPayBasicUtils.dipToPX(getContext(), 4);
        detailInfoTipLayoutParams.bottomMargin = CJPayBasicUtils.dipToPX(getContext(), 4);
        // 1: succeed, 2: processing, 3: timeout, 4: failed, 5: network timeout
        switch (status) {
            case 1:
                // With the brand-promotion flag on, the success icon is an animated drawable
                // started right away, and the green background is not applied. Without the flag, a
                // static icon goes on a green background.
                if (CJPaySettingsManager.getInstance().getBrandPromotion().show_new_loading) {
                    mPayStatusIconView.setImageResource(R.drawable.cj_pay_gif_result_success_loading_animal);
                    ((AnimationDrawable) mPayStatusIconView.getDrawable()).start();
                } else {
                    mPayStatusIconView.setImageResource(R.drawable.cj_pay_icon_pay_succeed);
                    mPayStatusIconLayout.setBackgroundColor(getContext().getResources().getColor(R.color.cj_pay_color_pay_result_green));
                }
                updateViewByButtonInfo(getResultStr(getContext().getResources().getString(R.string.cj_pay_succeed)), haveBuyAgain);
                // Credit-pay installment text takes precedence over the amount. For example,
                // pay_type "creditpay" with a non-empty desc shows the desc. Any other case with
                // pay_amount 0 hides both amount views.
                if ("creditpay".equals(responseBean.trade_info.pay_type)
                        && !responseBean.trade_info.credit_pay_installment_desc.isEmpty()) {
                    mPayTotalValueView.setText(responseBean.trade_info.credit_pay_installment_desc);
                    mPayTotalValueView.setVisibility(View.VISIBLE);
                    mPayTotalUnitView.setVisibility(View.VISIBLE);
                } else if (responseBean.trade_info.pay_amount > 0) {
                    mPayTotalValueView.setText(CJPayBasicUtils.getValueStr(responseBean.trade_info.pay_amount));
                    mPayTotalValueView.setVisibility(View.VISIBLE);
                    mPayTotalUnitView.setVisibility(View.VISIBLE);
                } else {
                    mPayTotalValueView.setVisibility(View.GONE);
                    mPayTotalUnitView.setVisibility(View.GONE);
                }

                // Shows the first pay_info entry that has type_mark "reduce" and a non-empty
                // half_screen_desc, in orange. With three entries where the second matches, the
                // loop breaks at i = 1 and the tip stays visible. If none match, i ends at 3,
                // equal to the size, and the tip is hidden.
                if (mDetailInfoTip != null) {
                    if (responseBean.pay_info != null && responseBean.pay_info.size() > 0) {
                        int i = 0;
                        for (i = 0; i < responseBean.pay_info.size(); i++) {
                            if ("reduce".equals(responseBean.pay_info.get(i).type_mark)
                                    && !TextUtils.isEmpty(responseBean.pay_info.get(i).half_screen_desc)) {
                                mDetailInfoTip.setText(responseBean.pay_info.get(i).half_screen_desc);
                                mDetailInfoTip.setTextColor(getContext().getResources().getColor(R.color.cj_pay_color_orange_1));
                                mDetailInfoTip.setVisibility(View.VISIBLE);
                                break;
                            }
                        }
                        if (i == responseBean.pay_info.size()) {
                            mDetailInfoTip.setVisibility(View.GONE);
                        }
                    } else {
                        mDetailInfoTip.setVisibility(View.GONE);
                    }
                }

                // Combined-fund and sign-pay rows are added only on success. Both read the static
                // response and append without clearing, so a second success update adds another
                // set of rows.
                setCombineView();
                setSignPayView();
                break;
            // Processing leaves the icon background untouched, unlike statuses 3 to 5, which paint
            // it red. The amount is hidden, and the tip shows trade_status_desc_msg in grey when
            // it is present.
            case 2:
                mPayStatusIconView.setImageResource(R.drawable.cj_pay_icon_dy_pay_processing);
                updateViewByButtonInfo(getResultStr(getContext().getResources().getString(R.string.cj_pay_processing)), haveBuyAgain);
                mPayTotalValueView.setVisibility(View.GONE);
                mPayTotalUnitView.setVisibility(View.GONE);

                if (mDetailInfoTip != null) {
                    if (!TextUtils.isEmpty(responseBean.trade_info.trade_status_desc_msg)) {
                        mDetailInfoTip.setText(responseBean.trade_info.trade_status_desc_msg);
                        mDetailInfoTip.setTextColor(getContext().getResources().getColor(R.color.cj_pay_color_gray_153));
                        mDetailInfoTip.setVisibility(View.VISIBLE);
                    } else {
                        mDetailInfoTip.setVisibility(View.GONE);
                    }
                }
                break;

            // Timeout uses the same hidden-amount and grey-tip handling as processing, with a red
            // icon background.
            case 3:
                mPayStatusIconView.setImageResource(R.drawable.cj_pay_icon_pay_timeout);
                mPayStatusIconLayout.setBackgroundColor(getContext().getResources().getColor(R.color.cj_pay_color_pay_result_red));
                updateViewByButtonInfo(getResultStr(getContext().getResources().getString(R.string.cj_pay_timeout)), haveBuyAgain);
                mPayTotalValueView.setVisibility(View.GONE);
                mPayTotalUnitView.setVisibility(View.GONE);

                if (mDetailInfoTip != null) {
                    if (!TextUtils.isEmpty(responseBean.trade_info.trade_status_desc_msg)) {
                        mDetailInfoTip.setText(responseBean.trade_info.trade_status_desc_msg);
                        mDetailInfoTip.setTextColor(getContext().getResources().getColor(R.color.cj_pay_color_gray_153));
                        mDetailInfoTip.setVisibility(View.VISIBLE);
                    } else {
                        mDetailInfoTip.setVisibility(View.GONE);
                    }
                }
                break;
            // Failure differs from timeout only in its icon and default status text.
            case 4:
                mPayStatusIconView.setImageResource(R.drawable.cj_pay_icon_pay_failed);
                mPayStatusIconLayout.setBackgroundColor(getContext().getResources().getColor(R.color.cj_pay_color_pay_result_red));
                updateViewByButtonInfo(getResultStr(getContext().getResources().getString(R.string.cj_pay_failed)), haveBuyAgain);
                mPayTotalValueView.setVisibility(View.GONE);
                mPayTotalUnitView.setVisibility(View.GONE);

                if (mDetailInfoTip != null) {
                    if (!TextUtils.isEmpty(responseBean.trade_info.trade_status_desc_msg)) {
                        mDetailInfoTip.setText(responseBean.trade_info.trade_status_desc_msg);
                        mDetailInfoTip.setTextColor(getContext().getResources().getColor(R.color.cj_pay_color_gray_153));
                        mDetailInfoTip.setVisibility(View.VISIBLE);
                    } else {
                        mDetailInfoTip.setVisibility(View.GONE);
                    }
                }
                break;
            // Network timeout skips updateViewByButtonInfo and getResultStr. It sets the text
            // directly and always shows the button, whatever haveBuyAgain or isFromOuter are. It
            // leaves mBtnBack as it was.
            case 5:
                mPayStatusIconView.setImageResource(R.drawable.cj_pay_icon_pay_timeout);
                mPayStatusIconLayout.setBackgroundColor(getContext().getResources().getColor(R.color.cj_pay_color_pay_result_red));
                mPayStatusTextView.setText(getContext().getResources().getString(R.string.cj_pay_network_timeout));
                mPayStatusButtonView.setText(getContext().getResources().getString(R.string.cj_pay_i_got_it));
                mPayStatusButtonView.setVisibility(View.VISIBLE);
                mPayStatusButtonShadowView.setVisibility(View.VISIBLE);
                mPayStatusButtonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnCompleteWrapperListener != null) {
                            mOnCompleteWrapperListener.onPayStatusButtonClick(mPayStatusButtonView.getText().toString());
                        }
                    }
                });
                mPayTotalValueView.setVisibility(View.GONE);
                mPayTotalUnitView.setVisibility(View.GONE);

                if (mDetailInfoTip != null) {
                    if (!TextUtils.isEmpty(responseBean.trade_info.trade_status_desc_msg)) {
                        mDetailInfoTip.setText(responseBean.trade_info.trade_status_desc_msg);
                        mDetailInfoTip.setTextColor(getContext().getResources().getColor(R.color.cj_pay_color_gray_153));
                        mDetailInfoTip.setVisibility(View.VISIBLE);
                    } else {
                        mDetailInfoTip.setVisibility(View.GONE);
                    }
                }
                break;
            // An unknown status only hides the loading overlay and shows the status layout, with
            // whatever icon and text it held before.
            default:
                break;
        }
        // Runs for every status, including unknown ones. The close icon appears only when the page
        // is not opened from outside.
        mBackView.setVisibility(isFromOuter ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets the status text and wires the status button to report its label, so the listener can
     * tell which label was tapped. It then picks between the status button and mBtnBack based on
     * isFromOuter.
     */
    private void updateViewByButtonInfo(String statusName, boolean is_need_buy_again) {
        if (getContext() == null) {
            return;
        }

        if (mPayStatusTextView != null && mPayStatusButtonView != null) {
            mPayStatusTextView.setText(statusName);
            mPayStatusButtonView.setText(getContext().getResources().getString(R.string.cj_pay_i_got_it));
            mPayStatusButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCompleteWrapperListener != null) {
                        mOnCompleteWrapperListener.onPayStatusButtonClick(mPayStatusButtonView.getText().toString());
                    }
                }
            });
            // The non-short-circuit & gives the same result as && for booleans. The button is
            // visible only when isFromOuter is false and is_need_buy_again is true. Every other
            // combination hides it and its shadow.
            if (!isFromOuter & is_need_buy_again) {
                mPayStatusButtonView.setVisibility(View.VISIBLE);
                mPayStatusButtonShadowView.setVisibility(View.VISIBLE);
            } else {
                mPayStatusButtonView.setVisibility(View.GONE);
                mPayStatusButtonShadowView.setVisibility(View.GONE);
            }
        }

        // When opened from outside, mBtnBack is styled with a radius-4 background and black text,
        // and it reports its own label on click.
        if (isFromOuter) {
            mBtnBack.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.cj_pay_bg_round_corner_btn_radius_4));
            mBtnBack.setTextColor(getContext().getResources().getColor(R.color.cj_pay_color_cashdesk_text_black));
            mBtnBack.setVisibility(View.VISIBLE);
            mBtnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCompleteWrapperListener != null) {
                        mOnCompleteWrapperListener.onPayStatusButtonClick(mBtnBack.getText().toString());
                    }
                }
            });
        } else {
            mBtnBack.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateBuyAgainAreaView(BuyAgainQuryInfo buyAgainQuryInfo) {
        // Without info or its pay_success_page_info, the buy-again area keeps its current
        // visibility and texts.
        if (buyAgainQuryInfo == null || buyAgainQuryInfo.pay_success_page_info == null) {
            return;
        }

        mBuyAgainShowLayout.setVisibility(View.VISIBLE);
        mSBuyAgainTitle.setText(buyAgainQuryInfo.pay_success_page_info.title);
        mBuyAgainDesc.setText(buyAgainQuryInfo.pay_success_page_info.desc);
        mBuyAgainDescHighlight.setText(buyAgainQuryInfo.pay_success_page_info.desc_highlight);
        mSBuyAgainSupplement.setText(buyAgainQuryInfo.pay_success_page_info.supplement);
    }

    @Override
    public void updateFastPayView(final FastPayGuideInfo fastPayGuideInfo) {
        // The status layout top margin animates from 100 dp down to 36 dp. When combined rows
        // exist, the end is 24 dp and the insurance tips are hidden.
        int detailTipStartTopMargin = CJPayBasicUtils.dipToPX(getContext(), 100);
        int detailTipEndTopMargin = CJPayBasicUtils.dipToPX(getContext(), 36);

        if (hasCombine()) {
            mInsuranceTipsView.setVisibility(View.GONE);
            detailTipEndTopMargin = CJPayBasicUtils.dipToPX(getContext(), 24);
        }
        // INVISIBLE keeps the tip's space during the animation, whereas GONE would let the views
        // below shift.
        if (mDetailInfoTip.getVisibility() == View.GONE) {
            mDetailInfoTip.setVisibility(View.INVISIBLE);
        }
        // The amount row is pulled to an 11 dp top margin once, before the animation starts.
        LinearLayout.LayoutParams valueParms = (LinearLayout.LayoutParams) mPayValueLayout.getLayoutParams();
        valueParms.topMargin = CJPayBasicUtils.dipToPX(getContext(), 11);
        mPayValueLayout.setLayoutParams(valueParms);
        // Shrinks the status area while the fast pay guide fades in
        ValueAnimator valueAnimator = ValueAnimator.ofInt(detailTipStartTopMargin, detailTipEndTopMargin);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // per runs from 0 to 1. The icon side goes from 60 dp to 38 dp, so at per 0.5 it
                // is 60 − 11 = 49 dp. Status and amount text go from 20 to 14 dip, which is 17 at
                // 0.5. The tip text goes from 13 to 12 dip.
                int topMargin = (int) animation.getAnimatedValue();
                float per = animation.getAnimatedFraction();
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mPayStatusLayout.getLayoutParams();
                param.topMargin = topMargin;

                int iconTopMarginStart = (int) CJPayBasicUtils.dipToPX(getContext(), 60);
                int iconTopMargin = (int) (iconTopMarginStart - (CJPayBasicUtils.dipToPX(getContext(), 22) * per));
                float textTopMarginSize = 20.0f - 6.0f * per;
                float detailInfoTextTopMarginSize = 13.0f - 1.0f * per;
                int iconMarginStart = (int) CJPayBasicUtils.dipToPX(getContext(), 20);
                int iconMargin = iconMarginStart - (int) (iconMarginStart * per);
                // Truncation makes this 13 only at per 0. For any later frame, 13 − per lies in
                // [12, 13) and casts to 12.
                int combineTextSize = (int) detailInfoTextTopMarginSize;
                int combinePaddingTopStartSize = (int) CJPayBasicUtils.dipToPX(getContext(), 12);
                // Combined-row top padding shrinks from 12 dp to 3 dp. Their side margins grow
                // from 16 dp to 32 dp.
                int combinePaddingTop = (int) (combinePaddingTopStartSize - (CJPayBasicUtils.dipToPX(getContext(), 9) * per));
                int combineMarginStart = (int) CJPayBasicUtils.dipToPX(getContext(), 8);
                int combineMargin = (int) (CJPayBasicUtils.dipToPX(getContext(), 16) + (CJPayBasicUtils.dipToPX(getContext(), 16) * per));

                mPayStatusLayout.setLayoutParams(param);
                ViewGroup.LayoutParams lyt = mPayStatusIconLayout.getLayoutParams();
                ViewGroup.LayoutParams icon_lyt = mPayStatusIconView.getLayoutParams();
                // Despite its name, iconTopMargin is used as the square side of both the icon
                // container and the icon.
                lyt.width = iconTopMargin;
                lyt.height = iconTopMargin;
                icon_lyt.width = iconTopMargin;
                icon_lyt.height = iconTopMargin;
                mPayStatusIconLayout.setLayoutParams(lyt);
                mPayStatusIconView.setLayoutParams(icon_lyt);
                // Bolding is reapplied on every frame alongside the size change.
                CJPayFakeBoldUtils.fakeBold(mPayStatusTextView);
                CJPayFakeBoldUtils.fakeBold(mPayTotalUnitView);
                CJPayFakeBoldUtils.fakeBold(mPayTotalValueView);
                // Sizes here are in dip, unlike the sp sizes set in the constructor.
                mPayStatusTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textTopMarginSize);
                mPayTotalUnitView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textTopMarginSize);
                mPayTotalValueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textTopMarginSize);
                mDetailInfoTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, detailInfoTextTopMarginSize);
                // Combined rows are rescaled only when they exist, matching the 24 dp end margin
                // chosen above.
                if (hasCombine()) {
                    ajustCombineView(combineTextSize, combinePaddingTop, combineMargin, combineMargin);
                }
            }
        });
        // Runs for 400 ms with the default interpolator. The guide fade below starts at the same
        // time.
        valueAnimator.setDuration(400);
        valueAnimator.start();

        // The guide view is filled and faded in. Its three click listeners all forward the same
        // captured fastPayGuideInfo, or no argument for the protocol link, to the wrapper
        // listener.
        mFastPayGuideView.updateView(fastPayGuideInfo);
        mFastPayGuideView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.cj_pay_fast_pay_guide_alpha));
        mFastPayGuideView.setMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCompleteWrapperListener != null) {
                    mOnCompleteWrapperListener.onFastPayMoreClick(fastPayGuideInfo);
                }
            }
        });
        mFastPayGuideView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCompleteWrapperListener != null) {
                    mOnCompleteWrapperListener.onFastPaySign(fastPayGuideInfo);
                }
            }
        });
        mFastPayGuideView.setProtocolLinkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCompleteWrapperListener != null) {
                    mOnCompleteWrapperListener.onFastPayProtocolClick();
                }
            }
        });
    }

    /**
     * Passes the caller's decision through unchanged.
     */
    @Override
    public boolean isNeedShowPasswordFreeGuide(boolean isNeed) {
        return isNeed;
    }

    /**
     * Delegates the sign button's loading state to the guide view. The hide call below mirrors it.
     */
    @Override
    public void showFastPaySignLoading() {
        mFastPayGuideView.showBtnLoading();
    }

    @Override
    public void hideFastPaySignLoading() {
        mFastPayGuideView.hideBtnLoading();
    }

    /**
     * This layout always reports that the buy-again area should be shown.
     */
    @Override
    public boolean isNeedShowBuyAgainArea() {
        return true;
    }

    @Override
    public void fastPayOpenSuccess() {
        mFastPayGuideView.fastPayOpenSuccess();
    }

    /**
     * Asks for a panel layer, and getPanelView hands over the root frame as that panel.
     */
    @Override
    public boolean isAddPanelLayer() {
        return true;
    }

    @Override
    public View getPanelView() {
        return mRootView;
    }

    /**
     * Inflates one title/value row per combined fund item and pushes the status layout down to a
     * 70 dp top margin.
     */
    private void setCombineView() {
        if (hasCombine()) {
            mCombineLayout.setVisibility(View.VISIBLE);
            // hasCombine returning true guarantees the static response is non-null and the list is
            // non-empty here.
            for (CJPayTradeInfo.CJPayCombinePayInfo compayInfo : CJPayCompleteFragment.responseBean.trade_info.combine_pay_fund_list) {
                // Inflating with a null parent ignores the row root's layout attributes. addView
                // then gives it the container's default params.
                View combineView = LayoutInflater.from(getContext()).inflate(R.layout.cj_pay_view_item_complete_combine_layout, null);
                mCombineLayout.addView(combineView);

                TextView titleView = (TextView) combineView.findViewById(R.id.cj_pay_item_combine_title);
                TextView valueView = (TextView) combineView.findViewById(R.id.cj_pay_item_combine_value);

                titleView.setText(compayInfo.fund_type_desc);
                valueView.setText(compayInfo.fund_amount_desc);
            }

            LinearLayout.LayoutParams payStatusLayoutParms = (LinearLayout.LayoutParams) mPayStatusLayout.getLayoutParams();
            payStatusLayoutParms.topMargin = CJPayBasicUtils.dipToPX(getContext(), 70);
        }
    }

    /**
     * Appends one row per content_list entry. The sign-pay section gets a top margin of 0 below
     * combined rows, or 10 dp on its own, in which case it also sets the status layout margin to
     * 70 dp.
     */
    private void setSignPayView() {
        if (hasSignPayInfo()) {
            mSignPayLayout.setVisibility(View.VISIBLE);
            // These params are edited in place and not set back on the view.
            LinearLayout.LayoutParams signPayLayoutParms = (LinearLayout.LayoutParams) mSignPayLayout.getLayoutParams();

            for (CJPayCounterTradeQueryResponseBean.ContentInfo contentInfo : CJPayCompleteFragment.responseBean.content_list) {
                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.cj_pay_view_item_complete_sign_pay_layout, null);
                mSignPayLayout.addView(contentView);

                TextView titleView = (TextView) contentView.findViewById(R.id.cj_pay_item_sign_pay_title);
                TextView valueView = (TextView) contentView.findViewById(R.id.cj_pay_item_sign_pay_value);

                titleView.setText(contentInfo.sub_title);
                valueView.setText(contentInfo.sub_content);
            }

            if (hasCombine()) {
                signPayLayoutParms.topMargin = 0;
            } else {
                signPayLayoutParms.topMargin = CJPayBasicUtils.dipToPX(getContext(), 10);

                LinearLayout.LayoutParams payStatusLayoutParms = (LinearLayout.LayoutParams) mPayStatusLayout.getLayoutParams();
                payStatusLayoutParms.topMargin = CJPayBasicUtils.dipToPX(getContext(), 70);
            }
        }
    }

    /**
     * False when the static response or its content_list is null or empty. Otherwise true.
     */
    @Override
    public boolean hasSignPayInfo() {
        if (CJPayCompleteFragment.responseBean == null || CJPayCompleteFragment.responseBean.content_list == null
                || CJPayCompleteFragment.responseBean.content_list.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Applies the animated values to the combined container's side margins, and to each row's top
     * padding and dip text size. Other paddings are kept as they were.
     */
    private void ajustCombineView(int textSize, int paddingTop, int leftMargin, int rightMargin) {
        int count = mCombineLayout.getChildCount();

        LinearLayout.LayoutParams combineItemParams = (LinearLayout.LayoutParams) mCombineLayout.getLayoutParams();
        combineItemParams.leftMargin = leftMargin;
        combineItemParams.rightMargin = rightMargin;
        mCombineLayout.setLayoutParams(combineItemParams);
        for (int i = 0; i < count; i++) {
            View childView = mCombineLayout.getChildAt(i);
            childView.setPadding(childView.getPaddingLeft(), paddingTop, childView.getPaddingRight(), childView.getPaddingBottom());
            // Every child carries these two ids, because setCombineView is the only code that adds
            // to this container.
            TextView titleView = (TextView) childView.findViewById(R.id.cj_pay_item_combine_title);
            TextView valueView = (TextView) childView.findViewById(R.id.cj_pay_item_combine_value);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
    }

    /**
     * False only when the static response is absent. Otherwise the result follows the emptiness of
     * combine_pay_fund_list.
     */
    @Override
    public boolean hasCombine() {
        if (CJPayCompleteFragment.responseBean == null) {
            return false;
        }
        return !CJPayCompleteFragment.responseBean.trade_info.combine_pay_fund_list.isEmpty();
    }
}
