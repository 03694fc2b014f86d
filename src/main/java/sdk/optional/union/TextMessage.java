/*
 * A Message that carries text. reset encodes the text as UTF-8 and sets the type to TYPE_TEXT and
 * the length to the byte count, narrowed to one byte.
 */
package sdk.optional.union;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;

public final class TextMessage extends Message {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String text;

    public TextMessage(final String text) {
        this.text = text;
    }

    @Override
    public void reset() {
        try {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "b2b0bc49801cb79a52a41e8b0e2e297c") != null) {
                return;
            }
            type = Message.TYPE_TEXT;
            // Length counts UTF-8 bytes, not chars: "hi" gives 2, "é" gives 2. A null text throws
            // NullPointerException.
            data = text.getBytes("UTF-8");
            length = (byte) data.length;
        } catch (final UnsupportedEncodingException e) {
            // The checked encoding exception is rethrown unchanged; UTF-8 is a charset every Java
            // platform must support.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
