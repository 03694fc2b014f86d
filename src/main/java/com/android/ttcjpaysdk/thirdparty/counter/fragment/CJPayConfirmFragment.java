/*
 * Drives the confirm panel of a checkout counter. It reads the order held in
 * CJPayCheckoutCounterActivity.checkoutResponseBean and the selection held by the host's
 * OnFragmentListener, then fills in the amount, the merchant, the payment method, the
 * balance-plus-card rows and the confirm button text. A confirm tap is routed by two derived
 * codes, getGotoType and getMethodShowType, to card binding, card activation, or password or
 * fingerprint verification, and the listener performs each of these. A background thread counts
 * the order's remaining seconds down and posts each tick to TimerHandler. The button is enabled
 * only while that countdown runs or when the order has no time limit. onStop and onStart pause the
 * countdown and resume it less the time spent stopped, and reaching zero shows a dialog whose
 * button closes the whole flow.
 */
package com.android.ttcjpaysdk.thirdparty.counter.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.imageloader.ImageLoader;
import com.android.ttcjpaysdk.base.serverevent.mssdk.CJPayMSSDKManager;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService;
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton;
import com.android.ttcjpaysdk.base.ui.CJPayNewLoadingWrapper;
import com.android.ttcjpaysdk.base.ui.Utils.CJPayBrandPromotionUtils;
import com.android.ttcjpaysdk.base.ui.Utils.CJPayFontUtils;
import com.android.ttcjpaysdk.base.ui.data.CJPayButtonInfo;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils;
import com.android.ttcjpaysdk.base.utils.CJPayAnimationUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayDebouncingOnClickListener;
import com.android.ttcjpaysdk.base.utils.CJPayExtentSizeUtils;
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragment;
import com.android.ttcjpaysdk.thirdparty.base.CJPayBaseFragmentListener;
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity;
import com.android.ttcjpaysdk.thirdparty.counter.utils.CheckoutReportLogUtils;
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard;
import com.android.ttcjpaysdk.thirdparty.data.CJPayPaymentMethodInfo;
import com.android.ttcjpaysdk.thirdparty.utils.CJPayImageLoadUtils;
import com.volcengine.zeus.transform.HostPartUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The panel is added as a layer (isAddPanelLayer returns true), and mRootView serves as both the
 * panel view and the target of the slide animation.
 */
public class CJPayConfirmFragment extends CJPayBaseFragment {
    private RelativeLayout mRootView;
    private ImageView mBackView;
    private ImageView mPaymentMethodArrowView;
    private ProgressBar mPaymentMethodLoadingView;
    /**
     * Read and written only through getIsQueryConnecting and setIsQueryConnecting.
     * showConfirmLoading sets it true and processRoutineErrorCode sets it false.
     */
    private volatile boolean mIsQueryConnecting = false;
    private TextView mRightTitleView;
    private CJPayCustomButton mPayConfirmView;
    private TextView mProductNameView;
    private TextView mMiddleTitleView;
    private RelativeLayout mTotalValueLayout;
    private TextView mPayUnitView;
    private TextView mPayValueView;
    private TextView mRedEnvelopeView;
    private ProgressBar mPayConfirmLoadingView;
    private FrameLayout mTitleBarFrameLayout;
    private TextView mPaymentMethodView;
    private TextView mPaymentMethodHint;
    private ImageView mPaymentMethodIcon;
    private FrameLayout mLoadingLayout;
    /**
     * Seconds that the next countdown thread starts from. bindTimeAndTitle loads it from
     * left_time, or onStart loads the remainder it computes. It is zeroed when the countdown
     * finishes, or in onStop when no countdown is running.
     */
    private int mTotalCountDownTime = 0;
    private LinearLayout mPaymentMethodLayout;
    private RelativeLayout combinePayLayout;
    private TextView balancePayType;
    private TextView balancePayAmount;
    private TextView bankcardPayType;
    private TextView bankcardPayAmount;
    private ImageView changeCombinePayArrow;

    // 倒计时相关

    private AtomicBoolean mIsTimeRunning = new AtomicBoolean(false);
    /**
     * The current countdown thread. A thread that finds mThread no longer equal to itself stops
     * without sending a finish message, so nulling or replacing this field retires an older thread
     * without interrupting it.
     */
    private volatile Thread mThread = null;
    /**
     * Receives tick messages (what 0, seconds left in arg1) and the finish message (what 17). Only
     * stopTimeCountDown(true) nulls it, and bindTimeAndTitle or onStart recreate it when needed.
     */
    private TimerHandler mTimerHandler;
    /**
     * Built lazily on the first timeout, reused by later shows, and dismissed in onDestroyView.
     */
    private CJPayCommonDialog mTimeCountdownFinishDialog;
    /**
     * bindTimeAndTitle sets this true when the order carries no positive left_time and false when
     * it does. onStop and onStart do nothing while it is true.
     */
    private volatile boolean mIsIgnoreTimeValid = false; // 是否忽略本地以及接口的倒计时以及过期

    /**
     * Wall-clock milliseconds when onStop paused a running countdown. A value of 0 means there is
     * nothing to resume, and onStart checks for exactly that.
     */
    private long mCurrentTimeMillisecondWhenOnStop;
    /**
     * Last text written to the confirm button. It is emptied while the button spinner shows.
     */
    private String mPayConfirmContentStr = "";

    /**
     * Seconds carried by the latest tick, written from the counting thread. -1 means no countdown
     * has ever started, which bindTimeAndTitle uses to start one only once; finishing sets it to
     * 0, not back to -1.
     */
    private long mLeftTimeSecond = -1;
    @Override
    public int getContentViewLayoutId() {
        // Inflated by the base fragment, which then calls bindViews, initViews, initData and
        // initActions in turn.
        return R.layout.cj_pay_fragment_brief_confirm_layout;
    }

    @Override
    public void bindViews(View convertView) {
        // Hidden here and revealed only by inOrOutWithAnimation at the end of bindData.
        mRootView = (RelativeLayout) convertView.findViewById(R.id.cj_pay_payment_confirm_root_view);
        mRootView.setVisibility(View.GONE);
        mBackView = (ImageView) convertView.findViewById(R.id.cj_pay_back_view);
        mBackView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close_bold);
        mMiddleTitleView = (TextView) convertView.findViewById(R.id.cj_pay_middle_title);
        mRightTitleView = (TextView) convertView.findViewById(R.id.cj_pay_right_text_view);
        mTotalValueLayout = (RelativeLayout) convertView.findViewById(R.id.cj_pay_total_value_layout);
        mRedEnvelopeView = (TextView) convertView.findViewById(R.id.cj_pay_red_envelope);
        mPayValueView = (TextView) convertView.findViewById(R.id.cj_pay_total_value);
        mPayUnitView = (TextView) convertView.findViewById(R.id.cj_pay_unit);
        mPayConfirmView = (CJPayCustomButton) convertView.findViewById(R.id.cj_pay_confirm);
        mTitleBarFrameLayout = (FrameLayout) convertView.findViewById(R.id.cj_pay_titlebar_layout);

