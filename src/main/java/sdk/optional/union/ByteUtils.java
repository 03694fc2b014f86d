/*
 * Static byte helpers for building binary records: secure random byte blocks, uppercase hex and
 * Base64 text, concatenation, and little-endian encodings of primitives. Each patchable method
 * first asks PatchProxy.proxy and returns its non-null result instead of running the body. All
 * random output comes from one lazily created SecureRandom that every caller shares.
 */
package sdk.optional.union;

import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.security.SecureRandom;
import java.util.Arrays;

public class ByteUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared generator, created on first use by getSecureRandom; volatile so the unlocked null
     * check sees a fully built instance.
     */
    public static volatile SecureRandom secureRandom;

    public static byte[] randomTwoBytes() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "017dff6458a4a830f816c09a0047147c");
        if (proxyResult != null) {
            return (byte[]) proxyResult.result;
        }
        byte[] bytes = new byte[2];
        getSecureRandom().nextBytes(bytes);
        return bytes;
    }

    public static byte[] randomFourBytes() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "9e559b94ccebd4e1091d9b34b20bf051");
        if (proxyResult != null) {
            return (byte[]) proxyResult.result;
        }
        byte[] bytes = new byte[4];
        getSecureRandom().nextBytes(bytes);
        return bytes;
    }

    /**
     * Uppercase digits, so toHex yields "AB", never "ab".
     */
    public static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    /**
     * Each byte becomes two chars, high nibble first; the & 0xFF stops sign extension, so byte -1
     * gives 255 and prints "FF", and {0x0A, 0xB1} prints "0AB1". A null array throws
     * NullPointerException.
     */
    public static String toHex(final byte[] bytes) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true,
                "00d30bf954559cacf13f37cd7ca02b5c");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        final char[] chars = new char[bytes.length * 2];

        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xFF;
            chars[i * 2] = HEX_CHARS[b >>> 4];
            chars[i * 2 + 1] = HEX_CHARS[b & 0x0F];
        }

        return new String(chars);
    }

    /**
     * Double-checked locking: the fast path skips the lock once the field is set, and the check
     * inside the lock keeps two racing threads from each building a generator.
     */
    public static SecureRandom getSecureRandom() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "8249a6fb4c5cb6fdb3e3061d60d984d9");
        if (proxyResult != null) {
            return (SecureRandom) proxyResult.result;
        }
        if (secureRandom != null) {
            return secureRandom;
        }

        synchronized (ByteUtils.class) {
            if (secureRandom == null) {
                secureRandom = new SecureRandom();
            }
        }

        return secureRandom;
    }

    /**
     * Sums all lengths first, then copies the first array padded to that size and appends the rest
     * in order, so {1,2} and {3} give {1,2,3}. With no arguments it returns null, and a null
     * element throws NullPointerException.
     */
    public static byte[] concat(final byte[]... arrays) {
        byte[] ret = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{arrays}, null, changeQuickRedirect, true,
                "3d94ebf6ca33760d319efb988519143f");
        if (proxyResult != null) {
            return (byte[]) proxyResult.result;
        }

        int length = 0;
        for (byte[] bytes : arrays) {
            length += bytes.length;
        }

        int offset = 0;
        for (byte[] bytes : arrays) {
            if (ret == null) {
                ret = Arrays.copyOf(bytes, length);
                offset = bytes.length;
            } else {
                System.arraycopy(bytes, 0, ret, offset, bytes.length);
                offset += bytes.length;
            }
        }

        return ret;
    }

    public static String base64Encode(final byte[] bytes) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true,
                "550098b08d6bdfbdc39981b9a3e64075");
        if (proxyResult != null) {
            return (String) proxyResult.result;
        }
        // Flag 3 is NO_PADDING | NO_WRAP: no trailing '=' and no line breaks, giving one unbroken
        // line.
        return Base64.encodeToString(bytes, 3);
    }

    public static byte[] ofByte(byte value) {
        byte[] ret = new byte[1];
        ret[0] = value;
        return ret;
    }

    /**
     * Keeps only the low 8 bits of each char, so chars above 0xFF lose their high byte.
     */
    public static byte[] ofChars(char first, char second) {
        byte[] ret = new byte[2];
        ret[0] = (byte) (first & 0xFF);
        ret[1] = (byte) (second & 0xFF);
        return ret;
    }

    public static byte[] ofChar(char value) {
        byte[] ret = new byte[1];
        ret[0] = (byte) (value & 0xFF);
        return ret;
    }

    /**
     * Little-endian, low byte first: 0x1234 gives {0x34, 0x12}.
     */
    public static byte[] ofShort(short value) {
        byte[] ret = new byte[2];
        ret[0] = (byte) value;
        ret[1] = (byte) (value >> 8);
        return ret;
    }

    public static byte[] ofInt(int value) {
        byte[] ret = new byte[4];
        ret[0] = (byte) value;
        ret[1] = (byte) (value >> 8);
        ret[2] = (byte) (value >> 16);
        ret[3] = (byte) (value >> 24);
        return ret;
    }

    /**
     * Same little-endian order as ofInt over eight bytes; 1L gives {1,0,0,0,0,0,0,0}.
     */
    public static byte[] ofLong(long value) {
        byte[] ret = new byte[8];
        ret[0] = (byte) value;
        ret[1] = (byte) (value >> 8);
        ret[2] = (byte) (value >> 16);
        ret[3] = (byte) (value >> 24);
        ret[4] = (byte) (value >> 32);
        ret[5] = (byte) (value >> 40);
        ret[6] = (byte) (value >> 48);
        ret[7] = (byte) (value >> 56);
        return ret;
    }
}
