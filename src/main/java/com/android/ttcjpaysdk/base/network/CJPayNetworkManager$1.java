/*
 * Turns a raw JSON reply into a typed result for an ICJPayNetWorkCallback. onResponse fails early
 * on any top-level error_code. Otherwise it parses the nested response object, or the whole body
 * when that object is absent, into the class named by the callback's first generic interface.
 * Parsing is bracketed by onParseStart and onParseEnd on the optional parser callback. A parse
 * task and a failure task are handed together to CJPayNetworkManager.access$200. The parse task
 * delivers onParseEnd and onSuccess by posting to CJPayNetworkManager.handler, and every failure
 * path in this class reports code "-99" with the same message.
 */
package com.android.ttcjpaysdk.base.network;

import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.plugin.union.R;

import java.lang.reflect.ParameterizedType;

import org.json.JSONObject;

public final class CJPayNetworkManager$1 implements ICJPayCallback {
    /**
     * Passed to each PatchProxy.proxy call in this class; when that call returns a non-null
     * result, the guarded method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final String baseUrl;
    final ICJPayNetWorkCallback networkCallback;
    /**
     * May be null; every use of it in this class is guarded by a null check.
     */
    final ICJPayParserCallback payParserCallback;

    CJPayNetworkManager$1(ICJPayNetWorkCallback networkCallback, ICJPayParserCallback payParserCallback, String baseUrl) {
        // Both callbacks are stored as returned by wrapperContextForParams for the plugin package,
        // so later calls go to that returned object.
        this.networkCallback = (ICJPayNetWorkCallback) ZeusTransformUtils.wrapperContextForParams(networkCallback, ICJPayNetWorkCallback.class, "jaldalix.plugin.union");
        this.payParserCallback = (ICJPayParserCallback) ZeusTransformUtils.wrapperContextForParams(payParserCallback, ICJPayParserCallback.class, "jaldalix.plugin.union");
        this.baseUrl = baseUrl;
    }

