package sdk.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.google.gson.annotations.SerializedName;

/**
 * The "download_config" settings entry: extra downloader settings (JSON text) merged into every
 * download task's settings.
 */
public class UnionDownloadConfig {
    public static final String CONFIG_KEY = "download_config";

    @SerializedName("app_task_builder_settings")
    public String appTaskBuilderSettings = "";

    public static UnionDownloadConfig getInstance() {
        UnionDownloadConfig config = SettingsJsonParser.parse(UnionDownloadConfig.class, CONFIG_KEY);
        return config == null ? new UnionDownloadConfig() : config;
    }
}
