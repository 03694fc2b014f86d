package sdk.optional.union;

import android.content.Context;

import jaldalix.optional.union.OpenIdFetcher;
import jaldalix.optional.union.OpenIdHelper;

import org.json.JSONObject;

/**
 * The device and app ids the captcha requests carry, read from the union session.
 */
public final class AppLogInfo {

    private AppLogInfo() {
    }

    /** The game's app id. */
    public static String getTuringAid() {
        GameConfig2 config = UnionCoreData.getInstance().getGameConfig();
        return config == null || config.appId == null ? "" : config.appId;
    }

    /**
     * The device id the host's AppLog gives; without one, the device's OAID as the open-id readers
     * last stored it ("" when none). Each read asks the readers to refresh (at most every 600 s).
     */
    public static String getTuringDeviceId() {
        String did = "";
        try {
            did = UnionCoreData.getInstance().getDid2();
        } catch (Throwable ignored) {
        }
        if (did != null && !did.isEmpty()) {
            return did;
        }
        Context context = UnionCoreData.getInstance().getContext();
        if (context == null) {
            return "";
        }
        OpenIdHelper.refresh(context);
        return OpenIdFetcher.getCachedOaid(context);
    }

    /** The signed-in user, as JSON: open_id and user_id. */
    public static String getTuringExtra() {
        JSONObject extra = new JSONObject();
        try {
            UnionCoreData data = UnionCoreData.getInstance();
            extra.put("open_id", data.getOpenId() == null ? "" : data.getOpenId());
            extra.put("user_id", data.getUserId());
        } catch (Throwable ignored) {
        }
        return extra.toString();
    }
}
