/*
 * Retrofit-style request for the bridge whitelist: a GET to a URL supplied per call returns a
 * WhiteListInfo, with the boolean passed as an @AddCommonParam argument.
 */
package com.bytedance.ttgame.tob.optional.union.webview.impl.bridge.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.ttgame.tob.optional.union.webview.impl.bridge.model.WhiteListInfo;

public interface IBridgeApi {

    @GET
    Call<WhiteListInfo> fetchBridgeWhiteList(@AddCommonParam boolean needCommonParams, @Url String url);
}
