package com.android.ttcjpaysdk.base.settings.abtest;

import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager;

import org.json.JSONObject;

/**
 * One A/B experiment: its value for this user comes from the settings' "cjpay_ab_experiments"
 * object (key -> value); the default when the experiment is not there.
 */
public class CJPayExperimentValue<T> {
    private final String key;
    private final Class<T> clazz;
    private final T defaultValue;

    public CJPayExperimentValue(String key, Class<T> clazz, T defaultValue) {
        this.key = key;
        this.clazz = clazz;
        this.defaultValue = defaultValue;
    }

    public T value() {
        return value(true);
    }

    /** The value; with exposure, the user is also reported as exposed to the experiment. */
    @SuppressWarnings("unchecked")
    public T value(boolean exposure) {
        T result = defaultValue;
        try {
            String all = CJPaySettingsManager.getInstance().getSettingsInfo("cjpay_ab_experiments");
            if (all != null) {
                JSONObject experiments = new JSONObject(all);
                if (experiments.has(key)) {
                    Object raw = experiments.get(key);
                    if (clazz == String.class) {
                        result = (T) String.valueOf(raw);
                    } else if (clazz.isInstance(raw)) {
                        result = (T) raw;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        if (exposure) {
            CJPayABExperimentUtils.exposureWithKey(key);
        }
        return result;
    }
}
