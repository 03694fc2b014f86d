package sdk.optional.union;

/**
 * The game-mode settings that the login-code helper reads; genCodeTimeout is in seconds.
 */
public class GameConfig {
    private static final GameConfig INSTANCE = new GameConfig();

    public int genCodeTimeout = 5;

    public static GameConfig getInstance() {
        return INSTANCE;
    }
}
