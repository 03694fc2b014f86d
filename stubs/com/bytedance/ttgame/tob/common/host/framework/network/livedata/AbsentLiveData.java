// Stand-in for the game host's LiveData that holds null (for "no request").
package com.bytedance.ttgame.tob.common.host.framework.network.livedata;

import jaldalix.android.arch.lifecycle.LiveData;

public class AbsentLiveData<T> extends LiveData<T> {
    private AbsentLiveData() {
        postValue(null);
    }

    public static <T> LiveData<T> create() {
        return new AbsentLiveData<>();
    }
}
