/*
 * Sends the caller's login fields plus a ticket to the sign-in server through LoginRepository's
 * API and reports the answer to the callback. It observes the call's LiveData for one answer only.
 * On success the user is saved through AccountRepository before the callback hears of it.
 */
package sdk.optional.union;

import android.app.Activity;

import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.Observer;

import java.util.HashMap;

/**
 * Exchanges a login ticket for the SDK user at the sign-in server and stores the user for later auto-login.
 */
public class UnionLoginManager {
    private static final UnionLoginManager INSTANCE = new UnionLoginManager();

    public static UnionLoginManager getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity, LoginParams params, final LoginService.Callback callback, String ticket) {
        // Copies the fields so params.fields is left unchanged; a "ticket" key already in params
        // is overwritten here.
        HashMap<String, Object> fields = new HashMap<>(params.fields);
        fields.put("ticket", ticket);
        final LiveData<ApiResponse<LoginResult2>> call = LoginRepository.api().login(fields);
        call.observeForever(new Observer<ApiResponse<LoginResult2>>() {
            @Override
            public void onChanged(ApiResponse<LoginResult2> response) {
                // Detaches on the first answer so the callback runs once, even if the LiveData
                // emits again.
                call.removeObserver(this);
                LoginResult2 result = response == null ? null : response.body;
                if (result == null) {
                    // With no response at all the failure is -1 with "no response"; with a
                    // response but no body it is the HTTP status and the transport error message.
                    callback.onFailure(response == null ? -1 : response.httpStatusCode,
                            response == null ? "no response" : response.errorMessage);
                } else if (result.code != 0 || result.userInfo == null) {
                    // A body with a nonzero code fails with the server's code and message. Code 0
                    // without userInfo also fails, and then reports code 0.
                    callback.onFailure(result.code, result.message);
                } else {
                    // The user is stored before onSuccess, so the callback can rely on the saved
                    // user.
                    new AccountRepository().saveUserInfo(result.userInfo);
                    callback.onSuccess(result);
                }
            }
        });
    }
}
