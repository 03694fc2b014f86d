package example;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.HostServices;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadTaskConfig;
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadTaskInfo;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadTask;
import com.bytedance.ttgame.tob.optional.union.floating.api.IFloatingService;
import com.bytedance.ttgame.tob.optional.union.secure.api.ISecureService;
import com.bytedance.ttgame.tob.optional.union.update.api.ApkUpdateType;
import com.bytedance.ttgame.tob.optional.union.update.api.IUpdateService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import jaldalix.optional.union.OpenIdHelper;
import sdk.optional.union.AppLogInfo;
import sdk.optional.union.BdTuringApi;
import standin.StandInServer;
import standin.UpdateEndpoints;

import static example.HostExample.print;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update, download and secure jobs (U1-U3, X1-X4). Downloads run on the downloader's threads, so the jobs wait
 * for their outcome themselves (running the main looper meanwhile) and print each state the screen reaches.
 */
public final class UpdSecJobs {
    private UpdSecJobs() {
    }

    static void install(Map<String, Consumer<String>> jobs) {
        jobs.put("U1", UpdSecJobs::u1);
        jobs.put("U2", UpdSecJobs::u2);
        jobs.put("U3", UpdSecJobs::u3);
        jobs.put("X1", UpdSecJobs::x1);
        jobs.put("X2", UpdSecJobs::x2);
        jobs.put("X3", UpdSecJobs::x3);
        jobs.put("X4", UpdSecJobs::x4);
    }

    /**
     * The device's activity-manager services. On a device the framework's IActivityManagerSingleton and
     * IActivityTaskManagerSingleton hold the system service's client; under Robolectric they stay empty (its
     * getService() answers instead), so the host puts that client in them, as the device has it, before the plug-in
     * loads (HostExample.load).
     */
    public static void seedPlatformServices() {
        for (String[] holder : new String[][]{{"android.app.ActivityManager", "IActivityManagerSingleton"},
                {"android.app.ActivityTaskManager", "IActivityTaskManagerSingleton"}}) {
            try {
                Field field = Class.forName(holder[0]).getDeclaredField(holder[1]);
                field.setAccessible(true);
                Object singleton = field.get(null);
                Field instance = Class.forName("android.util.Singleton").getDeclaredField("mInstance");
                instance.setAccessible(true);
                if (instance.get(singleton) == null) {
                    Method getService = Class.forName(holder[0]).getDeclaredMethod("getService");
                    getService.setAccessible(true);
                    instance.set(singleton, getService.invoke(null));
                }
            } catch (Throwable e) {
                print("no " + holder[1] + " on this platform: " + e);
            }
        }
    }

