package com.bytedance.ttgame.tob.optional.union.api.account;

/**
 * Receives the cloud-game token that a game-account login in a cloud session starts with.
 */
public interface ICloudGameTokenCallback {
    void onSuccess(String cloudGameToken);

    void onFailed(int errorCode, String errorMsg);
}
