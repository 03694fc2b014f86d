package jaldalix.optional.union;

/**
 * String checks of the OAID readers.
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
