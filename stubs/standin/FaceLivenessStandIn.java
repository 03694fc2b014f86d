// Stand-in for the host's face-liveness SDK (what the host hands the cashier as its TTCJPayDoFaceLive): no camera,
// it answers the check at once with the result JSON the cashier parses - success with jsonData.sdk_data (the ticket
// and scene it was given, Base64) and jsonData.video_path, or a failure with errorCode/errorMsg when a test sets
// nextErrorCode.
package standin;

import android.app.Activity;
import android.util.Base64;

import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayDoFaceLive;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class FaceLivenessStandIn implements TTCJPayDoFaceLive {
    /** When set, the next check fails with this code ("-1006" is the user's cancel). */
    public static volatile String nextErrorCode = null;
    /** The params of the last check. */
    public static volatile Map<String, String> lastParams;

    @Override
    public void doFaceLive(Activity activity, Map<String, String> params, TTCJPayFaceLiveCallback callback) {
        lastParams = params;
        JSONObject result = new JSONObject();
        try {
            String errorCode = nextErrorCode;
            nextErrorCode = null;
            if (errorCode != null) {
                result.put("success", false).put("errorCode", errorCode).put("errorMsg", "face check failed");
            } else {
                String ticket = params.get("ticket") != null ? params.get("ticket") : "";
                String scene = params.get("scene") != null ? params.get("scene") : "";
                String sdkData = Base64.encodeToString((ticket + "|" + scene).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                result.put("success", true).put("ticket", ticket)
                        .put("jsonData", new JSONObject().put("sdk_data", sdkData).put("video_path", ""));
            }
        } catch (JSONException e) {
            // put never fails for these values
        }
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
