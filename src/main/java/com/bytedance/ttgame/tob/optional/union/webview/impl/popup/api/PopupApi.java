package com.bytedance.ttgame.tob.optional.union.webview.impl.popup.api;

import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.pojo.PopupItem;

import java.util.List;

import jaldalix.android.arch.lifecycle.LiveData;

/**
 * The popups the gsdk domain offers the logged-in user, of one type (0 announcements, 1 activities).
 */
public interface PopupApi {

    @GET("gsdk/usdk/popup/list")
    LiveData<ApiResponse<Response<List<PopupItem>>>> getPopups(@Query("type") int type, @Query("open_id") String openId);
}
