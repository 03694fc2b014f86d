// Stand-in for the sign-in server's guardian verification of a minor (bsdk domain): the guardian's name and id
// number are checked (an adult's valid id), the guardian is remembered for the user's token with a masked name, and
// the guardian's confirmation then completes the minor's verification.
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * verify() needs a token and branches on verify_type: type 1 checks the 18-character id, reads the
 * birth date from its 7th to 14th characters and requires 18 full years, then stores the name's
 * last-character mask under the token in PENDING; type 2 removes that entry before calling
 * AccountEndpoints.guardianAgreed.
 */
public class GuardianEndpoints {
    public static final int TOKEN_MISSING = -1012;
    public static final int ID_INVALID = 1401;
    public static final int GUARDIAN_NOT_ADULT = 1402;
    public static final int NO_GUARDIAN = 1403;
    public static final int TYPE_GUARDIAN = 1;
    public static final int TYPE_CONFIRM = 2;

    private static final Map<String, String> PENDING = new ConcurrentHashMap<>();

    public static void install() {
        StandInServer.handle("/sdk/usdk/account/guardian_verify", GuardianEndpoints::verify);
    }

    private static String answer(int code, String message, Object data) throws JSONException {
        JSONObject out = new JSONObject().put("code", code).put("message", message);
        if (data != null) {
            out.put("data", data);
        }
        return out.toString();
    }

    private static String verify(StandInServer.Request request) throws JSONException {
        String token = request.param("token");
        if (token.isEmpty()) {
            return answer(TOKEN_MISSING, "登录已过期，请重新登录", null);
        }
        int type;
        try {
            type = Integer.parseInt(request.param("verify_type"));
        } catch (NumberFormatException e) {
            type = -1;
        }
        if (type == TYPE_CONFIRM) {
            JSONObject user = PENDING.remove(token) == null ? null : AccountEndpoints.guardianAgreed(token);
            if (user == null) {
                return answer(NO_GUARDIAN, "请先填写监护人信息", null);
            }
            return answer(0, "success", user.put("verify_type", TYPE_CONFIRM));
        }
        if (type != TYPE_GUARDIAN) {
            return answer(ID_INVALID, "身份信息有误", null);
        }
        String name = request.param("name").trim();
        String id = request.param("id_number").toUpperCase();
        if (name.isEmpty() || !id.matches("\\d{17}[\\dX]")) {
            return answer(ID_INVALID, "身份信息有误", null);
        }
        LocalDate birth;
        try {
            birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (DateTimeParseException e) {
            return answer(ID_INVALID, "身份信息有误", null);
        }
        if (Period.between(birth, LocalDate.now()).getYears() < 18) {
            return answer(GUARDIAN_NOT_ADULT, "监护人须年满18周岁", null);
        }
        String mask = "*" + name.substring(name.length() - 1);
        PENDING.put(token, mask);
        return answer(0, "success", new JSONObject().put("verify_type", TYPE_CONFIRM).put("name_mask", mask));
    }
}
