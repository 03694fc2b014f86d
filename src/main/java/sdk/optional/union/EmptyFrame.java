/*
 * A Frame that reset always clears to a zero data length and an empty data array.
 */
package sdk.optional.union;

import com.meituan.robust.ChangeQuickRedirect;

public final class EmptyFrame extends Frame {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void reset() {
        dataLength = 0;
        data = new byte[0];
    }
}
