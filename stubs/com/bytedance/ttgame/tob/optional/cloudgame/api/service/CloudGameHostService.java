// Stand-in for the cloud-game host service (com.bytedance.ttgame.tob.optional.cloudgame) that a cloud-game host
// registers: it keeps the cloud session (running until exitCloud), hands out a GP token, logs the platform user in,
// logs a game account in with the login code the game generated for that token (an empty or foreign code fails),
// and answers every pay as unpaid: the cloud platform's billing is not part of this build.
package com.bytedance.ttgame.tob.optional.cloudgame.api.service;

import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameLoginData;
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGamePayInfo;
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGamePayResult;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameGetGPTokenCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginInfo;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGamePayCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

public class CloudGameHostService implements ICloudGameService {
    public static final int NOT_IN_CLOUD = -1;
    public static final int TOKEN_MISSING = -2;
    public static final int CODE_INVALID = -3;
    public static final int NOT_LOGIN = -4;
    /** The pay result code for an order the platform did not see paid. */
    public static final int UNPAID = -5;

    private final String cpExtra;
    private final int ageType;
    private boolean running = true;
    private String gpToken;
    private CloudGameLoginData user;

    public CloudGameHostService(String cpExtra, int ageType) {
        this.cpExtra = cpExtra;
        this.ageType = ageType;
    }

    @Override
    public synchronized boolean isLogin() {
        return user != null;
    }

    @Override
    public void login(CloudGameLoginCallback callback) {
        if (!isRunningCloud()) {
            callback.onResult(NOT_IN_CLOUD, "not in cloud", null);
            return;
        }
        CloudGameLoginData data;
        synchronized (this) {
            user = newUser("cloud_user");
            data = user;
        }
        callback.onResult(0, "success", data);
    }

    @Override
    public synchronized int getAgeType() {
        return user == null ? -1 : user.getAgeType();
    }

    @Override
    public void pay(CloudGamePayInfo payInfo, CloudGamePayCallback callback) {
        if (!isLogin()) {
            callback.onResult(new CloudGamePayResult(NOT_LOGIN, "not login", payInfo.getCpOrderId(), payInfo.getProductId()));
            return;
        }
        callback.onResult(new CloudGamePayResult(UNPAID, "order not paid", payInfo.getCpOrderId(), payInfo.getProductId()));
    }

    @Override
    public void loginByGameAccountGPTokenBefore(CloudGameGetGPTokenCallback callback) {
        if (!isRunningCloud()) {
            callback.onFailed(NOT_IN_CLOUD, "not in cloud");
            return;
        }
        String token;
        synchronized (this) {
            gpToken = UUID.randomUUID().toString();
            token = gpToken;
        }
        callback.onSuccess(token, new HashMap<String, Object>());
    }

    /**
     * The login code must be one the game made for the current GP token (it carries the token).
     */
    @Override
    public void loginByGameAccountGPTokenAfter(CloudGameLoginInfo loginInfo, CloudGameLoginCallback callback) {
        CloudGameLoginData data;
        synchronized (this) {
            if (gpToken == null) {
                data = null;
            } else if (loginInfo.getCode() == null || !loginInfo.getCode().contains(gpToken)) {
                callback.onResult(CODE_INVALID, "login code invalid", null);
                return;
            } else {
                user = newUser(loginInfo.getGameUserId());
                data = user;
            }
        }
        if (data == null) {
            callback.onResult(TOKEN_MISSING, "no cloud game token", null);
            return;
        }
        callback.onResult(0, "success", data);
    }

    @Override
    public void logoutByGameAccount(CloudGameLoginCallback callback) {
        synchronized (this) {
            if (user == null) {
                callback.onResult(NOT_LOGIN, "not login", null);
                return;
            }
            user = null;
            gpToken = null;
        }
        callback.onResult(0, "success", null);
    }

    /** The risk info of the cloud device, carrying the session's GP token. */
    @Override
    public synchronized String getRiskControlInfo() {
        try {
            return new JSONObject().put("is_cloud_env", true).put("gp_token", gpToken == null ? "" : gpToken).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    @Override
    public synchronized boolean isRunningCloud() {
        return running;
    }

    @Override
    public synchronized void exitCloud() {
        running = false;
        user = null;
        gpToken = null;
    }

    @Override
    public String getCpExtra() {
        return cpExtra;
    }

    private CloudGameLoginData newUser(String name) {
        long userId = Math.abs((long) name.hashCode()) + 1;
        return new CloudGameLoginData("cloud-" + UUID.randomUUID(), userId, ageType, true, name, "", ageType >= 0,
                false, System.currentTimeMillis() / 1000);
    }
}
