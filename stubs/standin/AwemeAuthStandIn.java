// Stand-in for the partner app's open platform as the partner-app auth module reaches it: the partner app keeps the
// accounts its users linked by phone number and verified there (an access token each, standing for a verified id
// number; the sign-in server hands the token to the game in the login answer's open_auth_info), and with the user's
// token hands out a one-time real-name auth code that the sign-in server redeems (AccountEndpoints real_name_sync).
package standin;

import android.app.Activity;

import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeAuthInnerService;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AwemeAuthStandIn implements IAwemeAuthInnerService {
    public static final int TOKEN_INVALID = 10008;

    private static final Map<String, String> ID_BY_CODE = new ConcurrentHashMap<>();
    private static final Map<String, String> ID_BY_TOKEN = new ConcurrentHashMap<>();
    private static final Map<String, String> TOKEN_BY_MOBILE = new ConcurrentHashMap<>();

    /** The phone number's partner-app account, verified with the id number; returns its access token. */
    public static String link(String mobile, String idNumber) {
        String token = "act." + UUID.randomUUID();
        ID_BY_TOKEN.put(token, idNumber);
        TOKEN_BY_MOBILE.put(mobile, token);
        return token;
    }

    /** The access token of the phone number's partner-app account, null when it has none. */
    static String tokenFor(String mobile) {
        return TOKEN_BY_MOBILE.get(mobile);
    }

    @Override
    public void verifiedExchange(Activity activity, String platformKey, String accessToken, AwemeAuthCallback callback) {
        AuthResponse response = new AuthResponse();
        String id = accessToken == null ? null : ID_BY_TOKEN.get(accessToken);
        if (id == null) {
            response.errorCode = TOKEN_INVALID;
            response.errorMsg = "access token invalid";
        } else {
            response.authCode = UUID.randomUUID().toString();
            ID_BY_CODE.put(response.authCode, id);
        }
        callback.onResponse(response);
    }

    /** The id number an auth code stands for; each code is used once. Null for an unknown code. */
    static String redeem(String authCode) {
        return authCode == null ? null : ID_BY_CODE.remove(authCode);
    }
}
