package sdk.optional.union;

/**
 * VIP level and benefits come with the account data; a refresh reloads it.
 */
public class VipInfoRefresher {
    public static class VipInfoHelper {
        public static void refreshVipInfo() {
            AccountDataManager.getInstance().refresh();
        }
    }
}