        mPayConfirmLoadingView = (ProgressBar) convertView.findViewById(R.id.cj_pay_confirm_loading);
        mPayConfirmLoadingView.setVisibility(View.GONE);
        mLoadingLayout = (FrameLayout) convertView.findViewById(R.id.cj_pay_loading_layout);
        // The wrapper is built only for its effect on mLoadingLayout; no reference to it is kept.
        new CJPayNewLoadingWrapper(mLoadingLayout);
        mLoadingLayout.setVisibility(View.GONE);
        // 支付方式、箭头
        mPaymentMethodView = (TextView) convertView.findViewById(R.id.cj_payment_method);
        // Caps the method title at screen width minus 199dp. On a 1080px-wide screen at density 3
        // that is about 1080 − 597 = 483px.
        mPaymentMethodView.setMaxWidth(CJPayBasicUtils.getScreenWidth(CJPayHostInfo.applicationContext) -
                CJPayBasicUtils.dipToPX(CJPayHostInfo.applicationContext, 199));
        mPaymentMethodHint = (TextView) convertView.findViewById(R.id.cj_payment_method_hint);
        mPaymentMethodIcon = (ImageView) convertView.findViewById(R.id.cj_payment_method_icon);
        mPaymentMethodLayout = (LinearLayout) convertView.findViewById(R.id.cj_payment_method_layout);
        mPaymentMethodArrowView = (ImageView) convertView.findViewById(R.id.cj_pay_payment_method_arrow);
        mPaymentMethodArrowView.setVisibility(View.VISIBLE);
        mPaymentMethodLoadingView = (ProgressBar) convertView.findViewById(R.id.cj_pay_payment_method_loading);
        mPaymentMethodLoadingView.setVisibility(View.GONE);

        // 组合支付相关view
        combinePayLayout = (RelativeLayout) convertView.findViewById(R.id.combine_pay_layout);
        balancePayType = (TextView) convertView.findViewById(R.id.combine_balance_item_type);
        balancePayAmount = (TextView) convertView.findViewById(R.id.combine_balance_item_amount);
        bankcardPayType = (TextView) convertView.findViewById(R.id.combine_bankcard_item_type);
        bankcardPayAmount = (TextView) convertView.findViewById(R.id.combine_bankcard_item_amount);
        changeCombinePayArrow = (ImageView) convertView.findViewById(R.id.cj_pay_combine_change_arrow);

