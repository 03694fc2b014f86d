// Stand-in for the game host's server settings reader: parses the setting stored under a key (SETTINGS holds what
// the host received; none by default) with gson; null when the host has no such setting.
package com.bytedance.ttgame.tob.common.host.framework.cache;

import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SettingsJsonParser {
    /** The host's settings JSON by key. */
    public static final Map<String, String> SETTINGS = new ConcurrentHashMap<>();

    public static <T> T parse(Class<T> settingsClass, String key) {
        String json = SETTINGS.get(key);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, settingsClass);
    }
}
