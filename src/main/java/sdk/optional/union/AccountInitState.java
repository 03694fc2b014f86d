package sdk.optional.union;

/**
 * Whether the account service has been initialised, and the account data it started with.
 */
public class AccountInitState {
    private static final AccountInitState INSTANCE = new AccountInitState();

    private volatile boolean initialized;
    private Object data;

    public static AccountInitState getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
