/*
 * Base for messages: a type code, TYPE_TEXT (1) or TYPE_BINARY (2), a one-byte length and the
 * data, all set by reset before encoding.
 */
package sdk.optional.union;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class Message {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final byte TYPE_TEXT = 1;
    public static final byte TYPE_BINARY = 2;

    public byte type;
    public byte length;
    public byte[] data;

    public abstract void reset();
}
