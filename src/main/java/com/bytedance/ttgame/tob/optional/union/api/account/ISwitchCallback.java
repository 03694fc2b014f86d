package com.bytedance.ttgame.tob.optional.union.api.account;

/**
 * The game's callback for an account switch: the new user on success.
 */
public interface ISwitchCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
