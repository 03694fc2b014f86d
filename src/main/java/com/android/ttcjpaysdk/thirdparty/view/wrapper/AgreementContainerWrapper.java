/*
 * Wraps an agreement row made of a checkbox, a tip label and a single-line agreement text, and
 * keeps the selected state in the checkbox image view's tag as an Integer (1 selected, 0 not). The
 * constructor stores the hide flag, then bindViews looks up the views and lays them out by that
 * flag, then initAction wires the clicks. That order matters because both later steps read the
 * flag and the bound fields. Tapping the checkbox area or the tip flips the state through
 * setSelectedStatus, while taps on the agreement text go to whatever listener setJumpClickListener
 * supplies.
 */
package com.android.ttcjpaysdk.thirdparty.view.wrapper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.framework.BaseWrapper;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingOnClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

public class AgreementContainerWrapper extends BaseWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public LinearLayout mAgreementLayout;
    public FrameLayout mAgreementCheckboxLayout;
    public ImageView mAgreementCheckboxView;
    public TextView mAgreementCheckboxBgView;
    public TextView mAgreementTipView;
    public TextView mAgreementContentView;
    /**
     * Set only in the constructor. It chooses the layout in bindViews and makes setSelectedStatus
     * leave the state untouched.
     */
    private boolean mIsHideCheckboxView = false;

    /**
     * The flag is stored before bindViews because bindViews reads it for visibility, the initial
     * tag, the text width and the tip margins.
     */
    public AgreementContainerWrapper(View view, boolean isHideCheckboxView) {
        super(view);
        this.mIsHideCheckboxView = isHideCheckboxView;
        bindViews(view);
        initAction();
    }

    private void bindViews(View view) {
        // A non-null result from the patch proxy makes the method return at once and skip its
        // whole body; the same guard opens every method in these wrappers.
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "6356705d3ec61ca18708a9d3b02d5fd9") != null) {
            return;
        }
        mAgreementLayout = (LinearLayout) ZeusTransformUtils.preCheckCast(
            view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_agreement_container, "id", "cj_pay_agreement_container")),
            LinearLayout.class, "jaldalix.plugin.union"
        );
        mAgreementCheckboxLayout = (FrameLayout) ZeusTransformUtils.preCheckCast(
            view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_checkbox_layout, "id", "cj_pay_checkbox_layout")),
            FrameLayout.class, "jaldalix.plugin.union"
        );
        mAgreementCheckboxView = (ImageView) ZeusTransformUtils.preCheckCast(
            view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_checkbox, "id", "cj_pay_checkbox")),
            ImageView.class, "jaldalix.plugin.union"
        );
        mAgreementCheckboxBgView = (TextView) ZeusTransformUtils.preCheckCast(
            view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_checkbox_bg, "id", "cj_pay_checkbox_bg")),
            TextView.class, "jaldalix.plugin.union"
        );
        mAgreementTipView = (TextView) ZeusTransformUtils.preCheckCast(
            view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_checkbox_tip, "id", "cj_pay_checkbox_tip")),
            TextView.class, "jaldalix.plugin.union"
        );
        mAgreementContentView = (TextView) ZeusTransformUtils.preCheckCast(
            view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_checkbox_notice, "id", "cj_pay_checkbox_notice")),
            TextView.class, "jaldalix.plugin.union"
        );
        // A hidden checkbox starts at tag 1 and a shown one at 0, so the first tap on a shown box
        // selects it.
        mAgreementCheckboxView.setTag(mIsHideCheckboxView ? 1 : 0);
        mAgreementContentView.setSingleLine();
        mAgreementContentView.setEllipsize(TextUtils.TruncateAt.END);
        // The notice text may be at most the screen width less the dipToPX value of 167, or of 187
        // when the checkbox is hidden. For example, with a screen width of 1080 and 501 returned
        // for 167, the text is capped at 579 and anything longer ends in an ellipsis.
        mAgreementContentView.setMaxWidth(
            CJPayBasicUtils.getScreenWidth(
                (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union")
            ) - CJPayBasicUtils.dipToPX(
                (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),
                mIsHideCheckboxView ? 187f : 167f
            )
        );
        mAgreementCheckboxLayout.setVisibility(mIsHideCheckboxView ? View.GONE : View.VISIBLE);
        // The cast requires the tip view's parent to be a LinearLayout. The margins are left
        // dipToPX(14.5) only when the checkbox is hidden, top dipToPX(20), and right and bottom
        // zero.
        LinearLayout.LayoutParams
            layoutParams =
            (LinearLayout.LayoutParams) ZeusTransformUtils.preCheckCast(mAgreementTipView.getLayoutParams(), LinearLayout.LayoutParams.class, "jaldalix.plugin.union");
        layoutParams.setMargins(
            mIsHideCheckboxView ? CJPayBasicUtils
                .dipToPX(
                    (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),
                    14.5f
                ) : 0, CJPayBasicUtils.dipToPX(
                (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(getContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"),
                20f
            ), 0, 0
        );
    }

    private void initAction() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ca81d7147b975b5f5d81137bf8567ad9") != null) {
            return;
        }
        // Both listeners are null-checked because findViewById may not have found the view.
        if (mAgreementCheckboxLayout != null) {
            mAgreementCheckboxLayout.setOnClickListener(new CJPayDebouncingOnClickListener(){
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "a51a6978cc70a1a536a83affcb32cc9c") != null) {
                        return;
                    }
                    // Reads the tag and asks for the opposite state, so tag 1 becomes unselected
                    // and any other value becomes selected.
                    setSelectedStatus(
                        ((Integer) ZeusTransformUtils.preCheckCast(mAgreementCheckboxView.getTag(), Integer.class, "jaldalix.plugin.union")).intValue() == 1 ? false : true
                    );
                }
            });
        }
        if (mAgreementTipView != null) {
            mAgreementTipView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                     if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "905b52bc6cc9cbbef2843f77a95a71cf") != null) {
                         return;
                     }
                    // Tapping the tip replays a click on the checkbox area, so both taps go
                    // through the same debounced toggle.
                    if (mAgreementCheckboxLayout != null) {
                        mAgreementCheckboxLayout.performClick();
                    }
                }
            });
        }
    }

    public void setJumpClickListener(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, "428b6971de2a0adfa6fe763cffee7734") != null) {
            return;
        }
        // The listener is passed through ZeusTransformUtils.wrapperContextForParams first. A null
        // result leaves the notice text's current listener in place.
        listener = (View.OnClickListener) ZeusTransformUtils.wrapperContextForParams(listener, View.OnClickListener.class, "jaldalix.plugin.union");
        if (listener != null && mAgreementContentView != null) {
            mAgreementContentView.setOnClickListener(listener);
        }
    }

    public void setSelectedStatus(boolean isSelected) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "dee28b567b6c0963ede8559fb7886314") != null) {
            return;
        }
        // Does nothing when the checkbox is hidden or either view is missing, so the tag keeps its
        // value. Otherwise it changes the tag, the background visibility (shown only while
        // selected) and the pressed or normal icon together, so the three stay in step.
        if (mAgreementCheckboxView != null && mAgreementCheckboxBgView != null && !mIsHideCheckboxView) {
            mAgreementCheckboxView.setTag(isSelected ? 1 : 0);
            mAgreementCheckboxBgView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            mAgreementCheckboxView.setImageResource(
                isSelected ? ZeusTransformUtils.mapRes(R.drawable.cj_pay_icon_agreement_check_box_pressed, "drawable", "cj_pay_icon_agreement_check_box_pressed") : ZeusTransformUtils.mapRes(
                    R.drawable.cj_pay_icon_agreement_check_box_normal, "drawable", "cj_pay_icon_agreement_check_box_normal")
            );
        }
    }

}
