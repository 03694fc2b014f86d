package com.bytedance.ttgame.tob.optional.union.base.db.entity;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * The cloud values the server keeps for a user (the "data" of its cloud-data answer), stored per user in the
 * cloud_data table.
 */
public class RequestCloudData {
    // Set by the Robust hot-patch framework to redirect methods to a patch
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("user_id")
    public long userId;
    @SerializedName("cloud_data")
    public JsonObject cloudData;
}
