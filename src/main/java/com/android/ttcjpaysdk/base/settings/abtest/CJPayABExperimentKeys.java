/*
 * Each getter builds a new CJPayExperimentValue from an experiment key, String.class and a fixed
 * string. Nothing is cached, so every call returns a fresh object.
 */
package com.android.ttcjpaysdk.base.settings.abtest;

/**
 * The experiments the cashier reads.
 */
public class CJPayABExperimentKeys {
    public static CJPayExperimentValue<String> getBindCardFontSize() {
        return new CJPayExperimentValue<>("cjpay_bind_card_font_size", String.class, "");
    }

    /**
     * Its fixed string is "default"; the other three getters pass an empty one.
     */
    public static CJPayExperimentValue<String> getBindCardPromotion() {
        return new CJPayExperimentValue<>("cjpay_bind_card_promotion", String.class, "default");
    }

    public static CJPayExperimentValue<String> getBioAndPwdFreeRetain() {
        return new CJPayExperimentValue<>("cjpay_bio_and_pwd_free_retain", String.class, "");
    }

    public static CJPayExperimentValue<String> getInpayNoPwdGuide() {
        return new CJPayExperimentValue<>("cjpay_inpay_no_pwd_guide", String.class, "");
    }
}
