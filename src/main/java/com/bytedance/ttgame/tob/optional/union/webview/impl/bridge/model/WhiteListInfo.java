package com.bytedance.ttgame.tob.optional.union.webview.impl.bridge.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's answer with the domains whose pages may use the privileged bridges.
 */
public class WhiteListInfo {
    @SerializedName("white_list")
    public List<String> whiteList;
}
