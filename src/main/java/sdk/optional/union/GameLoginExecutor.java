/*
 * Runs a game-account login in two steps. First, on the network-IO executor, it asks
 * GameLoginOptions for a login code. Then, on the main thread, it sends a login request carrying
 * the game account, the code and the device id. The request's LiveData is observed until its first
 * value, which is turned into onSuccess or onFailed. If the code signer throws, the callback fails
 * and no request is made.
 */
package sdk.optional.union;

import android.content.Context;

import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.api.GameLoginAccountApi;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.Observer;

import java.util.HashMap;

/**
 * Game-account login: the game signs a login code for the account (off the main thread), then the game_mode login
 * exchanges it for the account's SDK session. The result reaches the callback on the main thread.
 */
public class GameLoginExecutor {
    public void execute(Context context, final GameLoginParams params, final GameLoginOptions options,
                        final ICallback<LoginResult> callback) {
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                final String code;
                try {
                    // Without options the code is null, and the request then sends an empty code.
                    // Type 1 and empty risk information are passed to the signer unchanged.
                    code = options == null ? null : options.generateCode(1, "");
                } catch (final Exception e) {
                    AppExecutors.getInstance().mainThread().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The failure is posted to the main thread so that it arrives on the
                            // same thread as the request's results.
                            callback.onFailed(new LoginResult(false, "", e));
                        }
                    });
                    return;
                }
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The request starts on the main thread because LiveData.observeForever
                        // must be called there.
                        login(params.gameAccount, code, callback);
                    }
                });
            }
        });
    }

    private void login(String gameAccount, String code, final ICallback<LoginResult> callback) {
        HashMap<String, Object> fields = new HashMap<>();
        fields.put("game_user_id", gameAccount);
        fields.put("code", code == null ? "" : code);
        fields.put("bd_did", UnionCoreData.getInstance().getDid());
        final LiveData<ApiResponse<LoginResult>> call = ServiceManager.getService(IRetrofitService.class)
                .getRetrofit(NetworkSettingsConfig.getInstance().gsdkDomain).create(GameLoginAccountApi.class)
                .login(true, fields);
        call.observeForever(new Observer<ApiResponse<LoginResult>>() {
            @Override
            public void onChanged(ApiResponse<LoginResult> response) {
                // The observer removes itself on the first value, so it handles exactly one
                // response and does not stay attached to the LiveData.
                call.removeObserver(this);
                LoginResult result = response == null ? null : response.body;
                if (result == null) {
                    result = new LoginResult();
                    // When there is no body, the HTTP status and error message become the result.
                    // When there is no response at all, the result gets code -1 and the message
                    // "no response".
                    result.code = response == null ? -1 : response.httpStatusCode;
                    result.message = response == null ? "no response" : response.errorMessage;
                    callback.onFailed(result);
                } else if (result.code == 0 && result.data != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(result);
                }
            }
        });
    }
}
