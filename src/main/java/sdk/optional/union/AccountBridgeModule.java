package sdk.optional.union;

/**
 * A JS-bridge module a web page can be given (account and page bridges implement it).
 */
public interface AccountBridgeModule {
}
