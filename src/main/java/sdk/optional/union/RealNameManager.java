/*
 * Talks to the sign-in server about the logged-in user's real-name record, building its retrofit
 * service on the bsdk domain for each call. Reads return the raw LiveData for the caller to
 * observe. Both verification calls need a current user, send the stored token, and observe their
 * single answer themselves. On success they copy the verified flag and age data into the current
 * user before calling back. On failure they call back with an error result built from the body's
 * code and message.
 */
package sdk.optional.union;

import android.app.Activity;

import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.common.host.framework.util.CustomToast;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.Observer;

/**
 * The logged-in user's real-name record on the sign-in server: reading it, and verifying with given elements.
 */
public class RealNameManager {
    /**
     * Holds no state; the shared instance only gives callers one access point.
     */
    private static final RealNameManager INSTANCE = new RealNameManager();

    /**
     * Each call returns LiveData that emits one ApiResponse wrapping the server's Response
     * envelope around a RealNameInfo.
     */
    interface Api {
        @GET("sdk/usdk/account/real_name_info")
        LiveData<ApiResponse<Response<RealNameInfo>>> realNameInfo(@Query("token") String token);

        @FormUrlEncoded
        @POST("sdk/usdk/account/real_name_verify")
        LiveData<ApiResponse<Response<RealNameInfo>>> verify(@Field("token") String token, @Field("scene") String scene,
                                                             @Field("id_number") String idNumber, @Field("name") String name,
                                                             @Field("mobile") String mobile, @Field("sign") String sign);

        @FormUrlEncoded
        @POST("sdk/usdk/account/guardian_verify")
        LiveData<ApiResponse<Response<RealNameInfo>>> guardianVerify(@Field("token") String token, @Field("ticket") String ticket,
                                                                     @Field("verify_type") int verifyType, @Field("name") String name,
                                                                     @Field("id_number") String idNumber, @Field("enter_from") String enterFrom,
                                                                     @Field("source") String source);
    }

    public static RealNameManager getInstance() {
        return INSTANCE;
    }

    /**
     * A new service is created on every call, so changes to bsdkDomain take effect on the next
     * request.
     */
    private static Api api() {
        return ServiceManager.getService(IRetrofitService.class)
                .getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain).create(Api.class);
    }

    /**
     * Nothing observes the returned LiveData here, so the caller must observe it to get the
     * answer.
     */
    public LiveData<ApiResponse<Response<RealNameInfo>>> requestRealNameInfo() {
        return api().realNameInfo(UnionCoreData.getInstance().getToken());
    }

    /** Verifies the current user with an id number and name (or the game's three elements); the user is updated. */
    public void startRealName(Activity activity, String idNumber, String scene, String mobile, String name,
                              ThreeElementInfo elements, String sign, final ICallback<Object> callback) {
        // Without a logged-in user no request is made; the callback, which may be null here, gets
        // the not-logged-in error.
        if (UserInfoManager.getInstance().getCurrentUser() == null) {
            if (callback != null) {
                callback.onFailed(AccountErrors.notLogin());
            }
            return;
        }
        // Given elements replace all three values, even where an element field is null.
        if (elements != null) {
            idNumber = elements.idNumber;
            name = elements.name;
            mobile = elements.mobile;
        }
        final LiveData<ApiResponse<Response<RealNameInfo>>> call =
                api().verify(UnionCoreData.getInstance().getToken(), scene, idNumber, name, mobile, sign);
        // Observed forever with no lifecycle owner, so the activity does not bound the request;
        // the observer removes itself on its first change, so only one answer is handled.
        call.observeForever(new Observer<ApiResponse<Response<RealNameInfo>>>() {
            @Override
            public void onChanged(ApiResponse<Response<RealNameInfo>> response) {
                call.removeObserver(this);
                // Success needs a response, an HTTP success, a body reporting success and data;
                // anything else is treated as a failure.
                if (response != null && response.isSuccessful() && response.body != null && response.body.isSuccess()
                        && response.body.data != null) {
                    UserInfo2 user = UserInfoManager.getInstance().getCurrentUser();
                    if (user != null) {
                        user.setVerified(response.body.data.isVerified);
                        user.setAgeType(response.body.data.ageType);
                        user.setAge(response.body.data.age);
                    }
                    if (callback != null) {
                        callback.onSuccess(response.body.data);
                    }
                } else if (callback != null) {
                    // Code is -1 when there is no body. The message is empty with no response, the
                    // body's message with a body, and the transport error message otherwise; for
                    // example, a timeout gives code -1 with the transport message.
                    callback.onFailed(AccountErrors.result(response == null || response.body == null ? -1 : response.body.code,
                            response == null ? "" : response.body != null ? response.body.message : response.errorMessage));
                }
            }
        });
    }

    /**
     * A minor's guardian verification: GUARDIAN checks the guardian's name and id number (the answer names the
     * CONFIRM step and the masked guardian name), CONFIRM is the guardian's consent, after which the user counts as
     * verified. The callback gets the RealNameInfo, or the error result.
     */
    public void verify(Activity activity, String enterFrom, String source, String name, String idNumber,
                       RealNameVerifyType type, String ticket, final ICallback<Object> callback) {
        // Unlike startRealName, the callback is required here and is called without a null check.
        if (UserInfoManager.getInstance().getCurrentUser() == null) {
            callback.onFailed(AccountErrors.notLogin());
            return;
        }
        // A null ticket or enterFrom is sent as an empty string, and the type goes as its int, so
        // GUARDIAN sends 1.
        final LiveData<ApiResponse<Response<RealNameInfo>>> call = api().guardianVerify(UnionCoreData.getInstance().getToken(),
                ticket == null ? "" : ticket, type.value, name, idNumber, enterFrom == null ? "" : enterFrom, source);
        call.observeForever(new Observer<ApiResponse<Response<RealNameInfo>>>() {
            @Override
            public void onChanged(ApiResponse<Response<RealNameInfo>> response) {
                call.removeObserver(this);
                if (response != null && response.isSuccessful() && response.body != null && response.body.isSuccess()
                        && response.body.data != null) {
                    RealNameInfo info = response.body.data;
                    UserInfo2 user = UserInfoManager.getInstance().getCurrentUser();
                    // The user is updated only when the answer says verified, so a GUARDIAN answer
                    // that only names the next step leaves the user's record as it was.
                    if (user != null && info.isVerified) {
                        user.setVerified(true);
                        user.setAgeType(info.ageType);
                        user.setAge(info.age);
                    }
                    callback.onSuccess(info);
                } else {
                    String message = response == null ? "" : response.body != null ? response.body.message : response.errorMessage;
                    // The error is shown as a toast only when there is an activity and a non-empty
                    // message; the callback gets it either way.
                    if (activity != null && message != null && !message.isEmpty()) {
                        CustomToast.showToast(activity, message);
                    }
                    callback.onFailed(AccountErrors.result(response == null || response.body == null ? -1 : response.body.code, message));
                }
            }
        });
    }
}
