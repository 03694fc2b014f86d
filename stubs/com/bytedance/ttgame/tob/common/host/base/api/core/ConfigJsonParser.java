// Stand-in for the game host's config reader: parses the host's game config JSON (CONFIG_JSON, what the host ships
// with the game) into the given config class with gson. The system property union_mode, when set, gives the host's
// union mode (0 and 1 live, 2 union).
package com.bytedance.ttgame.tob.common.host.base.api.core;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class ConfigJsonParser {
    /** The host's game config. */
    public static volatile String CONFIG_JSON =
            "{\"app_id\":\"10001\",\"screen_orientation\":\"sensorLandscape\",\"union_mode\":0,\"osdk_pkg_type\":0}";

    public static <T> T parse(Context context, Class<T> configClass) {
        JsonObject config = new Gson().fromJson(CONFIG_JSON, JsonObject.class);
        if (System.getProperty("union_mode") != null) {
            config.addProperty("union_mode", Integer.parseInt(System.getProperty("union_mode")));
        }
        return new Gson().fromJson(config, configClass);
    }
}
