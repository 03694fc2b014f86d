/*
 * Pulls the nested "response" object out of an order response JSON, falling back to an empty
 * JSONObject.
 */
package com.android.ttcjpaysdk.thirdparty.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public class CJPayResponseUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static JSONObject getResponse(JSONObject orderResponse) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{orderResponse}, null, changeQuickRedirect, true,
                "476f5274c7459ca2d2d75c24d756b19b");
        if (result != null) {
            return (JSONObject) result.result;
        }
        // A missing or non-object "response" key, or a null argument, is caught here and yields an
        // empty object instead of null.
        try {
            return orderResponse.getJSONObject("response");
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
