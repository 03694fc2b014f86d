/*
 * Times one pay check for a product and open id and builds event payloads: a success payload with
 * status 0 and the elapsed duration, and an error payload with status 1, the error code and its
 * message. Each payload nests its detail fields under "extra" through wrapExtra and is passed to
 * sendEvent; errors go to both the all-status and the error event names.
 */
package sdk.optional.union;

import android.os.SystemClock;

import org.json.JSONObject;

public class PayCheckStatusTracker extends JsonHelper {
    private static final String STATUS_ALL_EVENT = "union_pay_check_status_all";
    private static final String STATUS_ERROR_EVENT = "union_pay_check_status_error";

    /**
     * Zero means no timer is running; takeElapsed relies on this.
     */
    private long startTime = 0;
    private String productId;
    private String sdkOpenId;

    public PayCheckStatusTracker(String productId, String sdkOpenId) {
        this.productId = productId;
        this.sdkOpenId = sdkOpenId;
    }

    /**
     * SystemClock.uptimeMillis does not advance during deep sleep, so that time is left out of the
     * duration.
     */
    public void startTimer() {
        this.startTime = SystemClock.uptimeMillis();
    }

    /**
     * Reads and resets in one step: with a start at 1000 and a read at 1450 it returns 450, and a
     * second read returns 0, as does a read with no startTimer call.
     */
    public long takeElapsed() {
        long result = 0;
        if (startTime > 0) {
            result = SystemClock.uptimeMillis() - startTime;
        }
        startTime = 0;
        return result;
    }

    public void reportSuccess() {
        long durationMs = takeElapsed();
        JSONObject metricData = new JSONObject();
        JSONObject extra = new JSONObject();
        JSONObject categoryData = new JSONObject();
        putLong(categoryData, "status", 0);
        putLong(metricData, "duration", durationMs);
        putString(extra, "product_id", productId);
        putString(extra, "sdk_open_id", sdkOpenId);
        sendEvent(STATUS_ALL_EVENT, categoryData, metricData, wrapExtra(extra));
    }

    public void reportError(int errorCode, String errorMsg) {
        // Only resets the timer; error payloads carry no duration.
        takeElapsed();
        JSONObject categoryData = new JSONObject();
        JSONObject extra = new JSONObject();
        putLong(categoryData, "status", 1);
        putLong(categoryData, "error_code", errorCode);
        putString(extra, "product_id", productId);
        putString(extra, "sdk_open_id", sdkOpenId);
        putLong(extra, "error_code", errorCode);
        putString(extra, "error_msg", errorMsg);
        // One wrapped object is shared by both events, so both get the same extra fields.
        JSONObject wrappedExtra = wrapExtra(extra);
        sendEvent(STATUS_ALL_EVENT, categoryData, null, wrappedExtra);
        sendEvent(STATUS_ERROR_EVENT, categoryData, null, wrappedExtra);
    }

    private void sendEvent(String metricName, JSONObject categoryData, JSONObject metricData, JSONObject extra) {

    }
}
