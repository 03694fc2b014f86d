/*
 * Holds settings read from JSON: lists of URL prefixes, a timeout in milliseconds, a count limit,
 * URI schemes, toast texts, download suffix-to-MIME pairs, and three lists of preload page
 * addresses. getConfig parses an instance under CONFIG_KEY; if nothing is parsed, it returns an
 * instance built from the field initializers below. Each field's SerializedName gives its JSON
 * key. DownloadInfo pairs a file suffix with a MIME type and reports whether either one is
 * missing.
 */
package sdk.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.bytedance.ttgame.tob.common.host.framework.util.StringUtil;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Arrays;
import java.util.List;

public class WebViewConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Key under which SettingsJsonParser looks up this object's JSON; changing it changes which
     * stored settings are read.
     */
    public static final String CONFIG_KEY = "webview_config";
    public static final long DEFAULT_OVERTIME_MS = 60000;//默认的webview兜底超时时间单位:ms
    public static final int DEFAULT_MAX_WEBVIEW_COUNT = 3; // 默认最大Webview实例数

    /**
     * These defaults apply whenever getConfig falls back to new WebViewConfig(). Arrays.asList
     * returns fixed-size lists, so adding or removing entries on a default list throws.
     */
    @SerializedName("safe_domain")
    public List<String> safeDomains = Arrays.asList(
            "https://cs.gamesvc.example",
            "https://cs-sandbox.gamesvc.example",
            "https://cs.cloudsvc.example",
            "http://union-test.corpnet.example",
            "https://gsdk.sdkapi.example",
            "http://gsdk-sdkapi.test-gateway.internal.example/",
            "https://gsdk-sdkapi.test-gateway.internal.example/",
            "http://gsdk.test.corpnet.example",
            "http://test-video.sdkapi.example",
            "http://test-video.gamesvc.example",
            "http://gsdk-gamesvc.test-gateway.internal.example",
            "https://gsdk-gamesvc.test-gateway.internal.example",
            "https://gsdk.gamesvc.example",
            "https://bsdk.gamesvc.example",
            "http://bsdk-gamesvc.test-gateway.internal.example",
            "https://storage-test.internal.example",
            "https://storage.internal.example",
            "https://source.cdnsvc.example",
            "http://usdk-gamesvc.test-gateway.internal.example",
            "https://usdk-gamesvc.test-gateway.internal.example",
            "https://usdk.gamesvc.example",
            "http://pay-test.internal.example",
            "https://pay-test.internal.example",
            "https://cashier.paysvc-one.example",
            "https://cashier.paysvc-two.example");

    /**
     * Milliseconds; the default is DEFAULT_OVERTIME_MS, which is 60 seconds.
     */
    @SerializedName("web_overtime_time")
    public long webOvertimeTime = DEFAULT_OVERTIME_MS;

    @SerializedName("max_webview_count")
    public int maxWebviewCount = DEFAULT_MAX_WEBVIEW_COUNT;

    /**
     * The defaults mix entries that carry a scheme plus a path with bare schemes that end in
     * "://".
     */
    @SerializedName("activity_scheme")
    public List<String> activitySchemes = Arrays.asList("ttcjpay://dypay/cashier", "dypay1128://", "ttcjpay://dypay/awemelite", "dypay2329://");

    /**
     * Like the other toast strings below, this defaults to Chinese text and can be replaced
     * through its JSON key.
     */
    @SerializedName("start_activity_fail_toast")
    public String startActivityFailToast = "当前应用未安装";

    /**
     * Each entry maps a file suffix to a MIME type; the default list covers only ".apk".
     */
    @SerializedName("download_info_list")
    public List<DownloadInfo> downloadInfoList = Arrays.asList(new DownloadInfo(".apk", "application/vnd.android.package-archive"));

    @SerializedName("start_download_toast")
    public String startDownloadToast = "开始下载";

    @SerializedName("is_downloading_toast")
    public String isDownloadingToast = "当前正在下载中";

    @SerializedName("continue_download_toast")
    public String continueDownloadToast = "继续下载";

    @SerializedName("download_fail_toast")
    public String downloadFailToast = "下载失败";

    @SerializedName("restart_download_toast")
    public String restartDownloadToast = "重新下载";

    @SerializedName("need_preload")
    public boolean needPreload = true;

    /**
     * Three parallel path lists start here, keyed with the prefixes boe, ppe and online; each
     * default holds two page addresses.
     */
    @SerializedName("boe_preload_path")
    public List<String> boePreloadPaths =  Arrays.asList(
            "http://storage-test.internal.example/obj/internal/live/h5/game_cooperation_new/page/cashier/index.html",
            "http://storage-test.internal.example/obj/internal/10893/resource/wallet_h5_game/page/cashier/index.html");

    @SerializedName("ppe_preload_path")
    public List<String> ppePreloadPaths =  Arrays.asList(
            "https://storage.internal.example/obj/internal/live/h5/game_cooperation_new/page/cashier/index.html",
            "https://storage.internal.example/obj/internal/10180/resource/wallet_h5_game/page/cashier/index.html");


    @SerializedName("online_preload_path")
    public List<String> onlinePreloadPaths =  Arrays.asList(
            "https://source.cdnsvc.example/obj/source/live/h5/game_cooperation_new/page/cashier/index.html",
            "https://source.cdnsvc.example/obj/source/10181/resource/wallet_h5_game/page/cashier/index.html");

    /**
     * A non-null patch result short-circuits with its stored value. Otherwise the parsed object is
     * cast-checked, and a null parse falls back to a fresh instance with all defaults, so this
     * path never returns null.
     */
    public static WebViewConfig getConfig() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "e89bb4c6a446169cbda06c339f25d5d9");
        if (result != null) {
            return (WebViewConfig) result.result;
        }
        WebViewConfig config = (WebViewConfig) ZeusTransformUtils.preCheckCast(SettingsJsonParser.parse(WebViewConfig.class, CONFIG_KEY), WebViewConfig.class, "jaldalix.plugin.union");
        return config == null ? new WebViewConfig() : config;
    }

    /**
     * Element type of downloadInfoList, read from JSON objects with download_suffix and mime_type
     * keys.
     */
    public static class DownloadInfo {
        public static ChangeQuickRedirect changeQuickRedirect;

        @SerializedName("download_suffix")
        public String downloadSuffix;

        @SerializedName("mime_type")
        public String mimeType;

        /**
         * The no-argument constructor leaves both fields null, which isIncomplete reports as
         * incomplete until both are set.
         */
        public DownloadInfo() {

        }

        public DownloadInfo(String downloadSuffix, String mimeType) {
            this.downloadSuffix = downloadSuffix;
            this.mimeType = mimeType;
        }

        /**
         * 返回true表示配置不完整
         */
        public boolean isIncomplete() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "c1c864205d9b11d95b036c3600bdf9e0");
            if (result != null) {
                return (Boolean) result.result;
            }
            // Example: suffix ".apk" with an empty or null mimeType returns true; two non-empty
            // strings return false.
            return StringUtil.isNullOrEmpty(this.downloadSuffix) || StringUtil.isNullOrEmpty(this.mimeType);
        }

    }
}
