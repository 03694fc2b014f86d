/*
 * Holds the settings object in one lazily created, shared instance, and every read goes through
 * synchronized methods on it. Text reads return null for absent keys. The typed getters parse one
 * nested object per key into a bean, falling back to a bean parsed from an empty object.
 */
package com.android.ttcjpaysdk.base.settings;

import com.android.ttcjpaysdk.base.json.CJPayJsonParser;
import com.android.ttcjpaysdk.base.json.CJPayObject;
import com.android.ttcjpaysdk.base.settings.bean.CJPayMigrateToLynxSchemas;
import com.android.ttcjpaysdk.base.settings.bean.InsuranceConfiguration;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The cashier's settings: one JSON object that the host hands over ({@link #updateSettings}), read
 * as text by key or as the typed beans below.
 */
public class CJPaySettingsManager {
    /**
     * volatile lets getInstance's unlocked first check see a fully built instance.
     */
    private static volatile CJPaySettingsManager instance;
    private JSONObject settings = new JSONObject();

    /**
     * The first check skips the lock once the instance exists; the second, under the lock, keeps
     * two threads from each creating one.
     */
    public static CJPaySettingsManager getInstance() {
        if (instance == null) {
            synchronized (CJPaySettingsManager.class) {
                if (instance == null) {
                    instance = new CJPaySettingsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the whole object rather than merging, and keeps the passed object itself. Null
     * becomes an empty object, so reads never meet a null settings field.
     */
    public synchronized void updateSettings(JSONObject newSettings) {
        settings = newSettings != null ? newSettings : new JSONObject();
    }

    /** The value of key as text, or null when the settings have no such key. */
    public synchronized String getSettingsInfo(String key) {
        // A key present with a JSON null counts as missing. Other values come back as text: a
        // number 5 gives "5", a boolean true gives "true".
        if (key == null || !settings.has(key) || settings.isNull(key)) {
            return null;
        }
        return settings.optString(key);
    }

    /** Every setting as text, or null before any settings arrived. */
    public synchronized Map<String, String> getAllSettings() {
        // An empty object means no settings: either none were passed yet, or the update was empty
        // or null. In that case this returns null rather than an empty map.
        if (settings.length() == 0) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = settings.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, settings.optString(key));
        }
        return map;
    }

    public String getHostDomain() {
        return getSettingsInfo("cjpay_host_domain");
    }

    /**
     * Only the text "true" counts, whether stored as that string or as a JSON boolean; "TRUE" or
     * "1" give false.
     */
    public boolean getIsVip() {
        return "true".equals(getSettingsInfo("cjpay_is_vip"));
    }

    public BrandPromotion getBrandPromotion() {
        return bean("cjpay_brand_promotion", BrandPromotion.class);
    }

    public LoadingConfig getCjPayLoadingConfig() {
        return bean("cjpay_loading_config", LoadingConfig.class);
    }

    public LynxSchemaConfig getLynxSchemaConfig() {
        return bean("cjpay_lynx_schema_config", LynxSchemaConfig.class);
    }

    public CJPayMigrateToLynxSchemas getMigrateToLynxSchemas() {
        return bean("cjpay_migrate_to_lynx_schemas", CJPayMigrateToLynxSchemas.class);
    }

    public InsuranceConfiguration getInsuranceConfig() {
        return bean("cjpay_insurance_config", InsuranceConfiguration.class);
    }

    public JhInfo getCJPayJhInfo() {
        return bean("cjpay_jh_info", JhInfo.class);
    }

    /** The object under key as a bean; a bean of defaults when missing or unreadable. */
    private synchronized <T> T bean(String key, Class<T> clazz) {
        // optJSONObject gives null when the key is missing or holds a non-object. When parsing
        // yields null, the bean is parsed again from an empty object.
        T value = CJPayJsonParser.fromJson(settings.optJSONObject(key), clazz);
        if (value == null) {
            value = CJPayJsonParser.fromJson(new JSONObject(), clazz);
        }
        return value;
    }

    public static class BrandPromotion implements CJPayObject {
        public boolean show_new_loading;
        public String cashier_title = "";
        public String add_card_title = "";
        public String add_card_h1 = "";
        public String half_input_password_title = "";
        public String full_verify_password_title = "";
        public String full_set_password_title = "";
        public String full_set_password_title_again = "";
        public String full_safe_set_password_title = "";
        public String full_safe_set_password_title_again = "";
        public String one_key_quick_cashier_title = "";
    }

    public static class LoadingConfig implements CJPayObject {
        public int loading_time_out;
    }

    public static class LynxSchemaConfig implements CJPayObject {
        public String retain_popup = "";
    }

    public static class JhInfo implements CJPayObject {
        public String source = "";
    }
}