        // The DIN typeface is applied to the currency unit only when it loads; the amount view
        // gets its own font in bindData.
        Typeface tf = CJPayFontUtils.getDinFontTypeface(CJPayHostInfo.applicationContext);
        if (tf != null) {
            mPayUnitView.setTypeface(tf);
        }
        // Resets all three loading indicators. At this point updatePayConfirmContent returns early
        // if no order is loaded yet, leaving the button text as inflated.
        hideLoading();
    }



    @Override
    public void initViews(View convertView, Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        // The first bind is the only one that slides the panel in; later rebinds pass false.
        bindData(true);
    }

    @Override
    public void initActions(View convertView) {
        // Back is forwarded to the host activity's onBackPressed only while the fragment is
        // attached, but the back-click event is reported either way.
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HostPartUtils.getFragmentActivity(CJPayConfirmFragment.this, "jaldalix.plugin.union") != null) {
                    HostPartUtils.getFragmentActivity(CJPayConfirmFragment.this, "jaldalix.plugin.union").onBackPressed();
                }

                CheckoutReportLogUtils.walletCashierBackClick();
            }
        });
        mPayConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                executePayConfirmViewOnClick();
            }
        });

        // Opens the full method list (setOnlyShowCard false). The combined-pay arrow opens the
        // same list limited to cards.
        if (mPaymentMethodLayout != null) {
            mPaymentMethodLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
                    if (listener != null) {
                        listener.setOnlyShowCard(false);
                        listener.gotoMethodFragment();
                    }
                    CheckoutReportLogUtils.walletCashierMoreMethodClick();
                }
            });
        }

        // The impression event is reported once, when actions are bound.
        CheckoutReportLogUtils.walletCashierImp();
    }

    /**
     * The order of the checks decides the path. With no activity nothing happens, and with no
     * network only a toast shows. Otherwise bind-card codes win first, then activation, then
     * combined add-card, and everything else goes to verification. For example, a "quickpay"
     * selection whose card is inactive gives method type 2 and goto type 2, so it takes the
     * activation branch. The pay-request event is reported on every branch that gets past the
     * network check.
     */
    private void executePayConfirmViewOnClick() {
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }
        //判断网络情况
        if (!CJPayBasicUtils.isNetworkAvailable(CJPayHostInfo.applicationContext)) {
            CJPayBasicUtils.displayToastInternal(CJPayHostInfo.applicationContext, ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext, "jaldalix.plugin.union").getString(R.string.cj_pay_network_error), 0);
            return;
        }
        // 若当前为绑卡操作，则执行该分支
        int gotoType = getGotoType();
        int methodShowType = getMethodShowType();
        // The bind paths leave the button enabled, while the activation and verify paths disable
        // it before handing off to the listener.
        if ((methodShowType == 3 || methodShowType == 4 || gotoType == 3)) {
            mPayConfirmView.setEnabled(true);
            executeBindCard(true);
            CheckoutReportLogUtils.walletCashierAddNewCardClick("收银台一级页确认按钮");
            CheckoutReportLogUtils.walletCashierConfirmClick("添加新卡支付");
        }
        // 若当前为去激活操作，则执行该分支
        else if ((methodShowType == 2 || gotoType == 2)) {
            // executeCardSign reaches the listener only when a listener exists and
            // CJPayBasicUtils.isClickValid allows the click.
            mPayConfirmView.setEnabled(false);
            executeCardSign();
            CJPayCard card = getSelectCardInfo();
            String bankName = null;
            String cardType = null;
            if(card != null) {
                bankName = card.bank_name;
                cardType = card.card_type;
            }
            CheckoutReportLogUtils.walletCashierConfirmClick("去激活", bankName, cardType);
        }
        // 若当前为组合支付中的添加新卡，则执行该分支
        else if(gotoType == 502) {
            // Reached only for the "combinepay_add_card" selection, because the earlier checks do
            // not match goto type 502.
            mPayConfirmView.setEnabled(true);
            executeBindCard(true);
            CheckoutReportLogUtils.walletCashierAddNewCardClick("收银台一级页确认按钮");
            CheckoutReportLogUtils.walletCashierConfirmClick("组合支付添加新卡支付");
        }

        // 否则执行验密操作
        else {
            // 立即支付 按钮置灰，防止重复点击
            mPayConfirmView.setEnabled(false);
            // If the verify helper returns early (no order, no activity, or the click is not
            // valid), the button stays disabled. Otherwise the helper resets the button from
            // isPayConfirmEnable right after starting verification.
            selectVerifyMethod();
            OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
            // Makes sure a selection exists, so getSelectCardInfo below can find one.
            if (listener.getSelectedPaymentMethodInfo() == null) {
                listener.initSelectedPaymentMethodInfo();
            }
            // The bank name and card type go into the confirm-click event and are null when the
            // selection has no card.
            CJPayCard card = getSelectCardInfo();
            String bankName = null;
            String cardType = null;
            if(card != null) {
                bankName = card.bank_name;
                cardType = card.card_type;

            }
            CheckoutReportLogUtils.walletCashierConfirmClick("确认支付", bankName, cardType);
        }

        //上报支付请求埋点
        CJPayMSSDKManager.report("caijing_pay_request");
    }

    /**
     * Returns the card of the current selection, or null when there is no listener, no selection,
     * or a selection without a card, such as balance.
     */
    private CJPayCard getSelectCardInfo() {
        OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
        if (listener != null) {
            CJPayPaymentMethodInfo selectedInfo = listener.getSelectedPaymentMethodInfo();
            if (selectedInfo != null) {
                return selectedInfo.card;
            }
        }
        return null;
    }

    // 析取验密代码
    private void paymentConfirmExecuteWithPwd() {
        // All three guards must pass: an order is loaded, the fragment is attached, and
        // CJPayBasicUtils.isClickValid accepts the tap. Otherwise nothing is started and the
        // button is left as the caller set it.
        if (CJPayCheckoutCounterActivity.checkoutResponseBean == null || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null || !CJPayBasicUtils.isClickValid()) {
            return;
        }

        OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
        if (listener != null) {
            listener.startVerifyForPwd();
        }

        if (mPayConfirmView != null) {
            // Recomputed after the hand-off, so the button comes back only if the selection is
            // payable and the countdown still allows paying.
            mPayConfirmView.setEnabled(isPayConfirmEnable());
        }
    }

    private void paymentConfirmExecuteFingerprint() {
        // Same guards as the password path; only the listener call differs.
        if (CJPayCheckoutCounterActivity.checkoutResponseBean == null || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null || !CJPayBasicUtils.isClickValid()) {
            return;
        }

        OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);

        if (listener != null) {
            listener.startVerifyFingerprint();
        }

        if (mPayConfirmView != null) {
            mPayConfirmView.setEnabled(isPayConfirmEnable());
        }
    }

    /**
     * Any pwd_check_way other than "0" or "1" matches no case, so no verification starts. A value
     * of "1" falls back to password when no fingerprint service is registered or fingerprint is
     * not enabled on this device for the user's uid.
     */
    private void selectVerifyMethod() {
        if (CJPayCheckoutCounterActivity.checkoutResponseBean == null) {
            return;
        }
        // "0"：密码验证，"1"：指纹验证
        switch (CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.pwd_check_way) {
            case "0":
                paymentConfirmExecuteWithPwd();
                break;
            case "1":
                ICJPayFingerprintService iCJPayFingerprintService = (ICJPayFingerprintService)CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService.class);
                // The check here is the same one isFingerprintPay makes, so the button label and
                // the verification that runs agree.
                if (iCJPayFingerprintService != null && iCJPayFingerprintService.isLocalEnableFingerprint(CJPayHostInfo.applicationContext, CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.uid, true)) {
                    paymentConfirmExecuteFingerprint();
                } else {
                    paymentConfirmExecuteWithPwd();
                }
                break;
        }
    }

    /**
     * When the order lists discount banks for quick pay, the method list is opened instead of the
     * bind flow. With no discount banks, gotoBindCard receives showAddCard unchanged; both callers
     * pass true.
     */
    private void executeBindCard(boolean showAddCard) {
        OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
        if (listener == null)
            return;
        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.quick_pay.discount_banks.size() > 0) {
            listener.setOnlyShowCard(false);
            listener.gotoMethodFragment();

        } else {
            listener.gotoBindCard(showAddCard);
        }
    }

    /**
     * Starts activation of an inactive card. Nothing happens without a listener or when the click
     * is not valid.
     */
    public void executeCardSign() {
        OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
        if(listener != null && CJPayBasicUtils.isClickValid()) listener.startVerifyForCardSign();
    }

    /**
     * Holds the fragment only weakly, so queued ticks do not keep a destroyed fragment reachable.
     * Once the reference clears, or points to another fragment type, every message is ignored.
     */
    public static class TimerHandler extends Handler {
        WeakReference<CJPayBaseFragment> fragmentRef;

        public TimerHandler(CJPayBaseFragment fragment) {
            fragmentRef = new WeakReference<CJPayBaseFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CJPayBaseFragment fragment = fragmentRef.get();
            if (fragment == null || !(fragment instanceof CJPayConfirmFragment)) {
                return;
            }
            // Tick: arg1 holds seconds and generateTime expects milliseconds. For example, arg1 75
            // becomes 75000 ms and is shown as "01:15". The title is written only when the order
            // asks for the left time to be shown.
            switch (msg.what) {
                case 0: {
                    if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.whether_show_left_time) {
                        ((CJPayConfirmFragment) fragment).mMiddleTitleView.setText(generateTime(((CJPayConfirmFragment) fragment).mContext, msg.arg1 * 1000));
                    }
                }
                break;
                // Finish: the thread sends this without setting arg1, so it arrives as 0 from
                // Message.obtain and the title shows 00:00. The button is then disabled for good
                // until a rebind.
                case 17: {
                    ((CJPayConfirmFragment) fragment).finishTimeCountDown(msg.arg1);
                    ((CJPayConfirmFragment) fragment).mPayConfirmView.setEnabled(false);
                }
                break;
            }
        }
    }

    /**
     * Formats milliseconds as minutes:seconds in GMT, so the device's zone offset cannot shift the
     * digits, then inserts the result into the remaining-time string. The "mm" pattern is
     * minute-of-hour, so 3,660,000 ms formats as "01:00". Any exception yields an empty string.
     */
    private static String generateTime(Context context, long time) {
        Context localContext = (Context)ZeusTransformUtils.wrapperContextForParams(context,Context.class, "jaldalix.plugin.union");
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss");
            TimeZone timeZone = TimeZone.getTimeZone("GMT+00:00");
            dateFormat.setTimeZone(timeZone);
            return ZeusTransformUtils.getResources(localContext, "jaldalix.plugin.union").getString(R.string.cj_pay_remaining_time, dateFormat.format(time));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the button's enabled state is refreshed here; the views are not rebound.
        updateDataAndView(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again, for example after the method list closes, rebinds everything
        // without the slide animation.
        if (!hidden) {
            updateDataAndView(true);
        }
    }

    /**
     * isWithAnimation is true only for the first bind from initData, which slides the page in. A
     * missing selection is initialized before bindPaymentMethod reads it.
     */
    private void bindData(boolean isWithAnimation) {
        // The selection is initialized only when an order is loaded; without one,
        // bindPaymentMethod is skipped and the method row keeps its old text.
        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null) {
            OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
            if (listener != null && listener.getSelectedPaymentMethodInfo() == null) {
                listener.initSelectedPaymentMethodInfo();
            }
            bindPaymentMethod();
        }
        // The amount shows only for a positive trade_amount. Zero, a missing trade_info or no
        // order hides both the value and the unit.
        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info != null && CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info.trade_amount > 0) {

            // Fake bold and the number font are applied before the text is set, on every rebind.
            CJPayFakeBoldUtils.fakeBold(mPayValueView);
            CJPayFontUtils.setNumberNoiseReductionFontTypeface((Context)ZeusTransformUtils.wrapperContext(getContext(),"jaldalix.plugin.union"), mPayValueView);
            if (mPayValueView != null) {
                mPayValueView.setText(CJPayBasicUtils.getValueStr(CJPayCheckoutCounterActivity.checkoutResponseBean.trade_info.trade_amount));
                mPayValueView.setVisibility(View.VISIBLE);
                mPayUnitView.setVisibility(View.VISIBLE);
            }

        } else {
            mPayValueView.setVisibility(View.GONE);
            mPayUnitView.setVisibility(View.GONE);
        }
        // The merchant short name is written into mRedEnvelopeView; an empty name hides that view.
        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && CJPayCheckoutCounterActivity.checkoutResponseBean.merchant_info != null &&
                !TextUtils.isEmpty(CJPayCheckoutCounterActivity.checkoutResponseBean.merchant_info.merchant_short_name)
        ) {
            mRedEnvelopeView.setText(CJPayCheckoutCounterActivity.checkoutResponseBean.merchant_info.merchant_short_name);
            mRedEnvelopeView.setVisibility(View.VISIBLE);
        } else {
            mRedEnvelopeView.setVisibility(View.GONE);
        }
        //设置倒计时及右标题
        bindTimeAndTitle();
        setTitleBarBackground();
        showCombinePayInfo(false);
        updatePayConfirmContent(false);
        // Must come after bindTimeAndTitle, because isPayConfirmEnable reads mIsTimeRunning and
        // mIsIgnoreTimeValid, which that call sets.
        mPayConfirmView.setEnabled(isPayConfirmEnable());
        // Always called with isShow true; only the first bind animates.
        inOrOutWithAnimation(isWithAnimation, true);
    }

    /**
     * Shows the balance-plus-card rows only for goto types 501 and 502 and hides them for every
     * other type. The card row reads as follows: for 502 it is the add-card label. After a card
     * change it is the card_show_name when the title contains the balance label, and the title
     * otherwise. On a normal bind it is card_show_name when present; an empty name keeps whatever
     * text the row had.
     */
    private void showCombinePayInfo(boolean isAfterChangeCard) {
        if (getGotoType() != 501 && getGotoType() != 502) {
            combinePayLayout.setVisibility(View.GONE);
        } else {
            OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
            if (listener != null && listener.getSelectedPaymentMethodInfo() != null) {
                if(getGotoType() == 502){
                    bankcardPayType.setText(ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext,"jaldalix.plugin.union").getString(R.string.cj_pay_add_bank_card_pay));
                }else if (isAfterChangeCard) {
                    if (!TextUtils.isEmpty(listener.getSelectedPaymentMethodInfo().title)
                            && listener.getSelectedPaymentMethodInfo().title.contains(getString(R.string.cj_pay_combine_pay_balance))
                            && !TextUtils.isEmpty(listener.getSelectedPaymentMethodInfo().card_show_name)
                    ) {
                        bankcardPayType.setText(listener.getSelectedPaymentMethodInfo().card_show_name);
                    }else{
                        bankcardPayType.setText(listener.getSelectedPaymentMethodInfo().title);
                    }
                } else if (!TextUtils.isEmpty(listener.getSelectedPaymentMethodInfo().card_show_name)) {
                    bankcardPayType.setText(listener.getSelectedPaymentMethodInfo().card_show_name);
                }
            }
            combinePayLayout.setVisibility(View.VISIBLE);
            balancePayType.setText(ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext,"jaldalix.plugin.union").getString(R.string.cj_pay_combine_pay_balance));
            balancePayType.setVisibility(View.VISIBLE);
            // The balance amount is formatted through getValueStr after two spaces and the
            // currency unit.
            balancePayAmount.setText("  " + ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext,"jaldalix.plugin.union").getString(R.string.cj_pay_currency_unit) + CJPayBasicUtils.getValueStr(CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.balance.balance_amount));
            balancePayAmount.setVisibility(View.VISIBLE);
            bankcardPayType.setVisibility(View.VISIBLE);
            // primary_combine_pay_amount is appended as held, without getValueStr, after the same
            // two spaces and currency unit.
            bankcardPayAmount.setText("  " + ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext,"jaldalix.plugin.union").getString(R.string.cj_pay_currency_unit) + CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.balance.primary_combine_pay_amount);
            bankcardPayAmount.setVisibility(View.VISIBLE);


            changeCombinePayArrow.setVisibility(View.VISIBLE);
            // The four dp values 230, 8, 20 and 8 are converted to pixels with the plugin context
            // and passed to expendTouchArea to widen the arrow's tap area.
            int[] margin = new int[]{CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.wrapperContext(getContext(),"jaldalix.plugin.union"), 230), CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.wrapperContext(getContext(),"jaldalix.plugin.union"), 8), CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.wrapperContext(getContext(),"jaldalix.plugin.union"), 20), CJPayBasicUtils.dipToPX((Context) ZeusTransformUtils.wrapperContext(getContext(),"jaldalix.plugin.union"), 8)};
            CJPayExtentSizeUtils.expendTouchArea(changeCombinePayArrow, margin);
            // A new debounced listener replaces the old one on every call, so repeated binds do
            // not stack handlers.
            changeCombinePayArrow.setOnClickListener(new CJPayDebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    gotoChangeCombineCard();
                }
            });
        }
    }

    /**
     * Opens the method list limited to cards, for choosing the card half of a combined payment,
     * and reports the click.
     */
    private void gotoChangeCombineCard() {
        OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
        if (listener != null) {
            listener.setOnlyShowCard(true);
            listener.gotoMethodFragment();
        }

        CheckoutReportLogUtils.walletCashierComavailableMoreMethodClick();
    }

    /**
     * Loads the order's home-page picture asynchronously. On success the title bar grows to 80dp
     * and takes the bitmap as its background, with its top corners rounded by 6dp. A load error,
     * or an empty URL, leaves the title bar as it is.
     */
    private void setTitleBarBackground() {
        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info != null && !CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.home_page_picture_url.isEmpty()) {
            ImageLoader.Companion.getInstance().loadImage(CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.home_page_picture_url, new ImageLoader.OnImageLoaderStatusListener() {
                @Override
                public void loadSuccess(Bitmap bitmap) {
                    if (bitmap != null && CJPayHostInfo.applicationContext != null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ZeusTransformUtils.preCheckCast(mTitleBarFrameLayout.getLayoutParams(), RelativeLayout.LayoutParams.class, "jaldalix.plugin.union");
                        params.height = CJPayBasicUtils.dipToPX(CJPayHostInfo.applicationContext, 80);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext,"jaldalix.plugin.union"),
                                CJPayBasicUtils.getRoundCornerImage(bitmap, CJPayBasicUtils.dipToPX(CJPayHostInfo.applicationContext, 6), CJPayBasicUtils.HalfType.TOP));
                        // setBackground exists from API 16; older devices use the deprecated
                        // setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            mTitleBarFrameLayout.setBackground(bitmapDrawable);
                        } else {
                            mTitleBarFrameLayout.setBackgroundDrawable(bitmapDrawable);
                        }
                    }
                }

                @Override
                public void loadError(Bitmap bitmap) {

                }
            });
        }
    }


    @Override
    public void inOrOutWithAnimation(boolean isWithAnimation, boolean isShow) {
        // The host activity is looked up on each call and handed to CJPayAnimationUtils with the
        // root view.
        CJPayAnimationUtils.inOrOutWithAnimation(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), mRootView, isWithAnimation, isShow, true);
    }

    @Override
    public boolean isAddPanelLayer() {
        return true;
    }

    @Override
    public View getPanelView() {
        return mRootView;
    }

    @Override
    public boolean getIsQueryConnecting() {
        return mIsQueryConnecting;
    }

    @Override
    public void setIsQueryConnecting(boolean isQueryConnecting) {
        mIsQueryConnecting = isQueryConnecting;
    }

    @Override
    public void onDestroyView() {
        // Passing true also drops the handler, so any tick the sleeping thread still tries to send
        // finds no target.
        stopTimeCountDown(true);
        if (mTimeCountdownFinishDialog != null) {
            mTimeCountdownFinishDialog.dismiss();
        }
        super.onDestroyView();
    }


    /**
     * Fills in the method row. With no selection it shows the add-card label in black with no
     * icon. Either combined-pay type shows the combined label with no icon. Any other type shows
     * its title and loads its icon. The text is black when the card is available and gray
     * otherwise. It ends by refreshing the hint, the button text and the enabled state.
     */
    public void bindPaymentMethod() {
        OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
        if (listener == null) {
            return;
        }
        CJPayPaymentMethodInfo currentPayType = listener.getSelectedPaymentMethodInfo();
        if (currentPayType == null) {

            if (CJPayHostInfo.applicationContext != null) {
                mPaymentMethodView.setText(ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext,"jaldalix.plugin.union").getString(R.string.cj_pay_add_bank_card_pay));
                mPaymentMethodView.setTextColor(ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext,"jaldalix.plugin.union").getColor(R.color.cj_pay_color_black_161823));
            }
            mPaymentMethodIcon.setVisibility(View.GONE);
        } else {
            if (currentPayType.paymentType.equals("combinepay") || currentPayType.paymentType.equals("combinepay_add_card")) {
                mPaymentMethodView.setText(ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext,"jaldalix.plugin.union").getString(R.string.cj_pay_combine_pay_method));
                mPaymentMethodIcon.setVisibility(View.GONE);
                mPaymentMethodIcon.setImageBitmap(null);
            } else {
                mPaymentMethodView.setText(currentPayType.title);
                mPaymentMethodIcon.setVisibility(View.VISIBLE);
                // Clears the previous bitmap first, so the old method's icon does not show while
                // the new one loads.
                mPaymentMethodIcon.setImageBitmap(null);
                CJPayImageLoadUtils.loadImage(currentPayType.icon_url, mPaymentMethodIcon);
            }
            if (CJPayHostInfo.applicationContext != null) {
                mPaymentMethodView.setTextColor(currentPayType.isCardAvailable() ?
                        ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext,"jaldalix.plugin.union").getColor(R.color.cj_pay_color_black_161823) :
                        ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext,"jaldalix.plugin.union").getColor(R.color.cj_pay_color_gray_202));
            }
        }

        setPaymentMethodHint(currentPayType);
        updatePayConfirmContent(false);
        mPayConfirmView.setEnabled(isPayConfirmEnable());
    }

    /**
     * sub_title is shown under the method only when it is non-empty; otherwise the hint is hidden.
     */
    private void setPaymentMethodHint(CJPayPaymentMethodInfo currentPayType) {
        if (currentPayType != null && !TextUtils.isEmpty(currentPayType.sub_title)) {
            mPaymentMethodHint.setVisibility(View.VISIBLE);
            mPaymentMethodHint.setText(currentPayType.sub_title);
        } else {
            mPaymentMethodHint.setVisibility(View.GONE);
        }
    }



    /**
     * Implemented by the host and fetched through getFragmentListener. It owns the current
     * selection and performs every navigation and verification this panel triggers.
     */
    public interface OnFragmentListener extends CJPayBaseFragmentListener {
        CJPayPaymentMethodInfo getSelectedPaymentMethodInfo();
        CJPayPaymentMethodInfo initSelectedPaymentMethodInfo();

        void gotoBindCard(boolean isShowAddView);

        void gotoMethodFragment();

        void notifyTradeCreate(String exceptionBody, boolean isShowErrorDialog, boolean isShowDoublePayDialog, boolean isPayConfirmRequestError, boolean extraFlag);

        void closeAll();

        void showErrorDialog(CJPayButtonInfo buttonInfo);

        void startVerifyForCardSign();

        void startVerifyForPwd();

        void startVerifyFingerprint();

        /**
         * Returns the selected type as a string, which this fragment compares against "addcard",
         * "quickpay", "balance", "combinepay", "combinepay_add_card" and "addnormalcard".
         */
        String getSelectedPaymentMethod();

        /**
         * True comes from the combined-pay arrow; false comes from the method row and the
         * discount-bank bind path.
         */
        void setOnlyShowCard(boolean isOnlyShowCard);
    }

    /**
     * The flag is set before the liveness check, so a thread that is still alive keeps counting
     * rather than being duplicated. A new thread copies mTotalCountDownTime once, so later writes
     * do not change its loop. Starting from 3 it posts ticks 3, 2 and 1, one second apart, then
     * the finish message.
     */
    private void startTimeCountDown() {
        mIsTimeRunning.set(true);
        // 线程已经在运行
        if (mThread != null && mThread.isAlive()) {
            return;
        }
        mThread = new Thread() {
            @Override
            public void run() {
                super.run();
                //先缓存mTotalCountDownTime的值作为循环计数
                int mTotalCountDownTimeCache = mTotalCountDownTime;
                // The loop ends early when the flag is cleared or another thread has replaced this
                // one.
                while ((mTotalCountDownTimeCache > 0) && (mIsTimeRunning.get()) && (mThread == this)) {
                    Message msg = Message.obtain();
                    msg.arg1 = mTotalCountDownTimeCache;
                    msg.what = 0;
                    // Recorded before the tick is posted, so onStop and showTimeView see the value
                    // being displayed.
                    mLeftTimeSecond = msg.arg1;
                    // Read into a local because stopTimeCountDown can null the field between the
                    // check and the send.
                    TimerHandler handler = mTimerHandler;
                    if (handler != null)
                        handler.sendMessage(msg);
                    mTotalCountDownTimeCache--;
                    try {
                        // An interrupt is only printed; the loop goes on to its next check.
                        this.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // A countdown that was stopped or replaced exits here without the finish message.
                if (mIsTimeRunning.get() && mThread == this) {
                    Message msg = Message.obtain();
                    mLeftTimeSecond = 0;
                    msg.what = 17;
                    TimerHandler handler = mTimerHandler;
                    if (handler != null)
                        handler.sendMessage(msg);
                }
            }
        };
        mThread.start();
    }

    /**
     * Clears the flag and any queued ticks, then nulls mThread so the sleeping thread exits within
     * a second. onStop passes false to keep the handler for resuming; onDestroyView passes true to
     * drop it.
     */
    public void stopTimeCountDown(boolean isFinishCountDown) {
        mIsTimeRunning.set(false);
        if (mTimerHandler != null) {
            mTimerHandler.removeCallbacksAndMessages(null);
            if(isFinishCountDown) {
                mTimerHandler = null;
            }
        }
        mThread = null;
    }

    /**
     * Nothing happens once the host activity is gone or finishing. A negative remainder from
     * onStart is clamped, so −10 shows as 00:00. Zeroing the counters stops onStart from resuming,
     * and leaving mLeftTimeSecond at 0 rather than −1 stops bindTimeAndTitle from starting a new
     * countdown.
     */
    private void finishTimeCountDown(int leftTime) {
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").isFinishing()) {
            return;
        }
        leftTime = leftTime < 0 ? 0 : leftTime;
        mIsTimeRunning.set(false);
        mCurrentTimeMillisecondWhenOnStop = 0;
        mLeftTimeSecond = 0;
        mTotalCountDownTime = 0;

        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.whether_show_left_time) {
            mMiddleTitleView.setText(CJPayConfirmFragment.generateTime(CJPayHostInfo.applicationContext, leftTime * 1000));
        }
        // 未成功支付时弹出倒计时结束提示框
        if (CJPayCallBackCenter.getInstance().getPayResult() == null || CJPayCallBackCenter.getInstance().getPayResult().getCode() != 0) {
            showTimeCountDownFinishDialog();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Only time-limited orders are touched. A running countdown is paused and the time noted;
        // otherwise every counter is zeroed so onStart has nothing to resume.
        if (!mIsIgnoreTimeValid) {
            if (mIsTimeRunning.get()) {
                stopTimeCountDown(false);
                mCurrentTimeMillisecondWhenOnStop = System.currentTimeMillis();
            } else {
                mCurrentTimeMillisecondWhenOnStop = 0;
                mLeftTimeSecond = 0;
                mTotalCountDownTime = 0;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // For example, paused with 90 s left and back after 30.5 s: 30500 / 1000 is 30, leaving
        // 60, and the countdown restarts from 60. Back after 100 s leaves −10, which finishes at
        // once. On the first start the stored time is 0, so nothing happens.
        long timeInterval = System.currentTimeMillis() - mCurrentTimeMillisecondWhenOnStop;
        // 扣除onStop期间经过的时间后，若仍有剩余时间则本地继续计时
        if (!mIsIgnoreTimeValid && mCurrentTimeMillisecondWhenOnStop > 0 && !mIsTimeRunning.get()) {
            long remainderTime = mLeftTimeSecond - timeInterval / 1000;
            if (remainderTime > 0) {
                mTotalCountDownTime = (int) (remainderTime);
                if (mTimerHandler == null) {
                    mTimerHandler = new TimerHandler(this);
                }
                if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.whether_show_left_time) {
                    mMiddleTitleView.setText(CJPayConfirmFragment.generateTime(mContext, mTotalCountDownTime * 1000));
                }
                startTimeCountDown();
            } else {
                finishTimeCountDown((int) remainderTime);
            }
        }
    }



    /**
     * Built once and reused. Its single button dismisses the dialog and asks the listener to close
     * everything.
     */
    private void showTimeCountDownFinishDialog() {
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null)
            return;
        if (mTimeCountdownFinishDialog == null) {
            mTimeCountdownFinishDialog = CJPayDialogUtils.initDialog(CJPayDialogUtils.getDefaultBuilder(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"))
                    .setTitle(ZeusTransformUtils.getResources(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), "jaldalix.plugin.union").getString(R.string.cj_pay_time_countdown_finish_dialog_title))
                    .setSingleBtnStr(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") != null ? HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union").getString(R.string.cj_pay_i_know) : "")
                    .setSingleBtnListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mTimeCountdownFinishDialog != null) {
                                mTimeCountdownFinishDialog.dismiss();
                            }
                            OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
                            if (listener != null) {
                                listener.closeAll();
                            }
                        }
                    }).setWidth(270).setHeight(107));
        }
        mTimeCountdownFinishDialog.show();
    }

    private void updateTimeView() {
        // The time view is drawn only when the order asks for the left time to be shown.
        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf != null && CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.whether_show_left_time) {
            showTimeView();
        }

    }

    /**
     * Horizontally centers the remaining-time text on the screen. It measures the text with the
     * view's paint and uses (screen width − text width) / 2 as the left margin. A 1080px screen
     * and 200px of text give 440px. An empty string measures as 0.
     */
    private void showTimeView() {
        if (mMiddleTitleView == null) return;
        if (CJPayHostInfo.applicationContext != null) {
            mMiddleTitleView.setTextColor(ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext,"jaldalix.plugin.union").getColor(R.color.cj_pay_color_gray_153));
        }
        mMiddleTitleView.setTextSize(14);
        float dimension = 0;
        String text = generateTime(mContext, mLeftTimeSecond * 1000);
        if (!TextUtils.isEmpty(text)) {
            Paint paint = mMiddleTitleView.getPaint();
            dimension = paint.measureText(text);
        }
        int left = (int) (CJPayBasicUtils.getScreenWidth(mContext) - dimension) / 2;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)ZeusTransformUtils.preCheckCast(mMiddleTitleView.getLayoutParams(), FrameLayout.LayoutParams.class,"jaldalix.plugin.union");
        layoutParams.setMargins(left, 0, 0, 0);
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        mMiddleTitleView.setText(generateTime(mContext, mLeftTimeSecond * 1000));
    }

    @Override
    public void onVisibilityChange(boolean needShow) {
        super.onVisibilityChange(needShow);
    }

    /**
     * The button text is chosen in this order: empty while loading, the add-card label for
     * bind-card codes, and the server's confirm_btn_desc or the default confirm text for
     * activation. In every other case the fingerprint label wins over the server text.
     */
    private void updatePayConfirmContent(boolean isLoading) {
        if (CJPayHostInfo.applicationContext == null || mPayConfirmView == null || CJPayCheckoutCounterActivity.checkoutResponseBean == null) {
            return;
        }
        int methodShowType = getMethodShowType();
        int gotoType = getGotoType();

        if (isLoading) {
            mPayConfirmContentStr = "";
        } else if (methodShowType == 3 || methodShowType == 4 || gotoType == 3 || gotoType == 502) {
            mPayConfirmContentStr = ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext,"jaldalix.plugin.union").getString(R.string.cj_pay_add_bank_card_pay);
        } else if (methodShowType == 2 || gotoType == 2) {
            if (TextUtils.isEmpty(CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.confirm_btn_desc)) {
                mPayConfirmContentStr = ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext,"jaldalix.plugin.union").getString(R.string.cj_pay_confirm);
            } else {
                mPayConfirmContentStr = CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.confirm_btn_desc;
            }
        } else {
            if (isFingerprintPay()) {
                mPayConfirmContentStr = ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext,"jaldalix.plugin.union").getString(R.string.cj_pay_fingerprint_confirm);
            } else if (TextUtils.isEmpty(CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.confirm_btn_desc)) {
                mPayConfirmContentStr = ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext,"jaldalix.plugin.union").getString(R.string.cj_pay_confirm);
            } else {
                mPayConfirmContentStr = CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.confirm_btn_desc;
            }
        }

        mPayConfirmView.setText(mPayConfirmContentStr);

    }

    //1：直接支付，2：去激活，3：添加卡支付，501：组合支付，502：组合支付中的添加卡支付
    private int getGotoType() {
        OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
        // Falls back to 1 (direct pay) when detached, when no order is loaded, or when there is no
        // listener.
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null || CJPayCheckoutCounterActivity.checkoutResponseBean == null || listener == null) {
            return 1;
        }
        int ret = 1;
        String payType = listener.getSelectedPaymentMethod();
        CJPayPaymentMethodInfo selectedInfo = listener.getSelectedPaymentMethodInfo();
        switch (payType) {
            case "addcard":
                ret = 3;
                break;
            case "quickpay":
                // Quick pay binds a card (3) when no cards are bound or the selected card is
                // neither available nor inactive. It returns 2 for an inactive card and 1
                // otherwise.
                if ((CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.quick_pay.cards.size() == 0) ||
                        (selectedInfo != null &&
                                !(selectedInfo.isCardAvailable() || selectedInfo.isCardInactive()
                                )))
                    ret = 3;
                else if (selectedInfo != null && selectedInfo.isCardInactive()) {
                    return 2;
                } else return 1;
                break;
            case "balance":
                // Balance pays directly only when its status is "1". Any other status, for example
                // "0", gives 3, so confirm goes to binding.
                if ("1".equals(CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.balance.status)) {
                    ret = 1;
                } else {
                    ret = 3;
                }
                break;

            case "combinepay":
                ret = 501;
                break;

            case "combinepay_add_card":
                ret = 502;
                break;

            default:
                ret = 1;
        }
        return ret;
    }

    //1：可用，2：去激活，3：添加卡支付，4：不可用，501：组合支付，502：组合支付中的添加卡支付
    private int getMethodShowType() {
        OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
        // The fallback here is 3 (add card), while getGotoType falls back to 1.
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null || CJPayCheckoutCounterActivity.checkoutResponseBean == null || listener == null) {
            return 3;
        }
        int ret = 3;
        CJPayPaymentMethodInfo selectedInfo = listener.getSelectedPaymentMethodInfo();
        // No selection, or one with an empty paymentType, keeps 3.
        if (selectedInfo != null && !TextUtils.isEmpty(selectedInfo.paymentType)) {
            switch (selectedInfo.paymentType) {
                case "addcard":
                    ret = 3;
                    break;
                case "quickpay":
                    // Inactive is tested before available, so an inactive card always shows as 2
                    // (activate).
                    ret = selectedInfo.isCardInactive() ? 2 : (selectedInfo.isCardAvailable() ? 1 : 4);
                    break;
                case "balance":
                    ret = selectedInfo.isCardAvailable() ? 1 : 4;
                    break;
                case "combinepay":
                    ret = 501;
                    break;
                case "combinepay_add_card":
                    ret = 502;
                    break;
                default:
                    ret = 3;
                    break;
            }
        }
        return ret;
    }



    /**
     * Works in two stages. First the selected type must be payable. Add-card and combined types
     * always are. Quick pay or balance is payable when the card is available or inactive, or,
     * failing that, when the order offers the quickpay channel with enable_bind_card "1", because
     * confirm then binds a card. Second, the result holds only while the countdown runs or the
     * order has no time limit.
     */
    private boolean isPayConfirmEnable() {
        int confirmType = 0;
        OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null || listener == null) {
            return false;
        }

        String payType = null;
        CJPayPaymentMethodInfo selectedInfo = listener.getSelectedPaymentMethodInfo();
        if (!TextUtils.isEmpty(listener.getSelectedPaymentMethod())) {
            payType = listener.getSelectedPaymentMethod();
            switch (payType) {
                case "addcard":
                case "combinepay":
                case "combinepay_add_card":
                case "addnormalcard":
                    confirmType = 1;
                    break;
                case "quickpay":
                case "balance":
                    if ((selectedInfo != null && (selectedInfo.isCardAvailable() || selectedInfo.isCardInactive())) ||
                            ((selectedInfo == null || (selectedInfo != null && !selectedInfo.isCardAvailable() && !selectedInfo.isCardInactive()))
                                    && CJPayCheckoutCounterActivity.checkoutResponseBean != null
                                    && CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.pay_channels.size() > 0
                                    && CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.pay_channels.contains("quickpay")
                                    && "1".equals(CJPayCheckoutCounterActivity.checkoutResponseBean.paytype_info.quick_pay.enable_bind_card))) {
                        confirmType = 1;
                    }
                    break;
                default:
                    confirmType = 0;
                    break;
            }
        }
        // After the countdown finishes, mIsTimeRunning is false and mIsIgnoreTimeValid stays
        // false, so the button stays disabled whatever was selected.
        confirmType = confirmType == 0 ? 0 : ((mIsTimeRunning.get() || mIsIgnoreTimeValid) ? 1 : 0);
        return confirmType != 0;
    }

    /**
     * mPayValueView is non-null only after bindViews, so the enabled check waits for the views to
     * exist.
     */
    public void updateDataAndView(boolean withBindData) {
        if (withBindData) {
            bindData(false);
        }
        if (mPayValueView != null) {
            mPayConfirmView.setEnabled(isPayConfirmEnable());
        }
    }

    /**
     * Called after the card half of a combined payment changes. It relabels the card row using the
     * title-or-name rule, the button text and the right title, but leaves the enabled state alone.
     */
    public void updateCombineInfoAfterChangeCard(){
      showCombinePayInfo(true);
      updatePayConfirmContent(false);
      initRightTitle();
    }


    /**
     * Type 1 shows the button spinner and empties the button text. Type 2 swaps the method arrow
     * for a spinner. Type 3 shows the full loading layout and a brand title; later countdown ticks
     * overwrite that title when the left time is shown. Any other type does nothing.
     */
    public void showLoading(int type) {
        switch (type) {
            case 1: {
                if (mPayConfirmLoadingView != null) {
                    mPayConfirmLoadingView.setVisibility(View.VISIBLE);
                    updatePayConfirmContent(true);
                }

            }
            break;
            case 2: {
                if (mPaymentMethodLoadingView != null && mPaymentMethodArrowView != null) {
                    mPaymentMethodLoadingView.setVisibility(View.VISIBLE);
                    mPaymentMethodArrowView.setVisibility(View.GONE);
                }
            }
            break;
            case 3: {
                if (mLoadingLayout != null)
                    mLoadingLayout.setVisibility(View.VISIBLE);
                if (mMiddleTitleView != null) {
                    mMiddleTitleView.setText(CJPayBrandPromotionUtils.Companion.getMiddleTitle(ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext,"jaldalix.plugin.union").getString(R.string.cj_pay_dy_pay)));
                }
            }
        }
    }

    /**
     * Undoes every type of showLoading and recomputes the button text, which type 1 had emptied.
     */
    public void hideLoading() {
        if (mPayConfirmLoadingView != null)
            mPayConfirmLoadingView.setVisibility(View.GONE);
        if (mPaymentMethodLoadingView != null)
            mPaymentMethodLoadingView.setVisibility(View.GONE);
        if (mPaymentMethodArrowView != null)
            mPaymentMethodArrowView.setVisibility(View.VISIBLE);
        if (mLoadingLayout != null) mLoadingLayout.setVisibility(View.GONE);
        updatePayConfirmContent(false);

    }

    /**
     * Marks a request as in flight, shows the full loading layout, removes the title bar's picture
     * background, and hides the back and right-title views.
     */
    public void showConfirmLoading() {
        setIsQueryConnecting(true);
        showLoading(3);
        if (mTitleBarFrameLayout != null) {
            mTitleBarFrameLayout.setBackgroundDrawable(null);
        }
        if (mBackView != null) {
            mBackView.setVisibility(View.GONE);
        }
        if (mRightTitleView != null) mRightTitleView.setVisibility(View.GONE);
    }

    /**
     * Restores the panel after a failed request: it hides the loading views, redraws the time and
     * right title, recomputes the button and shows the back and right-title views. An optional
     * toast follows, then the request flag is cleared. When asked, it tells the listener through
     * notifyTradeCreate with only isPayConfirmRequestError set.
     */
    public void processRoutineErrorCode(String toastMsg, boolean isShowErrorDialog) {
        if (HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }
        hideLoading();
        bindTimeAndTitle();
        updatePayConfirmContent(false);
        mPayConfirmView.setEnabled(isPayConfirmEnable());
        if (mBackView != null)
            mBackView.setVisibility(View.VISIBLE);
        if (mRightTitleView != null) mRightTitleView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(toastMsg)) {
            CJPayBasicUtils.displayToastInternal(HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union"), toastMsg, 0);
        }
        setIsQueryConnecting(false);
        if (isShowErrorDialog) {
            OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
            if (listener != null)
                listener.notifyTradeCreate(null, false, false, true, false);
        }

    }

    /**
     * Passes the server's button info to the listener's error dialog; null info or a detached
     * fragment is ignored.
     */
    public void processButtonInfo(CJPayButtonInfo buttonInfo) {
        if (buttonInfo == null || HostPartUtils.getFragmentActivity(this, "jaldalix.plugin.union") == null) {
            return;
        }
        OnFragmentListener listener = getFragmentListener(OnFragmentListener.class);
        if (listener != null) {
            listener.showErrorDialog(buttonInfo);
        }
    }

    private void bindTimeAndTitle() {
        // A positive left_time makes the order time-limited. A countdown that is running or has
        // ever started (mLeftTimeSecond is not −1) is only redrawn; otherwise one starts from
        // left_time, so 900 first shows "15:00". A zero or missing left_time lifts the time gate
        // on the button.
        if (CJPayCheckoutCounterActivity.checkoutResponseBean != null && CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf != null && CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.left_time > 0) {
            mIsIgnoreTimeValid = false;
            if (mIsTimeRunning.get() || mLeftTimeSecond != -1) {
                updateTimeView();
            } else {
                mTotalCountDownTime = (int) CJPayCheckoutCounterActivity.checkoutResponseBean.cashdesk_show_conf.left_time;
                if (mTimerHandler == null) {
                    mTimerHandler = new TimerHandler(this);
                }
                startTimeCountDown();
                updateTimeView();
            }
        } else {
            mIsIgnoreTimeValid = true;
        }

        // The right title is refreshed on every path, including orders without a time limit.
        initRightTitle();
    }


    /**
     * Shows the blue "pay with password" link only when fingerprint pay applies and the selection
     * is not a bind-card case. Tapping the link skips fingerprint and runs the password path.
     */
    private void initRightTitle() {
        int methodShowType = getMethodShowType();
        int gotoType = getGotoType();
        boolean isBindCard = (methodShowType == 3 || methodShowType == 4 || gotoType == 3 || gotoType == 502);
        if (isFingerprintPay() && !isBindCard) {
            mRightTitleView.setVisibility(View.VISIBLE);
            mRightTitleView.setTextSize(15);
            if (CJPayHostInfo.applicationContext != null) {
                mRightTitleView.setTextColor(ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext,"jaldalix.plugin.union").getColor(R.color.cj_pay_color_blue));
            }
            mRightTitleView.setText(R.string.cj_pay_pay_with_password);
            mRightTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    paymentConfirmExecuteWithPwd();
                }
            });
        }
        else {
            mRightTitleView.setVisibility(View.GONE);
        }
    }

    /**
     * True only when the order asks for fingerprint (pwd_check_way "1") and a fingerprint service
     * reports fingerprint enabled on this device for the order's uid.
     */
    private boolean isFingerprintPay() {
        ICJPayFingerprintService iCJPayFingerprintService = (ICJPayFingerprintService)CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService.class);
        return CJPayCheckoutCounterActivity.checkoutResponseBean != null
                && CJPayCheckoutCounterActivity.checkoutResponseBean.user_info != null
                && "1".equals(CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.pwd_check_way)
                && iCJPayFingerprintService != null && iCJPayFingerprintService.isLocalEnableFingerprint(CJPayHostInfo.applicationContext, CJPayCheckoutCounterActivity.checkoutResponseBean.user_info.uid, true);
    }
}
