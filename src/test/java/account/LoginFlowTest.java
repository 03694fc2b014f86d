package account;

import android.app.Application;
import android.os.Looper;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;

import example.HostExample;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.AccountEndpoints;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A1's rules on the login page: the code can be sent again after 60 s, a short or wrong SMS code is refused, the right
 * one logs in and the game gets the user; the next login is the stored user's auto-login by token.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private final List<String> results = new ArrayList<>();

    private final IAccountCallback<UserInfoResult> callback = new IAccountCallback<UserInfoResult>() {
        @Override
        public void onSuccess(UserInfoResult result) {
            results.add("success " + result.code + " " + (result.data == null ? result.message : result.data.getExtraData().getMobile()));
        }

        @Override
        public void onFailed(UserInfoResult result) {
            results.add("failed " + result.code + " " + result.message);
        }
    };

    private IAccountService account;

    @Before
    public void setUp() throws Exception {
        HostExample.load();
        StandInServer.start();
        account = ServiceManager.getService(IAccountService.class);
        account.logout(RuntimeEnvironment.getApplication(), null);
    }

    /** Runs the main looper (and its clock) until the condition holds, then follows started activities. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; screen:\n" + HostExample.screen());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        HostExample.follow();
    }

    @Test
    public void smsLoginRefusesAWrongCodeThenTheStoredUserLogsInByToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String phone = "13800001234";
        account.login(app, callback);
        HostExample.follow();
        assertTrue(HostExample.screen().contains("et_phone_number") || HostExample.screen().contains("tv_title \"手机号登录\""));

        HostExample.step("type:et_phone_number=" + phone);
        HostExample.step("click:btn_next_step");
        waitFor(() -> HostExample.screen().contains("秒后重新发送"));
        String screen = HostExample.screen();
        assertTrue(screen, screen.contains("tv_get_code \"60 秒后重新发送\" disabled"));

        // After 60 s the code can be sent again; a new code replaces the first one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(HostExample.screen(), HostExample.screen().contains("tv_get_code \"重新发送\"\n"));
        HostExample.step("click:tv_get_code");
        waitFor(() -> HostExample.screen().contains("60 秒后重新发送"));

        // Fewer than 4 digits do not log in.
        HostExample.step("type:edit_text_view=123");
        HostExample.follow();
        assertTrue(HostExample.screen().contains("btn_next_step \"登录\" disabled"));
        assertTrue(results.isEmpty());

        String code = AccountEndpoints.lastCode(phone);
        String wrong = code.equals("0000") ? "1111" : "0000";
        HostExample.step("type:edit_text_view=" + wrong);
        waitFor(() -> HostExample.screen().contains("验证码错误"));
        assertTrue(results.isEmpty());

        HostExample.step("type:edit_text_view=" + code);
        waitFor(() -> !results.isEmpty());
        assertEquals("success 0 138****1234", results.get(0));
        long userId = account.getUserInfo().userId;

        // The stored user logs in again by token, behind the auto-login page.
        results.clear();
        account.login(app, callback);
        HostExample.follow();
        waitFor(() -> HostExample.screen().contains("欢迎回来"));
        waitFor(() -> !results.isEmpty());
        assertEquals("success 0 138****1234", results.get(0));
        assertEquals(userId, account.getUserInfo().userId);
    }
}
