/*
 * Static helpers that write into org.json objects and catch JSONException themselves, printing its
 * stack trace, so callers never handle the checked exception.
 */
package sdk.optional.union;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {

    public static void putLong(JSONObject jsonObject, String key, long value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putString(JSONObject jsonObject, String key, String value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns a new object: it holds the given one under "extra", or is empty when extra is
     * null.
     */
    public static JSONObject wrapExtra(JSONObject extra) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (extra != null) {
                jsonObject.put("extra", extra);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
