package com.bytedance.ttgame.tob.optional.union.api.account;

/**
 * The game's signer of game-account logins: a login code for a game account, made by the game (server).
 */
public interface IGameLoginCodeGenDelegate {
    String generateCode(int type, String riskControlInfo);
}
