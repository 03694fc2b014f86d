package sdk.optional.union;

/**
 * The context of one bridge call, as the handlers written with @BridgeHandler receive it.
 */
public interface BridgeCallContext extends BridgeContext {
}
