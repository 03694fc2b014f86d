/*
 * Builds the analytics events of the login, auto-login, phone-code, guardian and real-name pages
 * and hands each one to UnionCoreData.sendLog. Every public method fixes an event name and an
 * ordered list of alternating keys and values, and send turns that list into one JSON object.
 * Booleans go out as 1 or 0, never as JSON booleans. Some event names are shared by several
 * methods with different keys: login_start comes from four overloads and login_result from two.
 */
package sdk.optional.union;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics events of the login and verification pages, sent through the core data service.
 */
public class AuthReporter {
    /**
     * Reads keyValues as key, value, key, value. A key with no value after it is dropped, because
     * the loop stops once i + 1 reaches the length; for ("a", 1, "b") only a=1 is written.
     */
    static void send(String event, Object... keyValues) {
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                // A null value is stored as "" so its key still appears in the event. Keys go
                // through String.valueOf, so a null key becomes the text "null".
                params.put(String.valueOf(keyValues[i]), keyValues[i + 1] == null ? "" : keyValues[i + 1]);
            }
        } catch (JSONException e) {
            // keys are plain strings
        }
        // The event is sent even when a put failed. It then carries only the pairs added before
        // the failure.
        UnionCoreData.getInstance().sendLog(event, params);
    }

    public static void report(String event, long rowId, boolean success, int code, String message) {
        // The caller chooses the event name; every event from this method has the same row_id,
        // result, error_code and error_msg keys.
        send(event, "row_id", rowId, "result", success ? 1 : 0, "error_code", code, "error_msg", message);
    }

    public static void report(int loginType) {
        send("login_start", "login_type", loginType);
    }

    /**
     * Sends the same login_result event as reportLoginResult(boolean, int, ...) but with a
     * different key set. It has login_type, is_auto, duration and source in place of login_way and
     * user_id.
     */
    public static void report(boolean success, boolean isNewUser, String loginType, boolean isAuto, long duration, String source,
                              String openId, int code, String message) {
        send("login_result", "result", success ? 1 : 0, "is_new_user", isNewUser ? 1 : 0, "login_type", loginType,
                "is_auto", isAuto ? 1 : 0, "duration", duration, "source", source, "sdk_open_id", openId,
                "error_code", code, "error_msg", message);
    }

    /**
     * Same keys as reportLoginResult(boolean, int, ...) under the event name auth_result.
     */
    public static void reportAuthResult(boolean success, int loginWay, boolean isNewUser, long userId, String openId, int code,
                                        String message) {
        send("auth_result", "result", success ? 1 : 0, "login_way", loginWay, "is_new_user", isNewUser ? 1 : 0,
                "user_id", userId, "sdk_open_id", openId, "error_code", code, "error_msg", message);
    }

    public static void reportAutoLoginShow(long ttUserId, String openId) {
        send("auto_login_show", "passport_uid", ttUserId, "sdk_open_id", openId);
    }

    public static void reportAutoLoginCancel(long ttUserId, String openId) {
        send("auto_login_cancel", "passport_uid", ttUserId, "sdk_open_id", openId);
    }

    public static void reportBindPhoneShow(String source) {
        send("bind_phone_show", "source", source);
    }

    /**
     * Same keys as reportButtonClick; only the event name differs (bind_phone_click against
     * phone_code_click).
     */
    public static void reportBindPhoneClick(String source, String phoneSuffix, String button) {
        send("bind_phone_click", "source", source, "phone_suffix", phoneSuffix, "button", button);
    }

    public static void reportButtonClick(String source, String phoneSuffix, String button) {
        send("phone_code_click", "source", source, "phone_suffix", phoneSuffix, "button", button);
    }

    public static void reportPageShow(String source, String phoneSuffix) {
        send("phone_code_show", "source", source, "phone_suffix", phoneSuffix);
    }

    public static void reportSendCodeResult(String source, String phoneSuffix, boolean success, int code, String message) {
        send("send_code_result", "source", source, "phone_suffix", phoneSuffix, "result", success ? 1 : 0,
                "error_code", code, "error_msg", message);
    }

    public static void reportGuardianDisagreeShow(String userId, String source) {
        send("guardian_disagree_show", "user_id", userId, "source", source);
    }

    public static void reportGuardianDisagreeClick(String userId, String source, String button) {
        send("guardian_disagree_click", "user_id", userId, "source", source, "button", button);
    }

    /**
     * passport_uid and user_id are separate keys here, one from the long ttUserId and one from the
     * String userId.
     */
    public static void reportLoginClick(long ttUserId, String userId, String openId, int loginType, int page, int position,
                                        boolean isAuto, int code, String message, String action) {
        send("login_click", "passport_uid", ttUserId, "user_id", userId, "sdk_open_id", openId, "login_type", loginType,
                "page", page, "position", position, "is_auto", isAuto ? 1 : 0, "error_code", code, "error_msg", message,
                "action", action);
    }

    public static void reportLoginFail(int userType, int code, String message, String extra) {
        send("login_fail", "user_type", userType, "error_code", code, "error_msg", message, "extra", extra);
    }

    public static void reportLoginFinish(String session, boolean success, String loginType, boolean isNewUser, long ttUserId,
                                         String openId, int code, String message) {
        send("login_finish", "session", session, "result", success ? 1 : 0, "login_type", loginType,
                "is_new_user", isNewUser ? 1 : 0, "passport_uid", ttUserId, "sdk_open_id", openId, "error_code", code,
                "error_msg", message);
    }

    public static void reportLoginResult(boolean success, int loginWay, boolean isNewUser, long userId, String openId, int code,
                                         String message) {
        send("login_result", "result", success ? 1 : 0, "login_way", loginWay, "is_new_user", isNewUser ? 1 : 0,
                "user_id", userId, "sdk_open_id", openId, "error_code", code, "error_msg", message);
    }

    /**
     * code is a String here, so this event's error_code carries text, unlike the int codes the
     * other methods send.
     */
    public static void reportLoginResult(String source, String phoneSuffix, boolean success, String code, String message) {
        send("phone_login_result", "source", source, "phone_suffix", phoneSuffix, "result", success ? 1 : 0,
                "error_code", code, "error_msg", message);
    }

    public static void reportLoginStart(boolean isAuto, int loginType, int userType, long ttUserId, String openId, String source) {
        send("login_start", "is_auto", isAuto ? 1 : 0, "login_type", loginType, "user_type", userType,
                "passport_uid", ttUserId, "sdk_open_id", openId, "source", source);
    }

    /**
     * Same as the overload above without user_type, so those login_start events lack that key.
     */
    public static void reportLoginStart(boolean isAuto, int loginType, long ttUserId, String openId, String source) {
        send("login_start", "is_auto", isAuto ? 1 : 0, "login_type", loginType, "passport_uid", ttUserId,
                "sdk_open_id", openId, "source", source);
    }

    /**
     * The phone page's start event: a separate name, phone_login_start, not login_start.
     */
    public static void reportLoginStart(String source, String phoneSuffix) {
        send("phone_login_start", "source", source, "phone_suffix", phoneSuffix);
    }

    public static void reportVerifyShow(String enterFrom, int type) {
        send("realname_show", "enter_from", enterFrom, "type", type);
    }
}
