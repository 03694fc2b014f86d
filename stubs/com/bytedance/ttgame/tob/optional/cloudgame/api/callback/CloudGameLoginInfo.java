// Stand-in for the cloud-game module's game-account login info (com.bytedance.ttgame.tob.optional.cloudgame): the
// game's user id and the login code the game generated.
package com.bytedance.ttgame.tob.optional.cloudgame.api.callback;

public class CloudGameLoginInfo {
    private final String gameUserId;
    private final String code;

    public CloudGameLoginInfo(String gameUserId, String code) {
        this.gameUserId = gameUserId;
        this.code = code;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public String getCode() {
        return code;
    }
}
