package sdk.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Per-user account data kept between runs: the cloud values the server handed out for the current user (a JSON
 * object cached under the user's id), the identity level and the login mode.
 */
public class AccountDataManager {
    private static final String CLOUD_DATA_KEY = "account_cloud_data_";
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

    /** Reloads the current user's cloud values from the cache. */
    public synchronized void refresh() {
        String json = CachedDataUtils.getString(CLOUD_DATA_KEY + UnionCoreData.getInstance().getUserId(), "{}");
        try {
            data = JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            data = new JsonObject();
        }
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
