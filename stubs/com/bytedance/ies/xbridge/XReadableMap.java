// Stand-in for the XBridge runtime's parameter map (com.bytedance.ies.xbridge.XReadableMap): the page's
// call parameters, read from the JSON the page sent.
package com.bytedance.ies.xbridge;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XReadableMap {
    private final Map<String, Object> map;

    public XReadableMap(Map<String, Object> map) {
        this.map = map == null ? new LinkedHashMap<String, Object>() : map;
    }

    public static XReadableMap fromJson(JSONObject json) {
        return new XReadableMap(toMap(json));
    }

    public boolean hasKey(String key) {
        return map.containsKey(key);
    }

    public Map<String, Object> toHashMap() {
        return new LinkedHashMap<>(map);
    }

    private static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> out = new LinkedHashMap<>();
        if (json == null) {
            return out;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            out.put(key, unwrap(json.opt(key)));
        }
        return out;
    }

    private static Object unwrap(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(unwrap(array.opt(i)));
            }
            return list;
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
