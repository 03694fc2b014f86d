package sdk.optional.union;

import android.content.Context;

/**
 * The account service's bridge module for a web page, bound to that page's context.
 */
public class AccountBridgeModuleImpl implements AccountBridgeModule {
    private final Context context;

    public AccountBridgeModuleImpl(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
