package sdk.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Account settings from the host's server settings ("account_config"), with these defaults when absent.
 */
public class AccountSettings {
    private static final String CONFIG_KEY = "account_config";
    private static AccountSettings instance;

    /** 1 shows the anti-addiction warning after login. */
    @SerializedName("health_warning_switch")
    public int healthWarningSwitch = 0;

    @SerializedName("health_warning_hint")
    public String healthWarningHint = "";

    /** Milliseconds the first login of a user waits before refreshing the account data. */
    @SerializedName("login_data_delay")
    public int loginDataDelay = 0;

    /** Error codes that end the login page at once, without an error page. */
    @SerializedName("ignored_codes")
    public List<Integer> ignoredCodes = new ArrayList<>();

    /** Error codes of game-account login whose message is shown to the user. */
    @SerializedName("error_codes")
    public List<Integer> errorCodes = new ArrayList<>();

    public static synchronized AccountSettings getInstance() {
        if (instance == null) {
            AccountSettings parsed = SettingsJsonParser.parse(AccountSettings.class, CONFIG_KEY);
            instance = parsed == null ? new AccountSettings() : parsed;
            if (instance.ignoredCodes == null) {
                instance.ignoredCodes = new ArrayList<>();
            }
            if (instance.errorCodes == null) {
                instance.errorCodes = new ArrayList<>();
            }
        }
        return instance;
    }
}
