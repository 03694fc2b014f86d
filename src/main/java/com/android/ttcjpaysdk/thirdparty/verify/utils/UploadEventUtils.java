/*
 * Builds analytics events for the verification steps of a payment flow (password, fingerprint, SMS
 * code, risk control, bank card update, phone binding, one-step password and alert dialogs) and
 * hands each one to CJPayCallBackCenter. Most methods start from getCommonParams, which gathers
 * the log parameters, pay method and one-step password guide fields held by the VerifyVMContext,
 * then add event fields and call onEvent with a fixed event name. The fingerprint-enable methods
 * instead write into a JSONObject supplied by the caller, and monitorInterfaceParams reports
 * missing identifiers through onMonitor. Each public method first calls PatchProxy.proxy, and a
 * non-null result makes it return without sending anything.
 */
package com.android.ttcjpaysdk.thirdparty.verify.utils;

import android.text.TextUtils;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean;
import com.android.ttcjpaysdk.base.ui.data.RetainInfo;
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyVMContext;
import com.android.ttcjpaysdk.thirdparty.verify.params.VerifyLogParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static methods and one static field, so no state is carried from one event call to the next
 * apart from changeQuickRedirect.
 */
public class UploadEventUtils {
    /**
     * Passed as the redirect argument to every PatchProxy.proxy call below; nothing in this class
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shorter overload that forwards to the full version with bio_diff_reason set to "", which the
     * full version treats as absent, so the event carries no bio_diff_reason key.
     */
    public static void walletPasswordVerifyPageImp(VerifyVMContext verifyVMContext, String activity_label, String fingerprint_type, String is_fingerprint_default,
                                                   String guide_type, String tips_label, String enable, String show_verify_type, JSONObject extraParams) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, activity_label, fingerprint_type, is_fingerprint_default,
                guide_type, tips_label, enable, show_verify_type, extraParams}, null, changeQuickRedirect, true, "2ab3532943b3e9ae1e07928bac08c0cc") != null) {
            return;
        }
        walletPasswordVerifyPageImp(verifyVMContext, activity_label, fingerprint_type, is_fingerprint_default, guide_type, tips_label,
                enable, show_verify_type, extraParams, "");
    }

    /**
     * Sends wallet_password_verify_page_imp with the common fields plus the display and guide
     * settings passed in; activity_label and bio_diff_reason are optional and appear only when
     * non-empty.
     */
    public static void walletPasswordVerifyPageImp(VerifyVMContext verifyVMContext, String activity_label, String fingerprint_type, String is_fingerprint_default,
                                                   String guide_type, String tips_label, String enable, String show_verify_type, JSONObject extraParams, String bio_diff_reason) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, activity_label, fingerprint_type, is_fingerprint_default,
                guide_type, tips_label, enable, show_verify_type, extraParams, bio_diff_reason}, null, changeQuickRedirect, true, "ebe2051825f3b7c9a535f3a55018ca89") != null) {
            return;
        }
        // Common fields are written first, so any key put below with the same name replaces the
        // common value rather than the other way round.
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        // On Android, org.json put with a null value removes the key, so a null argument leaves
        // that field out; any exception inside this block is swallowed and the event is still sent
        // with the fields added up to that point.
        try {
            jsonObject.put("fingerprint_type", fingerprint_type);
            jsonObject.put("is_fingerprint_default", is_fingerprint_default);
            jsonObject.put("guide_type", guide_type);
            jsonObject.put("tips_label", tips_label);
            jsonObject.put("enable", enable);
            jsonObject.put("show_verify_type", show_verify_type);
            // TextUtils.isEmpty is true for both null and "", so an empty label is left out
            // instead of being sent as an empty string.
            if (!TextUtils.isEmpty(activity_label)) {
                jsonObject.put("activity_label", activity_label);
            }
            if (!TextUtils.isEmpty(bio_diff_reason)) {
                jsonObject.put("bio_diff_reason", bio_diff_reason);
            }
        } catch (Exception e) {
        }
        // extraParams is passed ahead of the built object in this onEvent overload; the same
        // argument order is used by the other methods that accept extraParams for the password
        // verify page.
        CJPayCallBackCenter.getInstance().onEvent("wallet_password_verify_page_imp", extraParams, jsonObject);
    }

    /**
     * Reports an input on the password verify page; time is stored as a number, and activity_label
     * follows the same non-empty rule as the impression event.
     */
    public static void walletPasswordVerifyPageInput(VerifyVMContext verifyVMContext, int time, String activity_label, String fingerprint_type, String is_fingerprint_default,
                                                     String guide_type, String tips_label, String enable, JSONObject extraParams) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, new Integer(time), activity_label, fingerprint_type, is_fingerprint_default,
                guide_type, tips_label, enable, extraParams}, null, changeQuickRedirect, true, "708fde3fc820554259893de1646037c7") != null) {
            return;
        }
        // Starts from the common fields so input events can be joined with the impression event
        // sent for the same VerifyVMContext.
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        try {
            jsonObject.put("time", time);
            jsonObject.put("fingerprint_type", fingerprint_type);
            jsonObject.put("is_fingerprint_default", is_fingerprint_default);
            jsonObject.put("guide_type", guide_type);
            jsonObject.put("tips_label", tips_label);
            jsonObject.put("enable", enable);
            if (!TextUtils.isEmpty(activity_label)) {
                jsonObject.put("activity_label", activity_label);
            }
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_password_verify_page_input", extraParams, jsonObject);
    }

    /**
     * Reports a click on the forget-password entry of the password verify page, with button_name
     * and time sent as given and activity_label only when non-empty.
     */
    public static void walletPasswordVerifyPageForgetClick(VerifyVMContext verifyVMContext, String activity_label, String button_name, String fingerprint_type, String is_fingerprint_default,
                                                           String guide_type, int time, JSONObject extraParams) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, activity_label, button_name, fingerprint_type, is_fingerprint_default,
                guide_type, new Integer(time), extraParams}, null, changeQuickRedirect, true, "9ca540c5fd5c03bd54d068a15d6fd9d1") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        try {
            if (!TextUtils.isEmpty(activity_label)) {
                jsonObject.put("activity_label", activity_label);
            }
            jsonObject.put("button_name", button_name);
            jsonObject.put("fingerprint_type", fingerprint_type);
            jsonObject.put("is_fingerprint_default", is_fingerprint_default);
            jsonObject.put("guide_type", guide_type);
            jsonObject.put("time", time);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_password_verify_page_forget_click", extraParams, jsonObject);
    }

    /**
     * Click on the page's right-hand button; no extraParams are taken, so the single-object
     * onEvent overload is used.
     */
    public static void walletPasswordVerifyPageRightClick(VerifyVMContext verifyVMContext, String button_name) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, button_name}, null, changeQuickRedirect, true, "52d188c334ba8b2707742ca7eb020cef") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        try {
            jsonObject.put("button_name", button_name);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_password_verify_page_right_click", jsonObject);
    }

    /**
     * Reports the outcome of a password check with numeric result, time and confirm_time plus the
     * error code and message as strings; a null error_code or error_message leaves that key out.
     */
    public static void walletPasswordVerifyPageVerifyResult(VerifyVMContext verifyVMContext, int result, String error_code, String error_message, String activity_label,
                                                            int time, int confirm_time, String guide_type, String guide_choose, String is_fingerprint_default, JSONObject extraParams) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, new Integer(result), error_code, error_message, activity_label,
                new Integer(time), new Integer(confirm_time), guide_type, guide_choose, is_fingerprint_default, extraParams}, null, changeQuickRedirect, true, "a03ffd3c809904ece23f2f02e69c455f") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        try {
            jsonObject.put("result", result);
            jsonObject.put("error_code", error_code);
            jsonObject.put("error_message", error_message);
            jsonObject.put("time", time);
            jsonObject.put("confirm_time", confirm_time);
            jsonObject.put("guide_type", guide_type);
            jsonObject.put("guide_choose", guide_choose);
            jsonObject.put("is_fingerprint_default", is_fingerprint_default);
            if (!TextUtils.isEmpty(activity_label)) {
                jsonObject.put("activity_label", activity_label);
            }
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_password_verify_page_verify_result", extraParams, jsonObject);
    }

    /**
     * Fingerprint page impression; activity_label is put unconditionally here, so unlike the
     * password page an empty string is sent as-is.
     */
    public static void walletFingerprintVerifyPageImp(VerifyVMContext verifyVMContext, String activity_label) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, activity_label}, null, changeQuickRedirect, true, "910d09d9bcc29e763c2893e38d9386ec") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        try {
            jsonObject.put("activity_label", activity_label);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_fingerprint_verify_page_imp", jsonObject);
    }

    /**
     * Click on the fingerprint verify page, recording which button and the activity label.
     */
    public static void walletFingerprintVerifyPageClick(VerifyVMContext verifyVMContext, String button_name, String activity_label) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, button_name, activity_label}, null, changeQuickRedirect, true, "0fc2569daf1f3597fe88521c95cd70ef") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        try {
            jsonObject.put("button_name", button_name);
            jsonObject.put("activity_label", activity_label);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_fingerprint_verify_page_click", jsonObject);
    }

    /**
     * Fingerprint input event carrying the elapsed time value as passed by the caller.
     */
    public static void walletFingerprintVerifyPageInput(VerifyVMContext verifyVMContext, int time, String activity_label) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, new Integer(time), activity_label}, null, changeQuickRedirect, true, "731ecea291980f226981882bad9460d2") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        try {
            jsonObject.put("time", time);
            jsonObject.put("activity_label", activity_label);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_fingerprint_verify_page_input", jsonObject);
    }

    /**
     * Reports a fingerprint verification attempt, including verify_count so repeated attempts can
     * be told apart.
     */
    public static void walletFingerprintVerifyResult(VerifyVMContext verifyVMContext, int result, int error_code, String error_message, String activity_label, int verify_count) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, new Integer(result), new Integer(error_code), error_message, activity_label, new Integer(verify_count)}, null, changeQuickRedirect, true, "ebe7058ced28d1abce0539c88cc8eb57") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        try {
            jsonObject.put("result", result);
            jsonObject.put("activity_label", activity_label);
            jsonObject.put("verify_count", verify_count);
            // Error fields are attached only when result is not 1; for example result 0 with
            // error_code 7 adds error_code 7 and the message, while result 1 sends neither even if
            // an error code was passed.
            if (result != 1) {
                jsonObject.put("error_code", error_code);
                jsonObject.put("error_message", error_message);
            }
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_fingerprint_verify_page_verify_result", jsonObject);
    }

    /**
     * Impression of the risk-control identity page; only the common fields are sent.
     */
    public static void walletRiskControlIdentifiedPageImp(VerifyVMContext verifyVMContext) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext}, null, changeQuickRedirect, true, "e7021890afee0f8404db30924213cd95") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        CJPayCallBackCenter.getInstance().onEvent("wallet_riskcontrol_identified_page_imp", jsonObject);
    }

    /**
     * Input on the risk-control identity page, again with only the common fields.
     */
    public static void walletRiskControlIdentifiedPageInput(VerifyVMContext verifyVMContext) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext}, null, changeQuickRedirect, true, "990795efa768bc98044a9dd960fe66d6") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        CJPayCallBackCenter.getInstance().onEvent("wallet_riskcontrol_identified_page_input", jsonObject);
    }

    /**
     * Result of the risk-control identity check with numeric result and string error fields.
     */
    public static void walletRiskControlIdentifiedPageResult(VerifyVMContext verifyVMContext, int result, String error_code, String error_message) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, new Integer(result), error_code, error_message}, null, changeQuickRedirect, true, "c47d6f253117a18e7aac7b02a693b520") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        try {
            jsonObject.put("result", result);
            jsonObject.put("error_code", error_code);
            jsonObject.put("error_message", error_message);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_riskcontrol_identified_page_result", jsonObject);
    }

    /**
     * Click on the password keep pop-up; unlike the password verify page methods, the built common
     * object is passed first and extraParam second to onEvent.
     */
    public static void walletPasswordKeepPopClick(VerifyVMContext verifyVMContext, JSONObject extraParam) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, extraParam}, null, changeQuickRedirect, true, "de7f79a494203df953accf32a6413186") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        CJPayCallBackCenter.getInstance().onEvent("wallet_password_keep_pop_click", jsonObject, extraParam);
    }

    /**
     * Show event for the password keep pop-up, with the same argument order as the click event.
     */
    public static void walletPasswordKeepPopShow(VerifyVMContext verifyVMContext, JSONObject extraParam) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, extraParam}, null, changeQuickRedirect, true, "0134c2ab6e1c9d2e761a43f7a23e4728") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        CJPayCallBackCenter.getInstance().onEvent("wallet_password_keep_pop_show", jsonObject, extraParam);
    }

    /**
     * Click on the risk-control keep pop-up, reported under its own event name but built the same
     * way as the password keep pop-up events.
     */
    public static void walletRiskControlKeepPopClick(VerifyVMContext verifyVMContext, JSONObject extraParam) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, extraParam}, null, changeQuickRedirect, true, "d31d3b13d2a11bf7ef5052912d35974c") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        CJPayCallBackCenter.getInstance().onEvent("wallet_riskcontrol_password_keep_pop_click", jsonObject, extraParam);
    }

    /**
     * Show event for the risk-control keep pop-up.
     */
    public static void walletRiskControlKeepPopShow(VerifyVMContext verifyVMContext, JSONObject extraParam) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, extraParam}, null, changeQuickRedirect, true, "9c58567207e0fd9d12f9b4e64a1d5c1b") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        CJPayCallBackCenter.getInstance().onEvent("wallet_riskcontrol_password_keep_pop_show", jsonObject, extraParam);
    }

    /**
     * Impression of the full-screen SMS code page.
     */
    public static void walletSmsCheckFullscreenPageImp(VerifyVMContext verifyVMContext) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext}, null, changeQuickRedirect, true, "7cb8505708c471ba87e7e439ccd32f30") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        CJPayCallBackCenter.getInstance().onEvent("wallet_sms_check_fullscreen_page_imp", jsonObject);
    }

    /**
     * Input on the full-screen SMS code page with the time value.
     */
    public static void walletSmsCheckFullscreenPageInput(VerifyVMContext verifyVMContext, int time) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, new Integer(time)}, null, changeQuickRedirect, true, "090c3809a204f2c349204efd8e1ef34f") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        try {
            jsonObject.put("time", time);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_sms_check_fullscreen_page_input", jsonObject);
    }

    /**
     * Button click on the full-screen SMS code page.
     */
    public static void walletSmsCheckFullscreenPageClick(VerifyVMContext verifyVMContext, String button_name) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, button_name}, null, changeQuickRedirect, true, "4974e833032909e662f3e0362d7d3bc5") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        try {
            jsonObject.put("button_name", button_name);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_sms_check_fullscreen_page_click", jsonObject);
    }

    /**
     * Result of the full-screen SMS code check with numeric result and string error fields.
     */
    public static void walletSmsCheckFullscreenResult(VerifyVMContext verifyVMContext, int result, String error_code, String error_message) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, new Integer(result), error_code, error_message}, null, changeQuickRedirect, true, "81acf54cfbc9e2e24073560fef52f401") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        try {
            jsonObject.put("result", result);
            jsonObject.put("error_code", error_code);
            jsonObject.put("error_message", error_message);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_sms_check_fullscreen_result", jsonObject);
    }

    /**
     * Half-screen SMS page impression whose event name depends on receiveCodeFrom.
     */
    public static void walletSmsCheckHalfScreenPageImp(VerifyVMContext verifyVMContext, int receiveCodeFrom) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, new Integer(receiveCodeFrom)}, null, changeQuickRedirect, true, "cb38220f24c93fdf6caaf20c979272d9") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        // Values 0 and 2 both map to the half-screen SMS event here, while the input, click and
        // result methods below accept only 0; for example receiveCodeFrom 2 logs
        // wallet_sms_check_halfscreen_page_imp but wallet_bank_signup_input for the later input.
        if (receiveCodeFrom == 0 || receiveCodeFrom == 2) {
            CJPayCallBackCenter.getInstance().onEvent("wallet_sms_check_halfscreen_page_imp", jsonObject);
        } else {
            CJPayCallBackCenter.getInstance().onEvent("wallet_bank_signup_imp", jsonObject);
        }
    }

    /**
     * Input on the half-screen SMS page with the time value.
     */
    public static void walletSmsCheckHalfScreenPageInput(VerifyVMContext verifyVMContext, int time, int receiveCodeFrom) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, new Integer(time), new Integer(receiveCodeFrom)}, null, changeQuickRedirect, true, "17aaa1c72ff65ff42011f333e39b9bc5") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        try {
            jsonObject.put("time", time);
        } catch (Exception e) {
        }
        // Only 0 selects the half-screen SMS event; every other value, including 2, is reported as
        // wallet_bank_signup_input.
        if (receiveCodeFrom == 0) {
            CJPayCallBackCenter.getInstance().onEvent("wallet_sms_check_halfscreen_page_input", jsonObject);
        } else {
            CJPayCallBackCenter.getInstance().onEvent("wallet_bank_signup_input", jsonObject);
        }
    }

    /**
     * Button click on the half-screen SMS page.
     */
    public static void walletSmsCheckHalfScreenPageClick(VerifyVMContext verifyVMContext, String button_name, int receiveCodeFrom) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, button_name, new Integer(receiveCodeFrom)}, null, changeQuickRedirect, true, "b5dda81ce9ebd588759105526cb5996a") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        try {
            jsonObject.put("button_name", button_name);
        } catch (Exception e) {
        }
        // Same split as the input event: 0 gives the half-screen click name, anything else the
        // bank signup click name.
        if (receiveCodeFrom == 0) {
            CJPayCallBackCenter.getInstance().onEvent("wallet_sms_check_halfscreen_page_click", jsonObject);
        } else {
            CJPayCallBackCenter.getInstance().onEvent("wallet_bank_signup_click", jsonObject);
        }
    }

    /**
     * Result of the half-screen SMS check.
     */
    public static void walletSmsCheckHalfScreenResult(VerifyVMContext verifyVMContext, int result, String error_code, String error_message, int receiveCodeFrom) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, new Integer(result), error_code, error_message, new Integer(receiveCodeFrom)}, null, changeQuickRedirect, true, "affd1c4cc082550ebe0b684e31ec478f") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        try {
            jsonObject.put("result", result);
            jsonObject.put("error_code", error_code);
            jsonObject.put("error_message", error_message);
        } catch (Exception e) {
        }
        // The error fields are the same for both branches; only the event name changes with
        // receiveCodeFrom.
        if (receiveCodeFrom == 0) {
            CJPayCallBackCenter.getInstance().onEvent("wallet_sms_check_halfscreen_result", jsonObject);
        } else {
            CJPayCallBackCenter.getInstance().onEvent("wallet_bank_signup_result", jsonObject);
        }
    }

    /**
     * Impression of the bank card update pop-up.
     */
    public static void updateBankPopImp(VerifyVMContext verifyVMContext) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext}, null, changeQuickRedirect, true, "67f56086b71533624e9956695ca3b050") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        CJPayCallBackCenter.getInstance().onEvent("update_bank_pop_imp", jsonObject);
    }

    /**
     * Button click on the bank card update pop-up.
     */
    public static void updateBankPopClick(VerifyVMContext verifyVMContext, String button_name) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, button_name}, null, changeQuickRedirect, true, "637c5e4025cc7be39f6268c3b6d4632c") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        try {
            jsonObject.put("button_name", button_name);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("update_bank_pop_click", jsonObject);
    }

    /**
     * Visit to the bank card update page.
     */
    public static void updateBankPageVisit(VerifyVMContext verifyVMContext) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext}, null, changeQuickRedirect, true, "81cfae1a65e27218d24f5000f77b375c") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        CJPayCallBackCenter.getInstance().onEvent("update_bank_page_visit", jsonObject);
    }

    /**
     * Input on the bank card update page, sent with only the common fields.
     */
    public static void updateBankPageInput(VerifyVMContext verifyVMContext) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext}, null, changeQuickRedirect, true, "8da05c249da2fb30f7b621c90f498e34") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        CJPayCallBackCenter.getInstance().onEvent("update_bank_page_input", jsonObject);
    }

    /**
     * Result of the bank card update with numeric result and string error fields.
     */
    public static void updateBankResult(VerifyVMContext verifyVMContext, int result, String error_code, String error_message) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, new Integer(result), error_code, error_message}, null, changeQuickRedirect, true, "838b591d69cf67daacaffc8f511b1eb3") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        try {
            jsonObject.put("result", result);
            jsonObject.put("error_code", error_code);
            jsonObject.put("error_message", error_message);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("update_bank_result", jsonObject);
    }

    /**
     * Impression of the phone binding page.
     */
    public static void walletBindPhonePageImp(VerifyVMContext verifyVMContext) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext}, null, changeQuickRedirect, true, "6f187126628f5b6d0b2229daeec15ae4") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        CJPayCallBackCenter.getInstance().onEvent("wallet_bindphone_page_imp", jsonObject);
    }

    /**
     * Button click on the phone binding page.
     */
    public static void walletBindPhonePageClick(VerifyVMContext verifyVMContext, String button_name) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, button_name}, null, changeQuickRedirect, true, "83c5d586c5997e289fa5b27fc4202b82") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        try {
            jsonObject.put("button_name", button_name);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_bindphone_page_click", jsonObject);
    }

    /**
     * Impression of the identity verification notice page.
     */
    public static void walletIdentifiedVerificationInformPage(VerifyVMContext verifyVMContext) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext}, null, changeQuickRedirect, true, "b13531a4687865950134715b77cfcd85") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        CJPayCallBackCenter.getInstance().onEvent("wallet_identified_verification_inform_page", jsonObject);
    }

    /**
     * Button click on the identity verification notice page, sent under the event name written
     * below exactly as spelled.
     */
    public static void walletIdentifiedVerificationInformPageClick(VerifyVMContext verifyVMContext, String button_name) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, button_name}, null, changeQuickRedirect, true, "e5df7497e7dca283194c1926134a79c3") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        try {
            jsonObject.put("button_name", button_name);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_identified_verification_inform_pate_click", jsonObject);
    }

    /**
     * Impression of the real-name conflict notice.
     */
    public static void walletRealNameConflictImp(VerifyVMContext verifyVMContext) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext}, null, changeQuickRedirect, true, "56b329e7b9adce926e709e7bc828ede0") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        CJPayCallBackCenter.getInstance().onEvent("wallet_realname_conflict_imp", jsonObject);
    }

    /**
     * Button click on the real-name conflict notice.
     */
    public static void walletRealNameConflictClick(VerifyVMContext verifyVMContext, String button_name) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, button_name}, null, changeQuickRedirect, true, "1a3a5fc1df5582dd55766143985a1eb6") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        try {
            jsonObject.put("button_name", button_name);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_realname_conflict_click", jsonObject);
    }

    /**
     * Writes from and fingerprint_type into the caller's jsonObject, so the caller's object keeps
     * these keys after the call; no common fields are added because no VerifyVMContext is taken.
     */
    public static void walletCashierFingerprintEnablePopImp(JSONObject jsonObject, String from, String fingerprint_type, JSONObject extraParams) {
        if (PatchProxy.proxy(new Object[]{jsonObject, from, fingerprint_type, extraParams}, null, changeQuickRedirect, true, "b362289363d602617a139c62c3bac269") != null) {
            return;
        }
        try {
            jsonObject.put("from", from);
            // An empty fingerprint_type is replaced by "words_style"; for example "" becomes
            // "words_style" while "face" is sent unchanged.
            jsonObject.put("fingerprint_type", fingerprint_type.isEmpty() ? "words_style" : fingerprint_type);
        } catch (Exception e) {
        }
        // extraParams comes before the caller's object in this onEvent call, matching the password
        // verify page methods.
        CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_fingerprint_enable_pop_imp", extraParams, jsonObject);
    }

    /**
     * Impression of the fingerprint enable check pop-up, writing into the caller's object with the
     * same "words_style" substitution.
     */
    public static void walletCashierFingerprintEnableCheckPopImp(JSONObject jsonObject, String from, String fingerprint_type) {
        if (PatchProxy.proxy(new Object[]{jsonObject, from, fingerprint_type}, null, changeQuickRedirect, true, "7d9d113d17f44f4c5f7f7a2ea8b6c33b") != null) {
            return;
        }
        try {
            jsonObject.put("from", from);
            jsonObject.put("fingerprint_type", fingerprint_type.isEmpty() ? "words_style" : fingerprint_type);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_fingerprint_enable_check_pop_imp", jsonObject);
    }

    /**
     * Input on the fingerprint enable check pop-up; result is a string here, and fingerprint_type
     * is sent as given with no "words_style" substitution.
     */
    public static void walletCashierFingerprintEnableCheckPopInput(JSONObject jsonObject, int time, String from, String result, String fingerprint_type) {
        if (PatchProxy.proxy(new Object[]{jsonObject, new Integer(time), from, result, fingerprint_type}, null, changeQuickRedirect, true, "add031f756254d95d00798fc9cb41220") != null) {
            return;
        }
        try {
            jsonObject.put("time", time);
            jsonObject.put("from", from);
            jsonObject.put("result", result);
            jsonObject.put("fingerprint_type", fingerprint_type);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_fingerprint_enable_check_pop_input", jsonObject);
    }

    /**
     * Click on the fingerprint enable check pop-up, with the "words_style" substitution for an
     * empty type.
     */
    public static void walletCashierFingerprintEnableCheckPopClick(JSONObject jsonObject, String from, String fingerprint_type) {
        if (PatchProxy.proxy(new Object[]{jsonObject, from, fingerprint_type}, null, changeQuickRedirect, true, "2d43482d8d20253810cb83bcb6dbf2ad") != null) {
            return;
        }
        try {
            jsonObject.put("from", from);
            jsonObject.put("fingerprint_type", fingerprint_type.isEmpty() ? "words_style" : fingerprint_type);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_fingerprint_enable_check_pop_click", jsonObject);
    }

    /**
     * Result of enabling fingerprint; result is passed through as a string, and an empty type
     * becomes "words_style".
     */
    public static void walletCashierFingerprintEnableResult(JSONObject jsonObject, String result, String from, String fingerprint_type) {
        if (PatchProxy.proxy(new Object[]{jsonObject, result, from, fingerprint_type}, null, changeQuickRedirect, true, "d286230aaa35164ff1aec8aab7373848") != null) {
            return;
        }
        try {
            jsonObject.put("result", result);
            jsonObject.put("from", from);
            jsonObject.put("fingerprint_type", fingerprint_type.isEmpty() ? "words_style" : fingerprint_type);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_fingerprint_enable_result", jsonObject);
    }

    /**
     * Logs wallet_password_verify_page_click for the button that selects paying without a
     * password; button_name is an int here and is stored as a number.
     */
    public static void walletPayWithoutPwdBtnTextGuideClick(VerifyVMContext verifyVMContext, int button_name, String activity_label, String fingerprint_type, String is_fingerprint_default,
                                                            int time, int confirm_time, String guide_type, String guide_choose, JSONObject extraParams) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, new Integer(button_name), activity_label, fingerprint_type, is_fingerprint_default,
                new Integer(time), new Integer(confirm_time), guide_type, guide_choose, extraParams}, null, changeQuickRedirect, true, "0eb4a24b5279c690377370d6d592e176") != null) {
            return;
        }
        // Common fields first, then the guide choice and timing fields, with activity_label only
        // when non-empty.
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        try {
            jsonObject.put("button_name", button_name);
            jsonObject.put("fingerprint_type", fingerprint_type);
            jsonObject.put("is_fingerprint_default", is_fingerprint_default);
            jsonObject.put("time", time);
            jsonObject.put("confirm_time", confirm_time);
            jsonObject.put("guide_type", guide_type);
            jsonObject.put("guide_choose", guide_choose);
            if (!TextUtils.isEmpty(activity_label)) {
                jsonObject.put("activity_label", activity_label);
            }
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_password_verify_page_click", extraParams, jsonObject);
    }

    /**
     * Impression of the one-step password agreement, recording pswd_source as given.
     */
    public static void walletOneStepPswdSettingAgreementImp(VerifyVMContext verifyVMContext, String pswd_source) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, pswd_source}, null, changeQuickRedirect, true, "f9e9164108063508e4aa4ad83655fe8c") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        try {
            jsonObject.put("pswd_source", pswd_source);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_onesteppswd_setting_agreement_imp", jsonObject);
    }

    /**
     * Builds the base object for most events: the log parameters' common object if present, the
     * pay method if non-empty, and the one-step password guide flags if one-step protocol data
     * exists.
     */
    private static JSONObject getCommonParams(VerifyVMContext insVMContext) {
        // Unlike the void methods, a non-null proxy result is returned as this method's
        // JSONObject, so callers use that object in place of the one built below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{insVMContext}, null, changeQuickRedirect, true, "f6335b961da546b917c5389eebe4afcf");
        if (proxy != null) {
            return (JSONObject) proxy.result;
        }
        // Fresh object used when there are no log parameters or their common object is null.
        JSONObject commonParams = new JSONObject();
        VerifyLogParams verifyLogParams = insVMContext.getVerifyParams().logParams;
        if (verifyLogParams != null) {
            // When a non-null object comes back, it becomes the base and all later puts, here and
            // in the calling method, go into that object.
            JSONObject jsonObject = verifyLogParams.getCommonParams();
            if (jsonObject != null) {
                commonParams = jsonObject;
            }
        }
        // method is added only for a non-empty pay method; getPayMethod is called a second time
        // for the value.
        if (!TextUtils.isEmpty(insVMContext.mManage.getPayMethod())) {
            try {
                commonParams.put("method", insVMContext.mManage.getPayMethod());
            } catch (Exception ignored) {
            }
        }
        // Each link of the chain is checked for null before getOneStepParams is used, so the
        // one-step fields are simply absent when any link is missing.
        if (insVMContext.getVerifyParams() != null && insVMContext.getVerifyParams().oneStepParams != null && insVMContext.getVerifyParams().oneStepParams.getOneStepParams() != null) {
            CJPayProtocolGroupContentsBean protocolGroupData = insVMContext.getVerifyParams().oneStepParams.getOneStepParams();
            try {
                // Booleans are sent as 1 or 0; for example need_guide true and is_checked false
                // give is_pswd_guide 1 and is_pswd_default 0.
                commonParams.put("is_pswd_guide", protocolGroupData.need_guide ? 1 : 0);
                commonParams.put("is_pswd_default", protocolGroupData.is_checked ? 1 : 0);
                // Guide type and quota are added only when a guide is shown; with need_guide false
                // the event carries the two flags but neither of these keys.
                if (protocolGroupData.need_guide) {
                    commonParams.put("pswd_guide_type", protocolGroupData.getPswdGuideType());
                    commonParams.put("pswd_quota", protocolGroupData.getPswdQuota());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return commonParams;
    }

    /**
     * Reports, through onMonitor rather than onEvent, which of aid, did and merchantId are missing
     * for a given interface type; nothing is sent when all three are present.
     */
    public static void monitorInterfaceParams(String interface_type, String eventName, String aid, String did, String merchantId) {
        if (PatchProxy.proxy(new Object[]{interface_type, eventName, aid, did, merchantId}, null, changeQuickRedirect, true, "417de323ecb95ee6e41e7850ce40cd26") != null) {
            return;
        }
        // Early exit when all three values are non-null and non-empty; a single null or empty
        // value is enough to send the monitor event.
        if (aid != null && !TextUtils.isEmpty(aid) && did != null && !TextUtils.isEmpty(did) && merchantId != null && !TextUtils.isEmpty(merchantId)) {
            return;
        }
        // Collects the names of the missing values in the fixed order aid, did, merchantId.
        ArrayList<String> missingParams = new ArrayList<>();
        if (aid == null || aid.isEmpty()) {
            missingParams.add("aid");
        }
        if (did == null || did.isEmpty()) {
            missingParams.add("did");
        }
        if (merchantId == null || merchantId.isEmpty()) {
            missingParams.add("merchantId");
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("interface_type", interface_type);
            // ArrayList.toString gives a bracketed, comma-separated list; for example aid "12",
            // did null and merchantId "" yield "[did, merchantId]".
            jsonObject.put("missing_params", missingParams.toString());
            CJPayCallBackCenter.getInstance().onMonitor(eventName, jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * Error info for the cashier confirm step; here getCommonParams and onEvent sit inside the
     * try, so any Throwable while building or sending drops the event silently.
     */
    public static void walletCashierConfirmErrorInfo(VerifyVMContext verifyVMContext, String errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, errorCode, errorMsg}, null, changeQuickRedirect, true, "21e8a9ead99c664ca7f256c355138cbb") != null) {
            return;
        }
        try {
            JSONObject jsonObject = getCommonParams(verifyVMContext);
            jsonObject.put("error_code", errorCode);
            jsonObject.put("error_message", errorMsg);
            CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_confirm_error_info", jsonObject);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Result of opening pay-after-use during payment; open_source is a fixed Chinese label, scence
     * is stored as activity_id and paymentSig as activity_label.
     */
    public static void walletCashierPayAfterUseOpenResult(VerifyVMContext verifyVMContext, String errorCode, String errorMsg, int result, String scence, String paymentSig) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, errorCode, errorMsg, new Integer(result), scence, paymentSig}, null, changeQuickRedirect, true, "8a878944073ece792087dfca914a7c64") != null) {
            return;
        }
        try {
            JSONObject jsonObject = getCommonParams(verifyVMContext);
            jsonObject.put("error_code", errorCode);
            jsonObject.put("error_message", errorMsg);
            jsonObject.put("result",result);
            jsonObject.put("open_source","支付中");
            jsonObject.put("activity_id",scence);
            jsonObject.put("activity_label",paymentSig);
            CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_payafteruse_open_result", jsonObject);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Fast-pay confirm info including order_check and the loading time as a long.
     */
    public static void walletCashierFastPayConfirmInfo(VerifyVMContext verifyVMContext, String errorCode, String errorMsg, String orderCheck, long time) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, errorCode, errorMsg, orderCheck, new Long(time)}, null, changeQuickRedirect, true, "5f980b651da716bfa8d09060e7f1132d") != null) {
            return;
        }
        try {
            JSONObject jsonObject = getCommonParams(verifyVMContext);
            jsonObject.put("order_check", orderCheck);
            jsonObject.put("loading_time", time);
            // result is the string "1" only when errorCode equals "CD000000" exactly; any other
            // code, including null, gives "0", and the literal-first equals keeps a null errorCode
            // from throwing.
            jsonObject.put("result", "CD000000".equals(errorCode) ? "1" : "0");
            jsonObject.put("error_code", errorCode);
            jsonObject.put("error_message", errorMsg);
            CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_fastpay_confirm_info", jsonObject);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Impression of the alternative verification pop-up reached from forgetting the password;
     * logged as wallet_other_verify_pop_imp with time and button name.
     */
    public static void walletForgetPwdVerifyPopImpl(VerifyVMContext verifyVMContext, int time, String buttonName) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, new Integer(time), buttonName}, null, changeQuickRedirect, true, "2113a7aca31aaf7c66ec67ed16baa85b") != null) {
            return;
        }
        try {
            JSONObject jsonObject = getCommonParams(verifyVMContext);
            jsonObject.put("time", time);
            jsonObject.put("button_name", buttonName);
            CJPayCallBackCenter.getInstance().onEvent("wallet_other_verify_pop_imp", jsonObject);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Button click on that alternative verification pop-up, with the same fields as its
     * impression.
     */
    public static void walletForgetPwdVerifyPopBtnClick(VerifyVMContext verifyVMContext, int time, String buttonName) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, new Integer(time), buttonName}, null, changeQuickRedirect, true, "028298f1cee078b8eec6c24e89d18700") != null) {
            return;
        }
        try {
            JSONObject jsonObject = getCommonParams(verifyVMContext);
            jsonObject.put("time", time);
            jsonObject.put("button_name", buttonName);
            CJPayCallBackCenter.getInstance().onEvent("wallet_other_verify_pop_click", jsonObject);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Impression of an error alert; the error message is stored under title together with the
     * button type.
     */
    public static void walletErrorDialogImpl(VerifyVMContext verifyVMContext, String buttonType, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, buttonType, errorMsg}, null, changeQuickRedirect, true, "8ec5efa16eae998c9f1fcae48343fdec") != null) {
            return;
        }
        try {
            JSONObject jsonObject = getCommonParams(verifyVMContext);
            jsonObject.put("button_type", buttonType);
            jsonObject.put("title", errorMsg);
            CJPayCallBackCenter.getInstance().onEvent("wallet_alert_pop_imp", jsonObject);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Button click on an error alert, adding the clicked button's name to the fields of the
     * impression.
     */
    public static void walletErrorDialogBtnClick(VerifyVMContext verifyVMContext, String buttonType, String buttonName, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, buttonType, buttonName, errorMsg}, null, changeQuickRedirect, true, "922f8a1002cd41a30d279c8c30085687") != null) {
            return;
        }
        try {
            JSONObject jsonObject = getCommonParams(verifyVMContext);
            jsonObject.put("button_type", buttonType);
            jsonObject.put("button_name", buttonName);
            jsonObject.put("title", errorMsg);
            CJPayCallBackCenter.getInstance().onEvent("wallet_alert_pop_click", jsonObject);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Impression of the guide pop-up on the password verify page, carrying only the common fields.
     */
    public static void walletPasswordVerifyPageGuidePopImp(VerifyVMContext verifyVMContext) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext}, null, changeQuickRedirect, true, "3beebb17b3bd66a95da3915301d164d9") != null) {
            return;
        }
        try {
            JSONObject jsonObject = getCommonParams(verifyVMContext);
            CJPayCallBackCenter.getInstance().onEvent("wallet_password_verify_page_guide_pop_imp", jsonObject);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Button click on the password verify page guide pop-up, with the button name and title.
     */
    public static void walletPasswordVerifyPageGuidePopClick(VerifyVMContext verifyVMContext, String buttonName, String title) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, buttonName, title}, null, changeQuickRedirect, true, "41a013d7aa93de65dc13310c8a3ebb5f") != null) {
            return;
        }
        try {
            JSONObject jsonObject = getCommonParams(verifyVMContext);
            jsonObject.put("button_name", buttonName);
            jsonObject.put("title", title);
            CJPayCallBackCenter.getInstance().onEvent("wallet_password_verify_page_guide_pop_click", jsonObject);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Click on the one-step password pay page; the pop type and recommended check type are passed
     * in as strings.
     */
    public static void walletCashierOnesteppswdPayPageClick(VerifyVMContext verifyVMContext, String pop_type, String rec_check_type, String button_name, String activity_label) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, pop_type, rec_check_type, button_name, activity_label}, null, changeQuickRedirect, true, "e7ee83c800506451cb203993411b260f") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        try {
            jsonObject.put("button_name", button_name);
            jsonObject.put("pop_type", pop_type);
            jsonObject.put("rec_check_type", rec_check_type);
            jsonObject.put("activity_label", activity_label);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_onesteppswd_pay_page_click", jsonObject);
    }

    /**
     * Impression of the one-step password pay page with the same pop and check type fields as the
     * click event.
     */
    public static void walletashierOnesteppswdPayPageImp(VerifyVMContext verifyVMContext, String pop_type, String rec_check_type, String activity_label) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, pop_type, rec_check_type, activity_label}, null, changeQuickRedirect, true, "f89ea041007a3882031b7362cc0c4b6f") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        try {
            jsonObject.put("pop_type", pop_type);
            jsonObject.put("rec_check_type", rec_check_type);
            jsonObject.put("activity_label", activity_label);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_onesteppswd_pay_page_imp", jsonObject);
    }

    /**
     * Sends either the show or the click event for the one-step password keep pop-up, deriving
     * pop_type and rec_check_type from the RetainInfo.
     */
    public static void walletCashierOneStepPswdKeepPop(VerifyVMContext verifyVMContext, RetainInfo retainInfo, String buttonName) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, retainInfo, buttonName}, null, changeQuickRedirect, true, "7185708378fda71f43ce683eee35aeb0") != null) {
            return;
        }
        // With no RetainInfo nothing is sent, not even the common fields.
        if (retainInfo == null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        try {
            // pop_type encodes two flags: text present with choice shown gives "0", text present
            // without choice "1", no text with choice "2", no text without choice "3".
            if (!retainInfo.retain_msg_text.equals("")) {
                if (retainInfo.show_choice_pwd_check_way) {
                    jsonObject.put("pop_type", "0");
                } else {
                    jsonObject.put("pop_type", "1");
                }
            } else {
                if (retainInfo.show_choice_pwd_check_way) {
                    jsonObject.put("pop_type", "2");
                } else {
                    jsonObject.put("pop_type", "3");
                }
            }

            // Only the exact string "1" selects the Chinese fingerprint label; every other value
            // gets the password label.
            if (retainInfo.choice_pwd_check_way.equals("1")) {
                jsonObject.put("rec_check_type", "指纹");
            } else {
                jsonObject.put("rec_check_type", "密码");
            }

            // An empty buttonName means the pop-up was shown; any other name is added as
            // button_name and reported as a click, so one method covers both events.
            if (buttonName.isEmpty()) {
                CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_onesteppswd_keep_pop_show", jsonObject);
            } else {
                jsonObject.put("button_name", buttonName);
                CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_onesteppswd_keep_pop_click", jsonObject);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reported as wallet_cashier_onesteppswd_pay_page_loading_imp with the from value as given.
     */
    public static void walletCashierOneStepPaySkipConfirm(VerifyVMContext verifyVMContext, String from) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, from}, null, changeQuickRedirect, true, "c55f2c54b5eb909fc90435b1fff177ba") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        try {
            jsonObject.put("from", from);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_onesteppswd_pay_page_loading_imp", jsonObject);
    }

    /**
     * Impression of the liveness check entry on the password verify page with its position and
     * description; extra is passed ahead of the built object.
     */
    public static void walletPasswordVerifyPageAliveCheckImp(VerifyVMContext verifyVMContext, String button_position, String button_desc, JSONObject extra) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, button_position, button_desc, extra}, null, changeQuickRedirect, true, "3bfdc1b266ba16d857f44e6e5489954d") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        try {
            jsonObject.put("button_position", button_position);
            jsonObject.put("button_desc", button_desc);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_password_verify_page_alivecheck_imp", extra, jsonObject);
    }

    /**
     * Show event for the forget-password keep pop-up, recording its title.
     */
    public static void walletPasswordForgetKeepPopShow(VerifyVMContext verifyVMContext, String title) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, title}, null, changeQuickRedirect, true, "09392b3c63bb097078e6b6aa15d845a6") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        try {
            jsonObject.put("title", title);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_password_forget_keep_pop_show", jsonObject);
    }

    /**
     * Click on the forget-password keep pop-up, recording the title and the clicked button.
     */
    public static void walletPasswordForgetKeepPopClick(VerifyVMContext verifyVMContext, String title, String button_name) {
        if (PatchProxy.proxy(new Object[]{verifyVMContext, title, button_name}, null, changeQuickRedirect, true, "d39e56a441ef3b72cdf8e8e438c51c96") != null) {
            return;
        }
        JSONObject jsonObject = getCommonParams(verifyVMContext);
        try {
            jsonObject.put("title", title);
            jsonObject.put("button_name", button_name);
        } catch (Exception e) {
        }
        CJPayCallBackCenter.getInstance().onEvent("wallet_password_forget_keep_pop_click", jsonObject);
    }
}
