/*
 * Handles two separate tasks. One is a real-name sync, posted as form fields to the bsdk domain
 * and exposed as a Resource LiveData that goes from loading to a final value. The other saves a
 * UserInfoData row, either through AccountRepository or by inserting it straight into the user DAO
 * on the disk executor.
 */
package sdk.optional.union;

import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import java.util.Map;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.MutableLiveData;
import jaldalix.android.arch.lifecycle.Observer;

/**
 * The stored users, and the real-name sync of a partner-app auth code with the sign-in server.
 */
public class UserInfoRepository {
    /**
     * Retrofit interface, built anew for each call from the currently configured bsdkDomain.
     */
    interface Api {
        @FormUrlEncoded
        @POST("sdk/usdk/account/real_name_sync")
        LiveData<ApiResponse<VerifyConfirmResponse>> realNameSync(@FieldMap Map<String, Object> params);
    }

    /** Loading, then the server's answer (SUCCESS with the response, or ERROR when the call failed). */
    public LiveData<Resource<VerifyConfirmResponse>> requestRealNameSync(Map<String, Object> params) {
        final MutableLiveData<Resource<VerifyConfirmResponse>> result = new MutableLiveData<>();
        // Loading is set before the request starts, so an observer that attaches at once sees it
        // first.
        result.setValue(Resource.<VerifyConfirmResponse>loading(null));
        final LiveData<ApiResponse<VerifyConfirmResponse>> call = ServiceManager.getService(IRetrofitService.class)
                .getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain).create(Api.class).realNameSync(params);
        call.observeForever(new Observer<ApiResponse<VerifyConfirmResponse>>() {
            @Override
            public void onChanged(ApiResponse<VerifyConfirmResponse> response) {
                // Detaches on the first answer; the result gets exactly one value after loading.
                call.removeObserver(this);
                // isSuccessful alone decides. Success carries the body as it is, which may be
                // null. Error carries errorMessage and no data, so the server's own code in the
                // body is not checked here.
                result.setValue(response.isSuccessful() ? Resource.success(response.body)
                        : Resource.<VerifyConfirmResponse>error(response.errorMessage, null));
            }
        });
        // Returned before the server answers; it still holds loading until onChanged runs.
        return result;
    }

    /** Stores the user row (off the main thread); as the current login it becomes the first stored user. */
    public void saveUserInfo(final UserInfoData user, boolean asCurrentLogin) {
        // A current login goes through AccountRepository, which makes it the first stored user.
        if (asCurrentLogin) {
            new AccountRepository().saveUserInfo(user);
            return;
        }
        // Otherwise the row is inserted on the disk IO executor, where insert replaces a row with
        // the same user id. There is no completion signal, so the caller cannot tell when it is
        // written.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                SdkDbManager.getInstance().getDatabase().loadUserInfoDao().insert(user);
            }
        });
    }
}
