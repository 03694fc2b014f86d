package example;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.bytedance.ttgame.tob.common.host.HostServices;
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

import jaldalix.android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import jaldalix.android.arch.lifecycle.LiveData;
import sdk.optional.union.AccountDataManager;
import sdk.optional.union.UnionCoreData;
import sdk.optional.union.UserTaskResult;
import standin.AccountEndpoints;
import standin.AwemeAuthStandIn;

import static example.HostExample.follow;
import static example.HostExample.print;
import static example.HostExample.screen;
import static example.HostExample.step;

/**
 * The account jobs beyond login. A5 and A5D take "phone,name,id_number": the user logs in (a 170... number is not
 * yet verified), then A5 opens the real-name page (realNameVerify) and types the name and id number there, A5D sends
 * them through startRealName; both print the real-name record and the age type. A5G is A5 for a user under 14
 * (default: born 10 years ago): the real-name page leads to the guardian's page, which the user fills in with
 * -Dsteps, e.g. "type:et_real_name=张三;type:et_real_id=110101198001011234;click:btn_verify;click:btn_agree".
 * A5S ("phone,id_number") logs in a user whose number has a partner-app account verified with that id number: the
 * login's real-name step is the partner-app sync. A6 shows the health warning -Dinput (empty too). A9
 * ("phone,name=value,...[,task=product_id:sub_type:text]") puts the user's day task on the server, logs the phone in,
 * shows the forbidden popup, gives the server the user's new cloud values and refreshes the VIP info, then opens the
 * user task window (its get, copy and close are the user's steps btn_task_get, btn_task_copy, btn_task_close) and
 * gets the bridge module. A10 ("phone[,id_number]") asks the
 * third-party auth service before and after a login; with an id number the phone has a partner-app account. A11 logs
 * the game account -Dinput in through the union service (IUnionService) in a cloud session.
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
            // A user under 14 goes on to the guardian's page, which the user fills in with -Dsteps.
            PayJobs.await(() -> outcome.get() != null || screen().contains("real_name_service"));
            if (outcome.get() != null) {
                printRealName();
            }
        }
    }

    /** An id number of someone born the given number of years ago today. */
    public static String idBorn(int yearsAgo) {
        return "110101" + java.time.LocalDate.now().minusYears(yearsAgo).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE) + "1234";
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

    static void a5g(String input) {
        a5(input == null || input.isEmpty() ? "17000003333,小明," + idBorn(10) : input);
    }

    static void a5s(String input) {
        String[] f = (input == null || input.isEmpty() ? "17000008888," + idBorn(30) : input).split(",");
        PayJobs.server();
        // A merged build has the partner app's module; the user's number has a partner-app account verified with the
        // id number.
        ServiceManager.registerService(IAwemeAuthInnerService.class, new AwemeAuthStandIn());
        AwemeAuthStandIn.link(f[0].trim(), f[1].trim());
        loginLater(f[0].trim());
        print("toast " + ShadowToast.getTextOfLatestToast());
        printRealName();
    }

    static void a6(String input) {
        Activity game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        account().healthWarning(game, input);
    }

    static void a9(String input) {
        String[] fields = (input == null || input.isEmpty() ? "13800009999,vip_level=3" : input).split(",");
        PayJobs.server();
        for (String field : fields) {
            if (field.trim().startsWith("task=")) { // the user's day task is on the server before the login
                String[] task = field.trim().substring("task=".length()).split(":", 3);
                try {
                    AccountEndpoints.putTask(fields[0].trim(), task[0], task[1], task[2]);
                } catch (org.json.JSONException e) {
                    throw new IllegalArgumentException(field, e);
                }
            }
        }
        String[] f = java.util.Arrays.stream(fields).filter(field -> !field.trim().startsWith("task=")).toArray(String[]::new);
        JsonObject initial = AccountDataManager.getInstance().getData();
        PayJobs.login(f[0].trim());
        // The post-login pipeline refreshes the account data once the login page has gone.
        PayJobs.await(() -> follow() != null | AccountDataManager.getInstance().getData() != initial);
        print("after login: account data " + AccountDataManager.getInstance().getData());
        account().notifyAccountForbidden();
        follow();
        print(screen());
        // The server's values for the user change (e.g. a higher VIP level); the game asks for a refresh.
        for (int i = 1; i < f.length; i++) {
            String[] value = f[i].split("=", 2);
            try {
                AccountEndpoints.putCloudValue(f[0].trim(), value[0].trim(), new JSONTokener(value[1].trim()).nextValue());
            } catch (org.json.JSONException e) {
                throw new IllegalArgumentException(f[i], e);
            }
        }
        account().refreshVipInfo();
        PayJobs.await(() -> {
            for (int i = 1; i < f.length; i++) {
                if (!AccountDataManager.getInstance().getData().has(f[i].split("=", 2)[0].trim())) {
                    return false;
                }
            }
            return true;
        });
        print("refreshVipInfo: account data " + AccountDataManager.getInstance().getData());
        // The host prints the task window's events as they arrive, and what the user copies.
        HostServices.listener = event -> {
            if (event.startsWith("task_window")) {
                print("event " + event);
            }
        };
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.addPrimaryClipChangedListener(() -> print("clipboard \"" + clipboard.getPrimaryClip().getItemAt(0).getText() + "\""));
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
        }, true);
        PayJobs.await(() -> outcome.get() != null);
        print(String.valueOf(outcome.get()));
        print("getAccountBridgeModule " + account().getAccountBridgeModule(RuntimeEnvironment.getApplication()).getClass().getName());
    }

    static void a10(String input) {
        String[] f = (input == null || input.isEmpty() ? "13800008888" : input).split(",");
        IThirdPartyAuthInnerService auth = ServiceManager.getService(IThirdPartyAuthInnerService.class);
        print("getThirdPartyAuthResult " + auth.getThirdPartyAuthResult());
        IThirdPartyAuthCallback callback = result -> print("third-party auth callback " + result);
        auth.registerThirdPartyAuthCallback(callback);
        PayJobs.server();
        if (f.length > 1) {
            // The user's number has a partner-app account verified with the id number.
            AwemeAuthStandIn.link(f[0].trim(), f[1].trim());
        }
        PayJobs.login(f[0].trim());
        print("getThirdPartyAuthResult " + auth.getThirdPartyAuthResult());
        auth.unRegisterThirdPartyAuthCallback(callback);
    }

    static void a11(String input) {
        ServiceManager.registerService(ICloudGameService.class, new CloudGameHostService("cp_extra", 0));
        IUnionService union = ServiceManager.getService(IUnionService.class);
        union.onInit(RuntimeEnvironment.getApplication());
        print("isCloudGame " + UnionCoreData.getInstance().isCloudGame());
        Activity game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        union.requestCloudGameToken(new ICloudGameTokenCallback() {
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
        union.loginByGameAccount(game, new GameLoginInfo(input == null || input.isEmpty() ? "player-1" : input),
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
        print("isLogin " + union.isLogin() + ", getAgeType " + union.getAgeType() + ", getCpExtra " + union.getCpExtra());
    }
}
