package example;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService;
import com.bytedance.ttgame.tob.optional.union.privacy.api.IPrivacyService;
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import sdk.optional.union.Notice;
import standin.AccountEndpoints;
import standin.StandInServer;
import standin.WebEndpoints;

import static example.HostExample.follow;
import static example.HostExample.print;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web jobs. The pages' WebView (the AgentWeb stand-in) loads pages from the stand-in server (pages of the code's
 * *.example hosts are served there). A page's script call is bridge(): what the page's script would call on the
 * UnionJSBridge interface; the answer the page gets back is printed. A link the page follows is followLink(view, link),
 * its file input chooseFile(...).
 */
public final class WebJobs {
    private WebJobs() {
    }

    static void install(Map<String, Consumer<String>> jobs) {
        jobs.put("W1", WebJobs::w1);
        jobs.put("W2", WebJobs::w2);
        jobs.put("W3", WebJobs::w3);
        jobs.put("W4", WebJobs::w4);
        jobs.put("W5", WebJobs::w5);
        jobs.put("W6", WebJobs::w6);
    }

    /** Starts the stand-in server with the web pages; the base URL. */
    public static String server() {
        WebEndpoints.install();
        try {
            return StandInServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The game's own activity, from which it calls the plug-in. */
    public static Activity game() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The user logs in on the plug-in's login page (phone number, then the SMS code the server sent). */
    public static void login(String phone) {
        List<String> done = new ArrayList<>();
        ServiceManager.getService(IAccountService.class).login(RuntimeEnvironment.getApplication(), new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
                done.add("login onSuccess");
            }

            @Override
            public void onFailed(UserInfoResult result) {
                done.add("login onFailed " + result);
            }
        });
        await(() -> !done.isEmpty() || HostExample.screen().contains("手机号登录"));
        if (done.isEmpty()) {
            HostExample.step("type:et_phone_number=" + phone);
            HostExample.step("click:btn_next_step");
            await(() -> HostExample.screen().contains("秒后重新发送"));
            HostExample.step("type:edit_text_view=" + AccountEndpoints.lastCode(phone));
            await(() -> !done.isEmpty());
        }
        print(done.get(0));
    }

    /** Runs the main looper (and its clock) and follows what the plug-in opens until the condition holds (15 s at most). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        follow();
    }

    /**
     * W1: showWebView(title, url) with a callback; input: the URL (default: the stand-in's help page), then after a
     * space a link the page follows (e.g. sslocal://main/gifts).
     */
    static void w1(String input) {
        String base = server();
        String[] f = input.split(" ", 2);
        String url = f[0].isEmpty() ? base + "web/page.html" : f[0];
        ServiceManager.getService(IWebViewService.class).showWebViewWithCallback(game(), "Help", url, null,
                () -> print("session complete"));
        WebView view = webView(follow());
        if (view == null) {
            print("no page opened for " + url);
            return;
        }
        print("page title " + load(view));
        if (f.length > 1) {
            print("link " + f[1] + " taken by the page " + followLink(view, f[1]));
            print("opened " + follow().getClass().getSimpleName());
        }
    }

    /** What the WebView does when the page follows a link: asks its client; true when the client took it. */
    public static boolean followLink(WebView view, String link) {
        boolean taken = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(link);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return taken;
    }

