/*
 * Builds the SMS-code sign-in client as an anonymous LoginApi that posts a form to the sign-in
 * server and turns the reply into a MobileLoginResponse for the caller's ApiCallback. The request
 * runs through the network library's asynchronous enqueue, so loginWithSmsCode returns at once and
 * the callback is called later. A reply gives success only when the HTTP body parses to code 0
 * with data; every other outcome reaches onError with a code.
 */
package sdk.optional.union;

import android.content.Context;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Makes the sign-in client, which talks to the sign-in server (the host's bsdk domain).
 */
public class LoginApiFactory {
    /** The server's JSON answer: code 0 and data, or an error code and message. */
    static class Answer<T> {
        @SerializedName("code")
        int code;

        @SerializedName("message")
        String message;

        @SerializedName("data")
        T data;
    }

    static class TicketData {
        @SerializedName("ticket")
        String ticket;
    }

    interface Api {
        @FormUrlEncoded
        @POST("sdk/usdk/account/send_code")
        Call<Answer<Object>> sendCode(@Field("mobile") String mobile, @Field("scene") int scene);

        @FormUrlEncoded
        @POST("sdk/usdk/account/sms_login")
        Call<Answer<TicketData>> smsLogin(@Field("mobile") String mobile, @Field("code") String code, @Field("scene") int scene,
                                          @Field("profile_key") String profileKey, @Field("info_type") String infoType);
    }

    /**
     * The Retrofit client and Api proxy are looked up on each call, using the domain setting as it
     * stands at that moment.
     */
    static Api api() {
        return ServiceManager.getService(IRetrofitService.class)
                .getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain).create(Api.class);
    }

    public static LoginApi create(Context context) {
        return new LoginApi() {
            @Override
            public void loginWithSmsCode(final String mobile, String code, String profileKey, int scene, String infoType,
                                         Map<String, String> extra, final ApiCallback callback) {
                // The server form takes scene before profile_key, an order that differs from the
                // method's own parameters.
                api().smsLogin(mobile, code, scene, profileKey, infoType).enqueue(new Callback<Answer<TicketData>>() {
                    @Override
                    public void onResponse(Call<Answer<TicketData>> call, SsResponse<Answer<TicketData>> response) {
                        MobileLoginResponse payload = new MobileLoginResponse();
                        payload.mobile = mobile;
                        Answer<TicketData> answer = response.body();
                        // No parsed body means an HTTP-level failure: the HTTP status becomes the
                        // error code, so a 500 reply gives errorCode 500 and "HTTP 500".
                        if (answer == null) {
                            payload.errorCode = response.code();
                            payload.errorMessage = "HTTP " + response.code();
                            callback.onError(payload, payload.errorCode);
                        } else if (answer.code != 0 || answer.data == null) {
                            payload.errorCode = answer.code;
                            payload.errorMessage = answer.message;
                            callback.onError(payload, answer.code);
                        } else {
                            // Only this branch sets success and the ticket; mobile is set above
                            // for every reply that arrives.
                            payload.success = true;
                            payload.loginTicket = answer.data.ticket;
                            callback.onSuccess(payload);
                        }
                    }

                    @Override
                    public void onFailure(Call<Answer<TicketData>> call, Throwable t) {
                        MobileLoginResponse payload = new MobileLoginResponse();
                        // A transport failure reports -1; mobile stays unset here, and a throwable
                        // without a message gives the text "null".
                        payload.errorCode = -1;
                        payload.errorMessage = String.valueOf(t.getMessage());
                        callback.onError(payload, -1);
                    }
                });
            }
        };
    }
}