    public void onResponse(final JSONObject json) {
        // The whole body runs only when PatchProxy.proxy returns null.
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, "a5bc4f3bd1c8b676e0be4364106d287f") == null) {
            try {
                // Only the key's presence is tested, so {"error_code":0} also fails with "-99" and
                // nothing is parsed.
                if (json.has("error_code")) {
                    // Uses the cj_pay_network_exception string when an application context exists,
                    // else the fixed English fallback.
                    this.networkCallback.onFailure("-99", CJPayHostInfo.applicationContext != null ? ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_exception, "string", "cj_pay_network_exception")) : "Weak connection, please check");
                    return;
                }
                final Class itemType;
                // optJSONObject gives null both when the key is missing and when it holds a
                // non-object, e.g. {"response":"text"}, so both cases take the whole-body branch
                // below.
                JSONObject responseJObj = json.optJSONObject("response");
                if (responseJObj == null) {
                    // The result type is the generic argument of the callback's first interface
                    itemType = (Class) ZeusTransformUtils.preCheckCast(((ParameterizedType) ZeusTransformUtils.preCheckCast((ParameterizedType) ZeusTransformUtils.preCheckCast(this.networkCallback.getClass().getGenericInterfaces()[0], ParameterizedType.class, "jaldalix.plugin.union"), ParameterizedType.class, "jaldalix.plugin.union")).getActualTypeArguments()[0], Class.class, "jaldalix.plugin.union");
                    if (this.payParserCallback != null) {
                        // Called before the hand-off; the failure task calls no onParseEnd, so
                        // only a completed parse task ends the bracket.
                        this.payParserCallback.onParseStart();
                    }
                    final JSONObject fullJson = json;
                    Runnable parseTask = new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "297a666f8b1eb1681da912fb0241b837") == null) {
                                // access$000 receives the same object that fromJson parses next,
                                // so any change it makes is visible to the parser.
                                CJPayNetworkManager.access$000(fullJson, CJPayNetworkManager$1.this.baseUrl);
                                final Object objResult = CJPayJsonParser.fromJson(fullJson, itemType);
                                // onParseEnd and onSuccess run inside the posted Runnable rather
                                // than on the parsing thread, with onParseEnd always first.
                                CJPayNetworkManager.handler.post(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    public void run() {
                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "419d7e03f6fd02dadb42c81bbcefff63") == null) {
                                            if (CJPayNetworkManager$1.this.payParserCallback != null) {
                                                CJPayNetworkManager$1.this.payParserCallback.onParseEnd();
                                            }
                                            CJPayNetworkManager$1.this.networkCallback.onSuccess(objResult);
                                        }
                                    }
                                });
                            }
                        }
                    };
                    Runnable failureTask = new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c4d1d7326be7b86fc3f4e5a05910c480") != null) {
                                return;
                            }
                            if (CJPayNetworkManager$1.this.networkCallback != null) {
                                CJPayNetworkManager$1.this.networkCallback.onFailure("-99", CJPayHostInfo.applicationContext != null ? ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_exception, "string", "cj_pay_network_exception")) : "Weak connection, please check");
                            }
                        }
                    };
                    // Both tasks go to access$200 together; onResponse then returns, so this
                    // branch never reaches the nested-response code below.
                    CJPayNetworkManager.access$200(parseTask, failureTask);
                    return;
                }
                // Same type lookup as the whole-body branch, needed because that branch returns
                // before reaching here.
                itemType = (Class) ZeusTransformUtils.preCheckCast(((ParameterizedType) ZeusTransformUtils.preCheckCast((ParameterizedType) ZeusTransformUtils.preCheckCast(this.networkCallback.getClass().getGenericInterfaces()[0], ParameterizedType.class, "jaldalix.plugin.union"), ParameterizedType.class, "jaldalix.plugin.union")).getActualTypeArguments()[0], Class.class, "jaldalix.plugin.union");
                if (this.payParserCallback != null) {
                    this.payParserCallback.onParseStart();
                }
                // Only the nested object is parsed, so for {"response":{"a":1},"code":"x"} the
                // parser sees {"a":1} and never sees "code".
                final JSONObject responseData = responseJObj;
                Runnable parseTask = new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "db2548b1efa43499af60dab3cc4ae77f") == null) {
                            CJPayNetworkManager.access$000(responseData, CJPayNetworkManager$1.this.baseUrl);
                            final Object objResult = CJPayJsonParser.fromJson(responseData, itemType);
                            CJPayNetworkManager.handler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ee4aa7d96892c76eeb0b954704756165") == null) {
                                        if (CJPayNetworkManager$1.this.payParserCallback != null) {
                                            CJPayNetworkManager$1.this.payParserCallback.onParseEnd();
                                        }
                                        CJPayNetworkManager$1.this.networkCallback.onSuccess(objResult);
                                    }
                                }
                            });
                        }
                    }
                };
                Runnable failureTask = new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d92ead73ef5da054a25c651de675e1d9") != null) {
                            return;
                        }
                        if (CJPayNetworkManager$1.this.networkCallback != null) {
                            CJPayNetworkManager$1.this.networkCallback.onFailure("-99", CJPayHostInfo.applicationContext != null ? ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_exception, "string", "cj_pay_network_exception")) : "Weak connection, please check");
                        }
                    }
                };
                CJPayNetworkManager.access$200(parseTask, failureTask);
            } catch (Exception e) {
                e.printStackTrace();
                this.networkCallback.onFailure("-99", CJPayHostInfo.applicationContext != null ? ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_exception, "string", "cj_pay_network_exception")) : "Weak connection, please check");
            }
        }
    }

    /**
     * The error JSON's contents are not read; the caller always gets "-99" and the generic
     * message.
     */
    public void onFailure(JSONObject errorJson) {
        if (PatchProxy.proxy(new Object[]{errorJson}, this, changeQuickRedirect, false, "fdbedd1c785bf370390f817d2c497c80") == null) {
            this.networkCallback.onFailure("-99", CJPayHostInfo.applicationContext != null ? ZeusTransformUtils.getResources(CJPayHostInfo.applicationContext, "jaldalix.plugin.union").getString(ZeusTransformUtils.mapRes(R.string.cj_pay_network_exception, "string", "cj_pay_network_exception")) : "Weak connection, please check");
        }
    }
}
