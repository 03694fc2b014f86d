package example;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.bytedance.ttgame.tob.common.host.HostServices;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import com.google.gson.JsonObject;

import jaldalix.android.arch.lifecycle.LiveData;
import jaldalix.android.support.v4.app.FragmentActivity;
import sdk.optional.union.AccountDataManager;
import sdk.optional.union.GameLoginOptions;
import sdk.optional.union.GameLoginParams;
import sdk.optional.union.UnionCoreData;
import standin.AccountEndpoints;
import standin.StandInServer;
import standin.UpdateEndpoints;

import static example.HostExample.follow;
import static example.HostExample.print;
import static example.HostExample.screen;
import static example.HostExample.step;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs (A1 A2 A3 A7 A8). -Dinput is the phone number (A1 A7 A8), "phone,other phone" (A2: log in, switch
 * to the other, log out) or the game account (A3). The login page is driven as the user does: the phone number is
 * typed, the SMS code the stand-in server sent is read from it (printed as the SMS) and typed; each screen and each
 * callback result is printed. A1 then prints what the post-login pipeline did on the game's page.
 */
public final class AccountJobs {
    private AccountJobs() {
    }

    /**
     * Each key is the job name a caller chooses; Map.put replaces any job already under that name.
     */
    static void install(Map<String, Consumer<String>> jobs) {
        jobs.put("A1", AccountJobs::a1);
        jobs.put("A2", AccountJobs::a2);
        jobs.put("A3", AccountJobs::a3);
        jobs.put("A7", AccountJobs::a7);
        jobs.put("A8", AccountJobs::a8);
    }

