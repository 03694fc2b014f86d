package com.android.ttcjpaysdk.base.h5.jsb;

import org.json.JSONObject;

import java.util.Map;

/**
 * What the bridge module reads from the page's activity.
 */
public interface ICJPayH5ActivityMethod {
    String getUrl();

    Map<String, JSONObject> getMegaJSONObjectMap();
}
