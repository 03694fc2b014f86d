// Stand-in for the game host's core data service (app context, versions, config, event parameters), which the host
// registers with ServiceManager; HostServices registers a plain implementation.
package com.bytedance.ttgame.tob.common.host.base.api.core;

import android.content.Context;
import android.util.Pair;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import org.json.JSONObject;

public interface ICoreDataService extends IService {
    Context getAppContext();

    Context getGameActivity();

    CommonConfig getConfig();

    Pair<String, Integer> getHostVersion();

    Pair<String, Integer> getPluginVersion();

    String getSessionValue();

    String getOsdkType();

    String getPackageChannel();

    String getApkAttribution();

    String getApkAttributionEx();

    int getUnionMode();

    boolean isRunningCloud();

    boolean isPrivacyAgreed();

    void addDebugInfo(String key, String value);

    void addEventExternalParam(String key, Object value);

    void setUserUniqueId(String uniqueId);

    void setUserId(String userId);

    void sendLog(boolean isTobAnalytics, String name, JSONObject params);
}
