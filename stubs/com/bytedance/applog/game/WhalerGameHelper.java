// Stand-in for the analytics library's game-play helper (com.bytedance.applog.game): each call
// sends its event with the caller's extra params through AppLog.onEventV3.
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class WhalerGameHelper {

    public enum Result {
        SUCCESS("success"), FAIL("fail"), UNCOMPLETED("uncompleted");

        private final String value;

        Result(String value) {
            this.value = value;
        }
    }

    private static void send(String event, HashMap<String, Object> extra, Object... keyValues) {
        JSONObject params = new JSONObject();
        try {
            if (extra != null) {
                for (Map.Entry<String, Object> entry : extra.entrySet()) {
                    params.put(entry.getKey(), entry.getValue());
                }
            }
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                params.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        AppLog.onEventV3(event, params, 1);
    }

    public static void levelUp(int level, int getExp, String method, int afterLevel, HashMap<String, Object> extra) {
        send("levelup", extra, "lev", level, "get_exp", getExp, "method", method, "aflev", afterLevel);
    }

    public static void getCoins(String coinType, String method, int coinNum, HashMap<String, Object> extra) {
        send("get_coins", extra, "coin_type", coinType, "method", method, "coin_num", coinNum);
    }

    public static void costCoins(String coinType, String method, int coinNum, HashMap<String, Object> extra) {
        send("cost_coins", extra, "coin_type", coinType, "method", method, "coin_num", coinNum);
    }

    public static void startPlay(String ectypeName, HashMap<String, Object> extra) {
        send("start_play", extra, "ectype_name", ectypeName);
    }

    public static void endPlay(String ectypeName, Result result, int duration, HashMap<String, Object> extra) {
        send("end_play", extra, "ectype_name", ectypeName, "result", result == null ? null : result.value,
                "duration", duration);
    }
}
