package sdk.optional.union;

import com.bytedance.ttgame.tob.optional.union.api.account.IGameLoginCodeGenDelegate;

/**
 * How a game-account login is signed: the game's code signer.
 */
public class GameLoginOptions {
    private final IGameLoginCodeGenDelegate delegate;

    public GameLoginOptions(IGameLoginCodeGenDelegate delegate) {
        this.delegate = delegate;
    }

    /** The game's login code, null without a signer. */
    public String generateCode(int type, String riskControlInfo) {
        return delegate == null ? null : delegate.generateCode(type, riskControlInfo);
    }
}
