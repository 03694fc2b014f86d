package example;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService;
import com.bytedance.ttgame.tob.optional.union.privacy.api.IPrivacyService;
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService;
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.pojo.PopupItem;
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.ui.WebPopupActivity;

import jaldalix.android.support.v4.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.Consumer;

import sdk.optional.union.CustomerServiceFragment;
import sdk.optional.union.LoginEvent;
import sdk.optional.union.NavigatorProvider;
import sdk.optional.union.Notice;
import standin.StandInServer;
import standin.WebEndpoints;

import static example.HostExample.follow;
import static example.HostExample.print;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web jobs. The WebView under Robolectric loads nothing, so load() plays its engine: it fetches the page the
 * WebView was asked for from the stand-in server (pages of the code's *.example hosts are served there), tells the
 * page's clients it started, its title and that it finished. A page's script call is bridge(): what the page's
 * script would call on the UnionJSBridge interface; the answer the page gets back is printed.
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

    /** W1: showWebView(title, url) with a callback; input: the URL (default: the stand-in's help page). */
    static void w1(String input) {
        String base = server();
        String url = input.isEmpty() ? base + "web/page.html" : input;
        ServiceManager.getService(IWebViewService.class).showWebViewWithCallback(game(), "Help", url, null,
                () -> print("session complete"));
        Activity page = follow();
        WebView view = webView(page);
        if (view == null) {
            print("no page opened for " + url);
            return;
        }
        print("page title " + load(view));
    }

    /** W2: the page's bridges; input: "method {json}" calls separated by '|' (default: setTitle, setClipboardData, gallery). */
    static void w2(String input) {
        String base = server();
        SettingsJsonParser.SETTINGS.put("webview_config", "{\"safe_domain\":[\"127.0.0.1\"]}");
        ServiceManager.getService(IWebViewService.class).showWebView(game(), "Help", base + "web/page.html");
        WebView view = webView(follow());
        print("page title " + load(view));
        String calls = input.isEmpty()
                ? "setTitle {\"title\":\"Set by the page\"}|setClipboardData {\"content\":\"copied text\"}|gallery {\"images\":[\"" + base + "web/a.png\",\"" + base + "web/b.png\"],\"index\":1}"
                : input;
        for (String call : calls.split("\\|")) {
            String[] parts = call.trim().split(" ", 2);
            print("bridge " + parts[0] + " -> " + bridge(view, parts[0], parts.length > 1 ? parts[1] : "{}"));
        }
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard.hasPrimaryClip()) {
            print("clipboard \"" + clipboard.getPrimaryClip().getItemAt(0).getText() + "\"");
        }
        follow();
    }

    /** W3: after a login the cashier pages of the webview_config setting are preloaded in a hidden WebView. */
    static void w3(String input) {
        String base = server();
        SettingsJsonParser.SETTINGS.put("webview_config", "{\"need_preload\":true,\"online_preload_path\":[\"" + base + "web/cashier.html\"]}");
        EventBus.getDefault().post(new LoginEvent(input.isEmpty() ? 1L : Long.parseLong(input)));
        shadowOf(Looper.getMainLooper()).idle();
        print("preloaded " + preloaded());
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

    /** W5: the customer service center; step click:ll_customer_service_online opens the online service page. */
    static void w5(String input) {
        server();
        ICustomerService service = ServiceManager.getService(ICustomerService.class);
        print("customer phone " + service.getCustomerServicePhone() + ", email " + service.getCustomerEmail()
                + ", online " + service.getOnlineServiceTime());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        container.setId(View.generateViewId());
        host.setContentView(container);
        NavigatorProvider.obtain(container.getId(), host.getSupportFragmentManager()).navigate(new CustomerServiceFragment());
        shadowOf(Looper.getMainLooper()).idle();
        show(host);
    }

    /** W6: a notice bar over the game, then an announcement popup (input: its show type, default 0 = once). */
    static void w6(String input) {
        String base = server();
        Activity game = game();
        Notice.showText(game, "Server maintenance tonight from 2:00 to 4:00");
        show(game);
        print(HostExample.screen());
        PopupItem item = new PopupItem();
        item.id = 42;
        item.url = base + "web/popup.html";
        item.startTime = System.currentTimeMillis() / 1000 - 60;
        item.expireTime = item.startTime + 3600;
        item.showType = input.isEmpty() ? 0 : Integer.parseInt(input);
        print("popup offered " + WebPopupActivity.offer(item, 0));
        WebView view = webView(follow());
        if (view != null) {
            print("page title " + load(view));
        }
        print("popup offered again " + WebPopupActivity.offer(item, 0));
    }

    /** Plays the WebView's engine for the page it was last asked to load; the page's title. */
    public static String load(WebView view) {
        ShadowWebView shadow = shadowOf(view);
        String url = shadow.getLastLoadedUrl();
        WebViewClient client = shadow.getWebViewClient();
        WebChromeClient chrome = shadow.getWebChromeClient();
        if (client != null) {
            client.onPageStarted(view, url, null);
        }
        String html = fetch(url);
        int start = html.indexOf("<title>");
        int end = html.indexOf("</title>");
        String title = start >= 0 && end > start ? html.substring(start + 7, end) : "";
        if (chrome != null) {
            chrome.onReceivedTitle(view, title);
        }
        if (client != null) {
            client.onPageFinished(view, url);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return title;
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

    /** Fetches a page from the stand-in server; a page of a *.example host from its /web/<host>/ folder. */
    static String fetch(String url) {
        try {
            URL target = new URL(url);
            if (target.getHost().endsWith(".example")) {
                target = new URL(StandInServer.getBaseUrl() + "web/" + target.getHost() + target.getFile());
            }
            try (InputStream in = target.openStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return "";
        }
    }

    private static String preloaded() {
        try {
            Class<?> type = Class.forName("sdk.optional.union.PreloadManager");
            Field ref = type.getDeclaredField("webViewRef");
            ref.setAccessible(true);
            Object soft = ref.get(type.getField("INSTANCE").get(null));
            WebView view = soft == null ? null : (WebView) ((java.lang.ref.Reference<?>) soft).get();
            return view == null ? "nothing" : shadowOf(view).getLastLoadedUrl();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
