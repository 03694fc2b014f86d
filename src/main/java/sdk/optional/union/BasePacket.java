package sdk.optional.union;

/**
 * An encoded packet: the bytes it was built from, as given.
 */
public class BasePacket {
    public final byte[] bytes;

    public BasePacket(final byte[] bytes) {
        this.bytes = bytes;
    }
}
