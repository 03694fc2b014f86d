// Stand-in for the game host's key-value cache: SharedPreferences of the app context. Values without a file name
// go to one default file; lists are stored as JSON arrays of strings, per user (ownerTag) when asked.
package com.bytedance.ttgame.tob.common.host.framework.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class CachedDataUtils {
    private static final String DEFAULT_NAME = "host_cached_data";

    /** The current user's id; lists stored per user are kept under it. */
    public static String ownerTag = "0";

    private static SharedPreferences prefs(String name) {
        Context context = ServiceManager.getService(ICoreDataService.class).getAppContext();
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs(DEFAULT_NAME).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs(DEFAULT_NAME).edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return getString(DEFAULT_NAME, key, defValue);
    }

    public static String getString(String name, String key, String defValue) {
        return prefs(name).getString(key, defValue);
    }

    public static void putString(String key, String value) {
        putString(DEFAULT_NAME, key, value);
    }

    public static void putString(String name, String key, String value) {
        prefs(name).edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getInt(DEFAULT_NAME, key, defValue);
    }

    public static int getInt(String name, String key, int defValue) {
        return prefs(name).getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        putInt(DEFAULT_NAME, key, value);
    }

    public static void putInt(String name, String key, int value) {
        prefs(name).edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getLong(DEFAULT_NAME, key, defValue);
    }

    public static long getLong(String name, String key, long defValue) {
        return prefs(name).getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        putLong(DEFAULT_NAME, key, value);
    }

    public static void putLong(String name, String key, long value) {
        prefs(name).edit().putLong(key, value).apply();
    }

    public static List<String> getList(String key) {
        return getList(key, false);
    }

    /** null when nothing was stored. */
    public static List<String> getList(String key, boolean perUser) {
        String json = prefs(DEFAULT_NAME).getString(listKey(key, perUser), null);
        if (json == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            return null;
        }
        return list;
    }

    public static void setList(String key, List<String> list) {
        setList(key, list, false);
    }

    public static void setList(String key, List<String> list, boolean perUser) {
        prefs(DEFAULT_NAME).edit().putString(listKey(key, perUser), new JSONArray(list).toString()).apply();
    }

    private static String listKey(String key, boolean perUser) {
        return perUser ? ownerTag + "_" + key : key;
    }
}
