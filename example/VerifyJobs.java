package example;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintVerifyCallback;
import com.android.ttcjpaysdk.base.service.IFingerprintGuideCallback;
import com.android.ttcjpaysdk.base.service.ICJPaySupplementarySignService;
import com.android.ttcjpaysdk.thirdparty.fingerprint.CJPayFingerprintHelper;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.activity.CJPaySSAgreementActivity;
import com.android.ttcjpaysdk.thirdparty.supplementarysign.activity.CJPaySSSmsVerifyActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import standin.AndroidKeyStoreStandIn;
import standin.FaceLivenessStandIn;
import standin.StandInServer;
import standin.VerifyEndpoints;

import static org.robolectric.Shadows.shadowOf;

/**
 * The cashier's verify jobs. V1 pays an order at the checkout counter (input: "out_order_id,amount_in_cent,password"
 * and a fourth field naming the step the server asks for: "sms", "face", "phone" or "fingerprint";
 * "order-v1,600,123456" by default): pay opens the password panel, the password is typed, trade_confirm takes it
 * (with "sms" the SMS panel opens and the code is typed; with "face" the face check runs on the face-SDK stand-in;
 * with "phone" the add-phone dialog shows; with "fingerprint" the user turned fingerprint pay on first, so pay shows
 * the fingerprint prompt and a finger pays), then trade_query is polled until the trade is final or the queries run
 * out; the result page and the pay callback's code are printed (the stand-in never marks an order paid). The
 * one-step, nothing and token modes have no starter in the first commit (nothing calls VerifyBaseManager.start with
 * them), so no input reaches them.
 * V2 turns fingerprint pay on and off through the fingerprint service (input: the payment password, "123456" by
 * default, and after a comma "fail" to make the finger not match once): openFingerprint opens the password page,
 * the password is typed, the prompt shows and the finger is laid on the sensor (Robolectric's FingerprintManager
 * shadow; the keystore is a stand-in), the server enables it and keeps the TOTP seed; then a check without dialog
 * gives the token, whose one-time password the server checks, a check with the dialog gives the one-time password to
 * the H5 caller, closeFingerprint turns it off, and the guide dialog (as the result page shows it) turns it on
 * again with a finger only.
 * V3 re-signs a bound card (supplementary sign) through the SS service: the first SMS
 * code goes to the card's phone (input: the phone number, and after a comma "wrong" to type a wrong code first),
 * the SMS page opens, its "SMS not received" help is opened and closed, the code is typed and the card is signed;
 * then the SS agreement page is opened (its caller, the card-info update page, is not in the tree) and its "next"
 * pressed. The host's callback prints what it gets.
 */
public final class VerifyJobs {
    /** What the jobs printed since the last clear, line by line (for tests). */
    public static final List<String> OUTCOMES = new CopyOnWriteArrayList<>();

    private VerifyJobs() {
    }

    static void note(String line) {
        OUTCOMES.add(line);
        HostExample.print(line);
    }

    /** Whether some printed line contains the text. */
    public static boolean noted(String text) {
        return OUTCOMES.stream().anyMatch(line -> line.contains(text));
    }

    static void install(Map<String, Consumer<String>> jobs) {
        jobs.put("V1", VerifyJobs::v1);
        jobs.put("V2", VerifyJobs::v2);
        jobs.put("V3", VerifyJobs::v3);
    }

    /** The SS host callback: each result is printed and kept. */
    public static final class SignCallback implements ICJPaySupplementarySignService.CallBack {
        public final StringBuilder results = new StringBuilder();

        @Override
        public void onUpdateCardInfoResult(JSONObject cardInfo) {
            results.append("card info ").append(cardInfo).append('\n');
            note("sign result " + cardInfo);
        }

        @Override
        public void onFragmentNextBtnClick(int step) {
            results.append("next ").append(step).append('\n');
            note("agreement next, step " + step);
        }
    }

    /** The host of the cashier with the game's app and merchant; gives its host info. */
    public static JSONObject hostInfo() {
        IntegratedJobs.host();
        CJPayHostInfo info = new CJPayHostInfo();
        info.appId = "game-app";
        info.merchantId = "game-merchant";
        return CJPayHostInfo.toJson(info);
    }

