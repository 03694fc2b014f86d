/*
 * A Message that reset turns into an empty binary message: TYPE_BINARY, length 0, no data.
 */
package sdk.optional.union;

import com.meituan.robust.ChangeQuickRedirect;

public final class EmptyMessage extends Message {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void reset() {
        type = Message.TYPE_BINARY;
        length = 0;

        data = new byte[0];
    }
}
