// Stand-in for the sign-in/account server (bsdk domain) and the game-mode login (gsdk domain): sends and checks
// SMS codes, issues a user and token for a phone number, logs stored users in again by token, lists and logs out
// the account's devices, keeps the real-name record and each user's cloud values, and logs game accounts in with the
// game's login code.
// Codes are 4 digits; lastCode(mobile) gives the one sent (the "SMS"). Phone numbers starting with 170 get users
// without a real-name record; other new users come verified as adults. A user under 14 needs a guardian's consent. A user whose number has a partner-app account
// (AwemeAuthStandIn.link) gets its access token in open_auth_info. A run names a user's day task (putTask); claiming it
// answers a code made for that user once and kept.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AccountEndpoints {
    public static final int TOKEN_INVALID = -1012;
    public static final int PHONE_INVALID = 1001;
    public static final int CODE_WRONG = 1202;
    public static final int CODE_NOT_SENT = 1203;
    public static final int TICKET_INVALID = 1204;
    public static final int DEVICE_UNKNOWN = 1301;
    public static final int ID_INVALID = 1401;
    public static final int GAME_CODE_INVALID = 1501;
    public static final int TASK_NONE = 1601;

    static final class User {
        long userId;
        String mobile;
        String sdkOpenId;
        String token;
        String nickname;
        boolean verified;
        int ageType;
        int age;
        boolean isNew = true;
        long createTime;
        final Map<String, Long> devices = new LinkedHashMap<>();
        final JSONObject cloudData = new JSONObject();
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Map<String, String> TICKETS = new ConcurrentHashMap<>();
    private static final Map<String, User> USERS_BY_MOBILE = new ConcurrentHashMap<>();
    private static final Map<String, User> USERS_BY_TOKEN = new ConcurrentHashMap<>();
    private static final Map<String, User> GAME_ACCOUNTS = new ConcurrentHashMap<>();
    private static final Map<String, JSONObject> TASKS = new ConcurrentHashMap<>();
    private static final Map<String, String> TASK_CODES = new ConcurrentHashMap<>();
    private static long nextUserId = 10001;

    public static void install() {
        StandInServer.handle("/sdk/usdk/account/send_code", AccountEndpoints::sendCode);
        StandInServer.handle("/sdk/usdk/account/sms_login", AccountEndpoints::smsLogin);
        StandInServer.handle("/sdk/usdk/account/login", AccountEndpoints::login);
        StandInServer.handle("/sdk/usdk/account/token_login", AccountEndpoints::tokenLogin);
        StandInServer.handle("/sdk/usdk/account/query", AccountEndpoints::query);
        StandInServer.handle("/sdk/usdk/account/logon_device", AccountEndpoints::devices);
        StandInServer.handle("/sdk/usdk/account/logout", AccountEndpoints::logoutDevice);
        StandInServer.handle("/sdk/usdk/account/real_name_info", AccountEndpoints::realNameInfo);
        StandInServer.handle("/sdk/usdk/account/real_name_verify", AccountEndpoints::realNameVerify);
        StandInServer.handle("/sdk/usdk/account/real_name_sync", AccountEndpoints::realNameSync);
        StandInServer.handle("/sdk/usdk/account/cloud_data", AccountEndpoints::cloudData);
        StandInServer.handle("/sdk/usdk/account/user_task", AccountEndpoints::userTask);
        StandInServer.handle("/sdk/usdk/account/user_task_claim", AccountEndpoints::claimTask);
        StandInServer.handle("/osdk/account/game_mode/login", AccountEndpoints::gameLogin);
        StandInServer.handle("/osdk/account/game_mode/auto_login", AccountEndpoints::gameAutoLogin);
    }

    /** The server's cloud value for the phone number's user (e.g. identify_id, vip_level), as a run gives it. */
    public static void putCloudValue(String mobile, String name, Object value) throws JSONException {
        userFor(mobile).cloudData.put(name, value);
    }

    /** The phone number's user has a day task: the window's product id and sub type, and the text it shows. */
    public static void putTask(String mobile, String productId, String subType, String text) throws JSONException {
        TASKS.put(mobile, new JSONObject().put("window_product_id", productId).put("window_sub_type", subType).put("text", text));
    }

    /** The code the phone number's user got for claiming the task, null before a claim. */
    public static String taskCode(String mobile) {
        return TASK_CODES.get(mobile);
    }

    /** The last SMS code sent to a phone number, null when none is waiting. */
    public static String lastCode(String mobile) {
        return CODES.get(mobile);
    }

    private static String answer(int code, String message, Object data) throws JSONException {
        JSONObject out = new JSONObject().put("code", code).put("message", message);
        if (data != null) {
            out.put("data", data);
        }
        return out.toString();
    }

    private static String sendCode(StandInServer.Request request) throws JSONException {
        String mobile = request.param("mobile");
        if (!mobile.matches("1\\d{10}")) {
            return answer(PHONE_INVALID, "手机号格式错误", null);
        }
        CODES.put(mobile, String.format("%04d", RANDOM.nextInt(10000)));
        return answer(0, "success", null);
    }

    private static String smsLogin(StandInServer.Request request) throws JSONException {
        String mobile = request.param("mobile");
        String sent = CODES.get(mobile);
        if (sent == null) {
            return answer(CODE_NOT_SENT, "请先获取验证码", null);
        }
        if (!sent.equals(request.param("code"))) {
            return answer(CODE_WRONG, "验证码错误", null);
        }
        CODES.remove(mobile);
        String ticket = UUID.randomUUID().toString();
        TICKETS.put(ticket, mobile);
        return answer(0, "success", new JSONObject().put("ticket", ticket));
    }

    private static synchronized User userFor(String mobile) {
        User user = USERS_BY_MOBILE.get(mobile);
        if (user == null) {
            user = new User();
            user.userId = nextUserId++;
            user.mobile = mobile;
            user.sdkOpenId = Long.toHexString(RANDOM.nextLong());
            user.nickname = "手机用户" + mobile.substring(7);
            user.verified = !mobile.startsWith("170");
            user.ageType = user.verified ? 0 : -1;
            user.age = user.verified ? 30 : 0;
            user.createTime = System.currentTimeMillis();
            USERS_BY_MOBILE.put(mobile, user);
        } else {
            user.isNew = false;
        }
        return user;
    }

    private static JSONObject userJson(User user) throws JSONException {
        String mobile = user.mobile.substring(0, 3) + "****" + user.mobile.substring(7);
        return new JSONObject().put("user_id", user.userId).put("nickname", user.nickname).put("token", user.token)
                .put("is_verified", user.verified).put("user_type", 1).put("login_time", System.currentTimeMillis())
                .put("mobile", mobile).put("sdk_open_id", user.sdkOpenId).put("passport_uid", user.userId)
                .put("age_type", user.ageType).put("is_new_user", user.isNew)
                .put("create_time", String.valueOf(user.createTime / 1000))
                .putOpt("open_auth_info", AwemeAuthStandIn.tokenFor(user.mobile) == null ? null
                        : new JSONObject().put("access_token", AwemeAuthStandIn.tokenFor(user.mobile)));
    }

    private static String login(StandInServer.Request request) throws JSONException {
        String mobile = TICKETS.remove(request.param("ticket"));
        if (mobile == null) {
            return answer(TICKET_INVALID, "登录凭证无效", null);
        }
        User user = userFor(mobile);
        if (user.token != null) {
            USERS_BY_TOKEN.remove(user.token);
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        USERS_BY_TOKEN.put(user.token, user);
        user.devices.put(request.param("bd_did"), System.currentTimeMillis());
        return answer(0, "success", userJson(user));
    }

    private static String tokenLogin(StandInServer.Request request) throws JSONException {
        User user = USERS_BY_TOKEN.get(request.param("token"));
        if (user == null || !String.valueOf(user.userId).equals(request.param("user_id"))) {
            return answer(TOKEN_INVALID, "登录已过期，请重新登录", null);
        }
        user.isNew = false;
        user.devices.put(request.param("bd_did"), System.currentTimeMillis());
        return answer(0, "success", userJson(user));
    }

    private static String query(StandInServer.Request request) throws JSONException {
        return new JSONObject().put("code", 0).put("message", "success")
                .put("is_registered", USERS_BY_MOBILE.containsKey(request.param("mobile"))).toString();
    }

    private static String cloudData(StandInServer.Request request) throws JSONException {
        User user = USERS_BY_TOKEN.get(request.param("token"));
        if (user == null) {
            return answer(TOKEN_INVALID, "登录已过期，请重新登录", null);
        }
        return answer(0, "success", new JSONObject().put("user_id", user.userId).put("cloud_data", user.cloudData));
    }

    private static String userTask(StandInServer.Request request) throws JSONException {
        User user = USERS_BY_TOKEN.get(request.param("token"));
        if (user == null) {
            return answer(TOKEN_INVALID, "登录已过期，请重新登录", null);
        }
        JSONObject task = TASKS.get(user.mobile);
        return task == null ? answer(TASK_NONE, "暂无可领取的任务", null) : answer(0, "success", task);
    }

    private static String claimTask(StandInServer.Request request) throws JSONException {
        User user = USERS_BY_TOKEN.get(request.param("token"));
        if (user == null) {
            return answer(TOKEN_INVALID, "登录已过期，请重新登录", null);
        }
        JSONObject task = TASKS.get(user.mobile);
        if (task == null || !task.getString("window_product_id").equals(request.param("window_product_id"))) {
            return answer(TASK_NONE, "暂无可领取的任务", null);
        }
        String code = TASK_CODES.computeIfAbsent(user.mobile,
                mobile -> Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36).toUpperCase());
        return answer(0, "success", new JSONObject().put("result", code));
    }

    private static String devices(StandInServer.Request request) throws JSONException {
        User user = USERS_BY_TOKEN.get(request.param("token"));
        if (user == null) {
            return answer(TOKEN_INVALID, "登录已过期，请重新登录", null);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Long> device : user.devices.entrySet()) {
            list.put(new JSONObject().put("bd_did", device.getKey()).put("device_name", "Android " + device.getKey())
                    .put("login_time", device.getValue()));
        }
        return answer(0, "success", new JSONObject().put("devices", list));
    }

    private static String logoutDevice(StandInServer.Request request) throws JSONException {
        User user = USERS_BY_TOKEN.get(request.param("token"));
        if (user == null) {
            return answer(TOKEN_INVALID, "登录已过期，请重新登录", null);
        }
        if (user.devices.remove(request.param("logout_bd_did")) == null) {
            return answer(DEVICE_UNKNOWN, "设备不存在", null);
        }
        return answer(0, "success", null);
    }

    private static JSONObject realName(User user) throws JSONException {
        return new JSONObject().put("is_verified", user.verified).put("age_type", user.ageType).put("age", user.age);
    }

    private static String realNameInfo(StandInServer.Request request) throws JSONException {
        User user = USERS_BY_TOKEN.get(request.param("token"));
        if (user == null) {
            return answer(TOKEN_INVALID, "登录已过期，请重新登录", null);
        }
        return answer(0, "success", realName(user));
    }

    /** An 18-character id number (17 digits and a digit or X) and a name; the age comes from the birth date in it. */
    private static String realNameVerify(StandInServer.Request request) throws JSONException {
        User user = USERS_BY_TOKEN.get(request.param("token"));
        if (user == null) {
            return answer(TOKEN_INVALID, "登录已过期，请重新登录", null);
        }
        if (request.param("name").isEmpty()) {
            return answer(ID_INVALID, "身份信息有误", null);
        }
        return verify(user, request.param("id_number").toUpperCase());
    }

    /** A partner-app real-name auth code (AwemeAuthStandIn) stands for the id number the partner app verified. */
    private static String realNameSync(StandInServer.Request request) throws JSONException {
        User user = USERS_BY_TOKEN.get(request.param("token"));
        if (user == null) {
            return answer(TOKEN_INVALID, "登录已过期，请重新登录", null);
        }
        String id = AwemeAuthStandIn.redeem(request.param("aweme_open_real_name_sync_auth_code"));
        if (id == null) {
            return answer(ID_INVALID, "授权已失效", null);
        }
        return verify(user, id);
    }

    private static String verify(User user, String id) throws JSONException {
        if (!id.matches("\\d{17}[\\dX]")) {
            return answer(ID_INVALID, "身份信息有误", null);
        }
        java.time.LocalDate birth;
        try {
            birth = java.time.LocalDate.parse(id.substring(6, 14), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        } catch (java.time.format.DateTimeParseException e) {
            return answer(ID_INVALID, "身份信息有误", null);
        }
        user.age = java.time.Period.between(birth, java.time.LocalDate.now()).getYears();
        user.ageType = user.age >= 18 ? 0 : 1;
        // A user under 14 is verified once a guardian agrees (GuardianEndpoints).
        user.verified = user.age >= 14;
        return answer(0, "success", realName(user));
    }

    /** The guardian of the token's user agreed: the user is verified. Returns the real-name record, null for no user. */
    static JSONObject guardianAgreed(String token) throws JSONException {
        User user = USERS_BY_TOKEN.get(token);
        if (user == null) {
            return null;
        }
        user.verified = true;
        return realName(user);
    }

    private static String gameLogin(StandInServer.Request request) throws JSONException {
        String gameUserId = request.param("game_user_id");
        if (gameUserId.isEmpty() || request.param("code").isEmpty()) {
            return answer(GAME_CODE_INVALID, "游戏登录码无效", null);
        }
        User account = GAME_ACCOUNTS.get(gameUserId);
        if (account == null) {
            account = new User();
            account.sdkOpenId = Long.toHexString(RANDOM.nextLong());
            account.nickname = gameUserId;
            account.verified = true;
            account.createTime = System.currentTimeMillis();
            GAME_ACCOUNTS.put(gameUserId, account);
        } else {
            account.isNew = false;
        }
        account.token = UUID.randomUUID().toString().replace("-", "");
        return answer(0, "success", gameJson(gameUserId, account));
    }

    private static String gameAutoLogin(StandInServer.Request request) throws JSONException {
        String gameUserId = request.param("game_user_id");
        User account = GAME_ACCOUNTS.get(gameUserId);
        if (account == null || !account.token.equals(request.param("access_token"))) {
            return answer(TOKEN_INVALID, "登录已过期，请重新登录", null);
        }
        account.isNew = false;
        return answer(0, "success", gameJson(gameUserId, account));
    }

    private static JSONObject gameJson(String gameUserId, User account) throws JSONException {
        return new JSONObject().put("game_user_id", gameUserId).put("is_verified", account.verified)
                .put("nickname", account.nickname).put("login_time", System.currentTimeMillis()).put("user_type", 2)
                .put("age_type", account.ageType).put("sdk_open_id", account.sdkOpenId).put("access_token", account.token)
                .put("create_time", String.valueOf(account.createTime / 1000)).put("is_new_user", account.isNew);
    }
}