    /**
     * W2: the page's bridges; input: "method {json}" calls separated by '|' (default: setTitle, setClipboardData,
     * gallery); "file <uri>" is the page's file input: the user picks the file at uri in the system's picker.
     */
    static void w2(String input) {
        String base = server();
        SettingsJsonParser.SETTINGS.put("webview_config", "{\"safe_domain\":[\"127.0.0.1\"]}");
        ServiceManager.getService(IWebViewService.class).showWebView(game(), "Help", base + "web/page.html");
        Activity page = follow();
        WebView view = webView(page);
        print("page title " + load(view));
        String calls = input.isEmpty()
                ? "setTitle {\"title\":\"Set by the page\"}|setClipboardData {\"content\":\"copied text\"}|file content://media/external/images/media/7|gallery {\"images\":[\"" + base + "web/a.png\",\"" + base + "web/b.png\"],\"index\":1}"
                : input;
        for (String call : calls.split("\\|")) {
            String[] parts = call.trim().split(" ", 2);
            if (parts[0].equals("file")) {
                print("page got file " + chooseFile(page, view, parts[1]));
            } else {
                print("bridge " + parts[0] + " -> " + bridge(view, parts[0], parts.length > 1 ? parts[1] : "{}"));
            }
        }
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard.hasPrimaryClip()) {
            print("clipboard \"" + clipboard.getPrimaryClip().getItemAt(0).getText() + "\"");
        }
        follow();
    }

    /**
     * The page's file input: the WebView asks the page's chrome client for a file; the user allows storage and camera
     * and picks the file at uri in the picker the page started. What the page's callback got.
     */
    public static String chooseFile(Activity page, WebView view, String uri) {
        List<String> got = new ArrayList<>();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, value -> got.add(Arrays.toString(value)), null);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        if (picker == null) {
            return "nothing (no picker opened)";
        }
        print("picker " + picker.intent.getAction() + " opened");
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
        shadowOf(Looper.getMainLooper()).idle();
        return got.isEmpty() ? "nothing" : got.get(0);
    }

    /** W3: after a login the cashier pages of the webview_config setting are preloaded in a hidden WebView; input: the phone. */
    static void w3(String input) {
        String base = server();
        SettingsJsonParser.SETTINGS.put("webview_config", "{\"need_preload\":true,\"online_preload_path\":[\"" + base + "web/cashier.html\"]}");
        login(input.isEmpty() ? "13800003333" : input);
        await(() -> WebEndpoints.served("/web/cashier.html"));
        print("preloaded " + WebEndpoints.SERVED);
    }

    /** W4: the privacy confirmation; steps click:btn_privacy_agree or click:btn_privacy_disagree answer it. */
    static void w4(String input) {
        server();
        ServiceManager.getService(IPrivacyService.class).showPrivacyDialog(game(), new ICallback<String>() {
            @Override
            public void onSuccess(String result) {
                print("privacy onSuccess " + result);
            }

            @Override
            public void onFailed(String result) {
                print("privacy onFailed " + result);
            }
        });
        WebView view = webView(follow());
        if (view != null) {
            print("page title " + load(view));
        }
    }

    /**
     * W5: the online customer service; input: the customer settings "phone,email,service time" the host's settings
     * hold (default: the plug-in's own).
     */
    static void w5(String input) {
        server();
        String[] f = input.split(",", 3);
        if (f.length == 3) {
            SettingsJsonParser.SETTINGS.put("customer_config", "{\"contact_phone\":\"" + f[0].trim() + "\",\"contact_email\":\""
                    + f[1].trim() + "\",\"online_service_time\":\"" + f[2].trim() + "\"}");
        }
        ICustomerService service = ServiceManager.getService(ICustomerService.class);
        print("customer phone " + service.getCustomerServicePhone() + ", email " + service.getCustomerEmail()
                + ", online " + service.getOnlineServiceTime());
        service.openCustomerService(game());
        WebView view = webView(follow());
        if (view != null) {
            print("page title " + load(view));
        }
    }

    /**
     * W6: a notice bar over the game, then the popups the stand-in server lists after a login; input: their show
     * types (0 once, 1 daily, 2 always), comma-separated (default 0), then after a space the phone that logs in.
     */
    static void w6(String input) {
        server();
        Activity game = game();
        Notice.showText(game, "Server maintenance tonight from 2:00 to 4:00");
        show(game);
        print(HostExample.screen());
        String[] f = input.split(" ", 2);
        for (String showType : (f[0].isEmpty() ? "0" : f[0]).split(",")) {
            try {
                long id = WebEndpoints.addPopup(0, Integer.parseInt(showType.trim()), "Announcement " + showType.trim());
                print("server lists popup " + id + " (show type " + showType.trim() + ")");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        login(f.length > 1 ? f[1] : "13800006666");
        await(() -> HostExample.screen().contains("WebPopupActivity"));
        WebView view = webView(follow());
        if (view != null) {
            print("popup page title " + load(view));
        }
    }

    /** Lets the page's engine (the stand-in WebView) load the page it was asked for; the page's title. */
    public static String load(WebView view) {
        shadowOf(Looper.getMainLooper()).idle();
        return view.getTitle();
    }

    /** What the page's script does: UnionJSBridge.call(method, params, id); the answer the page receives. */
    public static String bridge(WebView view, String method, String params) {
        Object bridge = shadowOf(view).getJavascriptInterface("UnionJSBridge");
        if (bridge == null) {
            return "(no bridge on this page)";
        }
        try {
            Method call = bridge.getClass().getDeclaredMethod("call", String.class, String.class, String.class);
            call.setAccessible(true);
            call.invoke(bridge, method, params, method);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(view).getLastEvaluatedJavascript();
    }

    /** The first WebView on the activity's screen. */
    public static WebView webView(Activity activity) {
        return activity == null ? null : find(activity.getWindow().getDecorView());
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Makes activity the screen the host example prints. */
    static void show(Activity activity) {
        try {
            Field current = HostExample.class.getDeclaredField("current");
            current.setAccessible(true);
            current.set(null, activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
