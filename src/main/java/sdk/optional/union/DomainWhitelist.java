/*
 * Decides whether a URL may use the bridge by matching its origin or host against a domain list.
 * The list is taken from WebViewConfig once, kept in a static field and also stored in the data
 * cache; while the config gives no list, each check reads the cached copy instead. Any exception
 * during a check yields false.
 */
package sdk.optional.union;

import android.net.Uri;

import com.bytedance.ttgame.tob.common.host.framework.alog.ALogger;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.List;
import java.util.regex.Pattern;

public class DomainWhitelist {
    private static final String whitelistCacheKey = "bridge_white_list";
    /**
     * Null until a config with safeDomains is loaded; once set it is reused for every later check.
     */
    public static List<String> whitelist;
    private static final String logTag = "DomainUtil";

    public static boolean isUrlAllowed(String currentUrl) {
        try {
            if (whitelist == null) {
                loadWhitelist();
            }
            List<String> domains = null ;
            if (whitelist != null) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < whitelist.size(); i++) {
                    sb.append((String) ZeusTransformUtils.preCheckCast(whitelist.get(i), String.class,
                            "jaldalix.plugin.union"));
                }
                ALogger.d(logTag, "getWhitelist is " + sb.toString());
                domains = whitelist ;
            }else{
                // fall back to the cached list when no config has been loaded
                domains = CachedDataUtils.getList(whitelistCacheKey);
            }

            if (domains == null) {
                return false;
            }

            Uri uri = Uri.parse(currentUrl);
            String host = uri.getHost();
            // URLs without a host, such as "about:blank" or a mailto address, are never allowed.
            if (host == null) {
                return false;
            }
            // Entries are matched against the origin only, never the path or query.
            String origin = uri.getScheme() + "://" + host + (uri.getPort() == -1 ? "" : ":" + uri.getPort()) + "/";
            for (int i = 0; i < domains.size(); ++i) {
                if (domains.get(i) == null) {
                    continue;
                }
                if (Pattern.compile((String) ZeusTransformUtils.preCheckCast(domains.get(i), String.class,
                        "jaldalix.plugin.union")).matcher(origin).find()
                        || host.equals(Uri.parse((String) ZeusTransformUtils.preCheckCast(domains.get(i), String.class,
                        "jaldalix.plugin.union")).getHost())) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Runs only while whitelist is null; if the config has no safeDomains the field stays null, so
     * the next check tries again.
     */
    private static void loadWhitelist() {
        WebViewConfig webViewConfig = WebViewConfig.getConfig();
        if (webViewConfig.safeDomains != null) {
            try {
                whitelist = webViewConfig.safeDomains;
                StringBuilder sb = new StringBuilder();
                for (Object o : whitelist) {
                    sb.append((String) ZeusTransformUtils.preCheckCast(o, String.class, "jaldalix.plugin.union"));
                }
                ALogger.d(logTag, "getWhitelist is " + sb.toString());
                CachedDataUtils.setList(whitelistCacheKey, whitelist);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
