/*
 * Turns UserInfoData.OpenAuthInfo into a JSON string and back with a new Gson for each call,
 * catching failures instead of passing them on: a failed parse yields empty strings and a zero
 * expiry, while null input or a failed write yields an empty string. The logs record only whether
 * each step worked, not the data itself. Each method first lets a Robust patch supply its result.
 */
package com.bytedance.ttgame.tob.optional.union.base.db.utils;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class AwemeOAuthConverter {
    private static final String TAG = "AwemeOAuthConverter";
    // Set by the Robust hot-patch framework to redirect methods to a patch
    public static ChangeQuickRedirect changeQuickRedirect;

    public static UserInfoData.OpenAuthInfo tryOAuthJsonToObject(String dataStr) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dataStr}, null, changeQuickRedirect, true,
                "4dd8d615591f6e7b5a9ba2851ef37c32");
        if (result != null) {
            return (UserInfoData.OpenAuthInfo) result.result;
        }
        UserInfoData.OpenAuthInfo dataObj;
        try {
            // Any exception thrown while parsing or casting moves to the catch, so the method
            // returns an object instead of throwing.
            dataObj = (UserInfoData.OpenAuthInfo) ZeusTransformUtils.preCheckCast(new Gson()
                    .fromJson(dataStr, UserInfoData.OpenAuthInfo.class), UserInfoData.OpenAuthInfo.class,
                    "jaldalix.plugin.union");
            ALogger.i(TAG, "tryOAuthJsonToObject success");
        } catch (Exception e) {
            ALogger.e(TAG, "tryOAuthJsonToObject failed\n error= " + e.getMessage());
            // A plain new OpenAuthInfo has null strings, so the fallback sets all three to "" and
            // then sets the expiry to 0. Code that reads them after a failed parse does not meet a
            // null.
            dataObj = new UserInfoData.OpenAuthInfo();
            dataObj.awemeOpenId = "";
            dataObj.awemeAccessToken = "";
            dataObj.awemeRefreshToken = "";
            dataObj.awemeExpireTime = 0;
        }
        return dataObj;
    }

    public static String tryObjectToOAuthJson(UserInfoData.OpenAuthInfo dataObj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dataObj}, null, changeQuickRedirect, true,
                "29f6f99939daa877f3e60c4321c87eb2");
        if (result != null) {
            return (String) result.result;
        }
        // Null input and a failed toJson both return this empty string, so the two cases cannot be
        // told apart from the result.
        String dataStr = "";
        if (dataObj == null)
            return dataStr;

        try {
            // A default Gson leaves out null fields, so an object whose awemeRefreshToken is null
            // writes no refresh_token key. Reading that JSON back gives null again, not the "" of
            // the parse fallback.
            dataStr = new Gson().toJson(dataObj);
            ALogger.i(TAG, "tryObjectToOAuthJson success");
        } catch (Exception e) {
            ALogger.e(TAG, "tryObjectToOAuthJson failed\n error= " + e.getMessage());
        }

        return dataStr;
    }
}
