package com.bytedance.ttgame.tob.optional.union.webview.impl.popup.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One announcement or activity popup: its page, when it may show (seconds) and how often
 * (showType 0 once, 1 once a day, 2 every time).
 */
public class PopupItem {
    @SerializedName("id")
    public long id;

    @SerializedName("title")
    public String title;

    @SerializedName("url")
    public String url;

    @SerializedName("start_time")
    public long startTime;

    @SerializedName("expire_time")
    public long expireTime;

    @SerializedName("show_type")
    public int showType;
}
