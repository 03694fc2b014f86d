package sdk.optional.union;

/**
 * A page that wants the back key first; true when it handled it.
 */
public interface BackPressHandler {
    default boolean handleBackPressed() {
        return onBackPressed();
    }

    default boolean onBackPressed() {
        return false;
    }
}
