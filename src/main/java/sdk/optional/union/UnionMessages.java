/*
 * Fixed strings for results the union service answers itself: cloud game unsupported, not logged
 * in, or real-name verification needed.
 */
package sdk.optional.union;

/**
 * Messages of the union service's own results.
 */
public class UnionMessages {
    public static final String CLOUD_GAME_NOT_SUPPORT_MESSAGE = "云游戏环境暂不支持该功能";
    public static final String NOT_SUPPORT_MESSAGE = "not support in cloud game";
    public static final String NOT_LOGIN_MESSAGE = "not login";
    public static final String NEED_REAL_NAME_MESSAGE = "need real name verify";
}
