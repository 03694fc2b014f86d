package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeAuthInnerService;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.CloudGameHostService;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.api.IThirdPartyAuthCallback;
import com.bytedance.ttgame.tob.optional.union.api.IThirdPartyAuthInnerService;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.GameLoginInfo;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ICloudGameTokenCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.base.db.entity.UserInfoData;
import com.bytedance.ttgame.tob.optional.union.impl.adapter.CloudGameAdapter;

import jaldalix.android.support.v4.app.Fragment;
import jaldalix.android.support.v4.app.FragmentActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import jaldalix.android.arch.lifecycle.LiveData;
import sdk.optional.union.AccountDataManager;
import sdk.optional.union.LoginResultInfo;
import sdk.optional.union.LoginStatus;
import sdk.optional.union.NavigatorProvider;
import sdk.optional.union.RealNameOpenSyncFragment;
import sdk.optional.union.UnionCoreData;
import sdk.optional.union.UserInfo2;
import sdk.optional.union.UserInfoManager;
import sdk.optional.union.UserTaskResult;
import sdk.optional.union.VerifyGuardianInfoFragment;
import standin.AccountEndpoints;
import standin.AwemeAuthStandIn;

import static example.HostExample.follow;
import static example.HostExample.print;
import static example.HostExample.screen;
import static example.HostExample.step;

/**
 * The account jobs beyond login. A5 and A5D take "phone,name,id_number": the user logs in (a 170... number is not
 * yet verified), then A5 opens the real-name page (realNameVerify) and types the name and id number there, A5D sends
 * them through startRealName; both print the real-name record and the age type. A5G opens a minor's guardian page
 * (-Dinput the phone; the user types with -Dsteps, e.g. "type:et_real_name=张三;type:et_real_id=110101198001011234;
 * click:btn_verify;click:btn_agree"). A5S ("phone,id_number") opens the partner-app real-name sync page for a user
 * who linked a partner-app account verified with that id number. A6 shows the health warning -Dinput. A9 runs the forbidden popup, the VIP
 * refresh, the user task and the bridge module for the logged-in -Dinput phone. A10 asks the third-party auth service
 * before and after a login. A11 logs the game account -Dinput in through the cloud-game adapter in a cloud session.
 */
public final class AccountExtraJobs {
    private AccountExtraJobs() {
    }

    static void install(Map<String, Consumer<String>> jobs) {
        jobs.put("A5", AccountExtraJobs::a5);
        jobs.put("A5D", AccountExtraJobs::a5d);
        jobs.put("A5G", AccountExtraJobs::a5g);
        jobs.put("A5S", AccountExtraJobs::a5s);
        jobs.put("A6", AccountExtraJobs::a6);
        jobs.put("A9", AccountExtraJobs::a9);
        jobs.put("A10", AccountExtraJobs::a10);
        jobs.put("A11", AccountExtraJobs::a11);
    }

    private static String[] fields(String input, String phone) {
        PayJobs.server();
        return (input == null || input.isEmpty() ? phone + ",张三,110101199001011234" : input).split(",");
    }

    private static IAccountService account() {
        return ServiceManager.getService(IAccountService.class);
    }

    private static <T> T value(LiveData<T> data) {
        AtomicReference<T> value = new AtomicReference<>();
        data.observeForever(value::set);
        PayJobs.await(() -> value.get() != null);
        return value.get();
    }

    private static void printRealName() {
        com.bytedance.ttgame.tob.common.host.base.api.pojo.Response<?> info = value(account().requestRealNameInfo()).body;
        print("requestRealNameInfo code " + info.code + " data " + info.data);
        print("isRealNameVerify " + account().isRealNameVerify() + ", getAgeType " + account().getAgeType());
    }

    private static <T> IAccountCallback<T> printer(String name, AtomicReference<String> outcome) {
        return new IAccountCallback<T>() {
            @Override
            public void onSuccess(T result) {
                outcome.set(name + " onSuccess " + result);
                print(outcome.get());
            }

            @Override
            public void onFailed(T result) {
                outcome.set(name + " onFailed " + result);
                print(outcome.get());
            }
        };
    }

