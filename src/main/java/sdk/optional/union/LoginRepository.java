/*
 * Three form POSTs to the sign-in domain return the network layer's LiveData, and toResource turns
 * each into a Resource stream. Login and verify add this device's id to a copy of the caller's
 * fields; query sends the fields as given.
 */
package sdk.optional.union;

import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.MutableLiveData;
import jaldalix.android.arch.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in server calls of the login page: login with a login ticket, login again with a stored user's token
 * (verify), and the account query. Each answer comes as LOADING, then SUCCESS with the server's answer (whatever
 * its code) or ERROR when the request failed.
 */
public class LoginRepository {
    interface Api {
        @FormUrlEncoded
        @POST("sdk/usdk/account/login")
        LiveData<ApiResponse<LoginResult2>> login(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("sdk/usdk/account/token_login")
        LiveData<ApiResponse<LoginResult2>> tokenLogin(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("sdk/usdk/account/query")
        LiveData<ApiResponse<QueryResult>> query(@FieldMap Map<String, Object> params);
    }

    static Api api() {
        return ServiceManager.getService(IRetrofitService.class)
                .getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain).create(Api.class);
    }

    public LiveData<Resource<LoginResult2>> login(Map<String, Object> params) {
        return toResource(api().login(withDevice(params)));
    }

    public LiveData<Resource<LoginResult2>> verify(Map<String, Object> params) {
        return toResource(api().tokenLogin(withDevice(params)));
    }

    /** Logins name this device, so the account's device list knows it. */
    private static Map<String, Object> withDevice(Map<String, Object> params) {
        // The caller's map is copied and left untouched; a "bd_did" the caller put in is replaced
        // with this device's id.
        Map<String, Object> fields = new HashMap<>(params);
        fields.put("bd_did", UnionCoreData.getInstance().getDid());
        return fields;
    }

    public LiveData<Resource<QueryResult>> query(Map<String, Object> params) {
        return toResource(api().query(params));
    }

    static <T> LiveData<Resource<T>> toResource(final LiveData<ApiResponse<T>> source) {
        final MutableLiveData<Resource<T>> result = new MutableLiveData<>();
        // LiveData.setValue must run on the main thread, so toResource and the three calls that
        // use it must be called there.
        result.setValue(Resource.<T>loading(null));
        // observeForever needs no lifecycle owner; the observer removes itself on the first value,
        // so each call yields exactly one answer after LOADING.
        source.observeForever(new Observer<ApiResponse<T>>() {
            @Override
            public void onChanged(ApiResponse<T> response) {
                source.removeObserver(this);
                // SUCCESS requires a successful HTTP reply with a parsed body; a missing response
                // gives ERROR with "no response", any other failure the response's error message.
                if (response != null && response.isSuccessful() && response.body != null) {
                    result.setValue(Resource.success(response.body));
                } else {
                    result.setValue(Resource.<T>error(response == null ? "no response" : response.errorMessage, null));
                }
            }
        });
        return result;
    }
}
