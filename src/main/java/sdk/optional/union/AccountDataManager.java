package sdk.optional.union;

import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.common.host.framework.network.settings.NetworkSettingsConfig;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.RequestCloudData;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.MutableLiveData;
import jaldalix.android.arch.lifecycle.Observer;

/**
 * Per-user account data kept between runs: the cloud values the server hands out for the current user (kept in the
 * SDK database under the user's id), the identity level and the login mode.
 */
public class AccountDataManager implements CloudDataLiveSource {
    interface Api {
        @GET("sdk/usdk/account/cloud_data")
        LiveData<ApiResponse<CloudDataResponse>> cloudData(@Query("token") String token);
    }

    private static final AccountDataManager INSTANCE = new AccountDataManager();

    private JsonObject data = new JsonObject();

    public static AccountDataManager getInstance() {
        return INSTANCE;
    }

    /** Where a review attribution came from: "cache" for a stored one, "" when there is none. */
    public static String getSource(String attribution) {
        return attribution == null || attribution.isEmpty() ? "" : "cache";
    }

    public synchronized JsonObject getData() {
        return data;
    }

    /**
     * Asks the server for the current user's cloud values and keeps its answer in the SDK database: loading, then
     * SUCCESS with the stored values, or ERROR with those stored before when the server gave none (or no one is
     * logged in).
     */
    @Override
    public LiveData<Resource<RequestCloudData>> getCloudData() {
        final MutableLiveData<Resource<RequestCloudData>> result = new MutableLiveData<>();
        result.setValue(Resource.<RequestCloudData>loading(null));
        final long userId = UnionCoreData.getInstance().getUserId();
        String token = UnionCoreData.getInstance().getToken();
        if (token.isEmpty()) {
            keep(result, userId, null, "not login");
            return result;
        }
        final LiveData<ApiResponse<CloudDataResponse>> call = ServiceManager.getService(IRetrofitService.class)
                .getRetrofit(NetworkSettingsConfig.getInstance().bsdkDomain).create(Api.class).cloudData(token);
        call.observeForever(new Observer<ApiResponse<CloudDataResponse>>() {
            @Override
            public void onChanged(ApiResponse<CloudDataResponse> response) {
                call.removeObserver(this);
                CloudDataResponse answer = response.isSuccessful() ? response.body : null;
                keep(result, userId, answer, answer == null ? response.errorMessage : answer.message);
            }
        });
        return result;
    }

    private void keep(final MutableLiveData<Resource<RequestCloudData>> result, final long userId,
                      final CloudDataResponse answer, final String error) {
        final CloudDataDao dao = SdkDbManager.getInstance().getDatabase().loadCloudDataDao();
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                boolean answered = answer != null && answer.isSuccess() && answer.data != null;
                if (answered) {
                    answer.data.userId = userId;
                    dao.insert(answer.data);
                }
                RequestCloudData stored = dao.query(userId);
                result.postValue(answered ? Resource.success(stored) : Resource.error(error, stored));
            }
        });
    }

    /** Reloads the current user's cloud values: the server's, or those stored before when it gave none. */
    public void refresh() {
        final LiveData<Resource<RequestCloudData>> cloud = getCloudData();
        cloud.observeForever(new Observer<Resource<RequestCloudData>>() {
            @Override
            public void onChanged(Resource<RequestCloudData> resource) {
                if (resource.status == Resource.Status.LOADING) {
                    return;
                }
                cloud.removeObserver(this);
                synchronized (AccountDataManager.this) {
                    data = resource.data == null || resource.data.cloudData == null ? new JsonObject() : resource.data.cloudData;
                }
            }
        });
    }

    public synchronized <T> T getCloudValue(String name, Class<T> clazz) {
        JsonElement value = data.get(name);
        return value == null ? null : new Gson().fromJson(value, clazz);
    }

    /** The identity level the server set for the user (1 = low); 0 when it set none. */
    public int getIdentifyId() {
        Integer level = getCloudValue("identify_id", Integer.class);
        return level == null ? 0 : level;
    }

    /** Stand-alone (phone-only, no game account) mode is not offered by this plug-in. */
    public boolean isStandAlone() {
        return false;
    }

    public boolean hasLoginFlag() {
        return UserInfoManager.getInstance().getCurrentUser() != null;
    }

    public int getGameType() {
        GameConfig2 config = UnionCoreData.getInstance().getGameConfig();
        return config == null ? 0 : config.gameType;
    }

    public String getBusinessLabel() {
        return "";
    }
}
