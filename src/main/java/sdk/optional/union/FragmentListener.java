package sdk.optional.union;

/**
 * The login page's host: pages register for the back key and can block it.
 */
public interface FragmentListener {
    void addBackPressHandler(BackPressHandler handler);

    void removeBackPressHandler(BackPressHandler handler);

    void blockBackPress();

    void unblockBackPress();

    default void register(BackPressHandler handler) {
        addBackPressHandler(handler);
    }

    default void unregister(BackPressHandler handler) {
        removeBackPressHandler(handler);
    }
}
