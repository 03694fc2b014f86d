package com.bytedance.ttgame.tob.optional.union.api.pay;

/**
 * Receives the outcome of a pay call.
 */
public interface IPayCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
