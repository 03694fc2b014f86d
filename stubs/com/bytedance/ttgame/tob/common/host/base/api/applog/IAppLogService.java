// Stand-in for the game host's analytics service (AppLog), which the host registers with ServiceManager.
// HostServices registers a plain implementation that keeps ids and header info and writes events to the log.
package com.bytedance.ttgame.tob.common.host.base.api.applog;

import com.bytedance.ttgame.tob.framework.service.annotation.IService;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public interface IAppLogService extends IService {
    String getDid();

    String getIid();

    String getOpenUdid();

    String getSsid();

    void setUserUniqueID(String id);

    void setUserID(long userId);

    void setHeaderInfo(HashMap<String, Object> header);

    void flush();

    void onEventV3(String event, JSONObject params, int version);

    void onEventLogin(String method, boolean isSuccess);

    void onEventAccessAccount(String accountType, boolean isSuccess);

    void onEventCreateGameRole(String gameRoleId);

    void onEventViewContent(String productType, String productName, String productId);

    void onEventAddToFavorite(String productType, String productName, String productId, int productNumber, boolean isSuccess);

    void onEventAddCart(String productType, String productName, String productId, int productNumber, boolean isSuccess);

    void onEventCheckOut(String productType, String productName, String productId, int productNumber, boolean isVirtualCurrency,
                         String virtualCurrency, String currency, boolean isSuccess, int totalAmount);

    void onEventQuest(String questId, String questType, String questName, int questNum, boolean success, String description);

    void onEventUpdateLevel(int level);

    void levelUp(int level, int getExp, String method, int afterLevel, Map<String, Object> extra);

    void getCoins(String coinType, String method, int coinNum, Map<String, Object> extra);

    void costCoins(String coinType, String method, int coinNum, Map<String, Object> extra);

    void startPlay(String ectypeName, Map<String, Object> extra);

    void endPlay(String ectypeName, String result, int duration, Map<String, Object> extra);
}
