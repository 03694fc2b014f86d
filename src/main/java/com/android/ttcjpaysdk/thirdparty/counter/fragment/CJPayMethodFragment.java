/*
 * Shows the list of payment methods a user can pick in the checkout counter. bindViews sets up the
 * title, the list, the adapter and an insufficient-balance tip header. initData and
 * onHiddenChanged then call bindData, which reads the static checkout response, builds an ordered
 * list through the activity's OnFragmentListener and hands it to the adapter. The adapter calls
 * back when a method is picked or its list changes; this class passes the checked item to the
 * listener and either closes itself or asks the listener to remove it. setIsInsufficientStatus
 * switches both the pick and the back button into an insufficient-funds mode. Most methods first
 * offer their arguments to PatchProxy.proxy and skip their own body when it returns a result.
 */
package com.android.ttcjpaysdk.thirdparty.counter.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.theme.CJPayThemeManager;
import com.android.ttcjpaysdk.base.utils.CJPayAnimationUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragmentListener;
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity;
import com.android.ttcjpaysdk.thirdparty.counter.activity.ICJPayCheckoutCounter;
import com.android.ttcjpaysdk.thirdparty.counter.utils.CheckoutReportLogUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard;
import com.android.ttcjpaysdk.thirdparty.data.CJPayPayTypeInfo;
import com.android.ttcjpaysdk.thirdparty.data.CJPayPaymentMethodInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.util.ArrayList;
import java.util.List;

public class CJPayMethodFragment extends CJPayBaseFragment {
    /**
     * Bundle key read in bindViews for the sheet height in dp; an absent key reads as 0, which
     * leaves the layout height unchanged.
     */
    public static final String METHOD_FRAGMENT_HEIGHT = "method_fragment_height";

    public static ChangeQuickRedirect changeQuickRedirect;

    private RelativeLayout mRootView;
    private TextView mMiddleTitleView;
    private ImageView mBackView;
    private ListView mListView = null;
    private LinearLayout mHeaderView;
    private CJPayMethodAdapter mAdapter;
    private TextView mInsufficientTipView;

    /**
     * "bankCard" makes bindPaymentMethod skip the balance channel; any other value, including this
     * default, keeps it.
     */
    private String mType = "balanceAndBankCard";
    /**
     * Rebuilt from scratch by each bindPaymentMethod run, and replaced again by the adapter's
     * notifyDataSetChanged callback.
     */
    private ArrayList<CJPayPaymentMethodInfo> mData = new ArrayList();
    private String mInsufficientTipStr;
    /**
     * Set only by setIsInsufficientStatus and never cleared in this class; it is read from click
     * callbacks.
     */
    private volatile boolean mIsInsufficientStatus = false;
    /**
     * Copied from the activity in bindViews; 12 selects the combined-pay card title and report
     * code 3, 1 gives report code 2.
     */
    private int mFragmentType = 1;

    /**
     * Default height; only a positive value other than 470 resizes the root view.
     */
    private int argsHeight = 470;

    public interface OnFragmentListener extends CJPayBaseFragmentListener {
        // 获取选中的支付方式
        CJPayPaymentMethodInfo getSelectedPaymentMethodInfo();

        // 绑定balance支付数据
        CJPayPaymentMethodInfo bindPaymentMethodForBalance(CJPayPayTypeInfo payTypeInfo, CJPayCard card, boolean isFirst, boolean isMethodSelect);

        // 绑定快捷支付数据
        CJPayPaymentMethodInfo bindPaymentMethodForQuickPay(CJPayPayTypeInfo payTypeInfo, CJPayCard card, boolean isFirst, boolean isMethodSelect);

        // 需要展示特惠活动信息的绑卡
        CJPayPaymentMethodInfo bindPaymentMethodForAddSpecificCard(CJPayCard card);

        // 获取余额不足卡的数量
        int getInsufficientCardCount();

        // 是否为余额不足卡，返回卡位置，不为余额不足卡，返回-1
        int isInsufficientCard(String bankCardId);

        /**
         * Called from the adapter callback with each list item whose isChecked flag is set.
         */
        void updateSelectedPaymentMethodInfo(CJPayPaymentMethodInfo paymentMethodInfo);

        /**
         * Supplies the trailing "add new card" row, added only when enable_bind_card is "1".
         */
        CJPayPaymentMethodInfo bindPaymentMethodForAddNormalCard();

        /**
         * Used in insufficient mode instead of a back press; the flag is true only for an inactive
         * quickpay card.
         */
        void removeMethodFragmentForInsufficient(boolean shouldExit);

