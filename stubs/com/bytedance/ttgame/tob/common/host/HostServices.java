// Stand-in for the game host's own services that the plug-in looks up (core data, analytics, monitor, network).
// install(context) registers a plain implementation of each with ServiceManager and hooks the activity trackers
// into the Application, as the host does before it loads the plug-in.
package com.bytedance.ttgame.tob.common.host;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Pair;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.tob.common.host.base.api.applog.IAppLogService;
import com.bytedance.ttgame.tob.common.host.base.api.core.CommonConfig;
import com.bytedance.ttgame.tob.common.host.base.api.core.ConfigJsonParser;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.base.api.monitor.IMonitorService;
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager;
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.AppLifecycleManager;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.common.host.framework.network.IRetrofitService;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeAuthInnerService;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import jaldalix.android.arch.lifecycle.LiveData;

public class HostServices {
    private static final String TAG = "HostServices";

    /** Every analytics event sent, as "name params", in order. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());
    /** The host's own reader of each event as it arrives, or null. */
    public static volatile Consumer<String> listener;

    private static Application trackedApp;
    private static CoreData core;

    public static synchronized void install(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // One core-data service a process, as in the host: the plug-in's singletons keep the one they first got
        // (UnionCoreData), so a later load's application context is pointed at that service.
        if (core == null) {
            core = new CoreData(app);
        } else {
            core.context = app;
        }
        ServiceManager.registerService(ICoreDataService.class, core);
        ServiceManager.registerService(IAppLogService.class, new AppLogService(app));
        ServiceManager.registerService(IMonitorService.class, new MonitorService());
        ServiceManager.registerService(IRetrofitService.class, new RetrofitService(core));
        if (app instanceof Application && app != trackedApp) {
            trackedApp = (Application) app;
            trackedApp.registerActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance());
            trackedApp.registerActivityLifecycleCallbacks(AppLifecycleManager.getInstance());
        }
    }

    private static void event(String name, Object params) {
        String line = name + " " + params;
        EVENTS.add(line);
        Log.i(TAG, "event " + line);
        Consumer<String> reader = listener;
        if (reader != null) {
            reader.accept(line);
        }
    }

    static final class CoreData implements ICoreDataService {
        private Context context;
        private final Map<String, Object> eventParams = new LinkedHashMap<>();
        private final Map<String, String> debugInfo = new LinkedHashMap<>();
        private CommonConfig config;
        private String userId = "";
        private String uniqueId = "";

        CoreData(Context context) {
            this.context = context;
        }

        @Override
        public Context getAppContext() {
            return context;
        }

        @Override
        public Context getGameActivity() {
            return ActivityLifecycleManager.getInstance().getTopActivity();
        }

        @Override
        public synchronized CommonConfig getConfig() {
            if (config == null) {
                config = ConfigJsonParser.parse(context, CommonConfig.class);
            }
            return config;
        }

        @Override
        public Pair<String, Integer> getHostVersion() {
            return new Pair<>("1.0.0", 1);
        }

        @Override
        public Pair<String, Integer> getPluginVersion() {
            return new Pair<>("2.4.0.2", 2402);
        }

        @Override
        public String getSessionValue() {
            return "";
        }

        @Override
        public String getOsdkType() {
            // A host that bundles the partner-app auth module (its inner service registered) is a merged build.
            return ServiceManager.getService(IAwemeAuthInnerService.class) != null ? "Android_Merge" : "Android";
        }

        @Override
        public String getPackageChannel() {
            return "union";
        }

        @Override
        public String getApkAttribution() {
            return "";
        }

        @Override
        public String getApkAttributionEx() {
            return "";
        }

        @Override
        public int getUnionMode() {
            return getConfig().unionMode;
        }

        @Override
        public boolean isRunningCloud() {
            // A cloud-game host has registered its cloud-game service, which knows whether the session runs.
            ICloudGameService cloud = ServiceManager.getService(ICloudGameService.class);
            return cloud != null && cloud.isRunningCloud();
        }

        @Override
        public boolean isPrivacyAgreed() {
            return true;
        }

        @Override
        public synchronized void addDebugInfo(String key, String value) {
            debugInfo.put(key, value);
        }

        @Override
        public synchronized void addEventExternalParam(String key, Object value) {
            eventParams.put(key, value);
        }

        @Override
        public synchronized void setUserUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
        }

        @Override
        public synchronized void setUserId(String userId) {
            this.userId = userId;
        }

        @Override
        public void sendLog(boolean isTobAnalytics, String name, JSONObject params) {
            event(name, params);
        }
    }

    static final class AppLogService implements IAppLogService {
        private final String did;
        private final String iid;
        private final String openUdid;
        private final String ssid = UUID.randomUUID().toString();
        private final HashMap<String, Object> header = new HashMap<>();
        private String uniqueId = "";
        private long userId;

        AppLogService(Context context) {
            SharedPreferences prefs = context.getSharedPreferences("host_applog", Context.MODE_PRIVATE);
            String stored = prefs.getString("did", null);
            if (stored == null) {
                stored = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 10_000_000_000_000L));
                prefs.edit().putString("did", stored).putString("open_udid", UUID.randomUUID().toString()).apply();
            }
            did = stored;
            iid = String.valueOf(Math.abs(UUID.randomUUID().getLeastSignificantBits() % 10_000_000_000_000L));
            openUdid = prefs.getString("open_udid", "");
        }

        @Override
        public String getDid() {
            return did;
        }

        @Override
        public String getIid() {
            return iid;
        }

        @Override
        public String getOpenUdid() {
            return openUdid;
        }

        @Override
        public String getSsid() {
            return ssid;
        }

        @Override
        public synchronized void setUserUniqueID(String id) {
            uniqueId = id;
        }

        @Override
        public synchronized void setUserID(long userId) {
            this.userId = userId;
        }

        @Override
        public synchronized void setHeaderInfo(HashMap<String, Object> header) {
            this.header.clear();
            if (header != null) {
                this.header.putAll(header);
            }
        }

        @Override
        public void flush() {
        }

        @Override
        public void onEventV3(String event, JSONObject params, int version) {
            event(event, params);
        }

        @Override
        public void onEventLogin(String method, boolean isSuccess) {
            event("login", method + "," + isSuccess);
        }

        @Override
        public void onEventAccessAccount(String accountType, boolean isSuccess) {
            event("access_account", accountType + "," + isSuccess);
        }

        @Override
        public void onEventCreateGameRole(String gameRoleId) {
            event("create_gamerole", gameRoleId);
        }

        @Override
        public void onEventViewContent(String productType, String productName, String productId) {
            event("view_content", productType + "," + productName + "," + productId);
        }

        @Override
        public void onEventAddToFavorite(String productType, String productName, String productId, int productNumber, boolean isSuccess) {
            event("add_to_favourite", productType + "," + productName + "," + productId + "," + productNumber + "," + isSuccess);
        }

        @Override
        public void onEventAddCart(String productType, String productName, String productId, int productNumber, boolean isSuccess) {
            event("add_cart", productType + "," + productName + "," + productId + "," + productNumber + "," + isSuccess);
        }

        @Override
        public void onEventCheckOut(String productType, String productName, String productId, int productNumber, boolean isVirtualCurrency,
                                    String virtualCurrency, String currency, boolean isSuccess, int totalAmount) {
            event("check_out", productType + "," + productName + "," + productId + "," + productNumber + "," + currency + ","
                    + isSuccess + "," + totalAmount);
        }

        @Override
        public void onEventQuest(String questId, String questType, String questName, int questNum, boolean success, String description) {
            event("quest", questId + "," + questType + "," + questName + "," + questNum + "," + success + "," + description);
        }

        @Override
        public void onEventUpdateLevel(int level) {
            event("update_level", level);
        }

        @Override
        public void levelUp(int level, int getExp, String method, int afterLevel, Map<String, Object> extra) {
            event("level_up", level + "," + getExp + "," + method + "," + afterLevel);
        }

        @Override
        public void getCoins(String coinType, String method, int coinNum, Map<String, Object> extra) {
            event("get_coins", coinType + "," + method + "," + coinNum);
        }

        @Override
        public void costCoins(String coinType, String method, int coinNum, Map<String, Object> extra) {
            event("cost_coins", coinType + "," + method + "," + coinNum);
        }

        @Override
        public void startPlay(String ectypeName, Map<String, Object> extra) {
            event("start_play", ectypeName);
        }

        @Override
        public void endPlay(String ectypeName, String result, int duration, Map<String, Object> extra) {
            event("end_play", ectypeName + "," + result + "," + duration);
        }
    }

    static final class MonitorService implements IMonitorService {
        @Override
        public void monitorEvent(String eventName, JSONObject category, JSONObject metric, JSONObject extra) {
            event("monitor:" + eventName, category + " " + metric + " " + extra);
        }

        @Override
        public void monitorEvent(String eventName, Map<String, String> category, Map<String, Double> metric,
                JSONObject extra) {
            event("monitor:" + eventName, category + " " + metric + " " + extra);
        }

        @Override
        public void ensureNotReachHere(String tag, String message) {
            Log.e(tag, "ensureNotReachHere: " + message);
        }

        @Override
        public void ensureNotReachHere(String tag, String message, Throwable throwable) {
            Log.e(tag, "ensureNotReachHere: " + message, throwable);
        }
    }

    /** One client per domain; LiveData<ApiResponse<T>> methods send when first observed. */
    static final class RetrofitService implements IRetrofitService {
        private final CoreData core;
        private final Map<String, Retrofit> clients = new HashMap<>();

        RetrofitService(CoreData core) {
            this.core = core;
        }

        @Override
        public synchronized Retrofit getRetrofit(String domain) {
            Retrofit retrofit = clients.get(domain);
            if (retrofit == null) {
                Map<String, String> common = new LinkedHashMap<>();
                common.put("aid", String.valueOf(core.getConfig().appId));
                common.put("device_id", ServiceManager.getService(IAppLogService.class).getDid());
                common.put("os", "android");
                common.put("channel", core.getPackageChannel());
                retrofit = new Retrofit(domain, common, null, new LiveDataAdapter());
                clients.put(domain, retrofit);
            }
            return retrofit;
        }
    }

    static final class LiveDataAdapter implements Retrofit.CallAdapter {
        @Override
        public Type responseType(Type returnType) {
            // LiveData<ApiResponse<T>> -> T
            Type apiResponse = ((ParameterizedType) returnType).getActualTypeArguments()[0];
            return ((ParameterizedType) apiResponse).getActualTypeArguments()[0];
        }

        @Override
        public Object adapt(Call<?> call, Type returnType) {
            return new CallLiveData<>(call);
        }
    }

    static final class CallLiveData<T> extends LiveData<ApiResponse<T>> {
        private final Call<T> call;
        private final AtomicBoolean started = new AtomicBoolean(false);

        @SuppressWarnings("unchecked")
        CallLiveData(Call<?> call) {
            this.call = (Call<T>) call;
        }

        @Override
        protected void onActive() {
            if (started.compareAndSet(false, true)) {
                call.enqueue(new Callback<T>() {
                    @Override
                    public void onResponse(Call<T> c, SsResponse<T> response) {
                        postValue(new ApiResponse<>(response));
                    }

                    @Override
                    public void onFailure(Call<T> c, Throwable t) {
                        postValue(new ApiResponse<T>(t));
                    }
                });
            }
        }
    }
}
