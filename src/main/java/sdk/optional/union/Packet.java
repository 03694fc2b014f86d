/*
 * Builds packets as one flat byte array in a fixed order. The fields are version 1, two channel-id
 * bytes, an 8-byte little-endian timestamp, a 2-byte random nonce, message type, length and data,
 * a 2-byte stream number, 2 random padding bytes, frame length and data, and 4 random trailing
 * bytes. Fixed fields take 24 bytes, so the total is 24 plus the message and frame data lengths.
 * encode calls reset on the message and the frame before reading their fields.
 */
package sdk.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class Packet extends BasePacket {
    public static ChangeQuickRedirect changeQuickRedirect;

    public Packet(final byte[] bytes) {
        super(bytes);
    }

    /**
     * id needs at least two chars, or charAt(1) throws StringIndexOutOfBoundsException; only the
     * low byte of each of those chars is kept.
     */
    public static Packet encode(
            final String id,
            final long timestamp,
            final Message message,
            final short streamNumber,
            final Frame frame
    ) {
        PatchProxyResult proxyResult = PatchProxy.proxy(
                new Object[]{id, new Long(timestamp), message, new Short(streamNumber), frame},
                null, changeQuickRedirect, true, "6379122cb3e200baa615319580e77cd9");
        if (proxyResult != null) {
            return (Packet) proxyResult.result;
        }

        byte[] bVersion = ByteUtils.ofByte((byte) 1);
        assert bVersion.length == 1;

        byte[] bChannelId = ByteUtils.ofChars(id.charAt(0), id.charAt(1));
        assert bChannelId.length == 2;

        byte[] bTimestamp = ByteUtils.ofLong(timestamp);
        assert bTimestamp.length == 8;

        byte[] bNonce = ByteUtils.randomTwoBytes();
        assert bNonce.length == 2;

        // reset must run before type, length and data are read, since subclasses fill those fields
        // only there.
        message.reset();

        byte[] messageType = ByteUtils.ofByte(message.type);
        assert messageType.length == 1;

        byte[] messageLength = ByteUtils.ofByte(message.length);
        assert messageLength.length == 1;

        byte[] messageData = message.data.clone();
        // The asserts run only when assertions are enabled. The length byte is read unsigned, so
        // data must fit in 255 bytes for it to match: 300 bytes would be stored as 44.
        assert messageData.length == (message.length & 0xff);

        byte[] bStreamNumber = ByteUtils.ofShort(streamNumber);
        assert bStreamNumber.length == 2;

        byte[] padding = ByteUtils.randomTwoBytes();
        assert padding.length == 2;

        // Same as the message: reset fills dataLength and data before they are read.
        frame.reset();

        byte[] frameDataLength = ByteUtils.ofByte(frame.dataLength);
        assert frameDataLength.length == 1;

        byte[] frameData = frame.data.clone();
        assert frameData.length == (frame.dataLength & 0xff);

        byte[] digest = ByteUtils.randomFourBytes();
        assert digest.length == 4;

        return new Packet(ByteUtils.concat(
                bVersion,
                bChannelId,
                bTimestamp,
                bNonce,
                messageType,
                messageLength,
                messageData,
                bStreamNumber,
                padding,
                frameDataLength,
                frameData,
                digest
        ));
    }

    /**
     * Encodes channel "EX", time 0, an empty text message, stream 0 and an empty frame, giving a
     * 24-byte packet. Any exception is swallowed and null is returned.
     */
    public static Packet createEmpty() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "c4c4d55d11159460d3b9ddf3023c82b1");
        if (proxyResult != null) {
            return (Packet) proxyResult.result;
        }
        try {
            return encode(
                    "EX",
                    0L,
                    new TextMessage(""),
                    (short) 0,
                    new EmptyFrame()
            );
        } catch (final Exception ignored) {
        }

        return null;
    }
}
