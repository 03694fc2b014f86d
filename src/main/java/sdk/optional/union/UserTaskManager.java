/*
 * Makes two calls to the bsdk domain, each sending the session token held by UnionCoreData.
 * startUserTask fetches the day task, optionally opens UserTaskActivity with the task's product
 * id, sub type and text, then reports code 0. claimTask posts a product id and passes on the
 * string the server returns under TaskWindowTracker.RESULT_KEY. Each call observes its LiveData
 * for one answer and detaches. Only startUserTask checks for a logged-in user first; claimTask
 * sends whatever token UnionCoreData holds.
 */
package sdk.optional.union;

import android.content.Context;
import android.content.Intent;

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
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.impl.task.ui.UserTaskActivity;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.Observer;

/**
 * User tasks need a logged-in user: the account server names the user's day task (the window's product id, sub type
 * and text), which the task window shows; the window's get claims it at the server for a code.
 */
public class UserTaskManager {
    /**
     * Holds no state; both methods work only from UnionCoreData and their arguments.
     */
    private static final UserTaskManager INSTANCE = new UserTaskManager();

    /**
     * dayTask sends the token as a query parameter; claim posts the token and product id as form
     * fields.
     */
    interface Api {
        @GET("sdk/usdk/account/user_task")
        LiveData<ApiResponse<Response<Task>>> dayTask(@Query("token") String token);

        @FormUrlEncoded
        @POST("sdk/usdk/account/user_task_claim")
        LiveData<ApiResponse<Response<JsonObject>>> claim(@Field("token") String token,
                                                          @Field("window_product_id") String productId);
    }

    /** The user's day task as the server names it. */
    static class Task {
        /**
         * Gson fills these by their JSON names; a name the server leaves out stays null.
         */
        @SerializedName("window_product_id")
        String productId;
        @SerializedName("window_sub_type")
        String subType;
        @SerializedName("text")
        String text;
    }

    public static UserTaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * A new Api is built on each call, so a change to bsdkDomain applies to the next request.
     */
    private static Api api() {
        return ServiceManager.getService(IRetrofitService.class)
                .getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain).create(Api.class);
    }

    /** Asks for the user's day task; with showDayTaskDialog the task window opens. 0 when there is a task. */
    public void startUserTask(final Context context, final IAccountCallback<UserTaskResult> callback,
                              final boolean showDayTaskDialog) {
        // With no callback nothing is requested, since no one could receive the result.
        if (callback == null) {
            return;
        }
        final UserTaskResult result = new UserTaskResult();
        // Fails at once with NOT_LOGIN, without a network call, when no user is set.
        if (UserInfoManager.getInstance().getCurrentUser() == null) {
            result.code = AccountErrors.NOT_LOGIN;
            result.message = "not login";
            callback.onFailed(result);
            return;
        }
        // The token comes from UnionCoreData, not from the current UserInfo2.
        final LiveData<ApiResponse<Response<Task>>> call = api().dayTask(UnionCoreData.getInstance().getToken());
        call.observeForever(new Observer<ApiResponse<Response<Task>>>() {
            @Override
            public void onChanged(ApiResponse<Response<Task>> response) {
                // Detaches on the first answer so the callback hears once.
                call.removeObserver(this);
                if (response == null || !response.isSuccessful() || response.body == null || !response.body.isSuccess()
                        || response.body.data == null) {
                    // The code is -1 when there is no response or no body, or when the body
                    // succeeded but had no data. Otherwise it is the server's code: an OK HTTP
                    // reply whose body code is 1001 and not a success gives 1001.
                    result.code = response == null || response.body == null || response.body.isSuccess() ? -1 : response.body.code;
                    // The message is empty with no response and the body's message when a body
                    // exists, even a successful one without data. Otherwise it is the transport
                    // error message.
                    result.message = response == null ? "" : response.body != null ? response.body.message : response.errorMessage;
                    callback.onFailed(result);
                    return;
                }
                // Without the dialog the fetched task is dropped, yet success is still reported.
                if (showDayTaskDialog) {
                    Task task = response.body.data;
                    // Starts from UnionCoreData's application context, wrapped through
                    // ZeusTransformUtils, rather than the context passed in.
                    Context app = (Context) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(
                            UnionCoreData.getInstance().getAppContext(), "jaldalix.plugin.union"), Context.class, "jaldalix.plugin.union");
                    Intent intent = new Intent(app, UserTaskActivity.class);
                    // A non-activity context can start an activity only with NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The task's fields travel under TaskWindowTracker's keys; a missing field
                    // goes in as a null extra.
                    intent.putExtra(TaskWindowTracker.WINDOW_PRODUCT_ID_KEY, task.productId);
                    intent.putExtra(TaskWindowTracker.WINDOW_SUB_TYPE_KEY, task.subType);
                    intent.putExtra(TaskWindowTracker.TASK_KEY, task.text);
                    ZeusTransformUtils.startActivity(app, intent, "jaldalix.plugin.union");
                }
                // Success means the window was asked to start, not that it is showing.
                result.code = 0;
                result.message = "success";
                callback.onSuccess(result);
            }
        });
    }

    /** Claims the user's task at the server: the callback gets the code it answers, or its error message. */
    public void claimTask(String productId, final ICallback<String> callback) {
        // Sends no login check here; the product id goes to the server as given.
        final LiveData<ApiResponse<Response<JsonObject>>> call = api().claim(UnionCoreData.getInstance().getToken(), productId);
        call.observeForever(new Observer<ApiResponse<Response<JsonObject>>>() {
            @Override
            public void onChanged(ApiResponse<Response<JsonObject>> response) {
                call.removeObserver(this);
                // Success needs every layer in order: a response, HTTP success, a body, a
                // successful body, data present, and data holding RESULT_KEY.
                if (response != null && response.isSuccessful() && response.body != null && response.body.isSuccess()
                        && response.body.data != null && response.body.data.has(TaskWindowTracker.RESULT_KEY)) {
                    // The element is read as a string, so a numeric code arrives as its digits.
                    callback.onSuccess(response.body.data.get(TaskWindowTracker.RESULT_KEY).getAsString());
                } else {
                    // The message follows the startUserTask rule: empty, the body's message, or
                    // errorMessage. A successful body lacking the result key fails with the body's
                    // message.
                    callback.onFailed(response == null ? "" : response.body != null ? response.body.message : response.errorMessage);
                }
            }
        });
    }
}