    /**
     * The user logs the phone in on the login page; an unverified user is then shown the real-name page, which the
     * user closes (verifying later). Returns the login's outcome.
     */
    public static String loginLater(String phone) {
        AtomicReference<String> outcome = new AtomicReference<>();
        account().login(RuntimeEnvironment.getApplication(), printer("login", outcome));
        follow();
        PayJobs.await(() -> outcome.get() != null || screen().contains("手机号登录"));
        if (outcome.get() == null) {
            step("type:et_phone_number=" + phone);
            step("click:btn_next_step");
            PayJobs.await(() -> follow() != null && screen().contains("秒后重新发送"));
            step("type:edit_text_view=" + AccountEndpoints.lastCode(phone));
            PayJobs.await(() -> outcome.get() != null || screen().contains("btn_submit"));
        }
        if (outcome.get() == null) {
            print(screen());
            print("step click:img_close");
            step("click:img_close");
            PayJobs.await(() -> outcome.get() != null);
        }
        return outcome.get();
    }

    static void a5(String input) {
        String[] f = fields(input, "17000004444");
        loginLater(f[0].trim());
        printRealName();
        AtomicReference<String> outcome = new AtomicReference<>();
        account().realNameVerify(RuntimeEnvironment.getApplication(), 0, 0, printer("realNameVerify", outcome));
        follow();
        print(screen());
        if (outcome.get() == null && f.length > 2) {
            for (String s : new String[]{"type:et_name=" + f[1].trim(), "type:et_id_number=" + f[2].trim(), "click:btn_submit"}) {
                print("step " + s);
                step(s);
            }
            PayJobs.await(() -> outcome.get() != null);
            printRealName();
        }
    }

