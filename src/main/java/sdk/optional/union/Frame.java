/*
 * Base for frames: a one-byte declared data length and the data bytes, both filled by reset before
 * encoding.
 */
package sdk.optional.union;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class Frame {
    public static ChangeQuickRedirect changeQuickRedirect;
    public byte dataLength;
    public byte[] data;

    public abstract void reset();
}
