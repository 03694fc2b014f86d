// Stand-in for the game host's network service: a Retrofit-style client per server domain. HostServices registers
// one that sends real HTTP through okhttp (see com.bytedance.retrofit2.Retrofit).
package com.bytedance.ttgame.tob.common.host.framework.network;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;

public interface IRetrofitService extends IService {
    Retrofit getRetrofit(String domain);
}
