package account;

import android.app.Activity;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;

import example.HostExample;
import example.PayJobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import jaldalix.android.arch.lifecycle.LiveData;
import sdk.optional.union.GameLoginOptions;
import sdk.optional.union.GameLoginParams;
import standin.AccountEndpoints;

import static account.AccountExtraJobsTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A1-A4, A7 and A8 through the start's path (the host loads the plug-in and runs the job), then the rules they rest
 * on: device calls need a login, an unknown device is refused, a game login needs the game account.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * This field is filled in setUp after the host is loaded.
     */
    private IAccountService account;

    @Before
    public void setUp() {
        HostExample.load();
        PayJobs.server();
        account = ServiceManager.getService(IAccountService.class);
        // A fresh host starts with no one logged in; an earlier test's login stays in the plug-in's singletons.
        account.logout(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void a1SmsLoginGivesTheGameTheUser() throws Exception {
        String text = run("A1", "13900005678");
        assertTrue(text, text.contains("login onSuccess UserInfoResult{code=0"));
        // The mobile number is masked to its first three and last four digits, so 13900005678
        // becomes 139****5678.
        assertTrue(text, text.contains("mobile='139****5678'"));
        // The service's own state must agree with what the job printed.
        assertTrue(account.isLogin());
    }

    @Test
    public void a2SwitchesToTheOtherUserThenLogsOutOnce() throws Exception {
        // The first phone logs in and switchLogin moves to the second. The second logout fails
        // with code -1 because no one is logged in any more.
        String text = run("A2", "13900002222,13700003333");
        assertTrue(text, text.contains("switchLogin onSuccess") && text.contains("mobile='137****3333'"));
        assertTrue(text, text.contains("logout onSuccess UserInfoResult{code=0"));
        assertTrue(text, text.contains("logout again onFailed UserInfoResult{code=-1"));
    }

    @Test
    public void a3GameAccountLogsInAndOut() throws Exception {
        String text = run("A3", "player-3");
        assertTrue(text, text.contains("loginByGameAccount onSuccess UserInfoResult{code=0"));
        assertTrue(text, text.contains("isLogin true"));
        assertTrue(text, text.contains("logoutByGameAccount onSuccess"));
        // endsWith checks that the logout is the last thing the job printed.
        assertTrue(text, text.endsWith("isLogin false\n"));
    }

    @Test
    public void a4PipelineShowsTheSphereOnTheGamesPageAndReadsTheServersData() throws Exception {
        // identify_id 2 is stored on the server for the phone before login, so the account data
        // read after login must be exactly that JSON.
        AccountEndpoints.putCloudValue("13900004444", "identify_id", 2);
        String text = run("A1", "13900004444");
        assertTrue(text, text.contains("after login: top page FragmentActivity, floating sphere on it true, "
                + "update check asked true, account data {\"identify_id\":2}"));
    }

    @Test
    public void a7StateFollowsTheLoginAndTheEditor() throws Exception {
        String text = run("A7", "13900007777");
        // Before any login there is no user and the age type is -1.
        assertTrue(text, text.contains("before login: isLogin false, getUserInfo null, getAgeType -1"));
        assertTrue(text, text.contains("after login: isLogin true"));
        assertTrue(text, text.contains("edited-by-game") && text.contains("isUserInfoUpdateFromApi true"));
    }

    @Test
    public void a8ListsThenLogsOutThisDevice() throws Exception {
        String text = run("A8", "13600001111");
        assertTrue(text, text.contains("logoutDevice"));
        assertTrue(text, text.contains("getLoginDevices code 0 message success data LoginDeviceList[]"));
    }

    private static <T> T value(LiveData<T> data) {
        AtomicReference<T> value = new AtomicReference<>();
        // observeForever needs no lifecycle owner, and each emission overwrites the reference.
        data.observeForever(value::set);
        // The test polls until the first non-null value arrives, so a LiveData that emits null
        // only keeps it waiting.
        PayJobs.await(() -> value.get() != null);
        return value.get();
    }

    @Test
    public void devicesNeedALoginAndAnUnknownDeviceIsRefused() throws Exception {
        // With no login, the device list's body code is TOKEN_INVALID.
        assertEquals(AccountEndpoints.TOKEN_INVALID, value(account.getLoginDevices()).body.code);
        run("A7", "13900008888");
        // After A7 logs a user in, logging out an unknown device id is refused with
        // DEVICE_UNKNOWN.
        assertEquals(AccountEndpoints.DEVICE_UNKNOWN, value(account.logoutDevice("no-such-device")).body.code);
    }

    @Test
    public void gameLoginNeedsTheGameAccount() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<String> result = new AtomicReference<>();
        // An empty game account with a signer that would return a code still fails.
        account.loginByGameAccount(game, new GameLoginParams(""), new GameLoginOptions((type, risk) -> "signed"),
                new IAccountCallback<UserInfoResult>() {
                    @Override
                    public void onSuccess(UserInfoResult r) {
                        result.set("success " + r.code);
                    }

                    @Override
                    public void onFailed(UserInfoResult r) {
                        result.set("failed " + r.code + " " + r.message);
                    }
                });
        // The result is read without waiting, so the -110002 refusal arrives before
        // loginByGameAccount returns.
        assertEquals("failed -110002 game account is empty", result.get());
    }
}
