/*
 * Loads the customer-service contact details from the settings entry customer_config. When parsing
 * returns nothing, a new instance carries the built-in phone, email and service hours.
 */
package sdk.optional.union;

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.google.gson.annotations.SerializedName;

/**
 * 客服联系方式配置，从 settings 的 customer_config 中读取
 */
public class CustomerConfig {

    @SerializedName("contact_phone")
    public String contactPhone = "400-0000-000";
    @SerializedName("contact_email")
    public String contactEmail = "support@contact.example";
    @SerializedName("online_service_time")
    public String onlineServiceTime = "8:00-24:00";

    public static final String CONFIG_KEY = "customer_config";

    /**
     * Each call parses the settings again instead of keeping a shared instance, and a null parse
     * result yields a fresh object with the default values.
     */
    public static CustomerConfig getInstance() {
        CustomerConfig customerConfig = SettingsJsonParser.parse(CustomerConfig.class, CONFIG_KEY);
        if (customerConfig == null) {
            return new CustomerConfig();
        }
        return customerConfig;
    }
}
