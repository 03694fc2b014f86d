package sdk.optional.union;

/**
 * Null-or-empty checks of bridge parameters.
 */
public class StringUtil {
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
