// Stand-in for the cashier servers' verify side (bank SMS codes, fingerprint-pay enabling and its one-time-password
// check, the supplementary sign of a card), called from CashierEndpoints' gateway. SMS codes are "sent" by keeping
// them here (lastSmsCode is what the user's phone would show). A run names the extra step an order's confirm asks for
// (requireStep(outTradeNo, step)): "sms" (CD002001 until the confirm carries the code sent), "face" (CD002104 until it
// carries face data), "phone" (CD002003, add a phone number on the page it links) or "fingerprint" (the order's user
// checks by fingerprint, pwd_check_way 1, and the confirm's one-time password must be the TOTP); nothing here pays.
package standin;

import com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayOTPGenerator;

import org.bouncycastle.util.encoders.Hex;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class VerifyEndpoints {
    public static final String CODE_SMS_REQUIRED = "CD002001";
    public static final String CODE_SMS_WRONG = "CD002002";
    public static final String MP_OK = "MP000000";
    public static final String MP_SMS_WRONG = "MP020301";
    public static final String MP_OTP_WRONG = "MP020404";
    /** TOTP time step (s) of the fingerprint tokens given out here. */
    public static final int TOTP_STEP = 30;

    private static final SecureRandom RANDOM = new SecureRandom();
    /** The extra verify step each order's confirm asks for, by out_trade_no. */
    private static final Map<String, String> STEPS = new ConcurrentHashMap<>();
    /** SMS codes by what they were sent for (a trade, or a sign's sms_token). */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    /** Fingerprint seeds (hex) by serial number. */
    private static final Map<String, String> SEEDS = new ConcurrentHashMap<>();
    private static volatile String lastSmsCode = "";
    /** Orders whose payment password the risk side has locked. */
    private static final Set<String> LOCKED = ConcurrentHashMap.newKeySet();
    /** trade_query calls by out_trade_no. */
    private static final Map<String, Integer> QUERIES = new ConcurrentHashMap<>();

    /** For tests only: the payment password of this order's user is locked (too many wrong tries). */
    public static void lockPassword(String outTradeNo) {
        LOCKED.add(outTradeNo);
    }

    /** Counts a trade_query of the order. */
    static void queried(String outTradeNo) {
        QUERIES.merge(outTradeNo, 1, Integer::sum);
    }

    /** How many times the order's trade was queried. */
    public static int queries(String outTradeNo) {
        return QUERIES.getOrDefault(outTradeNo, 0);
    }

    /** Confirms of this order ask for the step ("sms", "face", "phone" or "fingerprint") from now on. */
    public static void requireStep(String outTradeNo, String step) {
        STEPS.put(outTradeNo, step);
    }

    /** How the order's user checks a payment: "1" fingerprint, "0" password. */
    static String pwdCheckWay(String outTradeNo) {
        return "fingerprint".equals(STEPS.get(outTradeNo)) ? "1" : "0";
    }

    /** The last SMS code sent (what the user reads on the phone). */
    public static String lastSmsCode() {
        return lastSmsCode;
    }

    private static String newCode(String key) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(key, code);
        lastSmsCode = code;
        return code;
    }

    /** bytepay.cashdesk.user_verify: the SMS code of a payment goes to the card's phone (one payment at a time). */
    static String userVerify(JSONObject biz) throws JSONException {
        newCode("trade");
        return CashierEndpoints.respond(CashierEndpoints.CODE_OK, "success", new JSONObject().put("mobile", "138****8888"));
    }

    /**
     * The verify part of trade_confirm, or null when there is none: a password of a locked user answers the lock
     * code CD006004 with its dialog; with a code it is checked against
     * the last payment code sent (right: taken, the trade then is what trade_query says); without one, an order
     * marked requireSms answers CD002001.
     */
    static String confirm(JSONObject biz, String outTradeNo) throws JSONException {
        if (LOCKED.contains(outTradeNo) && !biz.optString("pwd").isEmpty()) {
            return CashierEndpoints.respond("CD006004", "密码已锁定", new JSONObject()
                    .put("button_info", new JSONObject().put("button_status", "1").put("button_type", "2")
                            .put("page_desc", "支付密码已锁定，请3小时后重试").put("left_button_desc", "取消")
                            .put("right_button_desc", "找回密码").put("left_button_action", 1).put("right_button_action", 2))
                    .put("forget_pwd_info", new JSONObject().put("desc", "忘记密码").put("action", "forget_pwd")));
        }
        String sms = biz.optString("sms");
        JSONObject face = biz.optJSONObject("face_verify_params");
        JSONObject oneTimePwd = biz.optJSONObject("one_time_pwd");
        String step = STEPS.getOrDefault(outTradeNo, "");
        if (!sms.isEmpty() && !sms.equals(CODES.get("trade"))) {
            return CashierEndpoints.respond(CODE_SMS_WRONG, "验证码错误", null);
        }
        if (!sms.isEmpty() || face != null && !face.optString("face_sdk_data").isEmpty()
                || oneTimePwd != null && otpValid(unsalted(biz, oneTimePwd.optString("serial_num")),
                        unsalted(biz, oneTimePwd.optString("token_code")))) {
            STEPS.remove(outTradeNo);
            return CashierEndpoints.respond(CashierEndpoints.CODE_OK, "success", new JSONObject()
                    .put("trade_info", new JSONObject().put("trade_no", biz.optString("trade_no"))));
        }
        switch (step) {
            case "sms":
                return CashierEndpoints.respond(CODE_SMS_REQUIRED, "请输入短信验证码", null);
            case "face":
                return CashierEndpoints.respond("CD002104", "请验证人脸", new JSONObject().put("face_verify_info",
                        new JSONObject().put("verify_channel", "standin-user").put("face_scene", "cashdesk_pay")
                                .put("skip_check_agreement", true)));
            case "phone":
                return CashierEndpoints.respond("CD002003", "请补充手机号", new JSONObject()
                        .put("jump_url", StandInServer.getBaseUrl() + "verify/add_phone?trade_no=" + biz.optString("trade_no")));
            default:
                return null;
        }
    }

    /** bytepay.member_product.send_sign_sms: a code for re-signing a card goes to its (encrypted) bank phone. */
    static String sendSignSms(JSONObject biz) throws Exception {
        JSONObject enc = biz.optJSONObject("enc_params");
        String mobile = enc == null ? "" : CashierEndpoints.decrypt(enc.optString("mobile"));
        if (mobile.isEmpty()) {
            return CashierEndpoints.respond("MP010001", "手机号为空", null);
        }
        String token = "sms-" + Long.toHexString(RANDOM.nextLong());
        newCode("sign:" + token);
        return CashierEndpoints.respond(MP_OK, "success", new JSONObject().put("sms_token", token));
    }

    /** bytepay.member_product.sign_card: the code of the sms_token signs the card. */
    static String signCard(JSONObject biz) throws JSONException {
        JSONObject enc = biz.optJSONObject("enc_params");
        String sms = enc == null ? "" : enc.optString("sms");
        if (sms.isEmpty() || !sms.equals(CODES.get("sign:" + biz.optString("sms_token")))) {
            return CashierEndpoints.respond(MP_SMS_WRONG, "验证码错误", null);
        }
        return CashierEndpoints.respond(MP_OK, "success", new JSONObject().put("card_info", new JSONObject()
                .put("bank_card_id", "card-1").put("bank_name", "招商银行").put("card_no_mask", "6666").put("card_type", "DEBIT")));
    }

    /**
     * bytepay.member_product.enable_bio_payment(_no_pwd): a TOTP token for this device, SM4-encrypted for the
     * client (the no-password enable of a payment answers with the cashier's code, the other with the member one):
     * "|"-separated, serial number in field 2, the hex seed in field 3 and the time step in field 7.
     */
    static String enableBio(JSONObject biz, boolean withoutPwd) throws Exception {
        String wrongPassword = withoutPwd || biz.optString("pwd").isEmpty() ? null
                : CashierEndpoints.passwordAnswer(biz.optString("pwd"), "MP020403", "MP020403");
        if (wrongPassword != null) {
            return wrongPassword;
        }
        byte[] seed = new byte[20];
        RANDOM.nextBytes(seed);
        String serial = "serial-" + Long.toHexString(RANDOM.nextLong());
        SEEDS.put(serial, Hex.toHexString(seed));
        String token = String.join("|", "v1", "uid", serial, Hex.toHexString(seed), "HmacSHA1", "6", "0",
                String.valueOf(TOTP_STEP));
        return CashierEndpoints.respond(withoutPwd ? CashierEndpoints.CODE_OK : MP_OK, "success",
                new JSONObject().put("token_file_str", CashierEndpoints.encryptForClient(token)));
    }

    /** bytepay.member_product.verify_bio_payment: the one-time password must be the serial's TOTP now (or a step off). */
    static String verifyBio(JSONObject biz) throws Exception {
        if (otpValid(decryptedField(biz, "serial_num"), decryptedField(biz, "token_code"))) {
            return CashierEndpoints.respond(MP_OK, "success", null);
        }
        return CashierEndpoints.respond(MP_OTP_WRONG, "指纹验证失败", null);
    }

    /** A field of the confirm decrypted, without the process id the client salts it with. */
    private static String unsalted(JSONObject biz, String value) {
        String plain = decrypted(value);
        String salt = biz.optJSONObject("process_info") == null ? "" : biz.optJSONObject("process_info").optString("process_id");
        return plain.endsWith(salt) ? plain.substring(0, plain.length() - salt.length()) : plain;
    }

    /** Whether the one-time password is the serial's TOTP now (or a step off). */
    private static boolean otpValid(String serial, String otp) {
        String seed = SEEDS.get(serial);
        long now = System.currentTimeMillis();
        for (long shift : new long[]{0, -TOTP_STEP * 1000L, TOTP_STEP * 1000L}) {
            if (seed != null && new CJPayOTPGenerator(Hex.decode(seed), 6, TOTP_STEP).generateOTP(now + shift).equals(otp)) {
                return true;
            }
        }
        return false;
    }

    /** bytepay.member_product.disable_bio_payment: forgets the serial's seed. */
    static String disableBio(JSONObject biz) throws Exception {
        SEEDS.remove(decryptedField(biz, "serial_num"));
        return CashierEndpoints.respond(MP_OK, "success", null);
    }

    private static String decryptedField(JSONObject biz, String name) {
        return decrypted(biz.optString(name));
    }

    private static String decrypted(String value) {
        try {
            return CashierEndpoints.decrypt(value);
        } catch (Exception e) {
            return value;
        }
    }
}
