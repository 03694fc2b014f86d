// Stand-in for the captcha SDK (BdTuring) under the package the code imports it from: the app's settings for the
// checks. The builder's last call, setContext, gives the config.
package sdk.optional.union;

import android.content.Context;

public class BdTuringConfig {
    String appId;
    String appName;
    String appVersion;
    String language;
    String channel;
    boolean boe;
    String aid;
    String deviceId;
    Context context;

    public static class Builder {
        private final BdTuringConfig config = new BdTuringConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            config.appVersion = appVersion;
            return this;
        }

        public Builder setLanguage(String language) {
            config.language = language;
            return this;
        }

        public Builder setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder setBoe(boolean boe) {
            config.boe = boe;
            return this;
        }

        public Builder setAid(String aid) {
            config.aid = aid;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            config.deviceId = deviceId;
            return this;
        }

        public BdTuringConfig setContext(Context context) {
            config.context = context;
            return config;
        }
    }
}