    /** The host's services and the stand-in server, which the plug-in's network calls need. */
    public static String host() {
        HostServices.install(RuntimeEnvironment.getApplication());
        try {
            return StandInServer.start();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds or the time is up; gives whether it holds. */
    public static boolean await(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** The text of a view of the activity, by id name; null when it is not there or not shown. */
    public static String text(Activity activity, String id) {
        View view = activity.findViewById(activity.getResources().getIdentifier(id, "id", "jaldalix.plugin.union"));
        return view instanceof TextView && view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    public static void click(Activity activity, String id) {
        activity.findViewById(activity.getResources().getIdentifier(id, "id", "jaldalix.plugin.union")).performClick();
    }

    /** The next activity the plug-in started (taken from the queue), or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * U1. Input: the channel ("self" or "official") and, after commas, what the user does on the update screen:
     * download (tap the action and wait for the package), pause, resume (tap while downloading / paused), skip,
     * exit. Add "force" for a forced update, "slow" for a slowly served package.
     */
    static void u1(String input) {
        List<String> words = new ArrayList<>(java.util.Arrays.asList(input.isEmpty() ? new String[]{"self"} : input.split(",")));
        host();
        UpdateEndpoints.updateAvailable = true;
        UpdateEndpoints.forceUpdate = words.remove("force");
        UpdateEndpoints.delayPerChunkMillis = words.remove("slow") ? 40 : 0;
        ApkUpdateType type = words.remove("official") ? ApkUpdateType.UPDATE_TYPE_OFFICIAL : ApkUpdateType.UPDATE_TYPE_SELF;
        words.remove("self");
        Robolectric.buildActivity(Activity.class).setup();
        // the user allows the download's notification when asked
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        print("update(" + type + ")");
        ServiceManager.getService(IUpdateService.class).update(type);
        await(10000, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
            print("no update popup");
            return;
        }
        Activity update = HostExample.follow();
        print(state(update));
        for (String word : words) {
            print("user: " + word);
            switch (word) {
                case "download":
                    click(update, "tv_apk_update_action");
                    Intent[] install = new Intent[1];
                    await(15000, () -> (install[0] = nextStarted()) != null);
                    print(install[0] == null ? "no install intent" : "install intent " + install[0].getAction()
                            + " " + install[0].getType() + " " + install[0].getData());
                    break;
                case "pause":
                    click(update, "tv_apk_update_action");
                    await(1000, () -> text(update, "tv_apk_update_action").startsWith("下载中"));
                    click(update, "tv_apk_update_action");
                    await(3000, () -> update.getString(jaldalix.plugin.union.R.string.osdk_string_union_apk_update_resume)
                            .equals(text(update, "tv_apk_update_action")));
                    break;
                case "resume":
                    click(update, "tv_apk_update_action");
                    await(15000, () -> text(update, "tv_apk_update_title") != null
                            && update.getString(jaldalix.plugin.union.R.string.osdk_string_union_apk_install_action)
                            .equals(text(update, "tv_apk_update_action")));
                    Intent started = nextStarted();
                    print(started == null ? "no install intent" : "install intent " + started.getAction() + " " + started.getType());
                    break;
                case "skip":
                    click(update, "tv_apk_update_skip");
                    shadowOf(Looper.getMainLooper()).idle();
                    break;
                case "exit":
                    click(update, "bt_apk_update_exit");
                    shadowOf(Looper.getMainLooper()).idle();
                    break;
                default:
                    throw new IllegalArgumentException("unknown U1 step " + word);
            }
            print(state(update));
        }
        print("package requests served: " + UpdateEndpoints.fileRanges);
        for (Intent left; (left = nextStarted()) != null; ) {
            print("also started " + left);
        }
    }

    /** The update screen's texts (null: not shown) and progress. */
    static String state(Activity update) {
        android.widget.ProgressBar bar = update.findViewById(
                update.getResources().getIdentifier("pb_apk_update_action", "id", "jaldalix.plugin.union"));
        return "update screen: title " + quote(text(update, "tv_apk_update_title")) + ", content "
                + quote(text(update, "tv_apk_update_content")) + ", action " + quote(text(update, "tv_apk_update_action"))
                + " (progress " + bar.getProgress() + "), skip " + quote(text(update, "tv_apk_update_skip")) + ", exit "
                + quote(text(update, "bt_apk_update_exit")) + (update.isFinishing() ? " (closed)" : "");
    }

    private static String quote(String text) {
        return text == null ? "hidden" : "\"" + text + "\"";
    }

    /**
     * U2. Input: the download URL (default: the stand-in server's package). Gets a task from IDownloadService
     * (twice: the cache gives the same task), starts it, pauses it after its first 8 KB, resumes it to the end, then
     * opens the installer and deletes it.
     */
    static void u2(String input) {
        String base = host();
        // the stand-in server holds the package after its first 8 KB until the user has paused
        java.util.concurrent.CountDownLatch hold = new java.util.concurrent.CountDownLatch(1);
        UpdateEndpoints.holdAfterFirstChunk = hold;
        String url = input.isEmpty() ? base + UpdateEndpoints.PACKAGE_PATH.substring(1) : input;
        Context context = RuntimeEnvironment.getApplication();
        IDownloadService service = ServiceManager.getService(IDownloadService.class);
        String dir = new File(context.getCacheDir(), "u2").getAbsolutePath();
        DownloadTaskConfig config = new DownloadTaskConfig.Builder(context)
                .downloadInfo(url, dir, "u2.apk")
                .mimeType("application/vnd.android.package-archive")
                .build();
        IDownloadTask task = service.getDownloadTask(config);
        print("same task for the same url and path: " + (task == service.getDownloadTask(config)));
        print("renamed (host) downloader: " + service.useRenamedDownloader());
        List<Integer> statuses = new ArrayList<>();
        DownloadTaskInfo[] last = new DownloadTaskInfo[1];
        int id = task.start(info -> {
            if (statuses.isEmpty() || statuses.get(statuses.size() - 1) != info.getStatus()) {
                statuses.add(info.getStatus());
            }
            last[0] = info;
        });
        print("started, id " + id);
        await(5000, () -> last[0] != null && last[0].getCurBytes() > 0);
        task.pause(false, false);
        hold.countDown();
        UpdateEndpoints.holdAfterFirstChunk = null;
        await(3000, () -> task.getStatus() == -1);
        print("paused: status " + task.getStatus() + ", progress " + task.getDownloadTaskInfo().getFixProgress(false)
                + "%, can resume " + task.canResume());
        task.resume();
        await(15000, () -> task.getStatus() == -2);
        DownloadTaskInfo done = task.getDownloadTaskInfo();
        print("status " + done.getStatus() + ", progress " + done.getFixProgress(true) + "%, " + done.getCurBytes()
                + " bytes in " + done.getTargetFilePath());
        print("statuses seen " + statuses);
        print("requests served " + UpdateEndpoints.fileRanges);
        print("start install: " + task.startInstall());
        Intent install = nextStarted();
        print(install == null ? "no install intent" : "install intent " + install.getAction() + " " + install.getType());
        print("installed (" + context.getPackageName() + "): " + service.isInstalled(context.getPackageName(), Long.MIN_VALUE));
        service.deleteDownloadTask(id);
        service.removeDownloadTask(config);
        await(1000, () -> task.getStatus() == -4);
        print("after delete: status " + task.getStatus() + ", file there " + new File(done.getTargetFilePath()).exists());
    }

    /**
     * U3. Input: a web link (default: the stand-in server's package). DownloadFileUtil downloads it when its path
     * matches the download list (".apk" by default); asked again once it is downloaded, it opens the installer.
     */
    static void u3(String input) {
        String base = host();
        Robolectric.buildActivity(Activity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        String url = input.isEmpty() ? base + UpdateEndpoints.PACKAGE_PATH.substring(1) : input;
        boolean started = jaldalix.optional.union.DownloadFileUtil.startDownload(url);
        shadowOf(Looper.getMainLooper()).idle();
        print("startDownload(" + url + "): " + started + ", toast \"" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + "\"");
        if (!started) {
            return;
        }
        IDownloadTask task = ServiceManager.getService(IDownloadService.class).getDownloadTask(
                new DownloadTaskConfig.Builder(RuntimeEnvironment.getApplication()).downloadInfo(url, "", "").build());
        await(15000, () -> task.getStatus() == -2);
        DownloadTaskInfo info = task.getDownloadTaskInfo();
        print("status " + info.getStatus() + ", " + info.getCurBytes() + " bytes in " + info.getTargetFilePath());
        print("startDownload again: " + jaldalix.optional.union.DownloadFileUtil.startDownload(url));
        Intent install = nextStarted();
        print(install == null ? "no install intent" : "install intent " + install.getAction() + " " + install.getType());
    }

    /**
     * X1. Input: a pay link the game starts itself (default: a WeChat pay link). The anti-hook the secure service
     * installed at the start: whether the activity manager is proxied; then the link is started outside the cashier
     * and the reports printed.
     */
    static void x1(String input) {
        host();
        ISecureService secure = ServiceManager.getService(ISecureService.class);
        print("secure service " + (secure == null ? null : secure.getClass().getName()));
        if (secure == null) {
            return;
        }
        print("activity manager proxied: " + isProxied("android.app.ActivityManager", "IActivityManagerSingleton"));
        print("activity task manager proxied: " + isProxied("android.app.ActivityTaskManager", "IActivityTaskManagerSingleton"));
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Intent pay = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(
                input.isEmpty() ? "weixin://wap/pay?prepayid=wx_u1&noncestr=abc&package=Sign%3DWXPay&sign=s1" : input));
        int before = HostServices.EVENTS.size();
        try {
            startThroughActivityManager(game, pay);
        } catch (Throwable e) {
            print("start: " + e);
        }
        for (String event : HostServices.EVENTS.subList(before, HostServices.EVENTS.size())) {
            print("event " + event);
        }
    }

    /** The platform's own start path (Instrumentation to the activity-manager singleton), as a real start runs. */
    public static void startThroughActivityManager(Activity activity, Intent intent) throws Exception {
        Class<?> singleton = Class.forName("android.util.Singleton");
        Field field = Class.forName("android.app.ActivityTaskManager").getDeclaredField("IActivityTaskManagerSingleton");
        field.setAccessible(true);
        Method get = singleton.getDeclaredMethod("get");
        get.setAccessible(true);
        Object manager = get.invoke(field.get(null));
        for (Method method : manager.getClass().getMethods()) {
            if (method.getName().equals("startActivity")) {
                Object[] args = new Object[method.getParameterTypes().length];
                for (int i = 0; i < args.length; i++) {
                    Class<?> p = method.getParameterTypes()[i];
                    args[i] = p == Intent.class ? intent : p == int.class ? 0 : p == boolean.class ? false : null;
                }
                try {
                    method.invoke(manager, args);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    print("platform start: " + e.getCause());
                }
                return;
            }
        }
    }

    public static boolean isProxied(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            Object singleton = field.get(null);
            Field instance = Class.forName("android.util.Singleton").getDeclaredField("mInstance");
            instance.setAccessible(true);
            Object value = instance.get(singleton);
            return value != null && Proxy.isProxyClass(value.getClass());
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * X2. Input: "pass" (type the code shown), "fail" (type a wrong one) or "close" (closeCheckCode): the captcha
     * through ISecureService.popCheckCode and the result the callback gets.
     */
    static void x2(String input) {
        host();
        ISecureService secure = ServiceManager.getService(ISecureService.class);
        if (secure == null) {
            print("secure service not registered");
            return;
        }
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        secure.popCheckCode(game, "", "turing_token", 1,
                (success, message) -> print("callback onFinish(" + success + ", " + message + ")"));
        AlertDialog dialog = BdTuringApi.getInstance().getDialog();
        print("captcha dialog showing: " + (dialog != null && dialog.isShowing()));
        if (dialog == null) {
            return;
        }
        String mode = input.isEmpty() ? "pass" : input;
        if (mode.equals("close")) {
            secure.closeCheckCode();
        } else {
            String code = codeShown(dialog);
            print("code shown " + code);
            EditText field = findEdit(dialog.getWindow().getDecorView());
            field.setText(mode.equals("pass") ? code : "0000".equals(code) ? "1111" : "0000");
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String codeShown(AlertDialog dialog) {
        List<TextView> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        for (TextView text : texts) {
            if (!(text instanceof EditText) && text.getText().toString().matches("\\d{4}")) {
                return text.getText().toString();
            }
        }
        return "";
    }

    public static EditText findEdit(View root) {
        List<TextView> texts = new ArrayList<>();
        collect(root, texts);
        for (TextView text : texts) {
            if (text instanceof EditText) {
                return (EditText) text;
            }
        }
        return null;
    }

    private static void collect(View view, List<TextView> into) {
        if (view instanceof TextView) {
            into.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /**
     * X3. Input: the device's uptimes, in seconds, at which the OAID readers are asked to refresh (default
     * "600,601,1200"). Prints whether each refresh ran (at most one in 600 s), the id the readers found and the
     * device id the captcha gets.
     */
    static void x3(String input) {
        host();
        Context context = RuntimeEnvironment.getApplication();
        String[] found = {null};
        boolean[] called = {false};
        OpenIdHelper.init(value -> {
            found[0] = value;
            called[0] = true;
        });
        // this device has no vendor id service
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(
                "com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService"));
        for (String at : (input.isEmpty() ? "600,601,1200" : input).split(",")) {
            long wait = Long.parseLong(at.trim()) * 1000 - android.os.SystemClock.elapsedRealtime();
            if (wait > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(wait));
            }
            print("refresh at " + android.os.SystemClock.elapsedRealtime() / 1000 + " s: " + OpenIdHelper.refresh(context));
        }
        await(10000, () -> called[0]);
        print("readers done: " + called[0] + ", oaid " + (found[0] == null ? "(none on this device)" : found[0]));
        print("device id for the captcha: \"" + AppLogInfo.getTuringDeviceId() + "\"");
    }

    /**
     * X4. The floating sphere over the game's screen and the union service. -Dinput: the coupons the stand-in holds for
     * the user, as P5 takes them; a tap on the sphere opens the drawer, which shows those of type 1 not yet expired.
     */
    static void x4(String input) {
        host();
        print("stand-in holds " + standin.PayEndpoints.giveCoupons(input));
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        IFloatingService floating = ServiceManager.getService(IFloatingService.class);
        floating.showFloatingSphere(game);
        View sphere = game.getWindow().getDecorView().findViewWithTag("union_floating_sphere");
        print("sphere shown: " + (sphere != null && sphere.getVisibility() == View.VISIBLE));
        sphere.performClick();
        Activity drawer = HostExample.follow();
        await(15000, () -> !"".equals(text(drawer, "tv_coupon_count")));
        try {
            Class<?> api = Class.forName("com.bytedance.ttgame.tob.optional.union.api.IUnionService");
            Object union = ServiceManager.getService(api);
            print("union service " + (union == null ? null : union.getClass().getName() + ", data reporter "
                    + api.getMethod("getDataReporter").invoke(union).getClass().getName()));
        } catch (ReflectiveOperationException e) {
            print("union service not in the build: " + e);
        }
    }
}
