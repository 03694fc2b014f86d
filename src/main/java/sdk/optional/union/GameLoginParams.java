package sdk.optional.union;

/**
 * The game account to log in with.
 */
public class GameLoginParams {
    public String gameAccount;

    public GameLoginParams() {
    }

    public GameLoginParams(String gameAccount) {
        this.gameAccount = gameAccount;
    }

    public String getGameAccount() {
        return gameAccount;
    }
}
