/*
 * Each job test swaps System.out for a buffer and runs a named job through the host's job table
 * with a comma-separated input. It then asserts on the printed transcript. The other tests call
 * the account service or build the plug-in's activities directly. Every test depends on setUp for
 * a freshly loaded host, a logged-out user and an emptied popup queue. tearDown unregisters the
 * cloud-game and partner-app services so a later test starts without them. run is static and
 * package-visible, so AccountJobsTest and GuardianFlowTest import it statically.
 */
package account;

import android.content.Intent;

import com.bytedance.ttgame.tob.common.host.HostServices;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.common.host.framework.popup.PopupManager;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeAuthInnerService;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.impl.login.ui.LoginActivity;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;

import example.AccountExtraJobs;
import example.HostExample;
import example.PayJobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicReference;

import sdk.optional.union.LoginResultInfo;
import sdk.optional.union.LoginStatus;
import sdk.optional.union.UserInfo2;
import sdk.optional.union.UserTaskResult;
import standin.AccountEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A5 (real-name page, direct verification, partner-app sync), A6, A9, A10 and A11 through the start's path (the host loads the
 * plug-in and runs the job), then the rules: the user's age picks the verify page, a health warning needs a hint,
 * user tasks need a login and a task on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountExtraJobsTest {
    @Before
    public void setUp() throws Exception {
        // Loading comes first because the next line fetches the account service from
        // ServiceManager.
        HostExample.load();
        // A fresh host starts with no one logged in; an earlier test's login stays in the plug-in's singletons.
        ServiceManager.getService(IAccountService.class).logout(RuntimeEnvironment.getApplication(), null);
        // Its popup queue is empty too; an earlier test's popup page was never closed, so its popup still shows.
        java.lang.reflect.Field showing = PopupManager.class.getDeclaredField("showingId");
        // Both fields are read and written with a null instance, so they must be static fields of
        // PopupManager.
        java.lang.reflect.Field queue = PopupManager.class.getDeclaredField("queue");
        // setAccessible lets the test read and write the fields whatever their declared access.
        showing.setAccessible(true);
        queue.setAccessible(true);
        // With showingId back to 0 and the queue emptied, this test's first popup is not left
        // waiting behind one from an earlier test.
        showing.setInt(null, 0);
        ((java.util.List<?>) queue.get(null)).clear();
    }

    @After
    public void tearDown() {
        // A cloud-game session and the partner-app module belong to the job that brought them.
        ServiceManager.registerService(ICloudGameService.class, null);
        // Registering null leaves no service behind for that interface, so a test that never
        // installs one does not see another test's.
        ServiceManager.registerService(IAwemeAuthInnerService.class, null);
    }

    /** Runs the job and returns what it printed. */
    static String run(String job, String input) throws Exception {
        // The real stream is saved before the swap so the finally block can put it back.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush and UTF-8 on both sides keep the Chinese text in the transcript intact when it
        // is decoded on the read below.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            // An unknown job name makes get return null, and the call then fails with a
            // NullPointerException that the test sees.
            HostExample.JOBS.get(job).accept(input);
        } finally {
            // Restoring in finally means a job that throws still leaves System.out working for the
            // rest of the run.
            System.setOut(out);
        }
        String text = printed.toString("UTF-8");
        // The captured text is echoed to the real stdout so the test log still shows what the job
        // printed.
        System.out.print(text);
        return text;
    }

    @Test
    public void a5TypedNameAndIdVerifyTheUserAndTheAgeTypeFollows() throws Exception {
        // The input is phone, name and id. The id belongs to a 16-year-old, so after verification
        // the age type moves from -1 (unverified) to 1.
        String text = run("A5", "17000006666,李四," + AccountExtraJobs.idBorn(16));
        assertTrue(text, text.contains("isRealNameVerify false, getAgeType -1"));
        assertTrue(text, text.contains("realNameVerify onSuccess"));
        assertTrue(text, text.contains("isRealNameVerify true, getAgeType 1"));
    }

    @Test
    public void a5dStartRealNameVerifiesAndRefusesAMalformedId() throws Exception {
        // A 1990 birth date makes an adult, and the server reports age type 0 for it.
        String text = run("A5D", "17000007777,王五,110101199001011234");
        assertTrue(text, text.contains("requestRealNameInfo code 0 data RealNameInfo{isVerified=true, ageType=0"));
        AtomicReference<Object> refused = new AtomicReference<>();
        // startRealName is called with a 14-digit id, which is shorter than the 18-digit id on the
        // line above, so the call must fail.
        ServiceManager.getService(IAccountService.class).startRealName(null, "11010119900101", null, "王五", null, null,
                new ICallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // onSuccess stores the result object itself, which can never equal the
                        // expected string, so an unexpected success fails assertEquals.
                        refused.set(result);
                    }

                    @Override
                    public void onFailed(Object result) {
                        refused.set(((UserInfoResult) result).message);
                    }
                });
        // The test polls until either callback has set the reference.
        PayJobs.await(() -> refused.get() != null);
        assertEquals("身份信息有误", refused.get());
    }

    @Test
    public void a5sPartnerAppSyncVerifiesTheUserWithTheAgeItKnows() throws Exception {
        // This job's input is phone and id only. An id for a 15-year-old gives age type 1, as it
        // does for 16 in A5.
        String text = run("A5S", "17000009999," + AccountExtraJobs.idBorn(15));
        assertTrue(text, text.contains("login onSuccess") && text.contains("toast 实名认证成功"));
        assertTrue(text, text.contains("isRealNameVerify true, getAgeType 1"));
    }

    @Test
    public void guardianCheckNeedsBothFieldsAndAWellFormedId() throws Exception {
        run("A5G", "17000001212,小明," + AccountExtraJobs.idBorn(10));
        // A user aged 10 is led on to the guardian page, which follow returns.
        android.app.Activity page = HostExample.follow();
        // The view is found by its resource name in the plug-in's package, not through a compiled
        // R field.
        android.view.View verify = page.findViewById(page.getResources().getIdentifier("btn_verify", "id", "jaldalix.plugin.union"));
        HostExample.step("type:et_real_name=张三");
        // The button stays disabled while the id field is empty.
        assertTrue(!verify.isEnabled());
        HostExample.step("type:et_real_id=1101011980");
        // A 10-character id is enough to enable the button, which only checks that both fields
        // hold text.
        assertTrue(verify.isEnabled());
        HostExample.step("click:btn_verify");
        // The same short id then fails the format check on submit, and the page reports this with
        // a refusal toast.
        PayJobs.await(() -> "身份信息有误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("身份信息有误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ageOfTheUserPicksTheVerifyPage() {
        // Verify type 1 shows the already-verified text whatever the age. For an unverified user,
        // 13 still gets the guardian text and 14 gets the ordinary one.
        assertEquals("你的账号已完成实名认证", verifyPage(1, 0));
        assertEquals("根据国家规定，未满 14 周岁的用户需要监护人同意后进行实名认证", verifyPage(0, 13));
        assertEquals("根据国家规定，游戏用户需要进行实名认证", verifyPage(0, 14));
    }

    private static String verifyPage(int verifyType, int age) {
        UserInfo2 user = new UserInfo2();
        user.setVerifyType(verifyType);
        user.setAge(age);
        LoginResultInfo info = new LoginResultInfo();
        info.userInfo = user;
        // The extras put LoginActivity on its real-name step, and the LoginStatus carries the user
        // whose verify type and age decide the text.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("verify_name", true)
                .putExtra("verify_type", 1).putExtra("login_status", new LoginStatus(info, 4));
        // setup takes the activity through create, start and resume, so its views are filled
        // before they are read.
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // A verified user's page fills tv_text, and an unverified user's page fills tv_title.
        int id = page.getResources().getIdentifier(verifyType > 0 ? "tv_text" : "tv_title", "id", "jaldalix.plugin.union");
        return ((android.widget.TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void a6HealthWarningShowsItsHintAndAnEmptyHintNothing() throws Exception {
        run("A6", "");
        // An empty hint must not open any dialog.
        assertNull(ShadowDialog.getLatestDialog());
        // With a hint, the screen dump must quote it as the message.
        run("A6", "休息一下");
        assertTrue(HostExample.screen(), HostExample.screen().contains("message \"休息一下\""));
    }

    @Test
    public void a9ForbiddenPopupVipRefreshUserTaskAndBridgeModule() throws Exception {
        AtomicReference<Integer> code = new AtomicReference<>();
        // The code is asserted with no wait, so the -1 refusal for a user who is not logged in
        // arrives before startUserTask returns.
        ServiceManager.getService(IAccountService.class).startUserTask(RuntimeEnvironment.getApplication(),
                new IAccountCallback<UserTaskResult>() {
                    @Override
                    public void onSuccess(UserTaskResult result) {
                        code.set(result.code);
                    }

                    @Override
                    public void onFailed(UserTaskResult result) {
                        code.set(result.code);
                    }
                }, false);
        assertEquals(-1, (int) code.get());
        // The input sets vip_level 3 on the server for the phone and a task written as
        // id:sub-type:title. The event and screen checks below look for those same three parts.
        String text = run("A9", "13800007777,vip_level=3,task=gift_7:daily:登录领取礼包");
        assertTrue(text, text.contains("screen AccountForbiddenActivity\n  TextView  \"该账号已被封禁，如有疑问请联系客服\""));
        assertTrue(text, text.contains("after login: account data {}"));
        assertTrue(text, text.contains("refreshVipInfo: account data {\"vip_level\":3}"));
        assertTrue(text, text.contains("startUserTask onSuccess 0"));
        // follow opens the user task page that the job started.
        HostExample.follow();
        assertTrue(HostExample.screen(), HostExample.screen().contains("screen UserTaskActivity\n  TextView  \"登录领取礼包\""));
        // HostServices.EVENTS records reported events. One task_window_show event must carry
        // gift_7 and daily.
        assertTrue(HostServices.EVENTS.toString(), HostServices.EVENTS.stream().anyMatch(event -> event.startsWith("task_window_show")
                && event.contains("\"window_product_id\":\"gift_7\",\"window_sub_type\":\"daily\"")));
        HostExample.step("click:btn_task_get");
        // taskCode stays null until the claim reaches the server. The screen must then show
        // exactly the code the server gave out for this phone.
        PayJobs.await(() -> AccountEndpoints.taskCode("13800007777") != null
                && HostExample.screen().contains("tv_task_code \"" + AccountEndpoints.taskCode("13800007777") + "\""));
        assertTrue(HostExample.screen(), HostExample.screen().contains("tv_task_code \"" + AccountEndpoints.taskCode("13800007777") + "\""));
        // A user with no task gets the server's failure.
        ServiceManager.getService(IAccountService.class).logout(RuntimeEnvironment.getApplication(), null);
        // 13800007770 has no task on the server, so the failure carries TASK_NONE followed by a
        // space and the message.
        text = run("A9", "13800007770");
        assertTrue(text, text.contains("startUserTask onFailed " + AccountEndpoints.TASK_NONE + " "));
    }

    @Test
    public void a10AuthServiceGivesThePartnerAppsAuthDataAndGetFailedWithoutIt() throws Exception {
        String text = run("A10", "13800006666," + AccountExtraJobs.idBorn(30));
        // A logged-in 30-year-old gets auth data that starts with act.
        assertTrue(text, text.contains("third-party auth callback ThirdPartyAuthResult(code=0, msg=, authData=act."));
        ServiceManager.getService(IAccountService.class).logout(RuntimeEnvironment.getApplication(), null);
        // After a logout, a run with only a phone gets code -1111, the message get failed and null
        // auth data.
        text = run("A10", "13800005555");
        assertTrue(text, text.contains("third-party auth callback ThirdPartyAuthResult(code=-1111, msg=get failed, authData=null)"));
    }

    @Test
    public void a11CloudGameAccountLogsInWithTheSessionsSignedCode() throws Exception {
        String text = run("A11", "player-7");
        // isCloudGame true shows the job installed a cloud-game session before logging in.
        // tearDown removes that session again.
        assertTrue(text, text.contains("isCloudGame true"));
        assertTrue(text, text.contains("loginByGameAccount onSuccess UserInfoResult{code=0"));
        assertTrue(text, text.contains("isLogin true, getAgeType 0, getCpExtra cp_extra"));
    }
}