    private static IAccountService account() {
        HostServices.install(RuntimeEnvironment.getApplication());
        try {
            StandInServer.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return ServiceManager.getService(IAccountService.class);
    }

    /**
     * Null or empty gives the default number; any other string, blanks included, passes through
     * untrimmed.
     */
    private static String phone(String input) {
        return input == null || input.isEmpty() ? "13800001234" : input;
    }

    /** Runs the main looper (and its clock) until the condition holds, then opens what was started. */
    static void await(BooleanSupplier condition) {
        // The deadline is real wall-clock time, while each round moves the looper's clock 100 ms
        // ahead, so a task posted 1 s ahead runs after about ten rounds.
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("timed out; screen:\n" + screen());
            }
            // idleFor advances the simulated clock and runs the tasks that fall due; the short
            // real sleep gives work on other threads time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait with an unchecked exception.
                throw new IllegalStateException(e);
            }
        }
        // Taken after the condition holds, so the caller's next screen() and step() act on the
        // newest page.
        follow();
    }

    /**
     * Recording as well as printing matters: waiters detect completion by the list growing, one
     * entry per callback.
     */
    private static IAccountCallback<UserInfoResult> printer(String name, List<String> results) {
        return new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                results.add(name + " onSuccess " + result);
                print(name + " onSuccess " + result);
            }

            @Override
            public void onFailed(UserInfoResult result) {
                results.add(name + " onFailed " + result);
                print(name + " onFailed " + result);
            }
        };
    }

    /** On the open login page: types the phone number, then the SMS code the server sent. */
    private static void typePhoneAndCode(String phone) {
        // Follows first so the printed screen is the login page the service has just opened.
        follow();
        print(screen());
        for (String s : new String[]{"type:et_phone_number=" + phone, "click:btn_next_step"}) {
            print("step " + s);
            step(s);
        }
        // The resend countdown appears only after the code request, so reading the code before it
        // could find no code or an older one.
        await(() -> screen().contains("秒后重新发送"));
        print(screen());
        String code = AccountEndpoints.lastCode(phone);
        print("SMS to " + phone + ": " + code);
        String s = "type:edit_text_view=" + code;
        print("step " + s);
        step(s);
    }

    private static void login(IAccountService account, String phone, List<String> results) {
        login(RuntimeEnvironment.getApplication(), account, phone, results);
    }

    private static void login(Context context, IAccountService account, String phone, List<String> results) {
        // Taking the size first lets a list that already holds results from earlier calls still
        // detect only this login's answer; for example, a list with 2 entries waits for a third.
        int before = results.size();
        account.login(context, printer("login", results));
        follow();
        // the page reads the stored users first, then shows the phone page or logs the stored user in
        await(() -> results.size() > before || screen().contains("tv_title \"手机号登录\""));
        // If the login has already answered, the title is absent and the else branch only prints
        // the screen.
        if (screen().contains("tv_title \"手机号登录\"")) {
            typePhoneAndCode(phone);
        } else {
            // a user stored by an earlier login: the auto-login page logs it in by its token
            print(screen());
        }
        // After the code is typed, the login answers asynchronously, so the wait is repeated here.
        await(() -> results.size() > before);
        print(screen());
    }

    private static void a1(String input) {
        IAccountService account = account();
        // The game's page is open when the game asks for the login.
        Activity game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The count before login lets the wait below tell that this login asked for a new update
        // check.
        int checks = UpdateEndpoints.checks.size();
        login(game, account, phone(input), new ArrayList<>());
        // The wait compares this reference by identity, so it ends only when the manager holds a
        // different object, not when this one is changed.
        JsonObject data = AccountDataManager.getInstance().getData();
        // Once the login page has gone, the post-login pipeline works on the game's page.
        await(() -> follow() != game && game.getWindow().getDecorView().findViewWithTag("union_floating_sphere") != null
                && UpdateEndpoints.checks.size() > checks && AccountDataManager.getInstance().getData() != data);
        // The top page comes from UnionCoreData rather than from follow(); a null page prints as
        // null and counts as having no sphere.
        Activity top = UnionCoreData.getInstance().getCurrentActivity();
        print("after login: top page " + (top == null ? null : top.getClass().getSimpleName()) + ", floating sphere on it "
                + (top != null && top.getWindow().getDecorView().findViewWithTag("union_floating_sphere") != null)
                + ", update check asked " + (UpdateEndpoints.checks.size() > checks)
                + ", account data " + AccountDataManager.getInstance().getData());
    }

    private static void a2(String input) {
        IAccountService account = account();
        List<String> results = new ArrayList<>();
        // The first comma-separated phone is logged in; the second is used for the switch below.
        login(account, phone(input.split(",")[0].trim()), results);
        List<String> switched = new ArrayList<>();
        // switchLogin opens the phone page again, and the next step types the other phone and its
        // code there.
        account.switchLogin(RuntimeEnvironment.getApplication(), new ISwitchCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                switched.add("ok");
                print("switchLogin onSuccess " + result);
            }

            @Override
            public void onFailed(UserInfoResult result) {
                switched.add("failed");
                print("switchLogin onFailed " + result);
            }
        });
        String[] phones = input == null ? new String[0] : input.split(",");
        typePhoneAndCode(phones.length > 1 ? phones[1].trim() : "13700002468");
        // Waits for the switch callback; its entry goes to a separate list so the login results
        // stay apart.
        await(() -> !switched.isEmpty());
        // Neither logout is awaited, so their results print only if they arrive before the job
        // ends; the second shows logging out while already logged out.
        account.logout(RuntimeEnvironment.getApplication(), printer("logout", results));
        account.logout(RuntimeEnvironment.getApplication(), printer("logout again", results));
    }

    private static void a3(String input) {
        IAccountService account = account();
        String gameAccount = input == null || input.isEmpty() ? "player-1" : input;
        // Here the game's page is a plain Activity, not the FragmentActivity used by A1.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        // The signer ignores type and risk and returns a fixed code built from the account, e.g.
        // "signed-by-game-player-1".
        account.loginByGameAccount(game, new GameLoginParams(gameAccount),
                new GameLoginOptions((type, risk) -> "signed-by-game-" + gameAccount), printer("loginByGameAccount", results));
        await(() -> !results.isEmpty());
        print("isLogin " + account.isLogin() + ", user " + account.getUserInfo());
        // The game-account logout is not awaited; isLogin is read right after the call.
        account.logoutByGameAccount(game, printer("logoutByGameAccount", results));
        print("isLogin " + account.isLogin());
    }

    private static void a7(String input) {
        IAccountService account = account();
        // These values before login form the baseline that the prints after login and after the
        // editor are compared with.
        print("before login: isLogin " + account.isLogin() + ", getUserInfo " + account.getUserInfo() + ", getAgeType "
                + account.getAgeType());
        login(account, phone(input), new ArrayList<>());
        print("after login: isLogin " + account.isLogin() + ", getUserInfo " + account.getUserInfo() + ", getAgeType "
                + account.getAgeType());
        // The next print shows whether a local nickname edit appears in getUserInfo and how
        // isUserInfoUpdateFromApi reports it.
        account.getUserInfoEditor().setNickname("edited-by-game");
        print("after editor: getUserInfo " + account.getUserInfo() + ", isUserInfoUpdateFromApi "
                + account.isUserInfoUpdateFromApi());
    }

    /**
     * The observer is never removed, so later emissions keep overwriting the reference; a LiveData
     * that only gives null makes await time out.
     */
    private static <T> T value(LiveData<T> data) {
        AtomicReference<T> value = new AtomicReference<>();
        data.observeForever(value::set);
        await(() -> value.get() != null);
        return value.get();
    }

    private static void a8(String input) {
        IAccountService account = account();
        login(account, phone(input), new ArrayList<>());
        // The device list is fetched before and after logging out this device's did so the two
        // lists can be compared.
        print("getLoginDevices " + body(value(account.getLoginDevices())));
        String did = UnionCoreData.getInstance().getDid();
        print("logoutDevice " + did + " " + body(value(account.logoutDevice(did))));
        print("getLoginDevices " + body(value(account.getLoginDevices())));
    }

    /**
     * A server Response body gives its code, message and data; any other body, null included since
     * instanceof fails on null, falls back to the HTTP status and error message.
     */
    private static String body(com.bytedance.ttgame.tob.common.host.framework.network.ApiResponse<?> response) {
        if (response.body instanceof com.bytedance.ttgame.tob.common.host.base.api.pojo.Response) {
            com.bytedance.ttgame.tob.common.host.base.api.pojo.Response<?> r =
                    (com.bytedance.ttgame.tob.common.host.base.api.pojo.Response<?>) response.body;
            return "code " + r.code + " message " + r.message + " data " + r.data;
        }
        return "http " + response.httpStatusCode + " " + response.errorMessage;
    }
}
