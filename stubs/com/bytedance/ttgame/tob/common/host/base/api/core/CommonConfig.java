// Stand-in for the game host's parsed game config (the host's config JSON), the base class of a plug-in's config.
package com.bytedance.ttgame.tob.common.host.base.api.core;

import com.google.gson.annotations.SerializedName;

public class CommonConfig {
    @SerializedName("app_id")
    public String appId;

    @SerializedName("screen_orientation")
    public String screenOrientation;

    @SerializedName("union_mode")
    public int unionMode;

    @SerializedName("osdk_pkg_type")
    public int osdkPkgType;
}
