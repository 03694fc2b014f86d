// Stand-in for the partner-app auth module's inner service (com.bytedance.ttgame.tob.optional.aweme), as the union
// plug-in's real-name sync calls it: it trades the user's partner-app access token for a real-name auth code.
package com.bytedance.ttgame.tob.optional.aweme.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback;

public interface IAwemeAuthInnerService {
    void verifiedExchange(Activity activity, String platformKey, String accessToken, AwemeAuthCallback callback);
}