        /**
         * Shown by the back button in insufficient mode in place of closing the sheet.
         */
        void showExitDialog();
    }

    @Override
    public int getContentViewLayoutId() {
        // A non-null result from the proxy replaces the layout id; otherwise the plugin's layout
        // id is mapped for the host.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b950b71f27588d2b61e004a1aaa5766c");
        if (result != null) {
            return (Integer) result.result;
        }
        return ZeusTransformUtils.mapRes(R.layout.cj_pay_fragment_method_layout, "layout", "cj_pay_fragment_method_layout");
    }

    @Override
    public void bindViews(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "6a02fb2c71c11d2399c9f511aa171edd") != null) {
            return;
        }
        // The root starts hidden; inOrOutWithAnimation, called from bindData, makes it visible.
        mRootView = view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_root_view, "id", "cj_pay_payment_method_root_view"));
        mRootView.setVisibility(View.GONE);

        Bundle data = getArguments();
        if (data != null) {
            argsHeight = data.getInt(METHOD_FRAGMENT_HEIGHT);
        }

        // Example: an argument of 400 sets the height to dipToPX(400) pixels, while 470, 0 or a
        // negative value keeps the layout's own height.
        if (argsHeight > 0 && argsHeight != 470) {
            mRootView.getLayoutParams().height = CJPayBasicUtils.dipToPX(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), argsHeight);
        }

        mBackView = view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_back_view, "id", "cj_pay_back_view"));
        mMiddleTitleView = view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_middle_title, "id", "cj_pay_middle_title"));

        // Cast assumes the hosting activity implements ICJPayCheckoutCounter; the value decides
        // both the title and the report codes.
        mFragmentType = ((ICJPayCheckoutCounter) HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")).getFragmentType();
        // Without an application context the title keeps its layout text and size.
        if (CJPayHostInfo.applicationContext != null) {
            if (mFragmentType == 12) {
                mMiddleTitleView.setText(ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_select_card_for_combine, "string", "cj_pay_select_card_for_combine")));  //选择组合支付卡片
            } else {
                mMiddleTitleView.setText(ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_select_more_payment, "string", "cj_pay_select_more_payment")));
            }
            mMiddleTitleView.setTextSize(17);
        }

        mListView = view.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_payment_method_list_view, "id", "cj_pay_payment_method_list_view"));

        if (((ICJPayCheckoutCounter) HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")) != null) {
            // The adapter also receives the fragment type, so it can render the combined-pay
            // variant.
            mAdapter = new CJPayMethodAdapter(mContext, ((ICJPayCheckoutCounter) HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union")).getFragmentType());
        }

        mAdapter.setDataListener(new CJPayMethodAdapter.DataListener() {
            @Override
            public void onSelectPaymentMethodDone(CJPayPaymentMethodInfo bean) {
                if (HostPartUtils.getFragmentActivity(CJPayMethodFragment.this, "jaldalix.plugin.union") != null) {
                    if (getIsInsufficientStatus()) {
                        OnFragmentListener listener = (OnFragmentListener) getFragmentListener(OnFragmentListener.class);
                        if (listener != null) {
                            // A null bean passes false; otherwise the flag is true only for a
                            // quickpay item whose card is inactive.
                            listener.removeMethodFragmentForInsufficient(bean == null ? false : "quickpay".equals(bean.paymentType) && bean.isCardInactive());
                        }
                    } else {
                        HostPartUtils.getFragmentActivity(CJPayMethodFragment.this, "jaldalix.plugin.union").onBackPressed();
                    }

                }
            }

            @Override
            public void notifyDataSetChanged(List<CJPayPaymentMethodInfo> list) {
                if (list != null && list.size() > 0) {
                    mData.clear();
                    for (Object obj : list) {
                        CJPayPaymentMethodInfo paymentMethodInfo = (CJPayPaymentMethodInfo) obj;
                        mData.add(paymentMethodInfo);
                        if (paymentMethodInfo.isChecked) {
                            OnFragmentListener listener = (OnFragmentListener) getFragmentListener(OnFragmentListener.class);
                            if (listener != null) {
                                listener.updateSelectedPaymentMethodInfo(paymentMethodInfo);
                            }
                        }
                    }
                }
            }
        });

        mListView.setAdapter(mAdapter);
        // The tip header is inflated with no parent and attached to the list only by the check at
        // the end of this method.
        View headerView = ZeusTransformUtils.inflate(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getLayoutInflater(), ZeusTransformUtils.mapRes(R.layout.cj_pay_view_card_insufficient_tip_header_layout, "layout", "cj_pay_view_card_insufficient_tip_header_layout"), null, "jaldalix.plugin.union");
        mHeaderView = headerView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_card_insufficient_tip_layout, "id", "cj_pay_card_insufficient_tip_layout"));
        mInsufficientTipView = headerView.findViewById(ZeusTransformUtils.mapRes(R.id.cj_pay_card_insufficient_tip, "id", "cj_pay_card_insufficient_tip"));
        // Color.parseColor throws on a malformed string, and theme lookups may fail; either way
        // the catch keeps the layout's text color.
        try {
            String linkColor = CJPayThemeManager.getInstance().getThemeInfo().linkTextInfo.textColor;
            if (!TextUtils.isEmpty(linkColor)) {
                mInsufficientTipView.setTextColor(Color.parseColor(linkColor));
            }
        } catch (Exception e) {
        }

        OnFragmentListener listener = (OnFragmentListener) getFragmentListener(OnFragmentListener.class);
        // The header is added only if the method already selected when views are bound is a card
        // that isInsufficientCard reports at position 0 or higher.
        if (listener != null && listener.getSelectedPaymentMethodInfo() != null) {
            if (listener.isInsufficientCard(listener.getSelectedPaymentMethodInfo().bank_card_id) >= 0) {
                mListView.addHeaderView(mHeaderView);
            }
        }
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "5876506ffe2d3013f697b87d8aa66641") != null) {
            return;
        }
        // Builds the list without animation; onHiddenChanged does the same each time the fragment
        // is shown again.
        bindData(false);

    }

    @Override
    public void initActions(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, "829f764aea1bfd6d2cd6c2c24e616ed2") != null) {
            return;
        }
        if (mBackView != null) {
            mBackView.setOnClickListener(new CJPayDebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    if (HostPartUtils.getFragmentActivity(CJPayMethodFragment.this, "jaldalix.plugin.union") != null) {
                        if (getIsInsufficientStatus()) {
                            OnFragmentListener listener = (OnFragmentListener) getFragmentListener(OnFragmentListener.class);
                            if (listener != null) {
                                listener.showExitDialog();
                            }
                        } else {
                            HostPartUtils.getFragmentActivity(CJPayMethodFragment.this, "jaldalix.plugin.union").onBackPressed();
                            CheckoutReportLogUtils.walletCashierChooseMethodClose(getPayType());
                        }

                    }
                }
            });
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8eb278d8e6813f051c8b0efd884bd07a") != null) {
            return;
        }
        super.onHiddenChanged(hidden);
        // Hiding does nothing here; showing again rebuilds the list so it reflects the current
        // checkout data and selection.
        if (hidden) {
            return;
        }
        bindData(false);
    }

    private void bindData(boolean isAnimated) {
        if (PatchProxy.proxy(new Object[]{new Byte(isAnimated ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f9987e27093c5e02ff4863e9886e9278") != null) {
            return;
        }
        // Every step below depends on the shared checkout response, so without one the view stays
        // as it was.
        if (CJPayCheckoutCounterActivity.checkoutResponseBean == null) {
            return;
        }

        // The tip text comes from setIsInsufficientStatus; an empty string keeps whatever the
        // header already shows.
        if (!TextUtils.isEmpty(mInsufficientTipStr) && mInsufficientTipView != null) {
            mInsufficientTipView.setText(mInsufficientTipStr);
        }

        bindPaymentMethod(CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info);
        // Always shows the root view; both callers pass false for animation.
        inOrOutWithAnimation(isAnimated, true);
        CheckoutReportLogUtils.walletCashierMethodPageImp(getCardListInfo(), getPayType());
    }

    // 组合支付选卡页上报 3，普通选择支付方式页上报 2，其余 -1
    private int getPayType() {
        if (mFragmentType == 12) {
            return 3;
        } else if (mFragmentType == 1) {
            return 2;
        } else {
            return -1;
        }
    }

    /**
     * Builds the report string as "name,status,msg;" per quickpay card plus, on the normal page
     * only, a balance entry, then drops the last ";". Example: cards A (status 1, msg x) and B
     * (status 0, msg y) give "A,1,x;B,0,y".
     */
    private String getCardListInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8ec6d70f23202e90cd414bb2a3cdc6f2");
        if (result != null) {
            return (String) result.result;
        }
        StringBuilder stringBuilder = new StringBuilder();
        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info != null) {
            if (CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.quick_pay != null && CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.quick_pay.cards != null) {
                for (Object obj : CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.quick_pay.cards) {
                    CJPayCard cjPayCard = (CJPayCard) obj;
                    stringBuilder.append(cjPayCard.card_show_name);
                    stringBuilder.append(",");
                    stringBuilder.append(cjPayCard.status);
                    stringBuilder.append(",");
                    stringBuilder.append(cjPayCard.msg);
                    stringBuilder.append(";");
                }
            }
            if (CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.balance != null && getPayType() == 2) {
                // In combined-pay mode the balance entry gets the localized combined-pay label
                // between title and status.
                if (CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.balance.show_combine_pay) {
                    stringBuilder.append(CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.balance.title);
                    stringBuilder.append(",");
                    stringBuilder.append(ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_combine_pay_method, "string", "cj_pay_combine_pay_method")));
                    stringBuilder.append(",");
                    stringBuilder.append(CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.balance.status);
                } else {
                    stringBuilder.append(CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.balance.title);
                    stringBuilder.append(",");
                    stringBuilder.append(CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.balance.status);
                }
                stringBuilder.append(";");
            }
            // No cards and no balance entry yield an empty string, which also avoids cutting a
            // character from an empty builder.
            if (stringBuilder.length() == 0) {
                return "";
            }
            return stringBuilder.substring(0, stringBuilder.length() - 1);
        }
        return "";
    }

    @Override
    public void inOrOutWithAnimation(boolean isWithAnimation, boolean isShow) {
        if (PatchProxy.proxy(new Object[]{new Byte(isWithAnimation ? (byte) 1 : (byte) 0), new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "67d974e28b0fff5640de28c41d68ef54") != null) {
            return;
        }
        // The final true is passed through to CJPayAnimationUtils along with the root view and the
        // show flag.
        CJPayAnimationUtils.inOrOutWithAnimation(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), mRootView, isWithAnimation, isShow, true);
    }

    private void bindPaymentMethod(CJPayPayTypeInfo payTypeInfo) {
        if (PatchProxy.proxy(new Object[]{payTypeInfo}, this, changeQuickRedirect, false, "64727d6fc3d6d0aefd35144870be72ee") != null) {
            return;
        }
        // Missing channels or a detached activity leave the previous list and adapter contents
        // untouched.
        if (payTypeInfo == null || payTypeInfo.pay_channels == null || payTypeInfo.pay_channels.size() <= 0 || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }
        mData.clear();
        ArrayList<CJPayPaymentMethodInfo> listUnvail = new ArrayList<>();

        OnFragmentListener listener = (OnFragmentListener) getFragmentListener(OnFragmentListener.class);

        // Channels are visited in server order; available cards join mData in that order and
        // unavailable cards are held back in listUnvail.
        for (int p = 0; p < payTypeInfo.pay_channels.size(); p++) {
            String payMethod = (String) payTypeInfo.pay_channels.get(p);

            if ("balance".equals(payMethod)) {

                if ("bankCard".equals(mType)) {
                    continue;
                }

                // payTypeInfo.balance is read without a null check whenever the channel list
                // contains "balance".
                if (payTypeInfo.balance.show_combine_pay) {
                    addCombinePay(listener, payTypeInfo);
                } else if (listener != null) {
                    mData.add(listener.bindPaymentMethodForBalance(payTypeInfo, null, false, true));
                }

            } else if ("quickpay".equals(payMethod)) {
                CJPayPaymentMethodInfo tempPaymentMethodInfo;
                if (payTypeInfo.quick_pay != null
                        && payTypeInfo.quick_pay.cards != null
                        && payTypeInfo.quick_pay.cards.size() > 0) {

                    for (int i = 0; i < payTypeInfo.quick_pay.cards.size(); i++) {
                        if (listener != null) {
                            tempPaymentMethodInfo = listener.bindPaymentMethodForQuickPay(payTypeInfo, (CJPayCard) payTypeInfo.quick_pay.cards.get(i), false, true);
                            // Items are built only when a listener exists, so with no listener the
                            // card rows are empty.
                            if (tempPaymentMethodInfo.isCardAvailable()) {
                                mData.add(tempPaymentMethodInfo);
                            } else {
                                listUnvail.add(tempPaymentMethodInfo);
                            }
                        }
                    }
                }
            }
        }

        // 添加优惠银行卡
        if (payTypeInfo.quick_pay != null && payTypeInfo.quick_pay.discount_banks != null && payTypeInfo.quick_pay.discount_banks.size() > 0) {
            for (int n = 0; n < payTypeInfo.quick_pay.discount_banks.size(); n++) {
                if (listener != null) {
                    mData.add(listener.bindPaymentMethodForAddSpecificCard((CJPayCard) payTypeInfo.quick_pay.discount_banks.get(n)));
                }
            }
        }

        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.quick_pay != null && "1".equals(CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.quick_pay.enable_bind_card)) {
            // 添加新卡
            if (listener != null) {
                mData.add(listener.bindPaymentMethodForAddNormalCard());
            }
        }

        if (listener != null) {
            // Slot 0 holds a combinepay item with an insufficient card or an unavailable balance;
            // slot k+1 holds the quickpay card that isInsufficientCard reports at position k.
            // Example: count 2 gives a 3-slot array.
            CJPayPaymentMethodInfo[] insufficientData = new CJPayPaymentMethodInfo[listener.getInsufficientCardCount() + 1];
            int i = 0;
            while (i < mData.size()) {
                CJPayPaymentMethodInfo paymentMethodInfo = mData.get(i);
                if (listener.isInsufficientCard(paymentMethodInfo.bank_card_id) >= 0) {
                    if ("quickpay".equals(mData.get(i).paymentType)) {
                        insufficientData[listener.isInsufficientCard(paymentMethodInfo.bank_card_id) + 1] = mData.get(i);
                        // Removing at i and then decrementing keeps the following element, which
                        // shifts into index i, from being skipped by the i++ below.
                        mData.remove(i);
                        i--;
                    } else if ("combinepay".equals(mData.get(i).paymentType)) {
                        insufficientData[0] = mData.get(i);
                        mData.remove(i);
                        i--;
                    }
                } else if ("balance".equals(mData.get(i).paymentType)) {
                    if (!mData.get(i).isCardAvailable()) {
                        insufficientData[0] = mData.get(i);
                        mData.remove(i);
                        i--;
                    }
                }
                i++;
            }

            // Moved items are appended after the remaining ones in slot order, skipping empty
            // slots, so insufficient entries sit below usable ones.
            for (int m = 0; m < insufficientData.length; m++) {
                if (insufficientData[m] != null) {
                    mData.add(insufficientData[m]);
                }
            }
        }

        // 不可用的放最后
        if (listUnvail.size() > 0) {
            mData.addAll(listUnvail);
        }

        // The adapter may call notifyDataSetChanged back with its own list, which replaces mData
        // again.
        mAdapter.dataChangedNotify(mData);
    }

    private void addCombinePay(OnFragmentListener listener, CJPayPayTypeInfo payTypeInfo) {
        if (PatchProxy.proxy(new Object[]{listener, payTypeInfo}, this, changeQuickRedirect, false, "da53fa6c012069dc8302a1b681f70514") != null) {
            return;
        }
        if (payTypeInfo != null
                && listener != null) {
            // With nothing selected yet, balance is paired with the first quickpay card when one
            // exists, otherwise with no card.
            if (listener.getSelectedPaymentMethodInfo() == null) {
                if (payTypeInfo.quick_pay != null && payTypeInfo.quick_pay.cards != null && payTypeInfo.quick_pay.cards.size() > 0) {
                    mData.add(listener.bindPaymentMethodForBalance(payTypeInfo, (CJPayCard) payTypeInfo.quick_pay.cards.get(0), false, true));
                } else {
                    mData.add(listener.bindPaymentMethodForBalance(payTypeInfo, null, false, true));
                }
            } else if (!TextUtils.isEmpty(listener.getSelectedPaymentMethodInfo().bank_card_id)) {
                // 联合支付
                mData.add(listener.bindPaymentMethodForBalance(payTypeInfo, listener.getSelectedPaymentMethodInfo().card, false, true));
            } else {
                mData.add(listener.bindPaymentMethodForBalance(payTypeInfo, null, false, true));
            }

        }
    }

    public void setType(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    /**
     * Switches the fragment into insufficient mode; the tip text is applied on the next bindData.
     */
    public void setIsInsufficientStatus(String insufficientStr) {
        mIsInsufficientStatus = true;
        mInsufficientTipStr = insufficientStr;

    }

    public boolean getIsInsufficientStatus() {
        return mIsInsufficientStatus;
    }

    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a184493c46b78dcae13039609eca60b1") != null) {
            return;
        }
        // Calls made before bindViews creates the adapter are ignored.
        if (mAdapter != null) {
            mAdapter.showLoading();
        }

    }

    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "3d593f6fed40e61a8fced2af71ccf7e7") != null) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.hideLoading();
        }
    }
}
