package sdk.optional.union;

import android.content.Context;
import android.content.Intent;

/**
 * Account start-up: loads the account settings and the last user's cloud data, and opens the user database.
 */
public class AccountInitializer {
    private static final AccountInitializer INSTANCE = new AccountInitializer();

    private Context context;

    public static AccountInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        AccountSettings.getInstance();
        AccountDataManager.getInstance().refresh();
        SdkDbManager.getInstance();
    }

    /** Results of pages the login flow started for a result; none of the current pages does. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
