package account;

import android.app.Activity;
import android.app.Application;

import com.bytedance.ttgame.tob.common.host.HostServices;
import com.bytedance.ttgame.tob.common.host.base.api.pojo.Response;
import com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService__ServiceConfig;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService__ServiceConfig;
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService;
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService__ServiceConfig;
import com.bytedance.ttgame.tob.optional.union.secure.api.ISecureService;
import com.bytedance.ttgame.tob.optional.union.update.api.IUpdateService;
import com.bytedance.ttgame.tob.optional.union.update.api.IUpdateService__ServiceConfig;

import example.HostExample;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.arch.lifecycle.Observer;
import sdk.optional.union.GameLoginOptions;
import sdk.optional.union.GameLoginParams;
import sdk.optional.union.LoginDeviceInfo;
import sdk.optional.union.LoginDeviceList;
import sdk.optional.union.LoginManager;
import sdk.optional.union.UnionCoreData;
import standin.AccountEndpoints;
import standin.StandInServer;

import static account.LoginFlowTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A2, A3, A7, A8 through IAccountService, as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {
    private final List<String> results = new ArrayList<>();
    private IAccountService account;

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

    @Before
    public void setUp() throws Exception {
        account = registerServices();
    }

    /** Plays the host: its services, the stand-in server, and the services the account pipeline calls. */
    static IAccountService registerServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostServices.install(app);
        StandInServer.start();
        // A fresh host starts with no one logged in; an earlier test's login stays in the plug-in's singletons.
        LoginManager.getInstance().logout(app, 2, "cp_quit_interface", null);
        ServiceManager.registerService(IFloatingService.class, (IFloatingService) new IFloatingService__ServiceConfig().newInstance());
        ServiceManager.registerService(IDownloadService.class, (IDownloadService) new IDownloadService__ServiceConfig().newInstance());
        ServiceManager.registerService(IUpdateService.class, (IUpdateService) new IUpdateService__ServiceConfig().newInstance());
        ServiceManager.registerService(ISecureService.class, (ISecureService) Proxy.newProxyInstance(AccountServiceTest.class.getClassLoader(),
                new Class<?>[]{ISecureService.class}, (proxy, method, args) -> null));
        IAccountService account = (IAccountService) new IAccountService__ServiceConfig().newInstance();
        ServiceManager.registerService(IAccountService.class, account);
        account.onPrepare(app);
        account.onInit(app);
        return account;
    }

    private void smsLogin(String phone) throws Exception {
        HostExample.follow();
        HostExample.step("type:et_phone_number=" + phone);
        HostExample.step("click:btn_next_step");
        waitFor(() -> HostExample.screen().contains("秒后重新发送"));
        HostExample.step("type:edit_text_view=" + AccountEndpoints.lastCode(phone));
    }

    private static <T> T await(LiveData<T> data) throws Exception {
        AtomicReference<T> value = new AtomicReference<>();
        data.observeForever(new Observer<T>() {
            @Override
            public void onChanged(T t) {
                value.set(t);
            }
        });
        waitFor(() -> value.get() != null);
        return value.get();
    }

    @Test
    public void accountJobs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // A7 and A8 before any login.
        assertFalse(account.isLogin());
        assertNull(account.getUserInfo());
        assertEquals(-1, account.getAgeType());
        ApiResponse<Response<LoginDeviceList>> devices = await(account.getLoginDevices());
        assertEquals(AccountEndpoints.TOKEN_INVALID, devices.body.code);

        // A1 through the service.
        account.login(app, callback);
        smsLogin("13900005678");
        waitFor(() -> !results.isEmpty());
        assertEquals("success 0 139****5678", results.get(0));

        // A7 after login.
        assertTrue(account.isLogin());
        assertEquals("139****5678", account.getUserInfo().mobile);
        assertEquals(0, account.getAgeType());
        account.getUserInfoEditor().setNickname("player");
        assertTrue(account.isUserInfoUpdateFromApi());

        // A8: this device is listed; logging it out removes it; an unknown device is refused.
        String did = UnionCoreData.getInstance().getDid();
        devices = await(account.getLoginDevices());
        assertEquals(0, devices.body.code);
        List<String> ids = new ArrayList<>();
        for (LoginDeviceInfo device : devices.body.data.devices) {
            ids.add(device.deviceId);
        }
        assertTrue(ids.toString(), ids.contains(did));
        assertEquals(0, await(account.logoutDevice(did)).body.code);
        assertEquals(AccountEndpoints.DEVICE_UNKNOWN, await(account.logoutDevice("no-such-device")).body.code);
        assertTrue(await(account.getLoginDevices()).body.data.devices.isEmpty());

        // A2: switch to another phone user, then log out.
        List<String> switched = new ArrayList<>();
        account.switchLogin(app, new ISwitchCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                switched.add("success " + result.data.getExtraData().getMobile());
            }

            @Override
            public void onFailed(UserInfoResult result) {
                switched.add("failed " + result.code);
            }
        });
        smsLogin("13700002468");
        waitFor(() -> !switched.isEmpty());
        assertEquals("success 137****2468", switched.get(0));
        assertEquals("137****2468", account.getUserInfo().mobile);

        results.clear();
        account.logout(app, callback);
        assertEquals("success 0 logout success", results.get(0));
        assertFalse(account.isLogin());

        // A3: game-account login with the game's signed code, then its logout.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        results.clear();
        account.loginByGameAccount(game, new GameLoginParams(""), new GameLoginOptions((type, risk) -> "signed"), callback);
        assertEquals("failed -110002 game account is empty", results.get(0));
        results.clear();
        account.loginByGameAccount(game, new GameLoginParams("player-1"), new GameLoginOptions((type, risk) -> "signed"), callback);
        waitFor(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).startsWith("success 0"));
        assertTrue(account.isLogin());
        results.clear();
        account.logoutByGameAccount(game, callback);
        assertEquals("success 0 logout success", results.get(0));
        assertFalse(account.isLogin());
    }
}
