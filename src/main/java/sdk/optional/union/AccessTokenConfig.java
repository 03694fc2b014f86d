/*
 * Holds access-token settings read from the settings JSON under the access_token_config key, with
 * the field defaults used when parsing returns null. isBlackUrl checks URLs against the configured
 * blocked entries, and isUnionUrl classifies URLs by marker substrings.
 */
package sdk.optional.union;

import android.text.TextUtils;

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class AccessTokenConfig {
    public static final String ACCESS_TOKEN_CONFIG_KEY = "access_token_config";

    @SerializedName("native_header")
    public boolean nativeHeader = true;

    @SerializedName("native_common_query")
    public boolean nativeCommonQuery = false;

    @SerializedName("bridge_common_params")
    public boolean bridgeCommonParams = false;

    @SerializedName("black_url")
    public List<String> blackUrls = Arrays.asList("https://webcast-open.douyin.com/webcast/openapi/gameplay");

    /**
     * Matches by substring, so a blocked entry found anywhere in url counts, even inside a query
     * string; url must not be null.
     */
    public boolean isBlackUrl(String url) {
        for (String blackUrl : blackUrls) {
            if (url.contains(blackUrl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses again on every call instead of caching; a null parse result yields an instance with
     * all defaults.
     */
    public static AccessTokenConfig getInstance() {
        AccessTokenConfig config = SettingsJsonParser.parse(AccessTokenConfig.class, ACCESS_TOKEN_CONFIG_KEY);
        if (config == null) {
            return new AccessTokenConfig();
        }
        return config;
    }

    /**
     * True if any of the four markers appears anywhere in the string; null or empty input gives
     * false.
     */
    public static boolean isUnionUrl(final String urlString) {
        if (TextUtils.isEmpty(urlString)) {
            return false;
        }
        return urlString.contains("usdk") || urlString.contains("gsdk") || urlString.contains("gumiho") || urlString.contains("grelationship");
    }
}
