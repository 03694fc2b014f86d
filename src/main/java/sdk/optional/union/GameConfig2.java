/*
 * Extends CommonConfig with game type, a health-service switch and a login failure style, mapped
 * from JSON keys by Gson; loginFailStyle defaults to 0.
 */
package sdk.optional.union;

import com.bytedance.ttgame.tob.common.host.base.api.core.CommonConfig;
import com.google.gson.annotations.SerializedName;

public class GameConfig2 extends CommonConfig {

    @SerializedName("game_type")
    public int gameType;

    @SerializedName(value = "disable_health_service")
    public boolean disableHealthService;

    @SerializedName("login_fail_style")
    public int loginFailStyle = 0;
}
