/*
 * Runs a payment verification flow. It builds a fixed set of verification view models that share
 * one VerifyVMContext, starts them, and routes the trade-confirm response that any of them gets
 * back through VerifyMode. When a confirm succeeds, it either feeds the embedded query result
 * straight to mQueryCallBack or starts VerifyQueryMode polling, which ends in the same callback.
 * That callback closes fragments and calls CallBack.onSuccess; failure codes go to CallBack,
 * FastPayCallBack or back to the view model. Adapter listeners pass view model events on to
 * whatever listeners the caller set. The instance stays registered for confirm-again events on
 * EventManager from construction until release, so it must not be reused after release.
 */
package com.android.ttcjpaysdk.thirdparty.verify.base;

import android.content.Context;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayPerformance;
import com.android.ttcjpaysdk.base.CJPayTrackReport;
import com.android.ttcjpaysdk.base.eventbus.BaseEvent;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.eventbus.Observer;
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAgainEvent;
import com.android.ttcjpaysdk.base.service.ICJPayVerifyStackStateCallback;
import com.android.ttcjpaysdk.thirdparty.data.CJPayTradeConfirmResponseBean;
import com.android.ttcjpaysdk.thirdparty.verify.mode.VerifyMode;
import com.android.ttcjpaysdk.thirdparty.verify.mode.VerifyQueryMode;
import com.android.ttcjpaysdk.thirdparty.verify.params.CJPayVerifyParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyCommonParams;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyNewPwdParams;
import com.android.ttcjpaysdk.thirdparty.verify.utils.NewPwdUtil;
import com.android.ttcjpaysdk.thirdparty.verify.utils.UploadEventUtils;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyCardSignVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyFaceVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyFingerprintVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyIdentityVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyInputPhoneVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyNothingVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyOneStepPaymentVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyPasswordVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyRealNameConflictVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifySmsFullVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifySmsVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyTokenVM;
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyUploadIDCardVM;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyBaseManager {

  /**
   * Each mode's type number is chosen separately in setCheckName and differs from these values;
   * for example, fingerprint is reported there as 1.
   */
  public static int VERIFY_TYPE_PWD = 0;
  public static int VERIFY_TYPE_CARD_SIGN = 1; // 补签约
  public static int VERIFY_TYPE_FINGERPRINT = 2; // 指纹
  public static int VERIFY_TYPE_ONE_STEP_PAYMENT = 3; // 免密
  public static int VERIFY_TYPE_NOTHING = 4; // 无
  public static int VERIFY_TYPE_TOKEN = 5;

  /**
   * Main outcome callback. onSuccess comes from mQueryCallBack with the success view model's
   * shareParams. onFailed covers the fixed list of failure codes. onLimitError covers codes with
   * "4009" at characters 2 to 5. onLoginFailed covers code GW400008 and card-sign login failure.
   */
  public interface CallBack {

    void toConfirm();

    /**
     * 确认支付成功调用
     */
    void onSuccess(Map<String, String> shareParam, JSONObject response);

    void onFailed(CJPayTradeConfirmResponseBean responseBean, CJPayVerifyParams data);

    void onLimitError(CJPayTradeConfirmResponseBean bean, VerifyBaseVM vm);

    void onLoginFailed();
  }

  /**
   * Receives a trade query result, either from VerifyQueryMode polling or directly from the
   * trade_query_response embedded in a successful confirm.
   */
  public interface QueryCallBack {

    void onResult(JSONObject response);
  }

  private CallBack mCallBack;
  private OnCardSignListener mOnCardSignListener;
  private OnOneStepPaymentListener mOnOneStepPaymentListener;
  private OnFingerprintListener mOnFingerprintListener;
  private OnVerifyNothingListener mOnVerifyNothingListener;
  private OnVerifyTokenListener mOnVerifyTokenListener;
  private OnVerifyQueryListener mOnVerifyQueryListener;
  private VerifyTypeChangeListener mVerifyTypeChangeListener;

  private VerifyVMContext mVMContext;

  /**
   * Set on each confirm response from a view model whose needLastLoadingVM() is false; network
   * failures in onFailure never change it.
   */
  private VerifyBaseVM mLastLoadingVM;
  /**
   * The view model whose confirm returned CD000000. It decides whose shareParams reach onSuccess
   * and what the isVerify* checks answer.
   */
  private VerifyBaseVM mSuccessVM;
  /**
   * The latest view model that supports confirm-again and got any confirm result, success or
   * failure; doConfirmAgain sends retries to it.
   */
  private VerifyBaseVM mSupportConfirmAgainVM;

  private Context mContext;

  /**
   * Insertion order from initViewMode matters: start, startFastPay, isQueryConnecting and
   * onConfirmIntercept all walk this list in that order. release clears it.
   */
  private List<VerifyBaseVM> vms = new ArrayList<>();
  private VerifyMode mModel;
  private VerifyStackManager mStackManager;
  private VerifyQueryMode verifyQueryMode;
  private VerifyMonitorManager monitorManager;
  private VerifyCommonParams mCommonParams;
  /**
   * Distinct verification names recorded by setCheckName. A duplicate is stored once, and
   * iteration order is not the order in which names were added.
   */
  private HashSet<String> checkList = new HashSet<>();
  /**
   * Set when a view model intercepts a confirm response; nothing in this class resets it.
   */
  private boolean isTriggerRiskControl = false;
  private boolean hasShownKeepDialog = false;
  private String mPayMethod;
  private FastPayCallBack mFastPayCallBack;

  public VerifyBaseManager(Context context, int theme, VerifyCommonParams commonParams,
      ICJPayVerifyStackStateCallback cjPayVerifyStackStateCallback) {
    // The Context and the stack-state callback are both passed through wrapperContextForParams
    // before use, as every setter below does with its argument.
    context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
    cjPayVerifyStackStateCallback = (ICJPayVerifyStackStateCallback) ZeusTransformUtils.wrapperContextForParams(cjPayVerifyStackStateCallback, ICJPayVerifyStackStateCallback.class, "jaldalix.plugin.union");
    CJPayPerformance.getInstance().initByModule("com.android.ttcjpaysdk.thirdparty.verify");
    mCommonParams = commonParams;
    mContext = ZeusTransformUtils.wrapperContext((Context) context, "jaldalix.plugin.union");
    // Field initializers run before the constructor body, so mOnConfirmResponse and mQueryCallBack
    // are already non-null when they are handed over here.
    mModel = new VerifyMode(commonParams, mOnConfirmResponse);
    // commonParams must be non-null; its query, keep-dialog and log params are read once here and
    // kept by the query mode.
    verifyQueryMode = new VerifyQueryMode(commonParams.tradeQueryParams, mQueryCallBack, commonParams.keepDialogParams, commonParams.logParams);
    // The mode, query mode, stack manager and monitor must exist before initViewModule, because
    // the shared VerifyVMContext is built from them.
    mStackManager = new VerifyStackManager(context, theme, cjPayVerifyStackStateCallback);
    monitorManager = new VerifyMonitorManager();
    initViewModule(context);
    // Registered last and unregistered only in release; until then, confirm-again events reach
    // doConfirmAgain.
    EventManager.INSTANCE.register(mObserver);
  }

  /**
   * Handles every confirm response in a fixed order. A top-level error_code or a missing
   * "response" object counts as a confirm failure. The response is then parsed and logged. The
   * view model may consume the result, or any view model may intercept it. Only after that is the
   * result routed by code.
   */
  private VerifyMode.OnConfirmResponse mOnConfirmResponse = new VerifyMode.OnConfirmResponse() {
    @Override
    public void onResponse(JSONObject jsonObject, final VerifyBaseVM vm) {
      // Which view model was last loading and which can retry are recorded before any error check,
      // so both hold even when this response fails.
      if (!vm.needLastLoadingVM()) {
        mLastLoadingVM = vm;
      }
      if (vm.supportConfirmAgain()) {
        mSupportConfirmAgainVM = vm;
      }
      if (jsonObject.has("error_code")) {
        // No outcome callback fires in this branch; the view model alone handles the failure, and
        // the pending stage timing is dropped.
        vm.onConfirmFailed();
        removeTrackReport();
        return;
      }

      JSONObject jsonResponse = jsonObject.optJSONObject("response");
      if (jsonResponse == null) {
        vm.onConfirmFailed();
        removeTrackReport();
        return;
      }

      // Stage timings are recorded only outside fast pay, the same condition as willShouldReport.
      if (willShouldReport()) {
        CJPayTrackReport.getInstance().doTrackReport(CJPayTrackReport.Scenes.START_PAY_PROCESS.getValue(), "Trade_Confirm接口耗时", vm.getVMName());
      }
      final CJPayTradeConfirmResponseBean bean = mCommonParams.responseParams
          .parseTradeConfirmResponse(jsonResponse);
      if (willShouldReport()) {
        CJPayTrackReport.getInstance().doTrackReport(CJPayTrackReport.Scenes.START_PAY_PROCESS.getValue(), "Trade_Confirm数据解析", vm.getVMName());
      }
      if (mCommonParams.mIsFastPay) {
        // Fast-pay duration is measured from the static VerifyMode.mFastPayConfirmTime. Resetting
        // it to 0 keeps a later response from reusing the same start time.
        UploadEventUtils.walletCashierFastPayConfirmInfo(vm.getVMContext(), bean.code, bean.msg, vm.getVMName(), System.currentTimeMillis() - VerifyMode.mFastPayConfirmTime);
        VerifyMode.mFastPayConfirmTime = 0L;
      } else {
        UploadEventUtils.walletCashierConfirmErrorInfo(vm.getVMContext(), bean.code, bean.msg);
        // Only the normal flow reports the pay-after-use status; the fast-pay branch skips it.
        reportPayAfterUseStatus(vm.getVMContext(), bean);
      }
      // When the view model returns true it has handled the result itself, and none of the routing
      // below runs.
      if (vm.onConfirmResponse(bean)) {
        removeTrackReport();
        return;
      }

      // The first view model in vms that claims the response stops routing. Fast-pay loading is
      // hidden with bean.msg, and the risk-control flag is set.
      boolean intercept = onConfirmIntercept(bean, vm);
      if (intercept) {
        if (getFastPayCallBack() != null) {
          getFastPayCallBack().onHideLoading(bean.msg);
        }
        setTriggerRiskControl();
        removeTrackReport();
        return;
      }

      // The timing report is kept only for success, so that query timing can continue into
      // mQueryCallBack.
      if (!"CD000000".equals(bean.code)) {
        removeTrackReport();
      }
      switch (bean.code) {
        case "CD000000":
          mSuccessVM = vm;
          // Querying happens only outside fast pay and while mVMContext exists; release sets it to
          // null, which skips this block.
          if (mVMContext != null && mVMContext.getVerifyParams() != null && !mVMContext.getVerifyParams().mIsFastPay) {
            doFrontTimeConsumeInStageTrackReport(true);

            JSONObject responseTemp = bean.trade_query_response;
            if (responseTemp != null) {
              // Polling starts when the embedded code is not CD000000 or the trade is still
              // PROCESSING; merge_api_status is then "2".
              if (willDoQuery(responseTemp)) { // 未成功或处理中则查单
                mSuccessVM.getVMContext().shareParams.put("merge_api_status", "2");
                verifyQueryMode.start();
                if (mOnVerifyQueryListener != null) {
                  mOnVerifyQueryListener.onStartQuery();
                }
              } else {
                CJPayTrackReport.getInstance().doTrackReport(CJPayTrackReport.Scenes.START_PAY_PROCESS.getValue(), "Trade_Query接口请求", mSuccessVM.getVMName());
                // The embedded result is used directly, with merge_api_status "1", but only when a
                // CallBack is set; otherwise nothing further happens here.
                if (mCallBack != null) {
                  mSuccessVM.getVMContext().shareParams.put("merge_api_status", "1");
                  if (mQueryCallBack != null) {
                    mQueryCallBack.onResult(responseTemp);
                  }
                }
              }
            } else {
              // A success without an embedded query response always starts polling.
              verifyQueryMode.start();
              if (mOnVerifyQueryListener != null) {
                mOnVerifyQueryListener.onStartQuery();
              }
            }
          }

          if (getFastPayCallBack() != null) {
            // Fast pay closes every fragment without a result page and passes trade_query_info;
            // needAnim is true only for password and SMS view models.
            mStackManager.finishFragmentAll(false);
            getFastPayCallBack()
                .onSuccess(jsonResponse.optJSONObject("trade_query_info"), isNormalHeight(vm));
          }

          break;
        case "CD005002":
        case "CD005006":
        case "CD005008":
        case "CD005022":
        case "CD005024":
        case "CD005027":
        case "CD005028":
        case "CD005102":
        case "CD005103":
        case "CD005104":
        case "CD005105":
        case "CD005111":
        case "CD005112":
        case "CD005113":
        case "CD005114":
          // A result page is kept only for CD005008 or CD005028, and only when the one-step dialog
          // style holds. That style is checked on mSuccessVM, not on vm.
          boolean isNeedResultPage = isVerifyOneStepPaymentDialogStyle() && ("CD005008".equals(bean.code) || "CD005028".equals(bean.code));
          mStackManager.finishFragmentAll(isNeedResultPage);
          CJPayVerifyParams data = new CJPayVerifyParams();
          data.pageHeight = vm.getPageHeight();
          // Defaults to empty. It is replaced by the new-password sub pay info's bank_card_id only
          // when new-password mode is active and both nested objects exist.
          data.bankCardId = "";
          if (mCallBack != null) {
            if (NewPwdUtil.INSTANCE.isNewPwd(mCommonParams)
                && mCommonParams.newPwdParams.getSubPayInfo() != null
                && mCommonParams.newPwdParams.getSubPayInfo().pay_type_data != null) {
              data.bankCardId = mCommonParams.newPwdParams.getSubPayInfo().pay_type_data.bank_card_id;
            }
            mCallBack.onFailed(bean, data);
          }
          if (getFastPayCallBack() != null) {
            getFastPayCallBack().onFailed(bean, isNormalHeight(vm));
          }
          CJPayCallBackCenter.getInstance().uploadExceptionLog("VerifyBaseManager", "OnConfirmResponse onResponse", bean.msg, bean.code, "");
          break;
        case "GW400008":
          mStackManager.finishFragmentAll(false);
          if (mCallBack != null) {
            mCallBack.onLoginFailed();
          }
          if (getFastPayCallBack() != null) {
            getFastPayCallBack().onFailed(bean, isNormalHeight(vm));
          }
          CJPayCallBackCenter.getInstance().uploadExceptionLog("VerifyBaseManager", "OnConfirmResponse onResponse", bean.code);
          break;
        default:
          // For example, code "CD400901" gives substring(2,6) = "4009" and goes to onLimitError
          // with no exception log. A code shorter than 6 characters always takes the else branch.
          if (bean.code.length() >= 6 && "4009".equals(bean.code.substring(2, 6))) {
            if (mCallBack != null) {
              mCallBack.onLimitError(bean, vm);
            }
            if (getFastPayCallBack() != null) {
              getFastPayCallBack().onFailed(bean, isNormalHeight(vm));
            }
          } else {
            // Any other code is left to the view model, for example to show an error while it
            // stays on screen.
            vm.onConfirmDefault(bean);
            CJPayCallBackCenter.getInstance().uploadExceptionLog("VerifyBaseManager", "OnConfirmResponse onResponse", bean.msg, bean.code, "");
          }
          break;
      }
    }

    @Override
    public void onFailure(String s, VerifyBaseVM vm) {
      // A network-level failure records the confirm-again target but not mLastLoadingVM, then
      // fails the view model and drops the timing report.
      if (vm.supportConfirmAgain()) {
        mSupportConfirmAgainVM = vm;
      }
      vm.onConfirmFailed();
      removeTrackReport();
    }
  };

  private QueryCallBack mQueryCallBack = new QueryCallBack() {
    @Override
    public void onResult(JSONObject response) {
      // Timing is closed out only when a success view model exists; a result that arrives after
      // release skips it.
      if (willShouldReport() && mSuccessVM != null) {
        CJPayTrackReport.getInstance()
            .doTrackReport(CJPayTrackReport.Scenes.START_PAY_PROCESS.getValue(), "Trade_Query接口请求", mSuccessVM.getVMName());
        doFrontTimeConsumeInStageTrackReport(false);
      }
      // Front-standard mode closes fragments when there is no success view model, when the style
      // is one-step dialog, fingerprint or token, or when a result page is required. Front mode
      // uses the same test without the result-page flag. Any other mode always closes them. The
      // argument is true only for the one-step dialog style.
      if (mCommonParams.mIsFrontStandard) {
        if (mSuccessVM == null
            || isVerifyOneStepPaymentDialogStyle()
            || isVerifyFingerprint()
            || isVerifyToken()
            || mCommonParams.mIsNeedResultPage) {
          mStackManager.finishFragmentAll(isVerifyOneStepPaymentDialogStyle());
        }
      } else {
        if (mCommonParams.mIsFront) {
          if (mSuccessVM == null
              || isVerifyOneStepPaymentDialogStyle()
              || isVerifyFingerprint()
              || isVerifyToken()) {
            mStackManager.finishFragmentAll(isVerifyOneStepPaymentDialogStyle());
          }
        } else {
          mStackManager.finishFragmentAll(false);
        }
      }
      // onSuccess needs both a CallBack and a success view model. The response gains
      // user_check_way set to that view model's name; a JSONException there is only printed.
      if (mCallBack != null && mSuccessVM != null) {
        if (response != null) {
          try {
            response.put("user_check_way", mSuccessVM.getVMName());
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        mCallBack.onSuccess(mSuccessVM.getVMContext().shareParams, response);
      }
      // Fires after every query result, even when no onSuccess was sent.
      if (mOnVerifyQueryListener != null) {
        mOnVerifyQueryListener.onFinishQuery();
      }
    }
  };

  /**
   * Forwards card-sign events to the caller's listener when one is set. Login failure instead
   * closes every fragment and goes to CallBack.
   */
  private VerifyCardSignVM.OnCardSignListener cardSignListener = new VerifyCardSignVM.OnCardSignListener() {
    @Override
    public void onCardSignStart() {
      if (mOnCardSignListener != null) {
        mOnCardSignListener.onCardSignStart();
      }
    }

    @Override
    public void onCardSignSuccess() {
      if (mOnCardSignListener != null) {
        mOnCardSignListener.onCardSignSuccess();
      }
    }

    @Override
    public void onCardSignFailed(String msg) {
      if (mOnCardSignListener != null) {
        mOnCardSignListener.onCardSignFailed(msg);
      }
    }

    public void onTradeConfirmStart() {
      if (mOnCardSignListener != null) {
        mOnCardSignListener.onTradeConfirmStart();
      }
    }

    public void onTradeConfirmFailed(String msg) {
      if (mOnCardSignListener != null) {
        mOnCardSignListener.onTradeConfirmFailed(msg);
      }
    }

    public void onLoginFailed() {
      mStackManager.finishFragmentAll(false);
      if (mCallBack != null) {
        mCallBack.onLoginFailed();
      }
    }
  };

  /**
   * Plain forwarding to the caller's one-step payment listener; with no listener set, events are
   * dropped.
   */
  private VerifyOneStepPaymentVM.OnOneStepPaymentListener oneStepPaymentListener = new VerifyOneStepPaymentVM.OnOneStepPaymentListener() {
    public void onTradeCancel() {
      if (mOnOneStepPaymentListener != null) {
        mOnOneStepPaymentListener.onTradeCancel();
      }
    }

    public void onTradeConfirmStart(int count) {
      if (mOnOneStepPaymentListener != null) {
        mOnOneStepPaymentListener.onTradeConfirmStart(count);
      }
    }

    public void onTradeConfirmFailed(String msg) {
      if (mOnOneStepPaymentListener != null) {
        mOnOneStepPaymentListener.onTradeConfirmFailed(msg);
      }
    }
  };

  /**
   * Each event goes to the caller's fingerprint listener and is also mirrored to FastPayCallBack,
   * which is non-null only in fast-pay mode.
   */
  private VerifyFingerprintVM.OnFingerprintListener fingerprintListener = new VerifyFingerprintVM.OnFingerprintListener() {
    public void onFingerprintStart() {
      if (mOnFingerprintListener != null) {
        mOnFingerprintListener.onFingerprintStart();
      }
      if (getFastPayCallBack() != null) {
        getFastPayCallBack().onShowLoading();
      }
    }

    public void onFingerprintCancel(String msg) {
      if (mOnFingerprintListener != null) {
        mOnFingerprintListener.onFingerprintCancel(msg);
      }
      if (getFastPayCallBack() != null) {
        getFastPayCallBack().onCancel();
      }
    }

    public void onTradeConfirmStart() {
      if (mOnFingerprintListener != null) {
        mOnFingerprintListener.onTradeConfirmStart();
      }
      if (getFastPayCallBack() != null) {
        getFastPayCallBack().onShowLoading();
      }
    }

    public void onTradeConfirmFailed(String msg, String code) {
      if (mOnFingerprintListener != null) {
        mOnFingerprintListener.onTradeConfirmFailed(msg, code);
      }
      if (getFastPayCallBack() != null) {
        // The fingerprint view model supplies only msg and code, so a bean is built from them;
        // needAnim is always false here.
        CJPayTradeConfirmResponseBean responseBean = new CJPayTradeConfirmResponseBean();
        responseBean.code = code;
        responseBean.msg = msg;
        getFastPayCallBack().onFailed(responseBean, false);
      }
    }
  };

  /**
   * Plain forwarding to the caller's verify-nothing listener.
   */
  private VerifyNothingVM.OnVerifyNothingListener verifyNothingListener = new VerifyNothingVM.OnVerifyNothingListener() {
    public void onTradeConfirmStart() {
      if (mOnVerifyNothingListener != null) {
        mOnVerifyNothingListener.onTradeConfirmStart();
      }
    }

    public void onTradeConfirmFailed(String msg) {
      if (mOnVerifyNothingListener != null) {
        mOnVerifyNothingListener.onTradeConfirmFailed(msg);
      }
    }
  };

  /**
   * Plain forwarding to the caller's token listener.
   */
  private VerifyTokenVM.OnVerifyTokenListener verifyTokenListener = new VerifyTokenVM.OnVerifyTokenListener() {
    public void onTradeConfirmStart() {
      if (mOnVerifyTokenListener != null) {
        mOnVerifyTokenListener.onTradeConfirmStart();
      }
    }

    public void onTradeConfirmFailed(String msg) {
      if (mOnVerifyTokenListener != null) {
        mOnVerifyTokenListener.onTradeConfirmFailed(msg);
      }
    }
  };

  private void initViewModule(Context context) {
    context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
    // One shared context references this manager, the stack manager, the mode and the monitor;
    // every view model is built against it.
    mVMContext = new VerifyVMContext.Builder()
        .setContext(context).setStackManage(mStackManager).setVerifyManage(this).setMode(mModel)
        .setMonitorManager(monitorManager).create();
    // The monitor receives the context before initViewMode creates any view model.
    monitorManager.setVmContext(mVMContext);
    initViewMode(mVMContext);
  }

  /**
   * Creates 13 view models. Five of them get this class's adapter listeners: card sign,
   * fingerprint, one-step payment, nothing and token. The list order set here is the order used
   * for start and intercept.
   */
  private void initViewMode(VerifyVMContext context) {
    VerifyPasswordVM passwordVM = new VerifyPasswordVM(context);
    vms.add(passwordVM);
    VerifySmsVM smsVM = new VerifySmsVM(context);
    vms.add(smsVM);
    VerifyIdentityVM identityVM = new VerifyIdentityVM(context);
    vms.add(identityVM);
    VerifySmsFullVM smsFullVM = new VerifySmsFullVM(context);
    vms.add(smsFullVM);
    VerifyCardSignVM cardSignVM = new VerifyCardSignVM(context);
    cardSignVM.setOnCardSignListener(cardSignListener);
    vms.add(cardSignVM);
    VerifyFingerprintVM fingerprintVM = new VerifyFingerprintVM(context);
    fingerprintVM.setFingerprintListener(fingerprintListener);
    vms.add(fingerprintVM);
    VerifyFaceVM faceVM = new VerifyFaceVM(context);
    vms.add(faceVM);
    VerifyInputPhoneVM inputPhoneVM = new VerifyInputPhoneVM(context);
    vms.add(inputPhoneVM);
    VerifyRealNameConflictVM realNameConflictVM = new VerifyRealNameConflictVM(context);
    vms.add(realNameConflictVM);
    VerifyOneStepPaymentVM oneStepPaymentVM = new VerifyOneStepPaymentVM(context);
    oneStepPaymentVM.setOnOneStepPaymentListener(oneStepPaymentListener);
    vms.add(oneStepPaymentVM);
    VerifyUploadIDCardVM uploadIDCardVM = new VerifyUploadIDCardVM(context);
    vms.add(uploadIDCardVM);
    VerifyNothingVM nothingVM = new VerifyNothingVM(context);
    nothingVM.setOnVerifyNothingListener(verifyNothingListener);
    vms.add(nothingVM);
    VerifyTokenVM tokenVM = new VerifyTokenVM(context);
    tokenVM.setOnVerifyTokenListener(verifyTokenListener);
    vms.add(tokenVM);
  }

  /**
   * 获取当前回调
   *
   * @return CallBack
   */
  public CallBack getCallBack() {
    return mCallBack;
  }

  public Context getContext() {
    return mContext;
  }

  /**
   * 设置回调
   */
  public void setCallBack(CallBack mCallBack) {
    // Only this stored callback gets the outcome calls made by mOnConfirmResponse and
    // mQueryCallBack.
    this.mCallBack = (CallBack) ZeusTransformUtils.wrapperContextForParams(mCallBack, CallBack.class, "jaldalix.plugin.union");
  }

  public FastPayCallBack getFastPayCallBack() {
    // Returns null whenever mIsFastPay is false, so every fast-pay notification is skipped in
    // normal mode even when a callback was set.
    if (!mCommonParams.mIsFastPay) {
      return null;
    }
    return mFastPayCallBack;
  }

  public void setFastPayCallBack(FastPayCallBack mFastPayCallBack) {
    this.mFastPayCallBack = (FastPayCallBack) ZeusTransformUtils.wrapperContextForParams(mFastPayCallBack, FastPayCallBack.class, "jaldalix.plugin.union");
  }

  public void setOnCardSignListener(OnCardSignListener listener) {
    mOnCardSignListener = (OnCardSignListener) ZeusTransformUtils.wrapperContextForParams(listener, OnCardSignListener.class, "jaldalix.plugin.union");
  }

  public void setOnOneStepPaymentListener(OnOneStepPaymentListener listener) {
    mOnOneStepPaymentListener = (OnOneStepPaymentListener) ZeusTransformUtils.wrapperContextForParams(listener, OnOneStepPaymentListener.class, "jaldalix.plugin.union");
  }

  public void setOnFingerprintListener(OnFingerprintListener listener) {
    mOnFingerprintListener = (OnFingerprintListener) ZeusTransformUtils.wrapperContextForParams(listener, OnFingerprintListener.class, "jaldalix.plugin.union");
  }

  public void setOnVerifyNothingListener(OnVerifyNothingListener listener) {
    mOnVerifyNothingListener = (OnVerifyNothingListener) ZeusTransformUtils.wrapperContextForParams(listener, OnVerifyNothingListener.class, "jaldalix.plugin.union");
  }

  public void setOnVerifyTokenListener(OnVerifyTokenListener listener) {
    mOnVerifyTokenListener = (OnVerifyTokenListener) ZeusTransformUtils.wrapperContextForParams(listener, OnVerifyTokenListener.class, "jaldalix.plugin.union");
  }

  public void setVerifyTypeChangeListener(VerifyTypeChangeListener listener) {
    mVerifyTypeChangeListener = (VerifyTypeChangeListener) ZeusTransformUtils.wrapperContextForParams(listener, VerifyTypeChangeListener.class, "jaldalix.plugin.union");
  }

  public void setOnVerifyQueryListener(OnVerifyQueryListener listener) {
    mOnVerifyQueryListener = (OnVerifyQueryListener) ZeusTransformUtils.wrapperContextForParams(listener, OnVerifyQueryListener.class, "jaldalix.plugin.union");
  }

  public void start(int height, int requestCode, int style, boolean isTradeQueryFirst) {
    // Fresh new-password params for each start. Then every view model gets firstStart and decides
    // for itself whether it applies.
    mCommonParams.newPwdParams = new VerifyNewPwdParams();
    for (VerifyBaseVM vm : vms) {
      vm.firstStart(height, requestCode, style, isTradeQueryFirst);
    }
  }

  public void startFastPay(String bizUrl, int height, int requestCode, boolean isCombinePayVerify) {
    // Unlike start, this does not reset newPwdParams.
    for (VerifyBaseVM vm : vms) {
      vm.startByFastPay(bizUrl, height, requestCode, isCombinePayVerify);
    }
  }

  public void stop() {
    mStackManager.finishFragmentAll(false);
  }

  public boolean onBackPressed() {
    // Returning true consumes the back press. While any view model is querying, back is swallowed.
    // With an empty stack, false lets the host handle it. Otherwise the top fragment decides, and
    // it is popped only if it returns true.
    if (isQueryConnecting()) {
      return true;
    }
    if (mStackManager.size() == 0) {
      return false;
    }
    VerifyBaseFragment fragment = mStackManager.peek();
    if (fragment != null) {
      if (fragment.onBackPressed()) {
        mStackManager.doPop();
      }
    }
    return true;
  }

  /**
   * 支付密码返回的时候是否直接退出
   *
   * @return boolean
   */
  public boolean whenBackPressedExit() {
    // Returns false on an empty stack.
    VerifyBaseFragment fragment = mStackManager.peek();
    return fragment != null && fragment.whenBackPressedExit();
  }

  /**
   * 判断Stack是否为空
   *
   * @return boolean
   */
  public boolean isEmpty() {
    return mStackManager.size() == 0;
  }

  public boolean isQueryConnecting() {
    // True as soon as any view model reports a running query; an empty list, such as after
    // release, gives false.
    for (VerifyBaseVM vm : vms) {
      if (vm.isQueryConnecting()) {
        return true;
      }
    }
    return false;
  }

  public List<VerifyBaseVM> getVMS() {
    return vms;
  }

  public void release(boolean isCallBacked) {
    // Uses -1 as the default status passed to finishFragmentAll.
    release(isCallBacked, -1);
  }

  public void release(boolean isCallBacked, int status) {
    // References are cleared and the request and query are stopped before fragments close.
    // Afterwards vms is empty, so start does nothing and the observer no longer receives events.
    mSupportConfirmAgainVM = null;
    mLastLoadingVM = null;
    mSuccessVM = null;
    mModel.cancel();
    verifyQueryMode.stop();
    mStackManager.finishFragmentAll(isCallBacked, status);
    mStackManager.release();
    for (VerifyBaseVM vm : vms) {
      vm.release();
    }
    vms.clear();
    mVMContext = null;
    EventManager.INSTANCE.unregister(mObserver);
  }

  private boolean onConfirmIntercept(CJPayTradeConfirmResponseBean bean, VerifyBaseVM from) {
    // Returns the first true; later view models are not consulted. An empty list gives false.
    boolean intercept = false;
    for (VerifyBaseVM vm : vms) {
      intercept = vm.onConfirmIntercept(bean, from);
      if (intercept) {
        break;
      }
    }
    return intercept;
  }

  private boolean willShouldReport() {
    // Report timings only outside fast pay.
    return !mCommonParams.mIsFastPay;

  }

  private boolean willDoQuery(JSONObject trade_response) {
    // Example: code CD000000 with trade_status SUCCESS returns false, so the result is used
    // directly. If trade_info is absent, the null dereference is caught and false is returned.
    try {
      if (!"CD000000".equals(trade_response.optString("code"))) {
        return true;
      }
      if ("PROCESSING".equals(trade_response.optJSONObject("trade_info").optString("trade_status"))) {
        return true;
      }
    } catch (Exception e) {

    }
    return false;
  }

  private void removeTrackReport() {
    if (willShouldReport()) {
      CJPayTrackReport.getInstance().remove(CJPayTrackReport.Scenes.START_PAY_PROCESS.getValue());
    }
  }

  private void reportPayAfterUseStatus(VerifyVMContext vmContext,
      CJPayTradeConfirmResponseBean response) {
    // Nothing is uploaded when exts or its open status is missing or empty. "success" maps to 1,
    // and any other non-empty status maps to 0.
    if (response == null || response.exts == null || TextUtils
        .isEmpty(response.exts.pay_after_use_open_status)) {
      return;
    }
    int payAfterUseOpenStatus =
        "success".equals(response.exts.pay_after_use_open_status) ? 1 : 0;
    String activity_id = response.exts.activity_id;
    String bill_page_display_text = response.exts.bill_page_display_text;
    UploadEventUtils
        .walletCashierPayAfterUseOpenResult(vmContext, response.code, response.msg,
            payAfterUseOpenStatus, activity_id, bill_page_display_text);
  }

  private void doConfirmAgain(JSONObject params, String from) {
    try {
      // When from is "120", req_type_real "12" is added, and a null params object is first
      // replaced by a new one.
      if ("120".equals(from)) {
        if (params == null) {
          params = new JSONObject();
        }
        params.put("req_type_real", "12");
      }
    } catch (Exception ee) {

    }
    // Outside fast pay, only the recorded confirm-again view model can retry; if none is recorded,
    // the event is dropped.
    if (!mCommonParams.mIsFastPay) {
      if (mSupportConfirmAgainVM != null) {
        mSupportConfirmAgainVM.doConfirmAgain(params);
      }
    } else {
      if (mSupportConfirmAgainVM != null) {
        mSupportConfirmAgainVM.doConfirmAgain(params);
      } else {
        // In fast pay with no recorded view model, "120" goes to the upload-ID-card view model and
        // "121" to the input-phone view model; any other value is ignored.
        if ("120".equals(from) && mVMContext != null) {
          mVMContext.getUploadIDCardVM().doTradeConfirm(params);
        }
        if ("121".equals(from) && mVMContext != null) {
          mVMContext.getInputPhoneVM().doTradeConfirm(params);
        }
      }
    }
  }

  /**
   * Subscribes only to CJPayConfirmAgainEvent and passes on its params, with its service value as
   * from.
   */
  private Observer mObserver = new Observer() {
    @Override
    public Class<BaseEvent>[] listEvents() {
      return new Class[]{CJPayConfirmAgainEvent.class};
    }

    @Override
    public void onEvent(BaseEvent event) {
      if (ZeusTransformUtils.instanceOf(event, CJPayConfirmAgainEvent.class)) {
        doConfirmAgain(((CJPayConfirmAgainEvent) ZeusTransformUtils.preCheckCast(event, CJPayConfirmAgainEvent.class, "jaldalix.plugin.union")).getParams(),
            ((CJPayConfirmAgainEvent) ZeusTransformUtils.preCheckCast(event, CJPayConfirmAgainEvent.class, "jaldalix.plugin.union")).getService());
      }
    }
  };

  public VerifyBaseVM getLastLoadingVM() {
    return mLastLoadingVM;
  }

  public void setCheckName(String name) {
    // The name is recorded even when no type listener is set.
    if (checkList != null) {
      checkList.add(name);
    }
    if (mVerifyTypeChangeListener != null) {
      int type = -1;
      // The six known labels map to 0, 1, 3, 5, 6 and 100. Any other name leaves -1, and no
      // notification is sent.
      switch (name) {
        case "密码":
          type = 0;
          break;
        case "指纹":
          type = 1;
          break;
        case "免密":
          type = 3;
          break;
        case "无":
          type = 5;
          break;
        case "token":
          type = 6;
          break;
        case "补签约":
          type = 100;
          break;
      }
      if (type >= 0) {
        mVerifyTypeChangeListener.onVerifyTypeChange(type);
      }
    }
  }

  public String getCheckList() {
    // Joins the names with commas, for example "a,b" for two names, in HashSet order. An empty set
    // returns the fixed none label instead.
    StringBuilder builder = new StringBuilder();
    int i = 0;
    if (checkList != null && checkList.size() > 0) {
      for (String str : checkList) {
        if (i == 0) {
          builder.append(str);
        } else {
          builder.append(",");
          builder.append(str);
        }
        i++;
      }
    } else {
      return "无";
    }
    return builder.toString();
  }

  public void setTriggerRiskControl() {
    isTriggerRiskControl = true;
  }

  public boolean isTriggerRiskControl() {
    return isTriggerRiskControl;
  }

  public void setHasShowedKeepDialog() {
    hasShownKeepDialog = true;
  }

  public boolean hasShowedKeepDialog() {
    return hasShownKeepDialog;
  }

  public void setPayMethod(String payMethod) {
    mPayMethod = payMethod;
  }

  public String getPayMethod() {
    return mPayMethod;
  }

  public VerifyCommonParams getVerifyParams() {
    return mCommonParams;
  }

  private boolean isNormalHeight(VerifyBaseVM vm) {
    // True only for the password and SMS view models; the result is passed as needAnim to
    // FastPayCallBack.
    return ZeusTransformUtils.instanceOf(vm, VerifyPasswordVM.class) || ZeusTransformUtils.instanceOf(vm, VerifySmsVM.class);
  }

  public void setOnFirstPageShowListener(VerifyMonitorManager.OnFirstPageShowListener listener) {
    listener = (VerifyMonitorManager.OnFirstPageShowListener) ZeusTransformUtils.wrapperContextForParams(listener, VerifyMonitorManager.OnFirstPageShowListener.class, "jaldalix.plugin.union");
    // The monitor receives the listener through the same wrapping step used by the other setters.
    monitorManager.setOnFirstPageShowListener(listener);
  }

  /**
   * 支付组件动态调整高度的接口
   */
  public boolean performPageHeightAnimation(final int height, boolean isRemove,
      boolean isDoLayerAnimation) {
    // Returns false without a stack manager; the last argument passed is always false.
    if (mStackManager != null) {
      return mStackManager
          .performPageHeightAnimation(height, isRemove, isDoLayerAnimation, false);
    }
    return false;
  }

  //验密页面是否是一键支付（弹窗样式）样式
  public boolean isVerifyOneStepPaymentDialogStyle() {
    // The check is made on mSuccessVM, so it describes the view model from the last successful
    // confirm, whatever view model is currently showing.
    return ZeusTransformUtils.instanceOf(mSuccessVM, VerifyOneStepPaymentVM.class)
        && (((VerifyOneStepPaymentVM) ZeusTransformUtils.preCheckCast(mSuccessVM, VerifyOneStepPaymentVM.class, "jaldalix.plugin.union")).isOldDialog()
        || ((VerifyOneStepPaymentVM) ZeusTransformUtils.preCheckCast(mSuccessVM, VerifyOneStepPaymentVM.class, "jaldalix.plugin.union")).isNewDialog());
  }

  //验密页面是否是指纹组件
  public boolean isVerifyFingerprint() {
    return ZeusTransformUtils.instanceOf(mSuccessVM, VerifyFingerprintVM.class);
  }

  public boolean isVerifyToken() {
    return ZeusTransformUtils.instanceOf(mSuccessVM, VerifyTokenVM.class);
  }

  public boolean isVerifySmsHalfStyle() {
      return ZeusTransformUtils.instanceOf(mSuccessVM, VerifySmsVM.class);
  }

  public VerifyBaseVM getSuccessVM() {
    return mSuccessVM;
  }

  private void doFrontTimeConsumeInStageTrackReport(boolean isQueryInfo) {
    // Runs only in front mode that is not front-standard. true marks TradeQueryPre when the
    // confirm succeeds. false marks ArrivalResult and Overall and then releases the sub-sections,
    // so true must come before false.
    if (mVMContext != null && mVMContext.getVerifyParams() != null) {
      if (mVMContext.getVerifyParams().mIsFront && !mVMContext.getVerifyParams().mIsFrontStandard) {
        String currentQuickPayMethod = mSuccessVM != null ? mSuccessVM.getVMName() : null;
        Long consumeTimeCurrent = System.currentTimeMillis();
        if (isQueryInfo) {
          CJPayTrackReport.FrontCounterSubSectionEnum
              .doSubSectionTrackReport(CJPayTrackReport.FrontCounterSubSectionEnum.TradeQueryPre,
                  currentQuickPayMethod, consumeTimeCurrent);
        } else {
          CJPayTrackReport.FrontCounterSubSectionEnum
              .doSubSectionTrackReport(CJPayTrackReport.FrontCounterSubSectionEnum.ArrivalResult,
                  currentQuickPayMethod, consumeTimeCurrent);
          CJPayTrackReport.FrontCounterSubSectionEnum
              .doSubSectionTrackReport(CJPayTrackReport.FrontCounterSubSectionEnum.Overall,
                  currentQuickPayMethod, consumeTimeCurrent);

          CJPayTrackReport.FrontCounterSubSectionEnum.releaseSubSection();
        }
      }
    }
  }

  /**
   * Receives the type numbers chosen in setCheckName.
   */
  public interface VerifyTypeChangeListener {

    void onVerifyTypeChange(int typeDetail);
  }

  public interface OnCardSignListener {

    void onCardSignStart();

    void onCardSignSuccess();

    void onCardSignFailed(String data);

    void onTradeConfirmStart();

    void onTradeConfirmFailed(String msg);
  }

  public interface OnOneStepPaymentListener {

    void onTradeCancel();

    void onTradeConfirmStart(int count);

    void onTradeConfirmFailed(String msg);
  }

  /**
   * Reached only through getFastPayCallBack, so it is called only in fast-pay mode.
   */
  public interface FastPayCallBack {

    void onSuccess(JSONObject bankInfo, boolean needAnim);

    void onHideLoading(String data);

    void onFailed(CJPayTradeConfirmResponseBean bean, boolean needAnim);

    void onShowLoading();

    void onCancel();
  }

  public interface OnFingerprintListener {

    void onFingerprintStart();

    void onFingerprintCancel(String msg);

    void onTradeConfirmStart();

    void onTradeConfirmFailed(String msg, String code);
  }

  public interface OnVerifyNothingListener {

    void onTradeConfirmStart();

    void onTradeConfirmFailed(String msg);
  }

  public interface OnVerifyTokenListener {

    void onTradeConfirmStart();

    void onTradeConfirmFailed(String msg);
  }

  /**
   * onStartQuery fires when polling starts. onFinishQuery fires after every query result,
   * including one taken directly from the confirm response.
   */
  public interface OnVerifyQueryListener {

    void onStartQuery();

    void onFinishQuery();
  }
}
