/*
 * Anti-cheat settings: four on/off switches and a list of suspicious payment keywords, mapped from
 * JSON keys by Gson annotations. load() parses the stored settings entry and falls back to an
 * all-defaults instance, and callers then read the public fields directly.
 */
package sdk.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.util.Arrays;
import java.util.List;

public class AntiCpConfig {

    /**
     * Patch redirect handle checked at the top of each method; when PatchProxy returns a non-null
     * result, that result is returned instead of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String CONFIG_KEY = "anti_cp_config";

    @SerializedName("monitor_enable")
    public Boolean monitorEnable = true;

    @SerializedName("hook_anti_enable")
    public Boolean hookAntiEnable = true;

    @SerializedName("pay_cheat_anti_enable")
    public Boolean payCheatAntiEnable = true;

    @SerializedName("apk_install_anti_enable")
    public Boolean apkInstallAntiEnable = true;

    /**
     * Arrays.asList gives a fixed-size list, so add or remove on this default throws
     * UnsupportedOperationException; the JSON key is used exactly as written.
     */
    @SerializedName("pay_uspicious_keywords")
    public List<String> paySuspiciousKeywords = Arrays.asList("ttcjpaysdk");


    public static AntiCpConfig load() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "0e07e7134bc817e759214ebdf00902e4");
        if (result != null) {
            return (AntiCpConfig) result.result;
        }
        AntiCpConfig config = (AntiCpConfig) ZeusTransformUtils.preCheckCast(
                SettingsJsonParser.parse(AntiCpConfig.class, CONFIG_KEY), AntiCpConfig.class, "jaldalix.plugin.union");
        // A null parse result yields a fresh instance with every switch true and the single
        // default keyword, so this body never returns null.
        if (config == null) {
            return new AntiCpConfig();
        }
        return config;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "9c02eb3ffd333a54d9e74ad08f850dfe");
        if (result != null) {
            return (String) result.result;
        }
        // A null keyword list prints as null instead of throwing; with defaults the tail reads
        // paySuspiciousKeywords=[ttcjpaysdk]).
        return "AntiCPConfig(monitor_enable=" + monitorEnable + " , hook_anti_enable=" + hookAntiEnable + " , pay_cheat_anti_enable=" + payCheatAntiEnable + " , apk_install_anti_enable=" + apkInstallAntiEnable + " , paySuspiciousKeywords=" + (paySuspiciousKeywords == null ? "null" : Arrays.toString(
                paySuspiciousKeywords.toArray())) + ")";
    }
}
