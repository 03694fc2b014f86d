/*
 * Converts UserInfoData.AntiAddictionInfo to and from a JSON string with a fresh Gson for each
 * call and never throws to its caller: a failed parse returns an all-zero object, and null input
 * or a failed write returns an empty string. Both methods log the payload with the outcome through
 * ALogger, and each one first lets a Robust patch supply its result.
 */
package com.bytedance.ttgame.tob.optional.union.base.db.utils;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class AntiAddictionInfoConverter {
    private static final String TAG = "AntiAddictionInfoConverter";
    // Set by the Robust hot-patch framework to redirect methods to a patch
    public static ChangeQuickRedirect changeQuickRedirect;

    public static UserInfoData.AntiAddictionInfo tryHealthInfoJsonToObject(String dataStr) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dataStr}, null, changeQuickRedirect, true,
                "f2fca3157a80a19a309f0219e4f73ef4");
        if (result != null) {
            return (UserInfoData.AntiAddictionInfo) result.result;
        }
        UserInfoData.AntiAddictionInfo dataObj;
        try {
            // The parsed value passes through ZeusTransformUtils.preCheckCast with the target
            // class before the Java cast, and anything thrown there goes to the catch. Example:
            // {"operation":1,"max_time":60} gives healthOperation 1 and healthMaxTime 60, with the
            // other two left at 0.
            dataObj = (UserInfoData.AntiAddictionInfo) ZeusTransformUtils.preCheckCast(new Gson()
                    .fromJson(dataStr, UserInfoData.AntiAddictionInfo.class), UserInfoData.AntiAddictionInfo.class,
                    "jaldalix.plugin.union");
            ALogger.i(TAG, "tryHealthInfoJsonToObject success dataStr= " + dataStr);
        } catch (Exception e) {
            ALogger.e(TAG, "tryHealthInfoJsonToObject failed data= " + dataStr + "\n error= " + e.getMessage());
            // These zeros equal the defaults of a new object, so a caller cannot tell a failed
            // parse from a payload whose four values are all 0.
            dataObj = new UserInfoData.AntiAddictionInfo();
            dataObj.healthOperation = 0;
            dataObj.healthAccumuTime = 0;
            dataObj.healthMaxTime = 0;
            dataObj.healthTryTime = 0;
        }
        return dataObj;
    }

    public static String tryObjectToHealthInfoJson(UserInfoData.AntiAddictionInfo dataObj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dataObj}, null, changeQuickRedirect, true,
                "b5666dfe4a0596bb748276faad6d1cfc");
        if (result != null) {
            return (String) result.result;
        }
        // Null input and a failed write both return this empty string. Otherwise the output uses
        // the @SerializedName keys, e.g.
        // {"operation":1,"accumu_time":0,"max_time":60,"try_time":0}, which
        // tryHealthInfoJsonToObject reads back unchanged.
        String dataStr = "";
        if (dataObj == null)
            return dataStr;

        try {
            dataStr = new Gson().toJson(dataObj);
            ALogger.i(TAG, "tryObjectToHealthInfoJson success dataStr= " + dataStr);
        } catch (Exception e) {
            ALogger.e(TAG, "tryObjectToHealthInfoJson failed dataObj= " + dataObj + "\n error= " + e.getMessage());
        }

        return dataStr;
    }
}
