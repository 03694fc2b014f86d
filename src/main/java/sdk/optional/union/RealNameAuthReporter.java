/*
 * Sends real-name authentication events through EventReportUtils. On success it sends an event
 * with the time elapsed since setStartTime; on failure it sends a pair of events with the error
 * code and message. setStartTime should precede reportAuthDuration, and reportAuthError resets the
 * start time afterwards.
 */
package sdk.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class RealNameAuthReporter {

    // Robust hot-fix redirect hook
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Milliseconds from System.currentTimeMillis. While still 0, the reported duration equals the
     * current epoch time.
     */
    private long startTime;

    public static final String REALNAME_AUTH_STATUS_ALL_EVENT = "realname_auth_status_all";
    public static final String REALNAME_AUTH_STATUS_ERROR_EVENT = "realname_auth_status_error";

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void reportAuthDuration(long userId){
        if (PatchProxy.proxy(new Object[]{new Long(userId)}, this, changeQuickRedirect, false, "eb695a304fda2b06399de9cc2354efe3") != null) {
            return;
        }
        // Duration is end minus start; for example, start 1000 and end 4500 give 3500 ms. The
        // start is kept, so a second call measures from the same point.
        long endTime = System.currentTimeMillis();
        EventReportUtils.report(REALNAME_AUTH_STATUS_ALL_EVENT, EventReportUtils.buildStatus(0), EventReportUtils.buildDuration(endTime - startTime), EventReportUtils.buildUserInfo(userId));
    }

    public void reportAuthError(long userId, int errorCode, String errorMsg){
        if (PatchProxy.proxy(new Object[]{new Long(userId), new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, "260d78aeb142136395a55d8ae92919c2") != null) {
            return;
        }
        try{
            // The same params and failure status feed both the all-status event and the error
            // event, with a null duration. An exception here stops both reports and leaves
            // startTime unchanged.
            JSONObject params = EventReportUtils.buildErrorInfo(errorCode, errorMsg, "");
            params.put("user_id", userId);
            EventReportUtils.report(REALNAME_AUTH_STATUS_ALL_EVENT, EventReportUtils.buildFailureStatus(1, errorCode), null, params);
            EventReportUtils.report(REALNAME_AUTH_STATUS_ERROR_EVENT, EventReportUtils.buildFailureStatus(1, errorCode), null, params);
            startTime = 0;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
