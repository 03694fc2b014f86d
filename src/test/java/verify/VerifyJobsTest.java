/*
 * Runs the verify jobs V1, V2 and V3 through VerifyJobs with the plug-in loaded by
 * HostExample.load(), then checks the text lines VerifyJobs noted in OUTCOMES. One more test opens
 * the fingerprint service directly and checks the keypad's insurance icon. setUp clears OUTCOMES
 * so that noted() only matches lines from the current test, then calls IntegratedJobs.tapLater().
 * tearDown stops StandInServer after each test. Most assertions pass OUTCOMES as their message, so
 * a failure shows everything the job noted.
 */
package verify;


import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService;
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager;

import example.HostExample;
import example.IntegratedJobs;
import example.UpdSecJobs;
import example.VerifyJobs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.CashierEndpoints;
import standin.StandInServer;
import standin.WebEndpoints;

import static org.junit.Assert.assertTrue;

/** V1, V2 and V3 with the plug-in loaded as the host does (the counter's route, the fingerprint and SS services). */
@RunWith(RobolectricTestRunner.class)
public class VerifyJobsTest {
    @Before
    public void setUp() {
        // Loaded before OUTCOMES is cleared, so anything noted during the load does not count
        // toward the test.
        HostExample.load();
        VerifyJobs.OUTCOMES.clear();
        IntegratedJobs.tapLater();
    }

    @After
    public void tearDown() {
        // Stopped after every test so that no server state carries into the next test.
        StandInServer.stop();
    }

    @Test
    public void v1PasswordThenSmsCodeReachTheResultPage() {
        // The job is a comma-separated string: order id, 600, 123456 and a last field. The V1
        // tests vary only the order id and that last field: sms, face or fingerprint.
        VerifyJobs.v1("order-vt1,600,123456,sms");
        assertTrue(VerifyJobs.OUTCOMES.toString(), VerifyJobs.noted("SMS panel:") && VerifyJobs.noted("typing the SMS code"));
        // Among the passwords the server recorded, one must end with "p-T" followed by this order
        // id.
        assertTrue(CashierEndpoints.passwords().toString(), CashierEndpoints.passwords().stream().anyMatch(p -> p.endsWith("p-Torder-vt1")));
        // Each V1 variant is judged by the same status view text reaching the result page.
        assertTrue(VerifyJobs.OUTCOMES.toString(), VerifyJobs.noted("cj_pay_status_view \"处理中\""));
    }

    @Test
    public void v1FaceStepRunsTheFaceCheckThenTheConfirmTakesItsData() {
        VerifyJobs.v1("order-vface,600,123456,face");
        assertTrue(VerifyJobs.OUTCOMES.toString(), VerifyJobs.noted("cj_pay_status_view \"处理中\""));
    }

    @Test
    public void v1FingerprintUserPaysWithAFingerOnThePrompt() {
        VerifyJobs.v1("order-vfp,600,123456,fingerprint");
        // The fingerprint prompt must have been noted, and so must its dialog button for switching
        // to the typed password.
        assertTrue(VerifyJobs.OUTCOMES.toString(), VerifyJobs.noted("fingerprint prompt:"));
        assertTrue(VerifyJobs.OUTCOMES.toString(), VerifyJobs.noted("TextView tt_cj_pay_common_dialog_confirm_btn_view \"输入密码\""));
        assertTrue(VerifyJobs.OUTCOMES.toString(), VerifyJobs.noted("cj_pay_status_view \"处理中\""));
    }

    @Test
    public void v2TurnsFingerprintPayOnChecksItTurnsItOffAndTheGuideOn() {
        VerifyJobs.v2("123456");
        // The noted lines follow the V2 job: enable, server check of the one-time password, the
        // 6-digit code given to the H5 caller, then close.
        assertTrue(VerifyJobs.OUTCOMES.toString(), VerifyJobs.noted("enable: status true switch true"));
        assertTrue(VerifyJobs.noted("server check of the one-time password: accepted"));
        assertTrue(VerifyJobs.noted("H5 caller got code 0, one-time password of 6 digits"));
        assertTrue(VerifyJobs.noted("close: status true switch false, fingerprint pay on: false"));
        // The guide dialog shows, and the finger laid on it turns fingerprint pay on.
        assertTrue(VerifyJobs.OUTCOMES.toString(), VerifyJobs.noted("dialog CJPayFingerprintDialog\n  TextView tv_tips \"开通指纹支付\""));
        assertTrue(VerifyJobs.OUTCOMES.toString(), VerifyJobs.noted("guide: enabled, fingerprint pay on: true"));
    }

    @Test
    public void fingerprintPasswordKeypadShowsTheInsuranceIconOfTheSettings() throws Exception {
        // sensor() runs first, then hostInfo(), whose JSON is passed to openFingerprint.
        VerifyJobs.sensor();
        JSONObject host = VerifyJobs.hostInfo();
        // Installed so the server serves web/a.png, the icon named in the settings below.
        WebEndpoints.install();
        String base = StandInServer.getBaseUrl();
        // The settings from CashierEndpoints gain an insurance config that turns the icon on and
        // points keyboard_icon at the server's image.
        CJPaySettingsManager.getInstance().updateSettings(CashierEndpoints.settings(base).put("cjpay_insurance_config",
                new JSONObject().put("show", true).put("keyboard_icon", base + "web/a.png")));
        // The status callback is empty because the test only inspects the page that opens.
        CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService.class).openFingerprint(
                Robolectric.buildActivity(Activity.class).setup().get(), "standin-user", (status, bioSwitch, msg, style) -> {
                }, host, null, null, null, "game");
        // The fingerprint's password page: the keypad's insurance line gets the settings' icon from the server.
        Activity page = VerifyJobs.settle(500);
        // The keypad is looked up by resource name in the plug-in's package, since the id comes
        // from there.
        ViewGroup keypad = page.findViewById(page.getResources().getIdentifier("cj_pay_keyboard_view", "id", "jaldalix.plugin.union"));
        // The icon loads from the server, so the test polls up to 5 s until the keypad's first
        // child, an ImageView, has a drawable. The wait's result is ignored, and the assertion
        // below reports the screen on failure.
        UpdSecJobs.await(5000, () -> VerifyJobs.settle(100) != null && ((ImageView) keypad.getChildAt(0)).getDrawable() != null);
        assertTrue(HostExample.screen(), ((ImageView) keypad.getChildAt(0)).getDrawable() != null);
    }

    @Test
    public void v3SignsTheCardWithTheSmsCodeAndTheAgreementGoesOn() {
        // V3 is given a phone number; its noted lines must include the resend hint, the sign
        // result with card-1 and the agreement's next step.
        VerifyJobs.v3("13800008888");
        assertTrue(VerifyJobs.OUTCOMES.toString(), VerifyJobs.noted("收不到验证码"));
        assertTrue(VerifyJobs.noted("sign result {\"bank_card_id\":\"card-1\""));
        assertTrue(VerifyJobs.noted("agreement next, step 1"));
    }
}
