/*
 * Sets up the anti-protection entrance and a BdTuring verification client in onInit, then uses
 * that client to show and close a verification check. popCheckCode stores its callback in a field
 * that the listener reads when the check ends, so the latest call's callback receives the result
 * and is then cleared. onInit must run before popCheckCode, because mBdTuringApi is assigned only
 * during initialization.
 */
package com.bytedance.ttgame.tob.optional.union.secure.impl;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ttgame.tob.common.host.base.api.service.AbsLifecycleService;
import com.bytedance.ttgame.tob.common.host.base.api.utils.DebugUtils;
import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil;
import com.bytedance.ttgame.tob.optional.union.secure.api.ISecureService;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import sdk.optional.union.AntiProtectEntrance;
import sdk.optional.union.AppLogInfo;
import sdk.optional.union.BdTuringApi;
import sdk.optional.union.BdTuringConfig;
import sdk.optional.union.BdTuringListener;
import sdk.optional.union.GameConfig2;
import sdk.optional.union.PopCheckCallback;
import sdk.optional.union.UnionCoreData;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Class SecureService
 * @Description 安全服务实现类
 */
public class SecureService extends AbsLifecycleService implements ISecureService {
    private static final String TAG = "SecureService";

    /**
     * The first onInit sets this flag, so later onInit calls skip building the Turing client,
     * while AntiProtectEntrance.init still runs on every call.
     */
    private final AtomicBoolean mTuringInited = new AtomicBoolean(false);
    private BdTuringApi mBdTuringApi;
    /**
     * Holds the callback of the most recent popCheckCode call. It is cleared to null after a
     * result or an error is delivered, so one check reports at most once.
     */
    private PopCheckCallback popCheckCodeCallback;


    @Override
    public void onInit(Context context) {
        Context globalContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        GameConfig2 gameConfig = UnionCoreData.getInstance().getGameConfig();
        AntiProtectEntrance.INSTANCE.init(globalContext);
        if (!mTuringInited.get()) {
            mTuringInited.set(true);
            initTuring(globalContext, gameConfig);
        }
    }

    private void initTuring(Context context, GameConfig2 gameConfig) {
        Context globalContext = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class, "jaldalix.plugin.union");
        // The config combines the game's app id from UnionCoreData, the app name and version, the
        // default locale's language, the fixed channel union, a debug flag from DebugUtils, and
        // the aid and device id from AppLogInfo. The context it receives is the application
        // context, wrapped for the plugin.
        BdTuringConfig bdTuringConfig =
                new BdTuringConfig.Builder().setAppId(gameConfig.appId)
                        .setAppName(AppInfoUtil.getAppName(globalContext))
                        .setAppVersion(AppInfoUtil.getAppVersionName(globalContext))
                        .setLanguage(Locale.getDefault().getLanguage())
                        .setChannel("union")
                        .setBoe(DebugUtils.isBoeOpen(globalContext))
                        .setAid(AppLogInfo.getTuringAid())
                        .setDeviceId(AppLogInfo.getTuringDeviceId())
                        .setContext((Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(globalContext.getApplicationContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union"));
        // The initialized instance is kept for popCheckCode and closeCheckCode.
        mBdTuringApi = BdTuringApi.getInstance().init(bdTuringConfig);
    }

    @Override
    @Deprecated
    public byte[] getGPPacketData() {
        return new byte[0];
    }

    @Override
    @Deprecated
    public byte[] getGPPacketText() {
        return new byte[0];
    }

    @Override
    @Deprecated
    public int uploadPacketData(byte[] data) {
        return 0;
    }

    @Override
    @Deprecated
    public int uploadPacketText(byte[] data) {
        return 0;
    }

    @Override
    @Deprecated
    public String getSecureHeaders() {
        return "";
    }

    @Override
    public void closeCheckCode() {
        // Before onInit this does nothing, because the client is still null.
        if (mBdTuringApi != null) {
            mBdTuringApi.close();
        }
    }

    @Override
    @Deprecated
    public void reportNow(String data) {
    }

    @Override
    @Deprecated
    public void setSession(String session) {


    }

    @Override
    @Deprecated
    public void setUserInfo(int type, String userName) {

    }

    @Override
    public void popCheckCode(Activity activity, String token, String extra,int scene, PopCheckCallback callback) {
        Activity globalActivity = (Activity) ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        this.popCheckCodeCallback = (PopCheckCallback) ZeusTransformUtils.wrapperContextForParams(callback, PopCheckCallback.class, "jaldalix.plugin.union");
        // The request is configured with the aid, the device id, the scene, the extra argument and
        // AppLogInfo's extra data before show is called on the same client.
        mBdTuringApi
                .newRequest()
                .setAid(AppLogInfo.getTuringAid())
                .setDeviceId(AppLogInfo.getTuringDeviceId())
                .setScene(scene)
                .setToken(extra)
                .setExtra(AppLogInfo.getTuringExtra());

        mBdTuringApi.show(globalActivity, 2, new BdTuringListener() {

            @Override
            public void onError(int i) {
                // An error reaches the callback as a failure with a JSON string holding the code.
                // For example, error 3 gives onFinish(false, "{\"result\":3}").
                JSONObject json = new JSONObject();
                try {
                    json.put("result", i);
                } catch (JSONException e) {
                }
                if (popCheckCodeCallback != null) {
                    popCheckCodeCallback.onFinish(false, json.toString());
                }
                ALogger.e(TAG, "error code:" + i);
                popCheckCodeCallback = null;
            }


            @Override
            public void onResult(int i, String s, String s1) {
                if (popCheckCodeCallback != null) {
                    // Only result code 0 counts as success, and no data string is passed on a
                    // result.
                    popCheckCodeCallback.onFinish(i == 0 ? true : false, null);
                }
                popCheckCodeCallback = null;
            }
        });
    }


}
