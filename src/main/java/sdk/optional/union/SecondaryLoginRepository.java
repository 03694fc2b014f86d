package sdk.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.network.Resource;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;

import jaldalix.android.arch.lifecycle.LiveData;

import java.util.HashMap;

/**
 * Logs a stored user in again with its token (the second login of a user known on this device).
 */
public class SecondaryLoginRepository {
    public LiveData<Resource<LoginResult2>> login(UserInfoData user) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", user.userId);
        params.put("token", user.token);
        params.put("user_type", user.userType);
        params.put("channel_id", "bsdk");
        return new LoginRepository().verify(params);
    }
}
