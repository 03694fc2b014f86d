/*
 * Implements the native side of a bridge between a web page and the app. Each method tagged with a
 * ttcjpay.* bridge name takes its arguments from the page and acts on one or more of these: the
 * hosting activity, jsbModuleView, a service looked up in CJPayServiceManager, or the shared
 * CJPayCallBackCenter. When a handler receives a BridgeContext, it answers the page through
 * context.callback. Results for the embedding app go through CJPayCallBackCenter, as result codes,
 * callback info and notifyPayResult, or through EventManager events. Most handlers end by
 * uploading a log with the view's URL, merchant ID and app ID. The constructor stores the
 * activity, the view and an optional ICJPayH5ActivityMethod, and release clears all three.
 */
package com.android.ttcjpaysdk.base.h5.jsb;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.URLUtil;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.eventbus.EventManager;
import com.android.ttcjpaysdk.base.framework.CJPayActivityManager;
import com.android.ttcjpaysdk.base.framework.event.CJPayAddBankCardSucceedEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAgainEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishAllH5Event;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishH5ActivateEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishPayAfterUseEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayForgetPasswordCardEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayForgetPwdVerifyTokenEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayLogoutAccountEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayLynxAuthOpenAccountEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayLynxBindCardEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayOpenAccountByIncomeFinishedEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayPasswordChangeEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayPayNewCardAgainEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayRefreshPayOrderEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPaySelectCountryNameEvent;
import com.android.ttcjpaysdk.base.framework.event.CJPayUntiedBankCardSucceedEvent;
import com.android.ttcjpaysdk.base.framework.event.UnionLoginFinishEvent;
import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;
import com.android.ttcjpaysdk.base.h5.CJPayJsDomainUtils;
import com.android.ttcjpaysdk.base.h5.CJPayOpenPageUtils;
import com.android.ttcjpaysdk.base.h5.bean.CJWebviewInfoBean;
import com.android.ttcjpaysdk.base.h5.bean.H5InitTimeStatistics;
import com.android.ttcjpaysdk.base.h5.event.CJPayLiveDetectionSuccessEvent;
import com.android.ttcjpaysdk.base.h5.event.CJPayWebViewNotificationEvent;
import com.android.ttcjpaysdk.base.h5.utils.CJPayAppendParamsUtil;
import com.android.ttcjpaysdk.base.h5.utils.CJPayPreFetchDataManager;
import com.android.ttcjpaysdk.base.h5.utils.CallbackUtils;
import com.android.ttcjpaysdk.base.h5.utils.IGetPreFetchDataListener;
import com.android.ttcjpaysdk.base.h5.utils.ReportUtils;
import com.android.ttcjpaysdk.base.h5.view.CJJSBModuleView;
import com.android.ttcjpaysdk.base.log.CJLogger;
import com.android.ttcjpaysdk.base.network.CJPayDownloadCallback;
import com.android.ttcjpaysdk.base.network.CJPayNetworkCallback;
import com.android.ttcjpaysdk.base.network.CJPayNetworkManager;
import com.android.ttcjpaysdk.base.serverevent.mssdk.CJPayMSSDKManager;
import com.android.ttcjpaysdk.base.service.AlipayFrontAuthCallback;
import com.android.ttcjpaysdk.base.service.CJPayFingerprintCallBackSimpleImpl;
import com.android.ttcjpaysdk.base.service.CJPayFrontSignAlipayCallback;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayAliPaymentService;
import com.android.ttcjpaysdk.base.service.ICJPayAlipayAuthService;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.android.ttcjpaysdk.base.service.ICJPayCounterService;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService;
import com.android.ttcjpaysdk.base.service.ICJPayFrontBindCardCallback;
import com.android.ttcjpaysdk.base.service.ICJPayFrontMyBankCardService;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedCounterService;
import com.android.ttcjpaysdk.base.service.ICJPayLoginService;
import com.android.ttcjpaysdk.base.service.ICJPayOCRResultCallback;
import com.android.ttcjpaysdk.base.service.ICJPayOCRService;
import com.android.ttcjpaysdk.base.service.ICJPayRealNameAuthResultCallback;
import com.android.ttcjpaysdk.base.service.ICJPayRealNameAuthService;
import com.android.ttcjpaysdk.base.service.ICJPayRechargeService;
import com.android.ttcjpaysdk.base.service.ICJPayThirdPartyPaymentService;
import com.android.ttcjpaysdk.base.service.ICJPayWithdrawService;
import com.android.ttcjpaysdk.base.service.ILoginResultCallback;
import com.android.ttcjpaysdk.base.service.bean.CJPayFrontBindCardParams;
import com.android.ttcjpaysdk.base.service.bean.CJPayProcessInfoBean;
import com.android.ttcjpaysdk.base.service.bean.CJPayRealNameAuthResult;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager;
import com.android.ttcjpaysdk.base.settings.abtest.CJPayABExperimentUtils;
import com.android.ttcjpaysdk.base.settings.abtest.CJPayExperimentValue;
import com.android.ttcjpaysdk.base.utils.CJPayActivityUtils;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.base.utils.TTCJPayEncodeUtils;
import com.android.ttcjpaysdk.ttcjpayapi.CJPayResult;
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayCallback;
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayGeneralPayCallback;
import com.android.ttcjpaysdk.ttcjpayapi.ICJPayJSBMethod;
import com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback;
import com.android.ttcjpaysdk.ttcjpayapi.ITTCJPayPhoneCarrierService;
import com.android.ttcjpaysdk.ttcjpayapi.ITTCJPayPhoneInfoCallback;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNamePasswordCallback;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.support.v4.content.FileProvider;
import sdk.optional.union.BridgeParamName;
import sdk.optional.union.BridgeMethod;
import sdk.optional.union.BridgeParam;
import sdk.optional.union.BridgeContext;
import sdk.optional.union.BridgeResult;
import sdk.optional.union.StringUtil;
import sdk.optional.union.PermissionUtil;
import jaldalix.plugin.union.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CJJSBModule {
    /**
     * Order status values read from the "status" field of the data JSON. executeCloseAndCallback,
     * goMerchant and notifyOrderResult group them into result codes: 200 for SUCCESS, 201 for
     * PROCESSING and REVIEWING, and 202 for INIT, CLOSED, REEXCHANGE, FAIL and TIMEOUT. Any other
     * status sets no code at all.
     */
    public static final String SUCCESS = "SUCCESS";
    public static final String PROCESSING = "PROCESSING";
    public static final String FAIL = "FAIL";
    public static final String CLOSED = "CLOSED";
    public static final String REVIEWING = "REVIEWING";
    public static final String REEXCHANGE = "REEXCHANGE";
    public static final String TIMEOUT = "TIMEOUT";
    public static final String INIT = "INIT";
    /**
     * Keys checked by sendLog. When the event equals EXPOSURE_LIBRA_EXPERIMENT and the params JSON
     * has a LIBRA_EXPERIMENT_KEY entry, that entry's value goes to the experiment exposure call
     * instead of being forwarded as a host event.
     */
    private static final String LIBRA_EXPERIMENT_KEY = "libraExperimentKey";
    private static final String EXPOSURE_LIBRA_EXPERIMENT = "exposureLibraExperiment";
    /**
     * Path suffixes placed directly after CJPayParamsUtils.getBDServerDomain() by
     * openH5ForgotPassword and openH5BankCard. No separator is inserted between domain and path,
     * so each suffix supplies its own leading slash.
     */
    public static final String TT_CJ_PAY_FORGOT_PASSWORD_URL = "/usercenter/bindphone/forgetPass";
    public static final String TT_CJ_PAY_BANK_CARD_URL = "/usercenter/cards";
    /**
     * Share data stored by setShareInfo. It is null until the first call; after that, getShareInfo
     * returns these values instead of its default object. Each later call overwrites all five
     * fields.
     */
    private HashMap<String, String> shareInfo;

    public HashMap<String, ICJPayJSBMethod> hostBridges = new HashMap<>();
    /**
     * Hosting activity, passed through ZeusTransformUtils in the constructor. Handlers use it to
     * start activities and read resources. Several handlers cast it to CJPayH5Activity, so they
     * work only when the module lives in that activity. release sets it to null.
     */
    public Activity context;
    /**
     * Carries out page-level operations such as closing, titles, loading and back handling. It
     * also supplies the URL, merchant ID, app ID and host info that each handler reads and logs.
     */
    public CJJSBModuleView jsbModuleView;
    /**
     * Set only by the three-argument constructor. While it is null, getShareInfo leaves out the
     * URL, setShareInfo cannot fill in a missing url, and getMegaObject always answers failure.
     */
    private ICJPayH5ActivityMethod h5ActivityMethod;

    /**
     * Each argument is passed through ZeusTransformUtils before being stored. The activity is then
     * converted once more with wrapperContext2Activity. With this constructor, h5ActivityMethod
     * stays null.
     */
    public CJJSBModule(Activity abnormalParam, CJJSBModuleView jsbModuleView) {
        Activity context = (Activity) ZeusTransformUtils.wrapperContextForParams(abnormalParam, Activity.class, "jaldalix.plugin.union");
        jsbModuleView = (CJJSBModuleView) ZeusTransformUtils.wrapperContextForParams(jsbModuleView, CJJSBModuleView.class, "jaldalix.plugin.union");
        this.context = (Activity)ZeusTransformUtils.wrapperContext2Activity(context, "jaldalix.plugin.union");
        this.jsbModuleView = jsbModuleView;
    }

    /**
     * Wraps its arguments the same way as the two-argument constructor. It also keeps the
     * ICJPayH5ActivityMethod that the share-info and mega-object handlers read.
     */
    public CJJSBModule(Activity abnormalParam, CJJSBModuleView jsbModuleView, ICJPayH5ActivityMethod abnormalParam2) {
        Activity context = (Activity) ZeusTransformUtils.wrapperContextForParams(abnormalParam, Activity.class, "jaldalix.plugin.union");
        jsbModuleView = (CJJSBModuleView) ZeusTransformUtils.wrapperContextForParams(jsbModuleView, CJJSBModuleView.class, "jaldalix.plugin.union");
        abnormalParam2 = (ICJPayH5ActivityMethod) ZeusTransformUtils.wrapperContextForParams(abnormalParam2, ICJPayH5ActivityMethod.class, "jaldalix.plugin.union");
        this.context = (Activity)ZeusTransformUtils.wrapperContext2Activity(context, "jaldalix.plugin.union");
        this.jsbModuleView = jsbModuleView;
        this.h5ActivityMethod = abnormalParam2;
    }

    /**
     * Builds a new JSONObject on every call. If setShareInfo has run, the object is built from the
     * stored map. Otherwise it holds platform "share_native", plus the current page URL when
     * h5ActivityMethod is set. An exception while filling the default is swallowed, and the partly
     * filled object is returned.
     */
    public JSONObject getShareInfo() {
        JSONObject jsonObject;
        if (shareInfo != null) {
            jsonObject = new JSONObject(shareInfo);
            return jsonObject;
        }
        jsonObject = new JSONObject();
        try {
            jsonObject.put("platform", "share_native");
            if (h5ActivityMethod != null) {
                jsonObject.put("url", h5ActivityMethod.getUrl());
            }
        } catch (Exception e) {

        }

        return jsonObject;
    }

    /**
     * Drops the references to the activity, the view and h5ActivityMethod. Most handlers use
     * jsbModuleView and context directly, so the bridge must stop sending calls to this module
     * once release has run.
     */
    public void release() {
        this.context = null;
        this.jsbModuleView = null;
        this.h5ActivityMethod = null;
    }

    /**
     * Stores the page's share fields for getShareInfo. platform defaults to "share_native" when
     * the page omits it. An empty url is replaced by h5ActivityMethod's current URL when
     * available, otherwise kept as given. The page gets success after storing and failure if
     * storing throws. The fields are logged in both cases, with the resolved url.
     */
    @BridgeMethod(value = "ttcjpay.setShareInfo")
    public void setShareInfo(@BridgeParam BridgeContext contextAbnormal,
            @BridgeParamName(value = "platform", defaultString = "share_native") String platform,
                             @BridgeParamName(value = "title") String title,
                             @BridgeParamName(value = "desc") String desc,
                             @BridgeParamName(value = "image") String image,
                             @BridgeParamName(value = "url") String url) {
        // The wrapped context is final because later replies use it. Handlers that take
        // contextAbnormal wrap it the same way before use.
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        try {
            if (shareInfo == null) {
                shareInfo = new HashMap<>();
            }
            url = TextUtils.isEmpty(url) ? (h5ActivityMethod != null ? h5ActivityMethod.getUrl() : url) : url;
            shareInfo.put("platform", platform);
            shareInfo.put("title", title);
            shareInfo.put("desc", desc);
            shareInfo.put("image", image);
            shareInfo.put("url", url);

            context.callback(BridgeResult.DEFAULT.success());
        } catch (Exception e) {
            context.callback(BridgeResult.DEFAULT.failure());
        }
        // The log is built after the try block, so it is sent even when the callback reported
        // failure.
        Map<String, String> logMap = new HashMap<>();
        logMap.put("platform", platform);
        logMap.put("title", title);
        logMap.put("desc", desc);
        logMap.put("image", image);
        logMap.put("url", url);
        ReportUtils.uploadLog("getMegaObject", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Looks up a JSON object by id in h5ActivityMethod's map and returns it to the page. Any of
     * these answers failure: an empty id, a missing h5ActivityMethod or map, no entry for the id,
     * or a failed cast. Only a non-null JSONObject gives success, with that object as data.
     */
    @BridgeMethod(value = "ttcjpay.getMegaObject")
    public void getMegaObject(@BridgeParam BridgeContext contextAbnormal, @BridgeParamName(value = "id") String id) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        try {
            JSONObject jsonObject = !TextUtils.isEmpty(id) &&
                    h5ActivityMethod != null &&
                    h5ActivityMethod.getMegaJSONObjectMap() != null
                    ? (JSONObject)ZeusTransformUtils.preCheckCast(h5ActivityMethod.getMegaJSONObjectMap().get(id), JSONObject.class, "jaldalix.plugin.union") : null;
            if (jsonObject != null) {
                context.callback(BridgeResult.DEFAULT.success(jsonObject));
            } else {
                context.callback(BridgeResult.DEFAULT.failure());
            }
        } catch (Exception e) {
            context.callback(BridgeResult.DEFAULT.failure());
        }
        Map<String, String> logMap = new HashMap<>();
        logMap.put("id", id);
        ReportUtils.uploadLog("getMegaObject", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());

    }

    /**
     * Builds a device and app description for the page. The device ID appears twice, under
     * "device_id" and "did", and null host IDs become empty strings. "resolution" is height, then
     * width: a 2340 by 1080 screen gives "2340*1080". "os_api" is the SDK level as text, and
     * "platform" is always "3". A JSONException answers failure, and the log is sent either way.
     */
    @BridgeMethod(value = "ttcjpay.deviceInfo")
    public void deviceInfo(@BridgeParam BridgeContext contextAbnormal) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        JSONObject jsonObject = new JSONObject();
        try {
            String aid = CJPayHostInfo.aid == null ? "" : CJPayHostInfo.aid;
            String did = CJPayHostInfo.did == null ? "" : CJPayHostInfo.did;
            jsonObject.put("device_id", did);
            jsonObject.put("did", did);
            jsonObject.put("device_platform", "android");
            jsonObject.put("device_type", Build.MODEL);
            jsonObject.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
            jsonObject.put("os_version", Build.VERSION.RELEASE);
            jsonObject.put("ac", CJPayBasicUtils.getNetworkState(CJPayHostInfo.applicationContext));
            jsonObject.put("brand", Build.MANUFACTURER);
            jsonObject.put("resolution", CJPayBasicUtils.getScreenHeight(this.context) + "*" + CJPayBasicUtils.getScreenWidth(this.context));
            jsonObject.put("platform", "3");
            jsonObject.put("app_name", CJPayBasicUtils.getAppName(this.context));
            jsonObject.put("aid", aid);
            jsonObject.put("version_name", CJPayBasicUtils.getAppVersionName(this.context));
            jsonObject.put("version_code", String.valueOf(CJPayBasicUtils.getAppVersionCode(this.context)));
            jsonObject.put("host", CJPayParamsUtils.getHostDomainInfo());

            if (
                    jsbModuleView.getHostInfo() != null &&
                            jsbModuleView.getHostInfo().getRiskInfoParams() != null) {
                // Risk-info entries are added after the fixed fields. A risk key with the same
                // name, such as "aid", therefore replaces the value set above.
                for (Object item : jsbModuleView.getHostInfo().getRiskInfoParams().entrySet()) {
                    Map.Entry param = (Map.Entry) ZeusTransformUtils.preCheckCast(item, Map.Entry.class, "jaldalix.plugin.union");
                    jsonObject.put((String)ZeusTransformUtils.preCheckCast(param.getKey(), String.class, "jaldalix.plugin.union"), param.getValue());
                }
            }
            context.callback(BridgeResult.DEFAULT.success(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
            context.callback(BridgeResult.DEFAULT.failure());
        }
        HashMap<String, String> logMap = new HashMap<>();
        ReportUtils.uploadLog("ttcjpay.deviceInfo", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Reads id as a JSON array of strings and passes the list to jsbModuleView.closeWebviews; for
     * example ["a","b"] gives the list a, b. Invalid JSON leaves the list empty. An element that
     * fails the string cast stops the loop and keeps the IDs read before it. closeWebviews is
     * called in every case, and the page gets no callback.
     */
    @BridgeMethod(value = "ttcjpay.closeWebview")
    public void closeWebView(@BridgeParamName(value = "id") String idStr) {
        List<String> ids = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(idStr);
            for (int i = 0; i < array.length(); i++) {
                ids.add((String)ZeusTransformUtils.preCheckCast(array.get(i), String.class, "jaldalix.plugin.union"));
            }
        } catch (Exception e) {

        }
        jsbModuleView.closeWebviews(ids);
        Map<String, String> logMap = new HashMap<>();
        logMap.put("id", idStr);
        ReportUtils.uploadLog("ttcjpay.closeWebview", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Only disallow equal to 1 blocks screen capture. Any other value, 0 included, allows it. The
     * same flag is set on the activity, which must therefore be a CJPayH5Activity.
     */
    @BridgeMethod(value = "ttcjpay.disallowCapture")
    public void disallowCapture(@BridgeParamName(value = "disallow") int disallow) {
        if (disallow == 1) {
            CJPayActivityManager.disallowCaptureScreen(this.context);
            ((CJPayH5Activity)ZeusTransformUtils.preCheckCast(this.context, CJPayH5Activity.class, "jaldalix.plugin.union")).setAllowCapture(false);
        } else {
            CJPayActivityManager.allowCaptureScreen(this.context);
            ((CJPayH5Activity)ZeusTransformUtils.preCheckCast(this.context, CJPayH5Activity.class, "jaldalix.plugin.union")).setAllowCapture(true);
        }
        Map<String, String> logMap = new HashMap<>();
        logMap.put("disallow", String.valueOf(disallow));
        ReportUtils.uploadLog("ttcjpay.disallowCapture", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Opens a modal page. If jsbModuleView recognises the URL as a supported scheme, a
     * CJWebviewInfoBean is built from the URI, the page's values are applied, and the bean goes to
     * openPageByscheme. Any other URL opens a transparent activity, but only while the network is
     * available. Without network nothing opens, but the call is still logged.
     */
    @BridgeMethod(value = "ttcjpay.CJModalView")
    public void openModalView(
            @BridgeParamName(value = "url") String url,
            @BridgeParamName(value = "enable_animation") int enableAnimation,
            @BridgeParamName(value = "fullpage") int fullPage,
            @BridgeParamName(value = "background_color") String bgColor,
            @BridgeParamName(value = "show_loading") int showLoading
    ) {
        if (jsbModuleView.isSupportScheme(url)) {
            // An error while parsing the URI or opening the page is caught and ignored. The page
            // receives no callback in either case.
            try {
                Uri uri = Uri.parse(url);
                CJWebviewInfoBean bean = new CJWebviewInfoBean(uri);
                bean.enableAnimation = enableAnimation;
                bean.fullPage = fullPage;
                // An empty background_color keeps the colour that the bean parsed from the URI.
                bean.backgroundColor = !TextUtils.isEmpty(bgColor) ? bgColor : bean.backgroundColor;
                bean.showLoading = showLoading;
                jsbModuleView.openPageByscheme(bean);
            } catch (Exception e) {

            }
        } else {
            boolean isAnimation = enableAnimation == 1;
            // A null or empty url or background colour becomes an empty string, so neither the
            // bean nor the log carries null for these two values.
            url = StringUtil.isEmpty(url) ? "" : url;
            bgColor = StringUtil.isEmpty(bgColor) ? "" : bgColor;
            CJWebviewInfoBean bean = new CJWebviewInfoBean();
            bean.enableAnimation = enableAnimation;
            bean.url = url;
            bean.fullPage = fullPage;
            bean.backgroundColor = bgColor;
            bean.showLoading = showLoading;
            bean.isNeedTransparant = true;
            bean.title = null;
            bean.hideTitleBar = "0";
            bean.hideStatusBar = "0";
            bean.backButtonColor = "";
            if (CJPayBasicUtils.isNetworkAvailable(this.context)) {
                // The modal parameters are appended using the fullpage value before the intent is
                // built, so the opened page receives the extended URL. The log still records the
                // shorter url.
                bean.url = CJPayAppendParamsUtil.appendParamsForModalWV(url, bean.fullPage);
                Intent intent = jsbModuleView.getViewOpenIntent(bean, jsbModuleView.getHostInfo());
                ZeusTransformUtils.startActivity(this.context, intent, "jaldalix.plugin.union");
                // Animation runs only when enable_animation is 1. fullpage 0 and 2 fade in or out,
                // fullpage 1 uses the add/remove transition, and any other fullpage value runs no
                // animation.
                if (isAnimation && ZeusTransformUtils.instanceOf(this.context, Activity.class)) {
                    switch (bean.fullPage) {
                        case 0:
                            CJPayActivityUtils.executeActivityFadeInOrOutAnimation(this.context);
                            break;
                        case 1:
                            CJPayActivityUtils.executeActivityAddOrRemoveAnimation(this.context);
                            break;
                        case 2:
                            CJPayActivityUtils.executeActivityFadeInOrOutAnimation(this.context);
                            break;
                    }

                }
            }
        }
        Map<String, String> logMap = new HashMap<>();
        logMap.put("url", url);
        logMap.put("enable_animation", String.valueOf(enableAnimation));
        logMap.put("fullpage", String.valueOf(fullPage));
        logMap.put("background_color", bgColor);
        logMap.put("show_loading", String.valueOf(showLoading));
        ReportUtils.uploadLog("ttcjpay.CJModalView", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Opens a full page. A supported scheme URL goes through openPageByscheme. Any other URL
     * starts an activity from a non-transparent CJWebviewInfoBean, followed by the add/remove
     * transition. canvas_mode is parsed as an integer, and enable_font_scale defaults to 1 when
     * empty but must be numeric when given.
     */
    @BridgeMethod(value = "ttcjpay.goH5")
    public void openH5(
            @BridgeParamName(value = "title") String title,
            @BridgeParamName(value = "url") String url,
            @BridgeParamName(value = "hide_status_bar") String hideStatusBar,
            @BridgeParamName(value = "background_color") String bgColor,
            @BridgeParamName(value = "status_bar_text_style") String statusBarStyle,
            @BridgeParamName(value = "back_button_color") String backButtoncolor,
            @BridgeParamName(value = "back_button_icon") String backButtonIcon,
            @BridgeParamName(value = "title_text_color") String titleTextColor,
            @BridgeParamName(value = "title_bar_bg_color") String titleBarBgColor,
            @BridgeParamName(value = "hide_title_bar") String hideTitleBar,
            @BridgeParamName(value = "canvas_mode") String canvasMode,
            @BridgeParamName(value = "show_loading") int showLoading,
            @BridgeParamName(value = "enable_font_scale") String enableFontScale
    ) {
        boolean isSupportScheme = jsbModuleView.isSupportScheme(url);
        int mode = 0;
        // A missing or non-numeric canvas_mode, for example "abc", leaves mode at 0.
        try {
            mode = Integer.parseInt(canvasMode);
        } catch (Exception e) {

        }
        if (isSupportScheme) {
            Uri uri = Uri.parse(url);
            CJWebviewInfoBean bean = new CJWebviewInfoBean(uri);
            // In the scheme branch, each non-empty page value overrides what the bean parsed from
            // the URI, and an empty value keeps the parsed one. A canvas mode of 0 also keeps the
            // parsed mode.
            bean.title = !TextUtils.isEmpty(title) ? title : bean.title;
            bean.hideStatusBar = !TextUtils.isEmpty(hideStatusBar) ? hideStatusBar : bean.hideStatusBar;
            bean.backgroundColor = !TextUtils.isEmpty(bgColor) ? bgColor : bean.backgroundColor;
            bean.statusBarTextStyle = !TextUtils.isEmpty(statusBarStyle) ? statusBarStyle : bean.statusBarTextStyle;
            bean.backButtonColor = !TextUtils.isEmpty(backButtoncolor) ? backButtoncolor : bean.backButtonColor;
            bean.backButtonIcon = !TextUtils.isEmpty(backButtonIcon) ? backButtonIcon : bean.backButtonIcon;
            bean.titleTextColor = !TextUtils.isEmpty(titleTextColor) ? titleTextColor : bean.titleTextColor;
            bean.titleBarBgColor = !TextUtils.isEmpty(titleBarBgColor) ? titleBarBgColor : bean.titleBarBgColor;
            bean.hideTitleBar = !TextUtils.isEmpty(hideTitleBar) ? hideTitleBar : bean.hideTitleBar;
            bean.canvasMode = mode == 0 ? bean.canvasMode : mode;
            bean.showLoading = showLoading;
            bean.enableFontScale = !(TextUtils.isEmpty(enableFontScale)) ? Integer.parseInt(enableFontScale) : 1;
            jsbModuleView.openPageByscheme(bean);
        } else {
            // hide_status_bar defaults to "0", and the two colours default to empty strings. The
            // remaining style fields go into the bean as given and may be null.
            hideStatusBar = StringUtil.isEmpty(hideStatusBar) ? "0" : hideStatusBar;
            bgColor = StringUtil.isEmpty(bgColor) ? "" : bgColor;
            backButtoncolor = StringUtil.isEmpty(backButtoncolor) ? "" : backButtoncolor;
            CJWebviewInfoBean bean = new CJWebviewInfoBean();
            bean.url = url;
            bean.title = title;
            bean.hideStatusBar = hideStatusBar;
            bean.backgroundColor = bgColor;
            bean.statusBarTextStyle = statusBarStyle;
            bean.backButtonColor = backButtoncolor;
            bean.backButtonIcon = backButtonIcon;
            bean.titleTextColor = titleTextColor;
            bean.titleBarBgColor = titleBarBgColor;
            bean.hideTitleBar = hideTitleBar;
            bean.isNeedTransparant = false;
            bean.canvasMode = mode;
            bean.enableFontScale = !(TextUtils.isEmpty(enableFontScale)) ? Integer.parseInt(enableFontScale) : 1;

            Intent intent = jsbModuleView.getViewOpenIntent(bean, jsbModuleView.getHostInfo());
            ZeusTransformUtils.startActivity(this.context, intent, "jaldalix.plugin.union");
            CJPayActivityUtils.executeActivityAddOrRemoveAnimation(this.context);
        }
        // The log records the values after this defaulting. For example, an absent hide_status_bar
        // is logged as "0" in the non-scheme branch.
        Map<String, String> logMap = new HashMap<>();
        logMap.put("title", title);
        logMap.put("url", url);
        logMap.put("hide_status_bar", hideStatusBar);
        logMap.put("status_bar_text_style", statusBarStyle);
        logMap.put("back_button_color", backButtoncolor);
        logMap.put("back_button_icon", backButtonIcon);
        logMap.put("title_text_color", titleTextColor);
        logMap.put("title_bar_bg_color", titleBarBgColor);
        logMap.put("hide_title_bar", hideTitleBar);
        ReportUtils.uploadLog("ttcjpay.goH5", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Passes the id unchanged to jsbModuleView.updateWebviewInfo. There is no validation and no
     * callback to the page.
     */
    @BridgeMethod(value = "ttcjpay.setWebviewInfo")
    public void setWebViewInfo(@BridgeParamName(value = "id") String id) {
        jsbModuleView.updateWebviewInfo(id);
        Map<String, String> logMap = new HashMap<>();
        logMap.put("id", id);
        ReportUtils.uploadLog("ttcjpay.setWebviewInfo", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Passes the disable flag unchanged to the view, which decides what the value means.
     */
    @BridgeMethod(value = "ttcjpay.disableDragBack")
    public void switchDragBack(@BridgeParamName(value = "disable") int disable) {
        jsbModuleView.upateSwitchDragback(disable);
        Map<String, String> logMap = new HashMap<>();
        logMap.put("disable", String.valueOf(disable));
        ReportUtils.uploadLog("ttcjpay.disableDragBack", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Opens an H5 page chosen by component ID. id, merchant_id and app_id must all be non-empty,
     * otherwise only the log is sent. The host info is copied before the merchant and app IDs are
     * replaced, so the view's own host info is not changed. "ResetPass" opens the forgot-password
     * page only when uid is non-empty, "CardList" opens the card list, and other IDs do nothing.
     */
    @BridgeMethod(value = "ttcjpay.CJUIComponent")
    public void gotoCJUIComponent(
            @BridgeParamName(value = "id") String componentName,
            @BridgeParamName(value = "merchant_id") String merchantId,
            @BridgeParamName(value = "app_id") String appId,
            @BridgeParamName(value = "uid") String uid,
            @BridgeParamName(value = "mid") String mid
    ) {
        if (!TextUtils.isEmpty(componentName) && !TextUtils.isEmpty(merchantId) && !TextUtils.isEmpty(appId)) {
            CJPayHostInfo hostInfo = CJPayHostInfo.copy(jsbModuleView.getHostInfo());
            hostInfo.merchantId = merchantId;
            hostInfo.appId = appId;
            switch (componentName) {
                case "ResetPass":
                    // If the first attempt throws, the catch block makes the same call once more.
                    // An exception from that second call leaves the handler.
                    try {
                        if (!TextUtils.isEmpty(uid)) {
                            openH5ForgotPassword(this.context, hostInfo);
                        }
                    } catch (Exception e) {
                        openH5ForgotPassword(this.context, hostInfo);
                    }
                    break;
                case "CardList":
                    try {
                        openH5BankCard(this.context, hostInfo);
                    } catch (Exception e) {
                        openH5BankCard(this.context, hostInfo);
                    }
                    break;
                default:
                    break;
            }
        }

        Map<String, String > logMap = new HashMap<>();
        logMap.put("id", componentName);
        logMap.put("merchant_id", merchantId);
        logMap.put("app_id", appId);
        logMap.put("uid", uid);
        logMap.put("mid", mid);
        ReportUtils.uploadLog("ttcjpay.CJUIComponent", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }


    /**
     * Builds the forgot-password URL from the server domain, the path constant and unencoded query
     * values. For example, merchant "m1" and app "a1" give domain +
     * "/usercenter/bindphone/forgetPass?merchant_id=m1&app_id=a1&service=21". A null host info
     * gives empty IDs. The page starts through ICJPayH5Service with an empty title and the host
     * info as JSON; if that service is not registered, nothing happens.
     */
    private static void openH5ForgotPassword(Activity activity, CJPayHostInfo cjPayHostInfo) {
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");

        String merchantId = cjPayHostInfo != null ? cjPayHostInfo.merchantId : "";
        String appId = cjPayHostInfo != null ? cjPayHostInfo.appId : "";
        StringBuilder sb = new StringBuilder();
        sb.append(CJPayParamsUtils.getBDServerDomain());
        sb.append(TT_CJ_PAY_FORGOT_PASSWORD_URL);
        sb.append("?merchant_id=");
        sb.append(merchantId);
        sb.append("&app_id=");
        sb.append(appId);
        sb.append("&service=21");
        String url = sb.toString();

        ICJPayH5Service service = (ICJPayH5Service)ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class, "jaldalix.plugin.union");
        if (service != null) {
            service.startH5(new H5ParamBuilder().setContext(activity).setUrl(url).setTitle("").setHostInfo(CJPayHostInfo.toJson(cjPayHostInfo)));
        }
    }

    /**
     * Builds the URL like openH5ForgotPassword but with the card-list path and no service
     * parameter. For example, merchant "m1" and app "a1" give domain +
     * "/usercenter/cards?merchant_id=m1&app_id=a1".
     */
    private static void openH5BankCard(Activity activity, CJPayHostInfo cjPayHostInfo) {
        activity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");

        String merchantId = cjPayHostInfo != null ? cjPayHostInfo.merchantId : "";
        String appId = cjPayHostInfo != null ? cjPayHostInfo.appId : "";
        StringBuilder sb = new StringBuilder();
        sb.append(CJPayParamsUtils.getBDServerDomain());
        sb.append(TT_CJ_PAY_BANK_CARD_URL);
        sb.append("?merchant_id=");
        sb.append(merchantId);
        sb.append("&app_id=");
        sb.append(appId);
        String url = sb.toString();

        ICJPayH5Service service = (ICJPayH5Service)ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class, "jaldalix.plugin.union");
        if (service != null) {
            service.startH5(new H5ParamBuilder().setContext(activity).setUrl(url).setTitle("").setHostInfo(CJPayHostInfo.toJson(cjPayHostInfo)));
        }
    }

    /**
     * Passes the back-interception dialog settings unchanged to jsbModuleView.executeBackBlock.
     * policy is logged as text, and this module sends no callback.
     */
    @BridgeMethod(value = "ttcjpay.backBlock")
    public void executeBackBlock(
            @BridgeParamName(value = "title") String title,
            @BridgeParamName(value = "context") String contextStr,
            @BridgeParamName(value = "policy") int policy,
            @BridgeParamName(value = "confirm") String confirm,
            @BridgeParamName(value = "cancel") String cancel,
            @BridgeParamName(value = "enable_animation") String enableAnimation
    ) {
        jsbModuleView.executeBackBlock(title, contextStr, policy, confirm, cancel, enableAnimation);
        Map<String, String> logMap = new HashMap<>();
        logMap.put("title", title);
        logMap.put("context", contextStr);
        logMap.put("policy", String.valueOf(policy));
        logMap.put("confirm", confirm);
        logMap.put("cancel", cancel);
        logMap.put("enableAnimation", enableAnimation);
        ReportUtils.uploadLog("ttcjpay.backBlock", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Asks the view to refresh its visibility state. It takes no arguments and logs an empty map.
     */
    @BridgeMethod(value = "ttcjpay.setVisible")
    public void notifyWebViewVisibility() {
        jsbModuleView.updateWebViewVisibility();
        HashMap<String, String> logMap = new HashMap<>();
        ReportUtils.uploadLog("ttcjpay.setVisible", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Handles the page's report that a flow has ended, chosen by service. An empty service skips
     * everything but the log. Otherwise the view is told first. Each service value then picks its
     * own mix of result codes in CJPayCallBackCenter, EventManager events, an H5 callback by ID,
     * and finishing activities. An unknown service reports code 106 with service, code and data,
     * then calls finishAll.
     */
    @BridgeMethod(value = "ttcjpay.closeCallback")
    public void executeCloseAndCallback(
            @BridgeParamName(value = "service") String service,
            @BridgeParamName(value = "code") String code,
            @BridgeParamName(value = "data") String data,
            @BridgeParamName(value = "amount") String amount,
            @BridgeParamName(value = "success_desc") String successDesc,
            @BridgeParamName(value = "fail_desc") String failDesc,
            @BridgeParamName(value = "callback_id") String callbackId,
            @BridgeParamName(value = "ext") String ext,
            @BridgeParamName(value = "style") String style,
            @BridgeParamName(value = "pay_token") String payToken
    ) {
        if (!StringUtil.isEmpty(service)) {
            boolean isPayAfter = false;
            if (jsbModuleView != null) {
                // The view is told before any service handling. This includes services that finish
                // the activity further down.
                jsbModuleView.onExecuteCloseCallback(service);
            }

            switch (service) {
                case "resetPassword":
                    EventManager.INSTANCE.notify(new CJPayPasswordChangeEvent());
                    // data may be absent. When it parses and its "card" field is 1, a second event
                    // is sent. A parse error only prints the stack trace.
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int resetPasswordFromCard = jsonObject.optInt("card");
                            if (resetPasswordFromCard == 1) {
                                EventManager.INSTANCE.notify(new CJPayForgetPasswordCardEvent());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case "SDKBindNewCard":
                    EventManager.INSTANCE.notify(new CJPayAddBankCardSucceedEvent());
                    break;
                case "SDKDeductionPageOperation":
                    EventManager.INSTANCE.notify(new CJPayRefreshPayOrderEvent());
                    // Finishes this activity right after the order-refresh event is posted.
                    CJJSBModule.this.context.finish();
                    break;
                case "unbind":
                    int showToast = 0;
                    String toast = "";
                    // The registered H5 callback gets the raw result before the unbind event is
                    // sent. showToast defaults to 0 and toastMsg to an empty string when data does
                    // not parse.
                    handleCallback(callbackId, code, data);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        showToast = jsonObject.optInt("showToast");
                        toast = jsonObject.optString("toastMsg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    EventManager.INSTANCE.notify(new CJPayUntiedBankCardSucceedEvent(showToast, toast));
                    EventManager.INSTANCE.notify(new CJPayFinishAllH5Event());
                    break;
                case "conflictCancel":
                    // These steps run in this order: code 4102 is notified, the web view closes
                    // with argument 0, and finishBindCard runs.
                    CJPayCallBackCenter.getInstance().setResultCode(4102).notifyPayResult();
                    jsbModuleView.closeWebView(0);
                    CJPayActivityManager.INSTANCE.finishBindCard(this.context);
                    break;
                case "124":
                    CJPayActivityManager.INSTANCE.finishAll(this.context);
                    break;
                case "99":
                    // The callback by ID runs before finishing. finish is skipped when the
                    // activity is already finishing.
                    handleCallback(callbackId, code, data);
                    if (this.context != null && !this.context.isFinishing()) {
                        this.context.finish();
                    }
                    break;
                case "100":
                    // When the counter service is registered, it is told the flow ended before
                    // finishAll runs.
                    ICJPayCounterService counterService = (ICJPayCounterService)ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayCounterService.class), ICJPayCounterService.class, "jaldalix.plugin.union");
                    if (counterService != null) {
                        counterService.notifyUnionPassEnd(this.context);
                    }
                    CJPayActivityManager.INSTANCE.finishAll(this.context);
                    break;
                case "openAccount":
                    EventManager.INSTANCE.notify(new CJPayOpenAccountByIncomeFinishedEvent());
                    EventManager.INSTANCE.notify(new CJPayFinishAllH5Event());
                    break;
                case "120":
                    // Code "0" posts a confirm event and closes the H5 pages. The activity's
                    // mEnterFrom picks the event: "pay_new_card" sends CJPayPayNewCardAgainEvent,
                    // any other value sends CJPayConfirmAgainEvent tagged "120". Code "1" notifies
                    // 106 with the details and calls finishAll. Other codes do nothing.
                    if ("0".equals(code)) {
                        if (ZeusTransformUtils.instanceOf(this.context, CJPayH5Activity.class)) {
                            if (TextUtils.equals(((CJPayH5Activity)ZeusTransformUtils.preCheckCast(this.context, CJPayH5Activity.class, "jaldalix.plugin.union")).mEnterFrom, "pay_new_card")) {
                                EventManager.INSTANCE.notify(new CJPayPayNewCardAgainEvent());
                            } else {
                                EventManager.INSTANCE.notify(new CJPayConfirmAgainEvent(new JSONObject(), "120"));
                            }
                        }
                        EventManager.INSTANCE.notify(new CJPayFinishAllH5Event());
                    } else if ("1".equals(code)) {
                        Map<String, String > callbackInfo = new HashMap<>();
                        callbackInfo.put("service", service);
                        callbackInfo.put("code", code);
                        callbackInfo.put("data", data);
                        CJPayCallBackCenter.getInstance().setResultCode(106).setCallBackInfo(callbackInfo).notifyPayResult();
                        CJPayActivityManager.INSTANCE.finishAll(this.context);
                    }
                    break;
                case "121":
                    EventManager.INSTANCE.notify(new CJPayConfirmAgainEvent(new JSONObject(), "121"));
                    EventManager.INSTANCE.notify(new CJPayFinishAllH5Event());
                    break;
                case "122":
                    EventManager.INSTANCE.notify(new CJPayLogoutAccountEvent());
                    CJPayCallBackCenter.getInstance().setResultCode(4102).notifyPayResult();
                    CJPayActivityManager.INSTANCE.finishAll(this.context);
                    break;
                case "17":
                    // Records code 106 and the details without notifying. They are reported only
                    // when a later notifyPayResult happens.
                    Map<String, String > callbackInfo17 = new HashMap<>();
                    callbackInfo17.put("service", service);
                    callbackInfo17.put("code", code);
                    callbackInfo17.put("data", data);
                    CJPayCallBackCenter.getInstance().setResultCode(106).setCallBackInfo(callbackInfo17);
                    break;
                case "43":
                    // Only code "0" reports password success to the real-name callback and closes
                    // the H5 pages. Other codes do nothing here.
                    if ("0".equals(code)) {
                        if (CallbackUtils.getRealNamePasswordCallback() != null) {
                            CallbackUtils.getRealNamePasswordCallback().onSetPasswordResult(TTCJPayRealNamePasswordCallback.PasswordResult.SET_PASSWORD_SUCCESS);
                        }
                        EventManager.INSTANCE.notify(new CJPayFinishAllH5Event());
                    }
                    break;
                case "12":
                    // Codes "0" and "1" both store 106 with the details without notifying. Only
                    // "0" also closes the H5 pages, and any other code records nothing.
                    Map<String, String > bindCardCallBck = new HashMap<>();
                    bindCardCallBck.put("service", service);
                    bindCardCallBck.put("code", code);
                    bindCardCallBck.put("data", data);
                    if("0".equals(code)) {
                        CJPayCallBackCenter.getInstance().setResultCode(106).setCallBackInfo(bindCardCallBck);
                        EventManager.INSTANCE.notify(new CJPayFinishAllH5Event());
                    } else if("1".equals(code)) {
                        CJPayCallBackCenter.getInstance().setResultCode(106).setCallBackInfo(bindCardCallBck);
                    }
                    break;
                case "union_login_finish":
                    EventManager.INSTANCE.notify(new UnionLoginFinishEvent());
                    EventManager.INSTANCE.notify(new CJPayFinishAllH5Event());
                    break;
                case "62":
                    // If data is missing, is not JSON, or has no "token" field, token stays empty
                    // but the event is still sent.
                    String token = "";
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        token = jsonObject.getString("token");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    EventManager.INSTANCE.notify(new CJPayLiveDetectionSuccessEvent(token));
                    EventManager.INSTANCE.notify(new CJPayFinishAllH5Event());
                    break;
                case "select_nationality":
                    // Code "0" forwards the "code" and "label" fields as country_code and
                    // country_name. Any other code sends both as empty strings, so the listener
                    // always gets the two keys.
                    if ("0".equals(code)) {
                        String countryName = "";
                        String countryCode = "";
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            countryCode = jsonObject.optString("code");
                            countryName = jsonObject.optString("label");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Map<String, String> countryInfoMap = new HashMap<>();
                        countryInfoMap.put("country_name", countryName);
                        countryInfoMap.put("country_code", countryCode);
                        EventManager.INSTANCE.notify(new CJPaySelectCountryNameEvent(countryInfoMap));
                        EventManager.INSTANCE.notify(new CJPayFinishAllH5Event());
                    } else {
                        Map<String, String> countryInfoMap = new HashMap<>();
                        countryInfoMap.put("country_name", "");
                        countryInfoMap.put("country_code", "");
                        EventManager.INSTANCE.notify(new CJPaySelectCountryNameEvent(countryInfoMap));
                        EventManager.INSTANCE.notify(new CJPayFinishAllH5Event());
                    }
                    break;
                case "02001110":
                    String userToken = "";
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        userToken = jsonObject.getString("token");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    EventManager.INSTANCE.notify(new CJPayForgetPwdVerifyTokenEvent(userToken));
                    EventManager.INSTANCE.notify(new CJPayFinishAllH5Event());
                    break;
                // Accepted with no action; only the log below runs.
                case "11":
                    break;
                case "98":
                    // The H5 callback by ID runs first, then data is checked in this order. A
                    // pay-after-use guide posts its finish event. An auth-open-account process
                    // returns at once and skips the log. A successful bind-card process sends its
                    // event. Anything else is offered to handleLynxActivate.
                    handleCallback(callbackId, code, data);
                    isPayAfter = isPayAfterGuide(data);
                    if (isPayAfter) {
                        EventManager.INSTANCE.notify(new CJPayFinishPayAfterUseEvent());
                    } else if (handleLynxAuthOpenAccount(data)) {
                        return;
                    } else if (!handleLynxBindCardResult(data)) {
                        handleLynxActivate(data);
                    }
                    break;
                case "60":
                    // SUCCESS notifies 200, PROCESSING or REVIEWING notify 201, and INIT, CLOSED,
                    // REEXCHANGE, FAIL or TIMEOUT notify 202. Other statuses, empty data or bad
                    // JSON notify nothing. finishAll runs in every case.
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            String status = jsonObject.optString("status");
                            switch (status) {
                                case CJJSBModule.INIT:
                                case CJJSBModule.CLOSED:
                                case CJJSBModule.REEXCHANGE:
                                case CJJSBModule.FAIL:
                                case CJJSBModule.TIMEOUT:
                                    CJPayCallBackCenter.getInstance().setResultCode(202).notifyPayResult();
                                    break;
                                case CJJSBModule.PROCESSING:
                                case CJJSBModule.REVIEWING:
                                    CJPayCallBackCenter.getInstance().setResultCode(201).notifyPayResult();
                                    break;
                                case CJJSBModule.SUCCESS:
                                    CJPayCallBackCenter.getInstance().setResultCode(200).notifyPayResult();
                                    break;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    CJPayActivityManager.INSTANCE.finishAll(this.context);
                    break;
                case "200":
                    // Every top-level key of data is copied as text after "code" is stored. A
                    // "code" key inside data therefore replaces the outer value, and bad JSON
                    // leaves only the outer code.
                    Map<String, String > callbackInfo1 = new HashMap<>();
                    callbackInfo1.put("code", code);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        Iterator keys = jsonObject.keys();
                        while (keys.hasNext()) {
                            String key = (String)ZeusTransformUtils.preCheckCast(keys.next(), String.class, "jaldalix.plugin.union");
                            callbackInfo1.put(key, jsonObject.getString(key));
                        }
                    } catch (Exception e) {
                    }
                    // Maps the page code to a result code: "0" gives 0, "1" gives 103, "2" gives
                    // 102, "3" gives 104, "9" gives 101, and anything else gives -1. For example,
                    // code "2" notifies 102 with the copied info and then closes the web view with
                    // argument 0.
                    int resultCode = -1;
                    switch (code) {
                        case "0":
                            resultCode = 0;
                            break;
                        case "1":
                            resultCode = 103;
                            break;
                        case "2":
                            resultCode = 102;
                            break;
                        case "3":
                            resultCode = 104;
                            break;
                        case "9":
                            resultCode = 101;
                            break;
                    }

                    CJPayCallBackCenter.getInstance().setResultCode(resultCode).setCallBackInfo(callbackInfo1).notifyPayResult();
                    jsbModuleView.closeWebView(0);
                    break;
                case "credit_pay_notify":
                    // The activation result is posted with notifyLast, and then ext decides the
                    // cleanup. closeCurrentPage true finishes only this activity. Otherwise,
                    // including a missing or non-JSON ext, CJPayFinishAllH5Event is posted.
                    EventManager.INSTANCE.notifyLast(new CJPayFinishH5ActivateEvent(code, amount, successDesc, failDesc, style, payToken));

                    JSONObject extObj = new JSONObject();
                    try {
                        extObj = new JSONObject(ext);
                    } catch (JSONException e) {

                    }
                    boolean closeCurrentPage = extObj.optBoolean("closeCurrentPage", false);
                    if (closeCurrentPage) {
                        this.context.finish();
                    } else {
                        EventManager.INSTANCE.notify(new CJPayFinishAllH5Event());
                    }
                    break;
                default:
                    Map<String, String > defaultCallbackInfo = new HashMap<>();
                    defaultCallbackInfo.put("service", service);
                    defaultCallbackInfo.put("code", code);
                    defaultCallbackInfo.put("data", data);
                    CJPayCallBackCenter.getInstance().setResultCode(106).setCallBackInfo(defaultCallbackInfo).notifyPayResult();
                    CJPayActivityManager.INSTANCE.finishAll(this.context);
                    break;
            }
        }
        Map<String, String > logMap = new HashMap<>();
        logMap.put("service", service);
        logMap.put("code", code);
        logMap.put("data", data);
        ReportUtils.uploadLog("ttcjpay.closeCallback", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Returns true for exactly three process/scene pairs: pay_after_use with after_pay,
     * pay_after_use with education, and super_pay with after_pay. Any other pair, or data that is
     * not a JSON object, gives false.
     */
    private boolean isPayAfterGuide(String data) {
        try {
            JSONObject object = new JSONObject(data);
            String scene = object.optString("scene");
            String process = object.optString("process");
            if ("pay_after_use".equals(process) && "after_pay".equals(scene)) {
                return true;
            } else if ("pay_after_use".equals(process) && "education".equals(scene)) {
                return true;
            } else if ("super_pay".equals(process) && "after_pay".equals(scene)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Reads the activation fields from result, with missing fields as empty strings. Only when
     * "service" is "credit_pay_notify" does it post them with notifyLast and return true. Bad JSON
     * or another service returns false. An exception while posting is swallowed, and the call
     * still counts as handled.
     */
    private boolean handleLynxActivate(String result) {
        String code = "";
        String amount = "";
        String desc = "";
        String failDesc = "";
        String style = "";
        String service = "";
        String payToken = "";
        try {
            JSONObject object = new JSONObject(result);
            service = object.optString("service");
            code = object.optString("code");
            amount = object.optString("amount");
            desc = object.optString("success_desc");
            failDesc = object.optString("fail_desc");
            style = object.optString("style");
            payToken = object.optString("pay_token");
            if (!"credit_pay_notify".equals(service)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        try {
            EventManager.INSTANCE.notifyLast(new CJPayFinishH5ActivateEvent(code, amount, desc, failDesc, style, payToken));
        } catch (Exception e) {

        }
        return true;
    }
    /**
     * When "process" is "auth_open_account", sends the code in CJPayLynxAuthOpenAccountEvent and
     * returns true, whatever the code is. Otherwise, or on bad JSON, it returns false so the
     * caller tries the next handler.
     */
    private boolean handleLynxAuthOpenAccount(String result) {
        String process = "";
        String code = "";
        try {
            JSONObject object = new JSONObject(result);
            process = object.optString("process");
            code = object.optString("code");

            if (!"auth_open_account".equals(process)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        try {
            EventManager.INSTANCE.notify(new CJPayLynxAuthOpenAccountEvent(code));
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Handles the result only when "process" is "bind_card_open_account" and "code" is exactly
     * "0". A bind-card process with any other code returns false, so the "98" branch falls through
     * to handleLynxActivate.
     */
    private boolean handleLynxBindCardResult(String result) {
        String process = "";
        String code = "";
        try {
            JSONObject object = new JSONObject(result);
            process = object.optString("process");
            code = object.optString("code");

            if (!"bind_card_open_account".equals(process)) {
                return false;
            } else if (!"0".equals(code)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        try {
            EventManager.INSTANCE.notify(new CJPayLynxBindCardEvent(code));
        } catch (Exception e) {

        }
        return true;
    }

    /**
     * Finds an IH5PayCallback by numeric ID and passes it the numeric code and the raw data. Both
     * strings are parsed in one try block. callbackId "7" with code "0" calls callback 7 with 0.
     * callbackId "7" with code "x" still calls it, with -1. A non-numeric callbackId skips the
     * call, and an unknown ID is ignored.
     */
    private void handleCallback(String callbackId, String code, String data) {
        int cbID = -1;
        int statusCode = -1;
        try {
            cbID = Integer.parseInt(callbackId);
            statusCode = Integer.parseInt(code);
        } catch (Exception e) {
        }
        if (cbID != -1) {
            IH5PayCallback callback = CJPayCallBackCenter.getInstance().getCallbackById(cbID);
            if (callback != null) {
                callback.onResult(statusCode, data);
            }
        }
    }

    /**
     * Parses data, reads sdk_info.appid, and wraps the whole object under "data" for the
     * third-party payment service. The pay-result callbacks only change the result code in
     * CJPayCallBackCenter and never answer the page. The page is answered only through the front
     * bind-card route. If the service is missing or data is not JSON, only the log is sent.
     */
    @BridgeMethod(value = "ttcjpay.pay")
    public void executePay(
            @BridgeParam BridgeContext contextAbnormal,
            @BridgeParamName(value = "data") String data
    ) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        try {
            JSONObject object = new JSONObject(data);
            String appId = object.optJSONObject("sdk_info").optString("appid");
            JSONObject params = new JSONObject();
            params.put("data", object);
            if (CJPayServiceManager.getInstance().getIService(ICJPayThirdPartyPaymentService.class) != null) {
                ((ICJPayThirdPartyPaymentService)ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayThirdPartyPaymentService.class), ICJPayThirdPartyPaymentService.class, "jaldalix.plugin.union"))
                        .executePay(this.context, appId, params, new ICJPayBasisPaymentService.OnPayResultCallback() {
                            @Override
                            public void onShowErrorInfo(Context context, String msg) {
                                CJPayBasicUtils.displayToastInternal((Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union"), msg, -1);
                            }

                            @Override
                            public void onSuccess(int code) {
                                // Keeps the callback info already stored and replaces only the
                                // code. No notify happens here.
                                CJPayCallBackCenter.getInstance().setResultCode(code).setCallBackInfo(CJPayCallBackCenter.getInstance().getPayResult().getCallBackInfo());
                            }

                            @Override
                            public void onCancel(int code) {
                                CJPayCallBackCenter.getInstance().setResultCode(code).setCallBackInfo(CJPayCallBackCenter.getInstance().getPayResult().getCallBackInfo());
                            }

                            @Override
                            public void onFailure(int code) {
                                CJPayCallBackCenter.getInstance().setResultCode(code).setCallBackInfo(CJPayCallBackCenter.getInstance().getPayResult().getCallBackInfo());
                            }

                            @Override
                            public void onEvent(String eventName, String eventDesc) {

                            }

                            @Override
                            public void onDisplayCMBEnterToast(Context abnormalParam, String msg) {
                                CJPayBasicUtils.displayToast((Context) ZeusTransformUtils.wrapperContextForParams(abnormalParam, Context.class, "jaldalix.plugin.union"), msg);
                            }
                        }, new ICJPayFrontBindCardCallback() {
                            @Override
                            public void onResult(CJPayFrontBindCardParams cjPayFrontBindCardParams) {
                                // Bind-card requests go to the host's add-pay-card callback. A
                                // non-null CJPayResult it returns reaches the page as success
                                // data, and a null result leaves the page without a reply.
                                CallbackUtils.getAddPayCardCallback().onAddPayCardCallback(cjPayFrontBindCardParams, new ICJPayCallback() {
                                    @Override
                                    public void onResult(CJPayResult cjPayResult) {
                                        if (cjPayResult != null) {
                                            context.callback(BridgeResult.DEFAULT.success(cjPayResult.toData()));
                                        }
                                    }
                                });
                            }
                        });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> logMap = new HashMap<>();
        logMap.put("data", data);
        ReportUtils.uploadLog("ttcjpay.pay", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Records an order outcome, then leaves the page by back navigation. For service "60" with
     * data, the status sets 200, 201 or 202 without notifying; any other non-empty service records
     * nothing. An empty service stores response, sign and sign_type as callback info. Afterwards,
     * H5 history is disabled on the activity and onBackPressed runs, both through a cast to
     * CJPayH5Activity.
     */
    @BridgeMethod(value = "ttcjpay.goMerchant")
    public void goMerchant(
            @BridgeParamName(value = "service") String service,
            @BridgeParamName(value = "data") String data,
            @BridgeParamName(value = "response") String response,
            @BridgeParamName(value = "sign") String sign,
            @BridgeParamName(value = "sign_type") String signType
    ) {
        if (!StringUtil.isEmpty(service)) {
            // Empty data for service "60" skips the status mapping but still reaches the back
            // navigation below.
            if ("60".equals(service) && !TextUtils.isEmpty(data)) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String status = jsonObject.optString("status");
                    switch (status) {
                        case CJJSBModule.INIT:
                        case CJJSBModule.CLOSED:
                        case CJJSBModule.REEXCHANGE:
                        case CJJSBModule.FAIL:
                        case CJJSBModule.TIMEOUT:
                            CJPayCallBackCenter.getInstance().setResultCode(202);
                            break;
                        case CJJSBModule.PROCESSING:
                        case CJJSBModule.REVIEWING:
                            CJPayCallBackCenter.getInstance().setResultCode(201);
                            break;
                        case CJJSBModule.SUCCESS:
                            CJPayCallBackCenter.getInstance().setResultCode(200);
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Map<String, String > callbackInfo = new HashMap<>();
            callbackInfo.put("response", response);
            callbackInfo.put("sign", sign);
            callbackInfo.put("sign_type", signType);
            setCallBackInfo(callbackInfo);
        }

        ((CJPayH5Activity)ZeusTransformUtils.preCheckCast(this.context, CJPayH5Activity.class, "jaldalix.plugin.union")).setDisableH5History(true);
        ((CJPayH5Activity)ZeusTransformUtils.preCheckCast(this.context, CJPayH5Activity.class, "jaldalix.plugin.union")).onBackPressed();

        // The log is sent after onBackPressed, so it still reads the view after the back press has
        // been requested.
        Map<String, String> logMap = new HashMap<>();
        logMap.put("service", service);
        logMap.put("data", data);
        logMap.put("response", response);
        logMap.put("sign", sign);
        logMap.put("sign_type", signType);
        ReportUtils.uploadLog("ttcjpay.goMerchant", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Shows the view's loading indicator. It is logged with a null parameter map, and the page
     * gets no callback.
     */
    @BridgeMethod(value = "ttcjpay.showLoading")
    public void showLoading() {
        jsbModuleView.showLoadingView();
        ReportUtils.uploadLog("ttcjpay.showLoading", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, null, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Hides the loading indicator shown by showLoading or by download, with the same null-map log.
     */
    @BridgeMethod(value = "ttcjpay.hideLoading")
    public void hideLoading() {
        jsbModuleView.hideLoadingView();
        ReportUtils.uploadLog("ttcjpay.hideLoading", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, null, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Passes the call to CJPayOpenPageUtils.openPage with the view's host info when goto_type and
     * url are both non-empty. Otherwise it only logs.
     */
    @BridgeMethod(value = "ttcjpay.openPage")
    public void openPage(
            @BridgeParamName(value = "goto_type") String gotoType,
            @BridgeParamName(value = "url") String url
    ) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(gotoType) && !TextUtils.isEmpty(url)) {
            CJPayOpenPageUtils.openPage(this.context, gotoType, url, jsbModuleView.getHostInfo());
        }
        Map<String, String> logMap = new HashMap<>();
        logMap.put("goto_type", gotoType);
        logMap.put("url", url);
        ReportUtils.uploadLog("ttcjpay.openPage", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Answers {"installed": 1} or {"installed": 0} for the app matching open_url. Two scheme
     * strings, compared exactly, each select their own package, and every other non-empty value
     * checks the default package. An empty open_url answers failure. checkAppInstalled below
     * behaves the same and differs only in the logged bridge name.
     */
    @BridgeMethod(value = "ttcjpay.isAppInstalled")
    public void getAppIsInstalled(
            @BridgeParam BridgeContext contextAbnormal,
            @BridgeParamName(value = "open_url") String openUrl) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        if (!TextUtils.isEmpty(openUrl)) {

            String pkgName = "com.eg.android.AlipayGphone";

            if (TextUtils.equals("weixin://", openUrl)) {
                pkgName = "com.tencent.mm";
            } else if (TextUtils.equals("cmbmobilebank://", openUrl)) {
                pkgName = "cmb.pb";
            }
            // A JSONException when building the reply leaves the page without an answer. The log
            // is still sent.
            boolean isInstalled = CJPayBasicUtils.checkAppInstalled(this.context, pkgName);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("installed", isInstalled ? 1 : 0);
                context.callback(BridgeResult.DEFAULT.success(jsonObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            context.callback(BridgeResult.DEFAULT.failure());
        }

        Map<String, String> logMap = new HashMap<>();
        logMap.put("open_url", openUrl);
        ReportUtils.uploadLog("ttcjpay.isAppInstalled", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Same lookup and reply as getAppIsInstalled, logged under ttcjpay.checkAppInstalled.
     */
    @BridgeMethod(value = "ttcjpay.checkAppInstalled")
    public void checkAppInstalled(
            @BridgeParam BridgeContext contextAbnormal,
            @BridgeParamName(value = "open_url") String openUrl) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");
        if (!TextUtils.isEmpty(openUrl)) {
            String pkgName = "com.eg.android.AlipayGphone";//默认支付宝

            if (TextUtils.equals("weixin://", openUrl)) {
                pkgName = "com.tencent.mm";
            } else if (TextUtils.equals("cmbmobilebank://", openUrl)) {
                pkgName = "cmb.pb";
            }
            boolean isInstalled = CJPayBasicUtils.checkAppInstalled(this.context, pkgName);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("installed", isInstalled ? 1 : 0);
                context.callback(BridgeResult.DEFAULT.success(jsonObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            context.callback(BridgeResult.DEFAULT.failure());
        }
        Map<String, String> logMap = new HashMap<>();
        logMap.put("open_url", openUrl);
        ReportUtils.uploadLog("ttcjpay.checkAppInstalled", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Starts an ACTION_VIEW intent for app_scheme. Any failure, such as no app handling the URI or
     * a null value, is swallowed. The page receives no callback whether or not the start worked.
     */
    @BridgeMethod(value = "ttcjpay.openAppByScheme")
    public void openAppByScheme(
            @BridgeParam BridgeContext contextAbnormal,
            @BridgeParamName(value = "app_scheme") String url
            ) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        try {
            Intent intent = new Intent();
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            intent.setAction(Intent.ACTION_VIEW);
            ZeusTransformUtils.startActivity(this.context, intent, "jaldalix.plugin.union");
        } catch (Exception e) {

        }

        Map<String, String> logMap = new HashMap<>();
        logMap.put("app_scheme", url);
        ReportUtils.uploadLog("ttcjpay.openAppByScheme", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Tells the view to disable web history. It has no parameters, no callback and a null log map.
     */
    @BridgeMethod(value = "ttcjpay.disableHistory")
    public void setDisableHistory() {
        jsbModuleView.disableHistory();
        ReportUtils.uploadLog("ttcjpay.disableHistory", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, null, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Posts data and type as a web-view notification event. When the host has registered an H5
     * notification callback, the same pair is also passed to it.
     */
    @BridgeMethod(value = "ttcjpay.sendNotification")
    public void executeSendNotification(
            @BridgeParamName(value = "data") String data,
            @BridgeParamName(value = "type") String type
            ) {
        EventManager.INSTANCE.notify(new CJPayWebViewNotificationEvent(data, type));
        if (CJPayCallBackCenter.getInstance().getH5NotificationCallback() != null) {
            CJPayCallBackCenter.getInstance().getH5NotificationCallback().onNotification(data, type);
        }
        Map<String, String> logMap = new HashMap<>();
        logMap.put("data", data);
        logMap.put("type", type);
        ReportUtils.uploadLog("ttcjpay.sendNotification", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Closes the current web view with the page's disable_animation value. When a real-name
     * password callback is registered, it also reports SET_PASSWORD_CANCEL, so closing here always
     * counts as cancelling password setup.
     */
    @BridgeMethod(value = "ttcjpay.close")
    public void closeCurrentActivity(
            @BridgeParamName(value = "disable_animation") int disableAnimation) {
        jsbModuleView.closeWebView(disableAnimation);
        if (CallbackUtils.getRealNamePasswordCallback() != null) {
            CallbackUtils.getRealNamePasswordCallback().onSetPasswordResult(TTCJPayRealNamePasswordCallback.PasswordResult.SET_PASSWORD_CANCEL);
        }
        Map<String, String> logMap = new HashMap<>();
        logMap.put("disable_animation", String.valueOf(disableAnimation));
        ReportUtils.uploadLog("ttcjpay.close", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Forwards a page event and its JSON params to the host through CJPayCallBackCenter.onEvent.
     * An exposure event that carries the experiment key triggers exposure for that key instead,
     * and returns before the log. An empty event, or params that are not JSON, forwards nothing
     * but is still logged.
     */
    @BridgeMethod(value = "ttcjpay.sendLog")
    public void sendLog(
            @BridgeParamName(value = "event") String event,
            @BridgeParamName(value = "params") String logParams
            ) {
        if (!TextUtils.isEmpty(event)) {
            try {
                JSONObject eventParams = new JSONObject(logParams);
                if (TextUtils.equals(event, EXPOSURE_LIBRA_EXPERIMENT) && eventParams.has(LIBRA_EXPERIMENT_KEY)) {
                    CJPayABExperimentUtils.exposureWithKey(eventParams.get(LIBRA_EXPERIMENT_KEY).toString());
                    return;
                } else {
                    CJPayCallBackCenter.getInstance().onEvent(event, eventParams);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Map<String, String> logMap = new HashMap<>();
        logMap.put("event", event);
        logMap.put("params", logParams);
        ReportUtils.uploadLog("ttcjpay.sendLog", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Reads the experiment value for ab_setting_key, with an empty-string default, and returns
     * {"ab_setting_value": value}. Exposure is recorded unless isExposure is exactly "0", so a
     * missing flag also records it. A null value answers success with an empty object and records
     * no exposure.
     */
    @BridgeMethod(value = "ttcjpay.abTest")
    public void getABTest(
            @BridgeParam BridgeContext contextAbnormal,
            @BridgeParamName(value = "ab_setting_key") String abSettingKey,
            @BridgeParamName(value = "isExposure") String isExposure
            ) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");
        JSONObject jsonObject = new JSONObject();
        try {
            CJPayExperimentValue<String > abSettingValue = new CJPayExperimentValue<>(abSettingKey, String.class, "");
            String value = abSettingValue.value(false);
            if (value != null) {
                if (!"0".equals(isExposure)) {
                    CJPayABExperimentUtils.exposureWithKey(abSettingKey);
                }
                jsonObject.put("ab_setting_value", value);
            }
            if (context != null) {
                context.callback(BridgeResult.DEFAULT.success(jsonObject));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ReportUtils.uploadLog("ttcjpay.abTest", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, null, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Sends an HTTP request for the page and returns the response JSON. Only network URLs go
     * ahead; any other url gets generateFailureInfo(url) as a success payload. Failed responses
     * are also delivered as success, so the page must read the payload to tell them apart. Any
     * method other than get or post, in any letter case, sends nothing and never answers.
     */
    @BridgeMethod(value = "ttcjpay.request")
    public void request(
            @BridgeParam BridgeContext contextAbnormal,
            @BridgeParamName(value = "url") String url,
            @BridgeParamName(value = "method") String method,
            @BridgeParamName(value = "dataType") String dataType,
            @BridgeParamName(value = "params") String paramsStr,
            @BridgeParamName(value = "header") String headerStr
            ) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        if (URLUtil.isNetworkUrl(url)) {
            try {
                // Empty params or header become empty objects. Non-JSON text throws, which ends
                // the call with no reply to the page.
                JSONObject params = TextUtils.isEmpty(paramsStr) ? new JSONObject() : new JSONObject(paramsStr);
                JSONObject header = TextUtils.isEmpty(headerStr) ? new JSONObject() : new JSONObject(headerStr);

                final Map<String, String > headMap = new HashMap<>();
                Map<String, String> paramsMap = new HashMap<>();
                CJPayNetworkCallback callback = new CJPayNetworkCallback() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        context.callback(BridgeResult.DEFAULT.success(jsonObject));
                    }

                    @Override
                    public void onFailed(JSONObject jsonObject) {
                        context.callback(BridgeResult.DEFAULT.success(jsonObject));
                    }
                };

                // Header and params values are turned into strings by setMapData before the SDK
                // headers are added. A page-supplied "x-from" is therefore overwritten, and so is
                // "Cookie" for whitelisted URLs.
                setMapData(headMap, header);
                setMapData(paramsMap, params);

                // Cookies are attached only for URLs that CJPayJsDomainUtils.isWhiteUrl accepts.
                // Other hosts receive the page's headers plus x-from and the optional environment
                // header.
                if (CJPayJsDomainUtils.isWhiteUrl(url)) {
                    headMap.put("Cookie", CJPayParamsUtils.buildCookieStrHeaderParams());
                }
                headMap.put("x-from", "H5");
                if (!TextUtils.isEmpty(CJPayHostInfo.boeEnv)) {
                    headMap.put("X-TT-ENV", CJPayHostInfo.boeEnv);
                }
                // GET sends only the URL and headers, so the page's params are not used.
                if ("get".equalsIgnoreCase(method)) {
                    CJPayNetworkManager.get(url, headMap, callback);
                } else if ("post".equalsIgnoreCase(method)) {
                    // dataType must be exactly "JSON" to post the raw params text. Any other
                    // value, "json" included, posts the flattened params as a form.
                    if (TextUtils.equals("JSON", dataType)) {
                        CJPayNetworkManager.postJson(url, null, headMap, paramsStr, callback);
                    } else {
                        CJPayNetworkManager.postForm(url, paramsMap, headMap, callback);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            context.callback(BridgeResult.DEFAULT.success(CJPayNetworkManager.generateFailureInfo(url)));
        }
        Map<String, String> logMap = new HashMap<>();
        logMap.put("url", url);
        logMap.put("method", method);
        logMap.put("dataType", dataType);
        logMap.put("params", paramsStr);
        logMap.put("header", headerStr);
        ReportUtils.uploadLog("ttcjpay.request", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Passes a method call to the embedding app. The bridge context is first stored on the
     * activity, so a later reply from the host can reach this page. Then result code 114 is
     * notified with method and, when non-empty, data. An empty method only logs.
     */
    @BridgeMethod(value = "ttcjpay.callHostApp")
    public void callHostApp(
            @BridgeParam BridgeContext contextAbnormal,
            @BridgeParamName(value = "method") String method,
            @BridgeParamName(value = "data") String data
    ) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        if (!TextUtils.isEmpty(method)) {
            ((CJPayH5Activity)ZeusTransformUtils.preCheckCast(this.context, CJPayH5Activity.class, "jaldalix.plugin.union")).setHostAppCallbackContext(context);
            Map<String, String> jsbCallHostMap = new HashMap<>();
            jsbCallHostMap.put("method", method);
            if (!TextUtils.isEmpty(data)) {
                jsbCallHostMap.put("data", data);
            }
            CJPayCallBackCenter.getInstance().setResultCode(114).setCallBackInfo(jsbCallHostMap).notifyPayResult();
        }
        Map<String, String> logMap = new HashMap<>();
        logMap.put("method", method);
        logMap.put("data", data);
        ReportUtils.uploadLog("ttcjpay.callHostApp", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Records the outcome like goMerchant but stays on the page. Service "60" with data sets 200,
     * 201 or 202 without notifying, and other services record nothing. An empty service stores
     * response, sign and sign_type as callback info.
     */
    @BridgeMethod(value = "ttcjpay.notifyOrderResult")
    public void notifyOrderResult(
            @BridgeParamName(value = "service") String service,
            @BridgeParamName(value = "data") String data,
            @BridgeParamName(value = "response") String response,
            @BridgeParamName(value = "sign") String sign,
            @BridgeParamName(value = "sign_type") String signType
    ) {
        if (!TextUtils.isEmpty(service)) {
            if ("60".equals(service) && !TextUtils.isEmpty(data)) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String status = jsonObject.optString("status");
                    switch (status) {
                        case CJJSBModule.INIT:
                        case CJJSBModule.CLOSED:
                        case CJJSBModule.REEXCHANGE:
                        case CJJSBModule.FAIL:
                        case CJJSBModule.TIMEOUT:
                            CJPayCallBackCenter.getInstance().setResultCode(202);
                            break;
                        case CJJSBModule.PROCESSING:
                        case CJJSBModule.REVIEWING:
                            CJPayCallBackCenter.getInstance().setResultCode(201);
                            break;
                        case CJJSBModule.SUCCESS:
                            CJPayCallBackCenter.getInstance().setResultCode(200);
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            Map<String, String > callbackInfo = new HashMap<>();
            callbackInfo.put("response", response);
            callbackInfo.put("sign", sign);
            callbackInfo.put("sign_type", signType);
            setCallBackInfo(callbackInfo);
        }

        Map<String, String> logMap = new HashMap<>();
        logMap.put("service", service);
        logMap.put("data", data);
        logMap.put("response", response);
        logMap.put("sign", sign);
        logMap.put("sign_type", signType);
        ReportUtils.uploadLog("ttcjpay.notifyOrderResult", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Encrypts data on the main thread and always answers success. With a non-empty isec_key, that
     * key is used and the reply is type 1 with isec_key and encrypted_text. Otherwise public_key
     * is used and the reply is type 2 with an empty isec_key, raw_text and encrypted_text. Any
     * exception gives an empty object.
     */
    @BridgeMethod(value = "ttcjpay.encrypt")
    public void executeEncrypt(
            @BridgeParam BridgeContext contextAbnormal,
            @BridgeParamName(value = "data") String data,
            @BridgeParamName(value = "public_key") String publicKey,
            @BridgeParamName(value = "isec_key") String iSECKey
    ) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        // Work is posted to the main looper, so the log below is uploaded before the encryption
        // runs.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                try {
                    String encryptPublicKey = iSECKey;
                    boolean isTTEncrypt = false;
                    if (TextUtils.isEmpty(encryptPublicKey)) {
                        encryptPublicKey = publicKey;
                        isTTEncrypt = true;
                    }
                    if (isTTEncrypt) {
                        String encryptText = new TTCJPayEncodeUtils().aesSymmetryEncrypt(data, encryptPublicKey);
                        result.put("type", 2);
                        result.put("isec_key", "");
                        result.put("raw_text", data);
                        result.put("encrypted_text", encryptText);
                    } else {
                        String encryptText = new TTCJPayEncodeUtils().aesSymmetryEncrypt(data, encryptPublicKey);
                        result.put("type", 1);
                        result.put("isec_key", iSECKey);
                        result.put("encrypted_text", encryptText);
                    }
                } catch (Exception e) {
                    result = new JSONObject();
                }

                context.callback(BridgeResult.DEFAULT.success(result));
            }
        });
        HashMap<String, String> logMap = new HashMap<>();
        ReportUtils.uploadLog("ttcjpay.encrypt", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Decrypts data on the main thread and answers success with {"text": ...}, or with an empty
     * object if decryption throws. The log is sent right after posting, before the result exists.
     */
    @BridgeMethod(value = "ttcjpay.decrypt")
    public void executeDecrypt(
            @BridgeParam BridgeContext contextAbnormal,
            @BridgeParamName(value = "data") String data
    ) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                try {
                    String realText = new TTCJPayEncodeUtils().aesSymmetryDecrypt(data);
                    result.put("text", realText);
                } catch (Exception e) {
                    result = new JSONObject();
                }

                context.callback(BridgeResult.DEFAULT.success(result));
            }
        });
        HashMap<String, String> logMap = new HashMap<>();
        ReportUtils.uploadLog("ttcjpay.decrypt", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Lets the view handle the login request with this bridge context, then notifies result code
     * 108 to the host.
     */
    @BridgeMethod(value = "ttcjpay.login")
    public void loginFailure(
            @BridgeParam BridgeContext contextAbnormal
    ) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        jsbModuleView.loginFailure(context);
        CJPayCallBackCenter.getInstance().setResultCode(108).notifyPayResult();
        ReportUtils.uploadLog("ttcjpay.login", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, null, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Opens the system settings screen. No result goes back to the page.
     */
    @BridgeMethod(value = "ttcjpay.goSettings")
    public void goSettings() {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        ZeusTransformUtils.startActivity(this.context, intent, "jaldalix.plugin.union");
        ReportUtils.uploadLog("ttcjpay.goSettings", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, null, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Returns the integrated counter's process ID, creation time and process info. Without the
     * counter service, it returns at once with no reply and no log.
     */
    @BridgeMethod(value = "ttcjpay.payInfo")
    public void payInfo(
            @BridgeParam BridgeContext contextAbnormal
    ) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        ICJPayIntegratedCounterService integratedCounterService = (ICJPayIntegratedCounterService)ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayIntegratedCounterService.class), ICJPayIntegratedCounterService.class, "jaldalix.plugin.union");
        if (integratedCounterService == null) {
            return;
        }
        CJPayProcessInfoBean processInfo = integratedCounterService.getProcessInfo();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("process_id", processInfo.processId);
            jsonObject.put("create_time", processInfo.createTime);
            // URL_SAFE with NO_WRAP turns '+' and '/' into '-' and '_' and adds no line breaks.
            // Padding '=' is kept because NO_PADDING is not set.
            jsonObject.put("process_info", Base64.encodeToString(processInfo.processInfo.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));
            if (context != null) {
                context.callback(BridgeResult.DEFAULT.success(jsonObject));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ReportUtils.uploadLog("ttcjpay.payInfo", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, null, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Appends "&redirect_url=" and the URL-encoded referer plus "/ttcjpay/wxh5pay/result" to url.
     * For example, referer "r" adds "&redirect_url=r%2Fttcjpay%2Fwxh5pay%2Fresult", so url is
     * expected to already have a query. url and referer must both be non-empty.
     */
    @BridgeMethod(value = "ttcjpay.requestWXH5Payment")
    public void requestWXH5Payment(
            @BridgeParam BridgeContext contextAbnormal,
            @BridgeParamName(value = "url") String url,
            @BridgeParamName(value = "referer") String referer
    ) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(referer)) {
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            sb.append("&redirect_url=");
            sb.append(URLEncoder.encode(referer + "/ttcjpay/wxh5pay/result"));
            String realUrl = sb.toString();
            ICJPayH5Service service = (ICJPayH5Service)ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class, "jaldalix.plugin.union");
            if (service != null) {
                // The page opens transparent, with screen type 0, the referer, a hidden web view
                // and an empty navigation bar colour. The bridge context is then stored on the
                // activity for the later reply.
                service.startH5(new H5ParamBuilder().setContext(this.context).setUrl(realUrl).setNeedTransparentActivity(true).setScreenType(0).setReferer(referer).setHideWebView(true).setNavigationBarColor("").setHostInfo(CJPayHostInfo.toJson(jsbModuleView.getHostInfo())));
            }
            ((CJPayH5Activity)ZeusTransformUtils.preCheckCast(this.context, CJPayH5Activity.class, "jaldalix.plugin.union")).mReqWxPayCallbackContext = context;
        }
        Map<String, String> logMap = new HashMap<>();
        logMap.put("url", url);
        logMap.put("referer", referer);
        ReportUtils.uploadLog("ttcjpay.requestWXH5Payment", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Always answers {"code": 0}. It has no parameters other than the bridge context.
     */
    @BridgeMethod(value = "ttcjpay.supportFile")
    public void supportFile(
            @BridgeParam BridgeContext contextAbnormal
    ) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        context.callback(BridgeResult.DEFAULT.success(jsonObject));

        ReportUtils.uploadLog("ttcjpay.supportFile", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, null, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Updates the title and subtitle through the view and answers success with the code and
     * message from the map it returns. If that map is null, the exception is caught and the reply
     * is an empty object.
     */
    @BridgeMethod(value = "ttcjpay.setTitle")
    public void setWebViewText(
            @BridgeParam BridgeContext contextAbnormal,
            @BridgeParamName(value = "title") String title,
            @BridgeParamName(value = "subTitle") String subTitle

    ) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        Map<String, String > result = jsbModuleView.updateWebviewTitle(title, subTitle);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", result.get("code"));
            jsonObject.put("message", result.get("message"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.callback(BridgeResult.DEFAULT.success(jsonObject));

        Map<String, String> logMap = new HashMap<>();
        logMap.put("title", title);
        logMap.put("subTitle", subTitle);
        ReportUtils.uploadLog("ttcjpay.setTitle", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Starts authorisation with infoStr. The service registered under ICJPayAliPaymentService is
     * cast to ICJPayAlipayAuthService, so one object must implement both interfaces. Result code 0
     * answers success and any other code answers failure. A missing service or an empty infoStr
     * answers failure at once.
     */
    @BridgeMethod(value = "ttcjpay.authAlipay")
    public void authAlipay(
            @BridgeParam BridgeContext contextAbnormal,
            @BridgeParamName(value = "infoStr") String infoStr
    ) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        CJLogger.e("authAlipay", "jsb call authAlipay");

        if (CJPayServiceManager.getInstance().getIService(ICJPayAliPaymentService.class) != null && !TextUtils.isEmpty(infoStr)) {
            ((ICJPayAlipayAuthService)ZeusTransformUtils.preCheckCast(((ICJPayAlipayAuthService)ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayAliPaymentService.class), ICJPayAlipayAuthService.class, "jaldalix.plugin.union")), ICJPayAlipayAuthService.class, "jaldalix.plugin.union"))
                    .authAlipay((Activity)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context.getActivity(), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), infoStr, true, new AlipayFrontAuthCallback() {
                        @Override
                        public void onResult(int code) {
                            if (code == 0) {
                                CJLogger.e("authAlipay", "H5 authAlipay success");
                                context.callback(BridgeResult.DEFAULT.success());
                            } else {
                                CJLogger.e("authAlipay", "H5 authAlipay Fail code is: " + code);
                                context.callback(BridgeResult.DEFAULT.failure());
                            }
                        }
                    });
        } else {
            CJLogger.e("authAlipay", "jsb can't trigger");
            context.callback(BridgeResult.DEFAULT.failure());
        }

        Map<String, String> logMap = new HashMap<>();
        logMap.put("infoStr", infoStr);
        ReportUtils.uploadLog("ttcjpay.authAlipay", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Shows the message as a toast on this activity. The bridge context is wrapped but never
     * answered.
     */
    @BridgeMethod(value = "ttcjpay.showToast")
    public void showToast(
            @BridgeParam BridgeContext contextAbnormal,
            @BridgeParamName(value = "message") String toastContent
    ) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        CJPayBasicUtils.displayToast(this.context, toastContent);
        Map<String, String> logMap = new HashMap<>();
        logMap.put("message", toastContent);
        ReportUtils.uploadLog("ttcjpay.showToast", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Copies the params JSON into a string map, then starts the recharge activity with a copy of
     * the host info that carries those request params. If the activity is null or the copy lacks
     * request or risk params, result code 112 is notified instead. Empty params skip to the log.
     * Invalid JSON prints the stack trace and is logged.
     */
    @BridgeMethod(value = "ttcjpay.goRecharge")
    public void goRecharge(
            @BridgeParam BridgeContext contextAbnormal,
            @BridgeParamName(value = "params") String params
    ) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        if (!TextUtils.isEmpty(params)) {
            try {
                Map<String, String> stringMap = new HashMap<>();
                JSONObject paramsJson = new JSONObject(params);
                Iterator keys = paramsJson.keys();
                while (keys.hasNext()) {
                    String key = (String)ZeusTransformUtils.preCheckCast(keys.next(), String.class, "jaldalix.plugin.union");
                    stringMap.put(key, paramsJson.optString(key));
                }
                CJPayHostInfo hostInfo = CJPayHostInfo.copy(jsbModuleView.getHostInfo());
                hostInfo.setRequestParams(stringMap);
                // This check runs on the copy. Risk params missing from the view's host info also
                // lead to 112.
                if (this.context == null || hostInfo.getRequestParams() == null || hostInfo.getRiskInfoParams() == null) {
                    CJPayCallBackCenter.getInstance().setResultCode(112).notifyPayResult();
                } else {
                    ICJPayRechargeService rechargeService = (ICJPayRechargeService)ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayRechargeService.class), ICJPayRechargeService.class, "jaldalix.plugin.union");
                    if (rechargeService != null) {
                        rechargeService.startCJPayRechargeActivity(this.context, CJPayHostInfo.toJson(hostInfo));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Map<String, String> logMap = new HashMap<>();
        logMap.put("params", params);
        ReportUtils.uploadLog("ttcjpay.goRecharge", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Same flow as goRecharge, but starts the withdraw activity. It reports 112 under the same
     * conditions.
     */
    @BridgeMethod(value = "ttcjpay.goWithdraw")
    public void goWithdraw(
            @BridgeParam BridgeContext contextAbnormal,
            @BridgeParamName(value = "params") String params
    ) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        if (!TextUtils.isEmpty(params)) {
            try {
                Map<String, String> stringMap = new HashMap<>();
                JSONObject paramsJson = new JSONObject(params);
                Iterator keys = paramsJson.keys();
                while (keys.hasNext()) {
                    String key = (String)ZeusTransformUtils.preCheckCast(keys.next(), String.class, "jaldalix.plugin.union");
                    stringMap.put(key, paramsJson.optString(key));
                }
                CJPayHostInfo hostInfo = CJPayHostInfo.copy(jsbModuleView.getHostInfo());
                hostInfo.setRequestParams(stringMap);
                if (this.context == null || hostInfo.getRequestParams() == null || hostInfo.getRiskInfoParams() == null) {
                    CJPayCallBackCenter.getInstance().setResultCode(112).notifyPayResult();
                } else {
                    ICJPayWithdrawService withdrawService = (ICJPayWithdrawService)ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayWithdrawService.class), ICJPayWithdrawService.class, "jaldalix.plugin.union");
                    if (withdrawService != null) {
                        withdrawService.startCJPayWithdrawActivity(this.context, CJPayHostInfo.toJson(hostInfo));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Map<String, String> logMap = new HashMap<>();
        logMap.put("params", params);
        ReportUtils.uploadLog("ttcjpay.goWithdraw", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Same flow as goRecharge, but opens the front my-bank-card page through
     * ICJPayFrontMyBankCardService.
     */
    @BridgeMethod(value = "ttcjpay.goMyBankCard")
    public void goMyBankCard(
            @BridgeParam BridgeContext contextAbnormal,
            @BridgeParamName(value = "params") String params) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        if (!TextUtils.isEmpty(params)) {
            try {
                Map<String, String> stringMap = new HashMap<>();
                JSONObject paramsJson = new JSONObject(params);
                Iterator keys = paramsJson.keys();
                while (keys.hasNext()) {
                    String key = (String)ZeusTransformUtils.preCheckCast(keys.next(), String.class, "jaldalix.plugin.union");
                    stringMap.put(key, paramsJson.optString(key));
                }
                CJPayHostInfo hostInfo = CJPayHostInfo.copy(jsbModuleView.getHostInfo());
                hostInfo.setRequestParams(stringMap);
                if (this.context == null || hostInfo.getRequestParams() == null || hostInfo.getRiskInfoParams() == null) {
                    CJPayCallBackCenter.getInstance().setResultCode(112).notifyPayResult();
                } else {
                    ICJPayFrontMyBankCardService cjPayFrontMyBankCardService = (ICJPayFrontMyBankCardService)ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayFrontMyBankCardService.class), ICJPayFrontMyBankCardService.class, "jaldalix.plugin.union");
                    if (cjPayFrontMyBankCardService != null) {
                        cjPayFrontMyBankCardService.startFrontMyBankCard(this.context, CJPayHostInfo.toJson(hostInfo));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Map<String, String> logMap = new HashMap<>();
        logMap.put("params", params);
        ReportUtils.uploadLog("ttcjpay.goMyBankCard", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Copies every key of params into map with optString, so numbers become text and nested
     * objects become their JSON text; for example {"a":1} puts "a" as "1". A null map or params
     * does nothing. An error stops the copy and keeps the keys already added.
     */
    private void setMapData(Map<String, String> map, JSONObject params) {
        map = (Map<String, String>)ZeusTransformUtils.wrapperContextForParams(map, Map.class, "jaldalix.plugin.union");
        if (params != null && map != null) {
            try {
                Iterator keys = params.keys();
                while (keys.hasNext()) {
                    String key = (String)ZeusTransformUtils.preCheckCast(keys.next(), String.class, "jaldalix.plugin.union");
                    map.put(key, params.optString(key));
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Opens biometric payment when open is "1" and closes it for any other value. The page is
     * answered with the service's JSON result. A non-empty uid or did overwrites the static
     * CJPayHostInfo values, which other code reads afterwards. A verify_info that is not JSON
     * becomes null. Without the fingerprint service nothing is answered.
     */
    @BridgeMethod(value = "ttcjpay.switchBioPaymentState")
    public void switchBioPaymentState(
            @BridgeParam BridgeContext contextAbnormal,
            @BridgeParamName(value = "appId") String appId,
            @BridgeParamName(value = "signType") String signType,
            @BridgeParamName(value = "sign") String sign,
            @BridgeParamName(value = "uid") String uid,
            @BridgeParamName(value = "merchantId") String merchantId,
            @BridgeParamName(value = "did") String did,
            @BridgeParamName(value = "timestamp") String timestamp,
            @BridgeParamName(value = "open") String open,
            @BridgeParamName(value = "member_biz_order_no") String member_biz_order_no,
            @BridgeParamName(value = "verify_type") String verify_type,
            @BridgeParamName(value = "verify_info") String verify_info,
            @BridgeParamName(value = "source") String source
    ) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        ICJPayFingerprintService cjPayFingerprintService = (ICJPayFingerprintService)ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService.class), ICJPayFingerprintService.class, "jaldalix.plugin.union");
        if (cjPayFingerprintService != null) {
            // Only the copy receives the page's merchant and app IDs. uid and did, by contrast,
            // are written to static fields below.
            CJPayHostInfo hostInfo = CJPayHostInfo.copy(jsbModuleView.getHostInfo());
            hostInfo.merchantId = merchantId;
            hostInfo.appId = appId;
            if (!TextUtils.isEmpty(uid)) {
                CJPayHostInfo.uid = uid;
            }
            if (!TextUtils.isEmpty(did)) {
                CJPayHostInfo.did = did;
            }
            JSONObject verifyInfoObj = null;
            if (!TextUtils.isEmpty(verify_info)) {
                try {
                    verifyInfoObj = new JSONObject(verify_info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            CJPayFingerprintCallBackSimpleImpl cjPayFingerprintCallBackSimple = new CJPayFingerprintCallBackSimpleImpl() {
                @Override
                public void onResponse(JSONObject result) {
                    context.callback(BridgeResult.DEFAULT.success(result));
                }
            };
            if ("1".equals(open)) {
                cjPayFingerprintService.openFingerprint((Activity)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context.getActivity(), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), uid, cjPayFingerprintCallBackSimple, CJPayHostInfo.toJson(hostInfo), member_biz_order_no, verify_type, verifyInfoObj, source);
            } else {
                cjPayFingerprintService.closeFingerprint((Activity)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context.getActivity(), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), uid, CJPayHostInfo.toJson(hostInfo), cjPayFingerprintCallBackSimple);
            }
        }

        Map<String, String> logMap = new HashMap<>();
        logMap.put("appId", appId);
        logMap.put("signType", signType);
        logMap.put("sign", sign);
        logMap.put("uid", uid);
        logMap.put("merchantId", merchantId);
        logMap.put("did", did);
        logMap.put("timestamp", timestamp);
        logMap.put("open", open);
        logMap.put("member_biz_order_no", member_biz_order_no);
        logMap.put("verify_type", verify_type);
        logMap.put("verify_info", verify_info);
        // source is logged only when non-empty, unlike the other fields, which are logged even
        // when null.
        if (!TextUtils.isEmpty(source)) {
            logMap.put("source", source);
        }
        ReportUtils.uploadLog("ttcjpay.switchBioPaymentState", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * With onlyReturnDeviceType true, answers locally with show "1" and bioType "2". msg is empty,
     * or, on a device without fingerprint support, it holds the disabled message and style "2" is
     * added. Otherwise the fingerprint service is queried and its JSON is returned instead.
     * Without the service the page gets no reply.
     */
    @BridgeMethod(value = "ttcjpay.bioPaymentShowState")
    public void bioPaymentShowState(
            @BridgeParam BridgeContext contextAbnormal,
            @BridgeParamName(value = "appId") String appId,
            @BridgeParamName(value = "signType") String signType,
            @BridgeParamName(value = "sign") String sign,
            @BridgeParamName(value = "uid") String uid,
            @BridgeParamName(value = "merchantId") String merchantId,
            @BridgeParamName(value = "did") String did,
            @BridgeParamName(value = "timestamp") String timestamp,
            @BridgeParamName(value = "onlyReturnDeviceType") boolean onlyReturnDeviceType
            ) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        ICJPayFingerprintService cjPayFingerprintService = (ICJPayFingerprintService)ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService.class), ICJPayFingerprintService.class, "jaldalix.plugin.union");
        if (cjPayFingerprintService != null) {
            CJPayHostInfo hostInfo = CJPayHostInfo.copy(jsbModuleView.getHostInfo());
            hostInfo.merchantId = merchantId;
            hostInfo.appId = appId;
            if (!TextUtils.isEmpty(uid)) {
                CJPayHostInfo.uid = uid;
            }
            if (!TextUtils.isEmpty(did)) {
                CJPayHostInfo.did = did;
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("show", "1");
                jsonObject.put("bioType", "2");
                if (!CJPayBasicUtils.isSupportFingerPrint(this.context)) {
                    jsonObject.put("msg", this.context.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_h5_fingerprint_system_disabled, "string", "cj_pay_h5_fingerprint_system_disabled")));
                    jsonObject.put("style", "2");
                } else {
                    jsonObject.put("msg", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (onlyReturnDeviceType) {
                context.callback(BridgeResult.DEFAULT.success(jsonObject));
            } else {
                CJPayFingerprintCallBackSimpleImpl cjPayFingerprintCallBackSimple = new CJPayFingerprintCallBackSimpleImpl() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        context.callback(BridgeResult.DEFAULT.success(jsonObject));
                    }
                };

                cjPayFingerprintService.queryFingerprintState((Activity)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context.getActivity(), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), uid, cjPayFingerprintCallBackSimple, CJPayHostInfo.toJson(hostInfo));
            }
        }

        Map<String, String> logMap = new HashMap<>();
        logMap.put("appId", appId);
        logMap.put("signType", signType);
        logMap.put("sign", sign);
        logMap.put("uid", uid);
        logMap.put("merchantId", merchantId);
        logMap.put("did", did);
        logMap.put("timestamp", timestamp);
        ReportUtils.uploadLog("ttcjpay.bioPaymentShowState", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Stores "cjpay_h5" + path as the activity's prefetch key; for example path "/order" gives
     * "cjpay_h5/order". It then reads cached data for the host of the activity's URL. Code 0
     * answers with the parsed JSON, bad JSON answers failure, and other codes answer failure with
     * that code. A URL without a host gets no reply.
     */
    @BridgeMethod(value = "ttcjpay.prefetchData")
    public void prefetchData(
            @BridgeParam BridgeContext contextAbnormal,
            @BridgeParamName(value = "path") String path
    ) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        ((CJPayH5Activity)ZeusTransformUtils.preCheckCast(((CJPayH5Activity)ZeusTransformUtils.preCheckCast(this.context, CJPayH5Activity.class, "jaldalix.plugin.union")),
                CJPayH5Activity.class, "jaldalix.plugin.union")).setPrefetchDataKey("cjpay_h5" + path);
        Uri uri = Uri.parse(((CJPayH5Activity)ZeusTransformUtils.preCheckCast(((CJPayH5Activity)ZeusTransformUtils.preCheckCast(this.context, CJPayH5Activity.class, "jaldalix.plugin.union")),
                CJPayH5Activity.class, "jaldalix.plugin.union")).getUrl());
        if (!TextUtils.isEmpty(uri.getHost())) {
            CJPayPreFetchDataManager.getDataFromMemory("cjpay_h5", path, uri.getHost(), new IGetPreFetchDataListener() {
                @Override
                public void onResult(String biz, String key, String result, int code) {
                    if (context != null) {
                        if (code == 0) {
                            try {
                                context.callback(BridgeResult.DEFAULT.success(new JSONObject(result), 0, "prefetch result"));
                            } catch (JSONException e) {
                                context.callback(BridgeResult.DEFAULT.failure());
                            }
                        } else {
                            context.callback(BridgeResult.DEFAULT.failure(code, "biz key:" + biz + path + " isn't found prefetch data"));
                        }
                    }
                }
            });
        }
        Map<String, String> logMap = new HashMap<>();
        logMap.put("path", path);
        ReportUtils.uploadLog("ttcjpay.prefetchData", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    //识别卡和身份证
    @BridgeMethod(value = "ttcjpay.ocr")
    public void doOCR(
            @BridgeParam BridgeContext contextAbnormal,
            @BridgeParamName(value = "type") String type,
            @BridgeParamName(value = "merchant_id") String merchantId,
            @BridgeParamName(value = "app_id") String appId,
            @BridgeParamName(value = "rule") String rule,
            @BridgeParamName(value = "compress_size") int compressSize,
            @BridgeParamName(value = "track_base_param") String trackBaseParamStr
    ) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        // "card" goes to card recognition with rule, and "id_card" goes to identity-card
        // recognition with compress_size. Any other type, null included, answers failure.
        if ("card".equals(type)) {
            ocrForCard(context, merchantId, appId, rule, trackBaseParamStr);
        } else if ("id_card".equals(type)) {
            ocrForIDCard(context, merchantId, appId, compressSize, trackBaseParamStr);
        } else {
            context.callback(BridgeResult.DEFAULT.failure());
        }

        Map<String, String> logMap = new HashMap<>();
        logMap.put("type", type);
        logMap.put("merchant_id", merchantId);
        logMap.put("app_id", appId);
        logMap.put("rule", rule);
        logMap.put("track_base_param", trackBaseParamStr);
        ReportUtils.uploadLog("ttcjpay.ocr", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());

    }

    /**
     * Answers failure when no OCR service is registered. Otherwise it wraps the view's risk info
     * as {"risk_str": {...}} and starts card OCR. The service's JSON reaches the page as success.
     */
    private void ocrForCard(BridgeContext contextAbnormal, String merchantId, String appId, String rule, String trackBaseParamStr) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        ICJPayOCRService cjPayOCRService = (ICJPayOCRService)ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayOCRService.class), ICJPayOCRService.class, "jaldalix.plugin.union");
        if (cjPayOCRService == null) {
            context.callback(BridgeResult.DEFAULT.failure());
            return;
        }
        Map<String, String> riskStrInfoMap = null;
        if (jsbModuleView.getHostInfo() != null) {
            riskStrInfoMap = jsbModuleView.getHostInfo().getRiskInfoParams();
        }

        try {
            JSONObject ocrResultData = new JSONObject();
            // The risk info is sent as JSON text, separately from the host info JSON passed after
            // it.
            ocrResultData.put("risk_str", new JSONObject(riskStrInfoMap));
            cjPayOCRService.startOCR(this.context, merchantId, appId, rule, trackBaseParamStr, ocrResultData.toString(), CJPayHostInfo.toJson(jsbModuleView.getHostInfo()), new ICJPayOCRResultCallback() {
                @Override
                public void onResult(JSONObject jsonObject) {
                    if (context != null) {
                        context.callback(BridgeResult.DEFAULT.success(jsonObject));
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as ocrForCard, but starts identity-card OCR with compress_size and an empty extra JSON
     * object.
     */
    private void ocrForIDCard(BridgeContext contextAbnormal, String merchantId, String appId, int compressSize, String trackBaseParamStr) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        ICJPayOCRService cjPayOCRService = (ICJPayOCRService)ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayOCRService.class), ICJPayOCRService.class, "jaldalix.plugin.union");
        if (cjPayOCRService == null) {
            context.callback(BridgeResult.DEFAULT.failure());
            return;
        }
        Map<String, String> riskStrInfoMap = null;
        if (jsbModuleView.getHostInfo() != null) {
            riskStrInfoMap = jsbModuleView.getHostInfo().getRiskInfoParams();
        }

        try {
            JSONObject ocrResultData = new JSONObject();
            ocrResultData.put("risk_str", new JSONObject(riskStrInfoMap));
            cjPayOCRService.startOCRForIdCard(this.context, merchantId, appId, compressSize, trackBaseParamStr, new JSONObject(), ocrResultData.toString(), CJPayHostInfo.toJson(jsbModuleView.getHostInfo()), new ICJPayOCRResultCallback() {
                @Override
                public void onResult(JSONObject jsonObject) {
                    if (context != null) {
                        context.callback(BridgeResult.DEFAULT.success(jsonObject));
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only category is parsed, and it is sent to the host monitor with the event name. params and
     * metric are logged but not forwarded. A non-JSON category silently skips the monitoring call.
     */
    @BridgeMethod(value = "ttcjpay.sendMonitor")
    public void sendMonitor(
            @BridgeParam BridgeContext contextAbnormal,
            @BridgeParamName(value = "event") String event,
            @BridgeParamName(value = "params") String params,
            @BridgeParamName(value = "category") String category,
            @BridgeParamName(value = "metric") String metric
            ) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        try {
            JSONObject jsonObject = new JSONObject(category);
            CJPayCallBackCenter.getInstance().onMonitor(event, jsonObject);
        } catch (Exception e) {

        }
        Map<String, String> logMap = new HashMap<>();
        logMap.put("event", event);
        logMap.put("params", params);
        logMap.put("category", category);
        logMap.put("metric", metric);
        ReportUtils.uploadLog("ttcjpay.sendMonitor", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Starts face liveness with scene, ticket, mode and cert_app_id, plus use_new_api "true". Only
     * result code 0 answers success. The same parameter map is reused as the log map.
     */
    @BridgeMethod(value = "ttcjpay.faceVerification")
    public void faceVerification(
            @BridgeParam BridgeContext contextAbnormal,
            @BridgeParamName(value = "scene") String scene,
            @BridgeParamName(value = "ticket") String ticket,
            @BridgeParamName(value = "mode") String mode,
            @BridgeParamName(value = "cert_app_id") String certAppId
            ) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        Map<String, String> livenessParamsMap = new HashMap<>();
        livenessParamsMap.put("scene", scene);
        livenessParamsMap.put("ticket", ticket);
        livenessParamsMap.put("mode", mode);
        livenessParamsMap.put("cert_app_id", certAppId);
        livenessParamsMap.put("use_new_api", "true");

        ICJPayCallback faceLivenessCallback = new ICJPayCallback() {
            @Override
            public void onResult(CJPayResult cjPayResult) {
                if (cjPayResult.code == 0) {
                    context.callback(BridgeResult.DEFAULT.success());
                } else {
                    context.callback(BridgeResult.DEFAULT.failure());
                }
            }
        };

        CJPayCallBackCenter.getInstance().doFaceLive((Activity)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context.getActivity(), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), livenessParamsMap, faceLivenessCallback);
        ReportUtils.uploadLog("ttcjpay.faceVerification", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, livenessParamsMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Reads page and tag from track_base_params, which default to empty when it is not JSON.
     * Without a login service, it returns with no reply and no log. Success answers success, and
     * failure answers failure with the login code.
     */
    @BridgeMethod(value = "ttcjpay.loginAPI")
    public void loginAPI(
            @BridgeParam BridgeContext contextAbnormal,
            @BridgeParamName(value = "merchant_id") String merchantId,
            @BridgeParamName(value = "app_id") String appId,
            @BridgeParamName(value = "tagAid") String tagAid,
            @BridgeParamName(value = "loginMode") String loginMode,
            @BridgeParamName(value = "loginExt") String loginExt,
            @BridgeParamName(value = "track_base_params") String trackBaseParamStr) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        String page = "";
        String tag = "";
        try {
            JSONObject jsonObject = new JSONObject(trackBaseParamStr);
            page = jsonObject.optString("page", "");
            tag = jsonObject.optString("tag", "");
        } catch (JSONException e) {

        }

        ICJPayLoginService loginService = (ICJPayLoginService)ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayLoginService.class), ICJPayLoginService.class, "jaldalix.plugin.union");
        if (loginService == null) return;

        // Uses the check-and-login variant when tagAid or loginMode is empty or loginExt is null.
        // The direct variant needs all three. Both variants are tagged "H5".
        if (TextUtils.isEmpty(tagAid) || TextUtils.isEmpty(loginMode) || loginExt == null) {
            loginService.senselessCheckAndLogin(this.context, merchantId, appId, CJPayHostInfo.did, CJPayHostInfo.aid, page, "H5", tag, new ILoginResultCallback() {
                @Override
                public void loginOnSuccess() {
                    context.callback(BridgeResult.DEFAULT.success());
                }

                @Override
                public void loginOnFailed(int code) {
                    context.callback(BridgeResult.DEFAULT.failure(code, ""));
                }
            });
        } else {
            loginService.senselessLogin(this.context, merchantId, appId, CJPayHostInfo.did, CJPayHostInfo.aid, tagAid, loginMode, loginExt, page, "H5", tag, new ILoginResultCallback() {
                @Override
                public void loginOnSuccess() {
                    context.callback(BridgeResult.DEFAULT.success());
                }

                @Override
                public void loginOnFailed(int code) {
                    context.callback(BridgeResult.DEFAULT.failure(code, ""));
                }
            });
        }

        Map<String, String> logMap = new HashMap<>();
        logMap.put("merchant_id", merchantId);
        logMap.put("app_id", appId);
        logMap.put("tagAid", tagAid);
        logMap.put("loginMode", loginMode);
        logMap.put("loginExt", loginExt);
        logMap.put("track_base_params", trackBaseParamStr);
        ReportUtils.uploadLog("ttcjpay.loginAPI", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Starts real-name authentication with merchant, app, theme, scene and style as JSON, plus a
     * host info copy that carries the page's IDs. A non-null result returns code, msg, and the
     * text of processInfo and extendsInfo; a null result gets no reply. Without the service only
     * the log is sent.
     */
    @BridgeMethod(value = "ttcjpay.CJAuth")
    public void authRealName(
            @BridgeParam BridgeContext contextAbnormal,
            @BridgeParamName(value = "app_id") String appId,
            @BridgeParamName(value = "merchant_id") String merchantId,
            @BridgeParamName(value = "log_data") String logData,
            @BridgeParamName(value = "theme") String theme,
            @BridgeParamName(value = "scene") String scene,
            @BridgeParamName(value = "style") String style) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        if (CJPayServiceManager.getInstance().getIService(ICJPayRealNameAuthService.class) != null) {
            JSONObject payInfoJsObj = new JSONObject();
            try {
                payInfoJsObj.put("merchantId", merchantId).put("appId", appId).put("theme", theme).put("scene", scene).put("style", style);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CJPayHostInfo hostInfo = CJPayHostInfo.copy(jsbModuleView.getHostInfo());
            hostInfo.merchantId = merchantId;
            hostInfo.appId = appId;

            ((ICJPayRealNameAuthService)ZeusTransformUtils.preCheckCast(((ICJPayRealNameAuthService)ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayRealNameAuthService.class), ICJPayRealNameAuthService.class, "jaldalix.plugin.union")),
                    ICJPayRealNameAuthService.class, "jaldalix.plugin.union"))
                    .startCJPayRealNameAuthActivity((Activity)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context.getActivity(), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), payInfoJsObj.toString(), logData, new ICJPayRealNameAuthResultCallback() {
                        @Override
                        public void onAuthResult(final CJPayRealNameAuthResult authResult) {
                            if (authResult != null) {
                                JSONObject authResultObj = new JSONObject();
                                try {
                                    authResultObj.put("code", authResult.code);
                                    authResultObj.put("msg", authResult.msg);
                                    authResultObj.put("process_info", authResult.processInfo.toString());
                                    authResultObj.put("extends", authResult.extendsInfo.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                context.callback(BridgeResult.DEFAULT.success(authResultObj));
                            }
                        }
                    }, CJPayHostInfo.toJson(hostInfo));
        }

        Map<String, String> logMap = new HashMap<>();
        logMap.put("app_id", appId);
        logMap.put("merchant_id", merchantId);
        logMap.put("log_data", logData);
        logMap.put("theme", theme);
        logMap.put("scene", scene);
        ReportUtils.uploadLog("ttcjpay.CJAuth", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Passes the call to the host's general pay with a host info copy and the source "from_h5",
     * and gives the JSON response straight to the page. Without a general-pay handler nothing
     * happens, and no log is sent.
     */
    @BridgeMethod(value = "ttcjpay.ttpay")
    public void pay(
            @BridgeParam BridgeContext contextAbnormal,
            @BridgeParamName(value = "sdk_info") String sdkInfo,
            @BridgeParamName(value = "ext") String ext,
            @BridgeParamName(value = "service") int service,
            @BridgeParamName(value = "sub_way") String subWay,
            @BridgeParamName(value = "referer") String referer) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        if (CJPayCallBackCenter.getInstance().getGeneralPay() != null) {
            CJPayCallBackCenter.getInstance().getGeneralPay().pay((Activity)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context.getActivity(), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union"), sdkInfo, service, subWay, referer, ext, "from_h5", CJPayHostInfo.copy(jsbModuleView.getHostInfo()), new ICJPayGeneralPayCallback() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    context.callback(BridgeResult.DEFAULT.success(jsonObject));
                }
            });
            Map<String, String> logMap = new HashMap<>();
            logMap.put("sdk_info", sdkInfo);
            logMap.put("ext", ext);
            logMap.put("service", String.valueOf(service));
            logMap.put("sub_way", subWay);
            logMap.put("referer", referer);
            ReportUtils.uploadLog("ttcjpay.ttpay", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
        }
    }

    /**
     * Answers with the masked phone number, carrier and ticket when a carrier service is present
     * and reports a non-empty current carrier. Every other path answers {"result": "0"} through
     * notifyGetPhoneError.
     */
    @BridgeMethod(value = "ttcjpay.getPhoneInfo")
    public void getPhoneInfo(
            @BridgeParam BridgeContext contextAbnormal
            ) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        ITTCJPayPhoneCarrierService phoneCarrierService = CJPayCallBackCenter.getInstance().getPhoneCarrierService();
        // A one-element array lets the anonymous callback store the masked number while the
        // reference itself stays final.
        final String[] maskedPhone = {""};
        if (phoneCarrierService != null) {
            String currentCarrier = phoneCarrierService.getCurrentPhoneCarrier();
            if (!TextUtils.isEmpty(currentCarrier)) {
                phoneCarrierService.getMaskedPhoneInfo(new ITTCJPayPhoneInfoCallback() {
                    @Override
                    public void onSuccess(String maskedPhoneReal) {
                        maskedPhone[0] = maskedPhoneReal;
                        String token = phoneCarrierService.getTicket();
                        context.callback(BridgeResult.DEFAULT.success(getPhoneInfo(currentCarrier, maskedPhone[0], token)));
                    }

                    @Override
                    public void onFailure(JSONObject failJsonObj) {
                        notifyGetPhoneError(context);
                    }
                });
            } else {
                notifyGetPhoneError(context);
            }
        } else {
            notifyGetPhoneError(context);
        }
        HashMap<String, String> logMap = new HashMap<>();
        ReportUtils.uploadLog("ttcjpay.getPhoneInfo", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());

    }

    /**
     * Tells the view to block native back handling. It has no parameters and no callback.
     */
    @BridgeMethod(value = "ttcjpay.blockNativeBack")
    public void blockNativeBack() {
        jsbModuleView.setBlockNativeBack();

        HashMap<String, String> logMap = new HashMap<>();
        ReportUtils.uploadLog("ttcjpay.blockNativeBack", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Runs independent signing with sign_params and the view's app and merchant IDs. Code 0
     * answers success with {"code": 0}, and other codes answer failure. A missing service answers
     * failure at once.
     */
    @BridgeMethod(value = "ttcjpay.signAlipay")
    public void signAliPay(
            @BridgeParam BridgeContext contextAbnormal,
            @BridgeParamName(value = "sign_params") String signStr
    ) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        ICJPayAliPaymentService cjPayAliPaymentService = (ICJPayAliPaymentService)ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayAliPaymentService.class), ICJPayAliPaymentService.class, "jaldalix.plugin.union");
        if (cjPayAliPaymentService != null) {
            cjPayAliPaymentService.independentSign(this.context, signStr, jsbModuleView.getAppId(), jsbModuleView.getMerchantId(), new CJPayFrontSignAlipayCallback() {
                @Override
                public void onResult(int code) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("code", code);
                        if (code == 0) {
                            context.callback(BridgeResult.DEFAULT.success(jsonObject));
                        } else {
                            context.callback(BridgeResult.DEFAULT.failure());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        context.callback(BridgeResult.DEFAULT.failure());
                    }
                }
            });
        } else {
            context.callback(BridgeResult.DEFAULT.failure());
        }

        Map<String, String> logMap = new HashMap<>();
        logMap.put("sign_params", signStr);
        ReportUtils.uploadLog("ttcjpay.signAlipay", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Opens url in a new H5 page with a title from resources, history disabled, entry
     * "face_plus_from_h5" and return_url as an extend parameter. The bridge context is registered
     * under "ttcjpay.facepp" before the start, so the reply to this page can come later. A missing
     * H5 service or an empty url answers failure.
     */
    @BridgeMethod(value = "ttcjpay.facepp")
    public void doFaceWithKS(@BridgeParam BridgeContext contextAbnormal, @BridgeParamName(value = "url") String url, @BridgeParamName(value = "return_url") String returnUrl) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        ICJPayH5Service service = (ICJPayH5Service)ZeusTransformUtils.preCheckCast(CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class), ICJPayH5Service.class, "jaldalix.plugin.union");
        if (service != null && !TextUtils.isEmpty(url)) {

            BridgeContextManager.INSTANCE.addContext("ttcjpay.facepp", context);
            HashMap<String, String> extendParams = new HashMap<>();
            extendParams.put("return_url", returnUrl);
            service.startH5(new H5ParamBuilder().setContext((Activity)ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(context.getActivity(), "jaldalix.plugin.union"), Activity.class, "jaldalix.plugin.union")).setUrl(url).
                    setTitle(this.context.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_face_check, "string", "cj_pay_face_check"))).setDisableH5History(true).setEnterFrom("face_plus_from_h5").setExtendParams(extendParams));
        } else {
            context.callback(BridgeResult.DEFAULT.failure());
        }

        Map<String, String> logMap = new HashMap<>();
        logMap.put("url", url);
        logMap.put("return_url", returnUrl);
        ReportUtils.uploadLog("ttcjpay.facepp", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Passes the code, url and err_msg to the view, which decides what to do with them. The page
     * gets no callback from here.
     */
    @BridgeMethod(value = "ttcjpay.sendPageStatus")
    public void sendPageStatus(@BridgeParam BridgeContext contextAbnormal, @BridgeParamName(value = "code") int code, @BridgeParamName(value = "url") String url, @BridgeParamName(value = "err_msg") String errMsg) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        jsbModuleView.sendPageStatus(code, url, errMsg);

        Map<String, String> logMap = new HashMap<>();
        logMap.put("code", String.valueOf(code));
        logMap.put("url", url);
        logMap.put("err_msg", errMsg);
        ReportUtils.uploadLog("ttcjpay.sendPageStatus", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Builds the success reply for getPhoneInfo: result "1" with the keys carrier, maskPhone and
     * token.
     */
    final JSONObject getPhoneInfo(String carrier, String maskedPhone, String ticket) {
        JSONObject phoneInfo = new JSONObject();
        try {
            phoneInfo.put("result", "1");
            phoneInfo.put("carrier", carrier);
            phoneInfo.put("maskPhone", maskedPhone);
            phoneInfo.put("token", ticket);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return phoneInfo;
    }

    /**
     * Answers success whose payload is {"result": "0"}. The page must therefore read failure from
     * the result field, not from the callback status.
     */
    final void notifyGetPhoneError(BridgeContext contextAbnormal) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        JSONObject resultObj = new JSONObject();
        try {
            resultObj.put("result", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        context.callback(BridgeResult.DEFAULT.success(resultObj));
    }

    /**
     * Replaces the callback info held by CJPayCallBackCenter without changing the result code or
     * notifying. goMerchant and notifyOrderResult use it when service is empty.
     */
    public void setCallBackInfo(Map<String, String> callBackInfo) {
        callBackInfo = (Map<String, String>)ZeusTransformUtils.wrapperContextForParams(callBackInfo, Map.class, "jaldalix.plugin.union");
        CJPayCallBackCenter.getInstance().setCallBackInfo(callBackInfo);
    }

    /**
     * Passes scene to the MSSDK report. The page gets no callback.
     */
    @BridgeMethod(value = "ttcjpay.sendDeviceInfo")
    public void sendDeviceInfo(@BridgeParam BridgeContext contextAbnormal, @BridgeParamName(value = "scene") String scene) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        CJPayMSSDKManager.report(scene);

        Map<String, String> logMap = new HashMap<>();
        logMap.put("scene", scene);
        ReportUtils.uploadLog("ttcjpay.sendDeviceInfo", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());

    }

    /**
     * Downloads a whitelisted file, saves it as a PDF, opens it, and answers success with true or
     * false. A URL that is not whitelisted gets success carrying the illegal-params message text.
     * Without write permission, it requests WRITE_EXTERNAL_STORAGE and downloads only if the
     * request is granted; otherwise it answers false.
     */
    @BridgeMethod(value = "ttcjpay.downloadFile")
    public void downloadPdfFile(@BridgeParam BridgeContext contextAbnormal,
                                @BridgeParamName(value = "download_url") String downloadUrl,
                                @BridgeParamName(value = "file_name") String fileName) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        OnDownloadFileListener downloadFileListener = new OnDownloadFileListener() {
            @Override
            public void onResult(boolean isSuccess) {
                context.callback(BridgeResult.DEFAULT.success(isSuccess));
            }
        };

        if (CJPayJsDomainUtils.isWhiteUrl(downloadUrl)) {
            if (PermissionUtil.hasWritePermission(this.context)) {
                download(downloadUrl, fileName, downloadFileListener);
            } else {
                String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                PermissionUtil.getInstance().requestPermissions(this.context, mPermissionList, new PermissionUtil.PermissionResultCallback() {
                    @Override
                    public void onResult(boolean granted, String[] permissions, int[] grantResults) {
                        if (granted) {
                            download(downloadUrl, fileName, downloadFileListener);
                        } else {
                            downloadFileListener.onResult(false);
                        }
                    }
                });
            }
        } else {
            context.callback(BridgeResult.DEFAULT.success(this.context.getString(ZeusTransformUtils.mapRes(R.string.cj_pay_h5_result_illegal_params, "string", "cj_pay_h5_result_illegal_params"))));
        }

        Map<String, String> logMap = new HashMap<>();
        logMap.put("download_url", downloadUrl);
        logMap.put("file_name", fileName);
        ReportUtils.uploadLog("ttcjpay.downloadFile", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Shows loading, downloads the file, and hides loading when the response arrives. The file is
     * saved in the app's external "caijing/protocol" directory as fileName + ".pdf", and the
     * directory is created if needed. Saving goes ahead only when contentType equals "HTTP/1.0 200
     * OK", ignoring case, and both the stream and the directory exist. The viewer is started
     * before the listener receives true, and any exception gives false.
     */
    final void download(String downloadUrl, String fileName, OnDownloadFileListener listener) {
        final OnDownloadFileListener fileListener = (OnDownloadFileListener)ZeusTransformUtils.wrapperContextForParams(listener, OnDownloadFileListener.class, "jaldalix.plugin.union");

        // getExternalFilesDir can return null, for example when external storage is unavailable.
        // The response check below then reports false.
        File protocolDir = this.context.getExternalFilesDir("caijing/protocol");
        jsbModuleView.showLoadingView();
        CJPayNetworkManager.downloadFile(downloadUrl, new CJPayDownloadCallback() {
            @Override
            public void onResponse(InputStream is, String contentType) {
                jsbModuleView.hideLoadingView();
                if ((!"HTTP/1.0 200 OK".equalsIgnoreCase(contentType)) || "application/json".equalsIgnoreCase(contentType) || protocolDir == null || is == null) {
                    fileListener.onResult(false);
                    return;
                }

                if (!protocolDir.exists() && !protocolDir.mkdirs()) {
                    fileListener.onResult(false);
                    return;
                }

                try {
                    File targetFile = new File(protocolDir, fileName + ".pdf");
                    // The trailing separator stops a sibling directory such as "protocol2" from
                    // passing the prefix test. A fileName such as "../x" resolves outside the
                    // directory and is rejected.
                    String basePath = protocolDir.getCanonicalPath() + File.separator;
                    if (!targetFile.getCanonicalPath().startsWith(basePath)) {
                        fileListener.onResult(false);
                        return;
                    }
                    // The nested finally blocks close the output stream first, then the input
                    // stream, even if closing the output fails.
                    FileOutputStream fos = new FileOutputStream(targetFile);
                    try {
                        byte[] data = readInputStream(is);
                        fos.write(data);
                    } finally {
                        try {
                            fos.close();
                        } finally {
                            is.close();
                        }
                    }
                    openPDF(targetFile);
                    fileListener.onResult(true);
                } catch (Exception e) {
                    fileListener.onResult(false);
                }
            }
        });
    }

    /**
     * Reads the whole stream into memory in 1024-byte chunks until read returns -1, then returns
     * the bytes. It does not close the input stream.
     */
    final byte[] readInputStream(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        bos.close();
        return bos.toByteArray();
    }

    /**
     * Opens the file in an external PDF viewer with read permission granted. On Android N and
     * later, the URI comes from the FileProvider authority packageName + ".ttcjpay.fileprovider",
     * which the app's manifest must declare. Earlier versions use a plain file URI. A missing file
     * or a failed start is ignored.
     */
    final void openPDF(File targetFile) {
        if (targetFile.exists()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this.context, this.context.getPackageName() + ".ttcjpay.fileprovider", targetFile);
                } else {
                    uri = Uri.fromFile(targetFile);
                }
                intent.setDataAndType(uri, "application/pdf");
                ZeusTransformUtils.startActivity(this.context, intent, "jaldalix.plugin.union");
            } catch (Exception e) {

            }
        }
    }

    /**
     * Passes the call to JSBMediaUtil with the bridge context. This method never answers the page
     * itself, and only the camera and source types are logged.
     */
    @BridgeMethod(value = "ttcjpay.chooseMedia")
    public void chooseMedia(@BridgeParam BridgeContext contextAbnormal,
                            @BridgeParamName(value = "camera_type") String cameraType,
                            @BridgeParamName(value = "source_type") String sourceType,
                            @BridgeParamName(value = "compress_size") int compressSize,
                            @BridgeParamName(value = "save_to_dcim") String saveToDcim) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        JSBMediaUtil.INSTANCE.chooseMedia(context, cameraType, sourceType, compressSize, saveToDcim);

        Map<String, String> logMap = new HashMap<>();
        logMap.put("camera_type", cameraType);
        logMap.put("source_type", sourceType);
        ReportUtils.uploadLog("ttcjpay.chooseMedia", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Passes the upload to JSBMediaUtil with the bridge context. compress_limit is
     * Integer.MAX_VALUE when the page leaves it out.
     */
    @BridgeMethod(value = "ttcjpay.uploadMedia")
    public void uploadMedia(@BridgeParam BridgeContext contextAbnormal,
                            @BridgeParamName(value = "file_path") String filepath,
                            @BridgeParamName(value = "header") String header,
                            @BridgeParamName(value = "params") String params,
                            @BridgeParamName(value = "public_key") String publicKey,
                            @BridgeParamName(value = "isec_key") String iSECKey,
                            @BridgeParamName(value = "compress_limit", defaultInt = Integer.MAX_VALUE) int compressLimit,
                            @BridgeParamName(value = "url") String requestUrl
    ) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        JSBMediaUtil.INSTANCE.uploadMedia(context, filepath, header, params, publicKey, iSECKey, compressLimit, requestUrl);

        Map<String, String> logMap = new HashMap<>();
        logMap.put("file_path", filepath);
        logMap.put("header", header);
        logMap.put("params", params);
        logMap.put("public_key", publicKey);
        logMap.put("compress_limit", String.valueOf(compressLimit));
        logMap.put("url", requestUrl);
        ReportUtils.uploadLog("ttcjpay.uploadMedia", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Writes the page's log line at INFO, WARN or ERROR, or at debug for any other level string.
     * needReportServer is true only when tag is empty.
     */
    @BridgeMethod(value = "ttcjpay.alog")
    public void alog(@BridgeParamName(value = "level") String level,
                     @BridgeParamName(value = "tag") String tag,
                     @BridgeParamName(value = "log") String log) {
        boolean needReportServer = TextUtils.isEmpty(tag);

        switch (level) {
            case "INFO":
                CJLogger.i(tag, log, needReportServer);
                break;
            case "WARN":
                CJLogger.w(tag, log, needReportServer);
                break;
            case "ERROR":
                CJLogger.e(tag, log, needReportServer);
                break;
            default:
                CJLogger.d(tag, log, needReportServer);
                break;
        }

        Map<String, String> logMap = new HashMap<>();
        logMap.put("tag", tag);
        logMap.put("log", log);
        logMap.put("level", level);
        ReportUtils.uploadLog("ttcjpay.alog", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, logMap, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
    }

    /**
     * Returns timing values from the view's init statistics. The log call sits inside the try
     * block, so if reading throws, the page gets no reply and nothing is logged.
     */
    @BridgeMethod(value = "ttcjpay.getH5InitTime")
    public void getH5InitTime(@BridgeParam BridgeContext contextAbnormal) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        try {
            final JSONObject h5InitTimeInfo = new JSONObject();
            H5InitTimeStatistics initStatistics = jsbModuleView.getH5InitStatistics();
            h5InitTimeInfo.put("time", initStatistics.getInitTime());
            h5InitTimeInfo.put("timestamp", initStatistics.getStartTime());
            h5InitTimeInfo.put("timestamp_on_create", initStatistics.getOnCreateTime());
            h5InitTimeInfo.put("timestamp_load_url", initStatistics.getLoadUrlTime());
            h5InitTimeInfo.put("timestamp_load_resource", initStatistics.getLoadResourceTime());
            h5InitTimeInfo.put("timestamp_on_page_started", initStatistics.getOnPageStartedTime());
            context.callback(BridgeResult.DEFAULT.success(h5InitTimeInfo));
            ReportUtils.uploadLog("ttcjpay.getH5InitTime", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, null, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
        } catch (Exception e) {

        }
    }

    /**
     * Returns {"is_vip": ...} from the settings manager. As in getH5InitTime, a failure skips both
     * the reply and the log.
     */
    @BridgeMethod(value = "ttcjpay.vipInfo")
    public void getVipInfo(@BridgeParam BridgeContext contextAbnormal) {
        final BridgeContext context = (BridgeContext) ZeusTransformUtils.wrapperContextForParams(contextAbnormal, BridgeContext.class, "jaldalix.plugin.union");

        try {
            JSONObject data = new JSONObject();
            data.put("is_vip", CJPaySettingsManager.getInstance().getIsVip());
            context.callback(BridgeResult.DEFAULT.success(data));
            ReportUtils.uploadLog("ttcjpay.vipInfo", jsbModuleView.getUrl(), ReportUtils.BridgeType.Web, null, jsbModuleView.getMerchantId(), jsbModuleView.getAppId());
        } catch (Exception e) {

        }
    }

    @BridgeMethod(value = "ttcjpay.updatePayTypeInfo")
    public void updatePayTypeInfo(
            @BridgeParamName(value = "default_pay_channel") String defaultPayChannel,
            @BridgeParamName(value = "pay_channels") String payChannels,
            @BridgeParamName(value = "app_id") String appId,
            @BridgeParamName(value = "merchant_id") String merchantId
    ) {
    }

    /**
     * Receives the outcome for downloadPdfFile. The value is true after the PDF is written and the
     * viewer start was attempted, and false for any failure.
     */
    public interface OnDownloadFileListener {
        void onResult(boolean result);
    }
}
