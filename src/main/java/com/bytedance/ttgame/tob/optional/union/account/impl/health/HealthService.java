package com.bytedance.ttgame.tob.optional.union.account.impl.health;

import sdk.optional.union.GameConfig2;
import sdk.optional.union.UnionCoreData;
import sdk.optional.union.UserInfo2;

/**
 * Whether the anti-addiction warning applies to a user: a minor (age type above 0) in a game that has not turned
 * the health service off.
 */
public class HealthService {
    public static boolean shouldShowHealthWarning(UserInfo2 user) {
        GameConfig2 config = UnionCoreData.getInstance().getGameConfig();
        if (user == null || (config != null && config.disableHealthService)) {
            return false;
        }
        return user.getAgeType() > 0;
    }
}
