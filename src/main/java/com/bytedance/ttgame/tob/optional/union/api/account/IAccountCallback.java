package com.bytedance.ttgame.tob.optional.union.api.account;

/**
 * The game's callback for account calls (login, logout, verification...).
 */
public interface IAccountCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
