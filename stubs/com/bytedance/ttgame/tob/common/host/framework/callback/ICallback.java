// Stand-in for the game host's generic result callback.
package com.bytedance.ttgame.tob.common.host.framework.callback;

public interface ICallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
