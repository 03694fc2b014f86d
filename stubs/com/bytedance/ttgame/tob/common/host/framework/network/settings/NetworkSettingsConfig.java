// Stand-in for the game host's server-domain settings. The host points both domains at its servers; here
// standin.StandInServer sets them to its own 127.0.0.1 address when it starts.
package com.bytedance.ttgame.tob.common.host.framework.network.settings;

public class NetworkSettingsConfig {
    private static final NetworkSettingsConfig INSTANCE = new NetworkSettingsConfig();

    public String bsdkDomain = "";
    public String gsdkDomain = "";

    public static NetworkSettingsConfig getInstance() {
        return INSTANCE;
    }
}