    static void a5d(String input) {
        String[] f = fields(input, "17000005555");
        loginLater(f[0].trim());
        Activity game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<String> outcome = new AtomicReference<>();
        account().startRealName(game, f.length > 2 ? f[2].trim() : "", null, f.length > 1 ? f[1].trim() : "", null, null,
                new ICallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        outcome.set("startRealName onSuccess " + result);
                    }

                    @Override
                    public void onFailed(Object result) {
                        outcome.set("startRealName onFailed " + result);
                    }
                });
        PayJobs.await(() -> outcome.get() != null);
        print(String.valueOf(outcome.get()));
        printRealName();
    }

    /** Opens the plug-in's page in a new activity, as its launcher does. */
    private static FragmentActivity open(Fragment fragment) {
        Activity game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        game.startActivity(new Intent(game, FragmentActivity.class));
        FragmentActivity page = (FragmentActivity) follow();
        FrameLayout container = new FrameLayout(page);
        container.setId(View.generateViewId());
        page.setContentView(container);
        NavigatorProvider.obtain(container.getId(), page.getSupportFragmentManager()).navigate(fragment);
        return page;
    }

    static void a5g(String input) {
        loginLater(fields(input, "17000003333")[0].trim());
        open(new VerifyGuardianInfoFragment());
    }

    static void a5s(String input) {
        String[] f = (input == null || input.isEmpty() ? "17000008888,110101199001011234" : input).split(",");
        PayJobs.server();
        loginLater(f[0].trim());
        // The user has linked the partner app, whose account is verified with the id number.
        AwemeAuthStandIn partner = new AwemeAuthStandIn();
        ServiceManager.registerService(IAwemeAuthInnerService.class, partner);
        UserInfo2 user = UserInfoManager.getInstance().getCurrentUser();
        user.openAuthInfo = new UserInfoData.OpenAuthInfo();
        user.openAuthInfo.awemeAccessToken = partner.addAccount(f[1].trim());
        LoginResultInfo info = new LoginResultInfo();
        info.userInfo = user;
        Bundle args = new Bundle();
        args.putSerializable("login_status", new LoginStatus(info, 4));
        RealNameOpenSyncFragment sync = new RealNameOpenSyncFragment();
        sync.setArguments(args);
        FragmentActivity page = open(sync);
        PayJobs.await(() -> page.isFinishing() || screen().contains("btn_submit"));
        print("page finishing " + page.isFinishing() + ", toast " + ShadowToast.getTextOfLatestToast());
        print(screen());
        printRealName();
    }

    static void a6(String input) {
        Activity game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        account().healthWarning(game, input == null || input.isEmpty() ? "您今日游戏时间已超过1.5小时，请注意休息" : input);
    }

    static void a9(String input) {
        PayJobs.login(fields(input, "13800009999")[0].trim());
        account().notifyAccountForbidden();
        follow();
        print(screen());
        account().refreshVipInfo();
        print("refreshVipInfo: account data " + AccountDataManager.getInstance().getData());
        AtomicReference<String> outcome = new AtomicReference<>();
        account().startUserTask(RuntimeEnvironment.getApplication(), new IAccountCallback<UserTaskResult>() {
            @Override
            public void onSuccess(UserTaskResult result) {
                outcome.set("startUserTask onSuccess " + result.code + " " + result.message);
            }

            @Override
            public void onFailed(UserTaskResult result) {
                outcome.set("startUserTask onFailed " + result.code + " " + result.message);
            }
        }, false);
        print(String.valueOf(outcome.get()));
        print("getAccountBridgeModule " + account().getAccountBridgeModule(RuntimeEnvironment.getApplication()).getClass().getName());
    }

    static void a10(String input) {
        IThirdPartyAuthInnerService auth = ServiceManager.getService(IThirdPartyAuthInnerService.class);
        print("getThirdPartyAuthResult " + auth.getThirdPartyAuthResult());
        IThirdPartyAuthCallback callback = result -> print("third-party auth callback " + result);
        auth.registerThirdPartyAuthCallback(callback);
        PayJobs.server();
        PayJobs.login(input == null || input.isEmpty() ? "13800008888" : input);
        print("getThirdPartyAuthResult " + auth.getThirdPartyAuthResult());
        auth.unRegisterThirdPartyAuthCallback(callback);
    }

    static void a11(String input) {
        ServiceManager.registerService(ICloudGameService.class, new CloudGameHostService("cp_extra", 0));
        ServiceManager.getService(IUnionService.class).onInit(RuntimeEnvironment.getApplication());
        print("isCloudGame " + UnionCoreData.getInstance().isCloudGame());
        Activity game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CloudGameAdapter.INSTANCE.requestCloudGameToken(new ICloudGameTokenCallback() {
            @Override
            public void onSuccess(String cloudGameToken) {
                print("cloud game token " + cloudGameToken);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                print("cloud game token failed " + errorCode + " " + errorMsg);
            }
        });
        AtomicReference<String> outcome = new AtomicReference<>();
        CloudGameAdapter.INSTANCE.loginByGameAccount(game, new GameLoginInfo(input == null || input.isEmpty() ? "player-1" : input),
                (type, risk) -> {
                    // The game signs a login code for the cloud session's token (carried in the risk info).
                    try {
                        return "signed:" + new JSONObject(risk).getString("gp_token");
                    } catch (org.json.JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }, new IAccountCallback<UserInfoResult>() {
                    @Override
                    public void onSuccess(UserInfoResult result) {
                        outcome.set("loginByGameAccount onSuccess " + result);
                    }

                    @Override
                    public void onFailed(UserInfoResult result) {
                        outcome.set("loginByGameAccount onFailed " + result);
                    }
                });
        PayJobs.await(() -> outcome.get() != null);
        print(String.valueOf(outcome.get()));
        print("isLogin " + CloudGameAdapter.INSTANCE.isLogin() + ", getAgeType " + CloudGameAdapter.INSTANCE.getAgeType()
                + ", getCpExtra " + CloudGameAdapter.INSTANCE.getCpExtra());
    }
}