    /** Lets the main looper's clock run on by ms (posted and delayed work, animations), then follows the pages. */
    public static Activity settle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return HostExample.follow();
    }

    /** Presses the digits on the page's number keyboard (cj_pay_keyboard_view), as the user types a password. */
    public static void pressKeys(Activity page, String digits) {
        View keyboard = page.findViewById(page.getResources().getIdentifier("cj_pay_keyboard_view", "id", "jaldalix.plugin.union"));
        for (char digit : digits.toCharArray()) {
            View key = key(keyboard, String.valueOf(digit));
            if (key == null) {
                throw new IllegalStateException("no key " + digit + " on " + page.getClass().getSimpleName());
            }
            key.performClick();
        }
    }

    private static View key(View view, String text) {
        if (view instanceof android.widget.Button && ((android.widget.Button) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = key(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types text into the SMS code field of the page (the field the code helper put in its layout). */
    public static void typeCode(Activity page, String code) {
        View layout = page.findViewById(page.getResources().getIdentifier("cj_pay_verification_code_layout", "id",
                "jaldalix.plugin.union"));
        EditText field = null;
        for (int i = 0; layout instanceof ViewGroup && i < ((ViewGroup) layout).getChildCount(); i++) {
            if (((ViewGroup) layout).getChildAt(i) instanceof EditText) {
                field = (EditText) ((ViewGroup) layout).getChildAt(i);
            }
        }
        if (field == null) {
            throw new IllegalStateException("no SMS code field on " + page.getClass().getSimpleName());
        }
        field.setText(code);
    }

    /** Starts the supplementary sign of the card with the bank phone; returns the SMS page once it shows. */
    public static Activity startSign(String phone, SignCallback callback) throws JSONException {
        JSONObject host = hostInfo();
        ICJPaySupplementarySignService service = CJPayServiceManager.getInstance().getIService(ICJPaySupplementarySignService.class);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        service.startSupplementarySign(game, host, new JSONObject().put("smch_id", "smch-1").put("sign_order_no", "sign-1")
                .put("bank_card_id", "card-1").put("bank_name", "招商银行").put("card_no", "6666")
                .put("bank_mobile_no", phone), callback);
        Activity[] page = new Activity[1];
        UpdSecJobs.await(5000, () -> (page[0] = HostExample.follow()) instanceof CJPaySSSmsVerifyActivity
                || callback.results.length() > 0);
        return page[0] instanceof CJPaySSSmsVerifyActivity ? page[0] : null;
    }

    public static void v1(String input) {
        String[] f = (input == null || input.isEmpty() ? "order-v1,600,123456" : input).split(",");
        String order = f[0].trim();
        String password = f.length > 2 ? f[2].trim() : "123456";
        String step = f.length > 3 ? f[3].trim() : "";
        if (!step.isEmpty()) {
            VerifyEndpoints.requireStep(order, step);
        }
        FingerprintManager sensor = null;
        if (step.equals("fingerprint")) {
            // The user turned fingerprint pay on before (as in V2).
            sensor = sensor();
            CJPayHostInfo.uid = "standin-user";
            CJPayHostInfo.aid = "standin-aid";
            note("enable: " + enable(sensor, "standin-user", password, false));
        } else if (step.equals("face")) {
            // The host hands the cashier its face-liveness SDK.
            CJPayCallBackCenter.getInstance().setFaceLive(new FaceLivenessStandIn());
        }
        Activity counter = CounterJobs.openCounter(order, f.length > 1 ? Long.parseLong(f[1].trim()) : 600);
        if (counter == null) {
            note("the counter did not open");
            return;
        }
        UpdSecJobs.click(counter, "cj_pay_confirm");
        settle(1000);
        if (sensor != null) {
            note("fingerprint prompt:\n" + HostExample.screen());
            fp(sensor).authenticationSucceeds();
        } else {
            note("password panel:\n" + HostExample.screen());
            HostExample.step("type:cj_pay_pwd_view=" + password);
        }
        if (step.equals("sms")) {
            UpdSecJobs.await(8000, () -> settle(100) != null && !VerifyEndpoints.lastSmsCode().isEmpty()
                    && UpdSecJobs.text(counter, "cj_pay_sms_code_sent_tip") != null);
            note("SMS panel:\n" + HostExample.screen());
            note("typing the SMS code " + VerifyEndpoints.lastSmsCode());
            typeCode(counter, VerifyEndpoints.lastSmsCode());
        } else if (step.equals("face")) {
            // The user agrees to the face check on its dialog; the face-SDK stand-in checks the face.
            UpdSecJobs.await(8000, () -> settle(100) != null && ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing() && HostExample.screen().contains("face_protocol_btn"));
            note("face dialog:\n" + HostExample.screen());
            ShadowDialog.getLatestDialog().findViewById(counter.getResources().getIdentifier("face_protocol_btn", "id",
                    "jaldalix.plugin.union")).performClick();
        } else if (step.equals("phone")) {
            UpdSecJobs.await(8000, () -> settle(100) != null && HostExample.screen().contains("dialog"));
            note("add-phone dialog:\n" + HostExample.screen());
            return;
        }
        UpdSecJobs.await(15000, () -> settle(200) != null && (CounterJobs.RESULT.get() != -1
                || UpdSecJobs.text(counter, "cj_pay_status_button") != null));
        note("passwords the server got " + standin.CashierEndpoints.passwords());
        note(HostExample.screen());
    }

    /** The shadow of the sensor: it enrolls fingers and lays one on the sensor. */
    public static ShadowFingerprintManager fp(FingerprintManager manager) {
        return Shadow.extract(manager);
    }

    /** The fingerprint sensor of the device (the shadow), with one enrolled finger, and the keystore stand-in. */
    public static FingerprintManager sensor() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        FingerprintManager manager = app.getSystemService(FingerprintManager.class);
        fp(manager).setIsHardwareDetected(true);
        fp(manager).setDefaultFingerprints(1);
        AndroidKeyStoreStandIn.install();
        return manager;
    }

    /** Turns fingerprint pay on for uid by the password page; gives what the switch callback got. */
    public static String enable(FingerprintManager sensor, String uid, String password, boolean failOnce) {
        ICJPayFingerprintService service = CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService.class);
        StringBuilder result = new StringBuilder();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        service.openFingerprint(game, uid, (status, bioSwitch, msg, style) -> result.append("status ").append(status)
                .append(" switch ").append(bioSwitch).append(' ').append(msg), hostInfo(), null, null, null, "game");
        Activity page = settle(500);
        note("password page:\n" + HostExample.screen());
        pressKeys(page, password);
        settle(500);
        note("prompt:\n" + HostExample.screen());
        if (failOnce) {
            fp(sensor).authenticationFails();
            settle(200);
            note("after a finger that does not match:\n" + HostExample.screen());
        }
        fp(sensor).authenticationSucceeds();
        UpdSecJobs.await(5000, () -> settle(100) != null && result.length() > 0);
        return result.toString();
    }

    public static void v2(String input) {
        String[] f = (input == null || input.isEmpty() ? "123456" : input).split(",");
        FingerprintManager sensor = sensor();
        JSONObject host = hostInfo();
        String uid = "standin-user";
        CJPayHostInfo.uid = uid;
        CJPayHostInfo.aid = "standin-aid";
        ICJPayFingerprintService service = CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService.class);
        note("enable: " + enable(sensor, uid, f[0].trim(), f.length > 1 && f[1].trim().equals("fail")));
        Application app = RuntimeEnvironment.getApplication();
        note("fingerprint pay on: " + service.isLocalEnableFingerprint(app, uid, false));

        StringBuilder token = new StringBuilder();
        service.verifyFingerprint(uid, new ICJPayFingerprintVerifyCallback() {
            @Override
            public void onVerifySucceeded(String result) {
                token.append(result);
            }

            @Override
            public void onVerifyFailed(int errorCode, String errorMsg) {
                token.append("failed ").append(errorCode);
            }
        });
        settle(100);
        fp(sensor).authenticationSucceeds();
        UpdSecJobs.await(3000, () -> settle(100) != null && token.length() > 0);
        note("check without dialog: " + (token.toString().split("\\|").length >= 8 ? "token with "
                + token.toString().split("\\|").length + " fields" : token));
        StringBuilder otpCheck = new StringBuilder();
        if (token.toString().split("\\|").length >= 8) {
            CJPayFingerprintHelper.getInstance().verifyOTP(token.toString(), uid, "", new CJPayFingerprintHelper.VerifyOTPCallback() {
                @Override
                public void onVerifyFailed(String msg) {
                    otpCheck.append("refused ").append(msg);
                }

                @Override
                public void onVerifySucceeded(String encryptedToken, String encryptedSerialNum) {
                    otpCheck.append("accepted");
                }
            });
            UpdSecJobs.await(5000, () -> settle(100) != null && otpCheck.length() > 0);
        }
        note("server check of the one-time password: " + otpCheck);

        StringBuilder h5 = new StringBuilder();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        CJPayFingerprintHelper.getInstance().verifyFingerprintWithUI(game, uid, CJPayHostInfo.aid, "game-merchant", "game-app",
                (code, msg) -> h5.append(code).append(' ').append(msg));
        settle(300);
        note("verify dialog:\n" + HostExample.screen());
        fp(sensor).authenticationSucceeds();
        UpdSecJobs.await(3000, () -> settle(100) != null && h5.length() > 0);
        try {
            JSONObject answer = new JSONObject(h5.substring(h5.indexOf(" ") + 1));
            note("H5 caller got code " + h5.substring(0, h5.indexOf(" ")) + ", one-time password of "
                    + answer.optString("one_time_pwd", answer.optString("token_code")).length() + " digits, serial "
                    + !answer.optString("serial_num").isEmpty());
        } catch (Exception e) {
            note("H5 caller got " + h5);
        }

        StringBuilder closed = new StringBuilder();
        service.closeFingerprint(app, uid, host, (status, bioSwitch, msg, style) -> closed.append("status ").append(status)
                .append(" switch ").append(bioSwitch));
        UpdSecJobs.await(5000, () -> settle(100) != null && closed.length() > 0);
        note("close: " + closed + ", fingerprint pay on: " + service.isLocalEnableFingerprint(app, uid, false));

        // The guide the result page offers: the prompt shows at once and a finger turns it on without a password.
        StringBuilder guide = new StringBuilder();
        service.showFingerprintGuide(Robolectric.buildActivity(Activity.class).setup().get(), "开通指纹支付", null, null,
                jaldalix.plugin.union.R.style.CJ_Pay_Dialog_With_Layer, false, false, new JSONObject(), uid, host, "T-guide",
                new IFingerprintGuideCallback() {
                    @Override
                    public void onFingerprintDialogCancelClickEvent() {
                    }

                    @Override
                    public void onFingerprintDialogImpEvent() {
                    }

                    @Override
                    public void onAuthSucceededEvent() {
                    }

                    @Override
                    public void onAuthFailedEvent() {
                    }

                    @Override
                    public void onAuthErrorEvent() {
                    }

                    @Override
                    public void onHandleVerifyFingerprintErrorEvent() {
                    }

                    @Override
                    public void onEnableSucceededEvent() {
                        guide.append("enabled");
                    }

                    @Override
                    public void onEnableFailedEvent(String msg) {
                        guide.append("failed ").append(msg);
                    }
                });
        settle(300);
        note("guide:\n" + HostExample.screen());
        fp(sensor).authenticationSucceeds();
        UpdSecJobs.await(5000, () -> settle(100) != null && guide.length() > 0);
        note("guide: " + guide + ", fingerprint pay on: " + service.isLocalEnableFingerprint(app, uid, false));
    }

    public static void v3(String input) {
        try {
            String[] parts = input.split(",");
            String phone = parts[0].trim().isEmpty() ? "13800008888" : parts[0].trim();
            SignCallback callback = new SignCallback();
            Activity page = startSign(phone, callback);
            if (page == null) {
                note("no SMS page: " + callback.results);
                return;
            }
            settle(1000);
            note(HostExample.screen());
            UpdSecJobs.click(page, "cj_pay_right_view");
            settle(1000);
            note("SMS not received help:\n" + HostExample.screen());
            page.onBackPressed();
            settle(1000);
            if (parts.length > 1 && parts[1].trim().equals("wrong")) {
                typeCode(page, "000000".equals(VerifyEndpoints.lastSmsCode()) ? "111111" : "000000");
                UpdSecJobs.await(3000, () -> settle(100) != null && UpdSecJobs.text(page, "cj_pay_sms_code_input_error_tip") != null);
                note("after a wrong code:\n" + HostExample.screen());
            }
            note("typing the SMS code " + VerifyEndpoints.lastSmsCode());
            typeCode(page, VerifyEndpoints.lastSmsCode());
            UpdSecJobs.await(5000, () -> settle(100) != null && callback.results.length() > 0);
            note("SMS page finishing: " + page.isFinishing());

            // The agreement page's own caller, the card-info update page (CJPaySSUpdateCardInfoActivity, named only in
            // the stub-activity map), is not in the first commit, so the host opens the page as that caller would.
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            game.startActivity(new Intent(game, CJPaySSAgreementActivity.class)
                    .putExtra(CJPaySSAgreementActivity.PARAM_URL, StandInServer.getBaseUrl() + "agreement/sign")
                    .putExtra(CJPaySSAgreementActivity.PARAM_TITLE, "补签约协议"));
            Activity agreement = settle(1000);
            note(HostExample.screen());
            UpdSecJobs.click(agreement, "cj_pay_ss_agreement_detail_next_btn");
            settle(500);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
