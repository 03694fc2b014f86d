package com.bytedance.ttgame.tob.optional.union.api.account;

/**
 * The game account a game-account login is for.
 */
public class GameLoginInfo {
    private final String gameUserId;

    public GameLoginInfo(String gameUserId) {
        this.gameUserId = gameUserId == null ? "" : gameUserId;
    }

    public String getGameUserId() {
        return gameUserId;
    }
}
