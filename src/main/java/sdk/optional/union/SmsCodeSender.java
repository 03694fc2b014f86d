/*
 * Sends the phone number and the callback's scene to the sign-in server's send-code request and
 * waits for the answer off the calling path. A parsed answer with code 0 means success; a nonzero
 * code, a missing body or a transport failure each call onFailure with a code and message.
 */
package sdk.optional.union;

import android.app.Activity;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.SsResponse;

/**
 * Asks the sign-in server to send an SMS code to a phone number, for a scene (36: SMS login).
 */
public class SmsCodeSender {
    public interface Callback {
        int getScene();

        void onSuccess();

        void onFailure(int error, String message);

        void onCodeResult(String code, int action);
    }

    public static void send(Activity activity, String mobile, final Callback callback, boolean resend) {
        // enqueue makes the call asynchronous, so send returns before the callback fires.
        LoginApiFactory.api().sendCode(mobile, callback.getScene()).enqueue(new com.bytedance.retrofit2.Callback<LoginApiFactory.Answer<Object>>() {
            @Override
            public void onResponse(Call<LoginApiFactory.Answer<Object>> call, SsResponse<LoginApiFactory.Answer<Object>> response) {
                LoginApiFactory.Answer<Object> answer = response.body();
                // A body that could not be read reports the HTTP status as both code and text; for
                // example, 502 gives onFailure(502, "HTTP 502").
                if (answer == null) {
                    callback.onFailure(response.code(), "HTTP " + response.code());
                } else if (answer.code != 0) {
                    callback.onFailure(answer.code, answer.message);
                } else {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Call<LoginApiFactory.Answer<Object>> call, Throwable t) {
                // Transport failures use -1; String.valueOf turns a null exception message into
                // the text "null".
                callback.onFailure(-1, String.valueOf(t.getMessage()));
            }
        });
    }
}
