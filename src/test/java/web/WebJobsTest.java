package web;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.HostServices;
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService;
import com.bytedance.ttgame.tob.common.host.delegate.api.HostService;
import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.annotation.IServiceConfig;
import com.bytedance.ttgame.tob.framework.service.common.IModuleRegister;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService__ServiceConfig;
import com.bytedance.ttgame.tob.optional.union.delegate.api.UnionDelegateApi;
import com.bytedance.ttgame.tob.optional.union.delegate.api.UnionDelegateApi__ServiceConfig;
import com.bytedance.ttgame.tob.optional.union.privacy.api.IPrivacyService__ServiceConfig;
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService__ServiceConfig;
import com.bytedance.ttgame.tob.union.PluginApplication;
import com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService;
import com.bytedance.ttgame.tob.optional.union.privacy.api.IPrivacyService;
import com.bytedance.ttgame.tob.optional.union.privacy.impl.ui.PrivacyActivity;
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService;
import com.bytedance.ttgame.tob.optional.union.webview.impl.gallery.widget.GalleryViewPagerActivity;
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.pojo.PopupItem;
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.ui.WebPopupActivity;
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.ByteWebActivity;

import example.WebJobs;

import jaldalix.plugin.union.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import sdk.optional.union.DomainWhitelist;
import sdk.optional.union.LoginEvent;
import sdk.optional.union.PopupRecordStore;
import sdk.optional.union.UnionCoreData;
import sdk.optional.union.UrlConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    private String base;
    private Activity game;

    /** The web area's part of the plug-in's module: its services as the module register lists them. */
    static class WebModule implements IModuleRegister {
        @Override
        public Map<Class<? extends IService>, IServiceConfig<? extends IService>> registerServices() {
            Map<Class<? extends IService>, IServiceConfig<? extends IService>> services = new LinkedHashMap<>();
            services.put(UnionDelegateApi.class, new UnionDelegateApi__ServiceConfig());
            services.put(IWebViewService.class, new IWebViewService__ServiceConfig());
            services.put(IPrivacyService.class, new IPrivacyService__ServiceConfig());
            services.put(ICustomerService.class, new ICustomerService__ServiceConfig());
            return services;
        }

        @Override
        public List<Class<? extends IService>> getLifecycleServices() {
            return Arrays.asList(IPrivacyService.class, IWebViewService.class);
        }
    }

    @Before
    public void setUp() {
        SettingsJsonParser.SETTINGS.clear();
        DomainWhitelist.whitelist = null;
        Application app = RuntimeEnvironment.getApplication();
        HostServices.install(app);
        new PluginApplication().attachBaseContext(app);
        ServiceManager.registerModule(new WebModule(), app);
        pointCoreDataAt(app);
        base = WebJobs.server();
        game = WebJobs.game();
    }

    /**
     * The plug-in's core data is created once per process; each test has its own application, so the
     * process-wide holder is pointed at this test's host data.
     */
    private static void pointCoreDataAt(Application app) {
        try {
            java.lang.reflect.Field field = UnionCoreData.class.getDeclaredField("coreDataService");
            field.setAccessible(true);
            field.set(UnionCoreData.getInstance(), ServiceManager.getService(ICoreDataService.class));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private <T extends Activity> ActivityController<T> open(Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void w1PageShowsTitleAndSessionCompletesWhenLastPageCloses() {
        List<String> events = new ArrayList<>();
        ServiceManager.getService(IWebViewService.class)
                .showWebViewWithCallback(game, "Help", base + "web/page.html", null, () -> events.add("complete"));
        ActivityController<ByteWebActivity> page = open(ByteWebActivity.class);
        WebView view = WebJobs.webView(page.get());

        assertEquals(base + "web/page.html", shadowOf(view).getLastLoadedUrl().split("\\?")[0]);
        assertEquals("Union help", WebJobs.load(view));
        TextView title = page.get().findViewById(R.id.tv_title);
        assertEquals("Union help", title.getText().toString());
        assertTrue(events.isEmpty());

        page.get().findViewById(R.id.btn_close).performClick();
        page.pause().stop().destroy();
        assertEquals(1, events.size());
    }

    @Test
    public void nonHttpUrlsAreRefused() {
        IWebViewService service = ServiceManager.getService(IWebViewService.class);
        for (String url : new String[]{"file:///sdcard/a.html", "javascript:alert(1)", "ftp://host/x", null}) {
            service.showWebView(game, "x", url);
            assertNull(url, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertEquals(game.getString(R.string.gsdk_webview_invalid_url), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void fileAndDataUrlsAreBlockedInsideThePage() {
        ServiceManager.getService(IWebViewService.class).showWebView(game, "Help", base + "web/page.html");
        ActivityController<ByteWebActivity> page = open(ByteWebActivity.class);
        WebView view = WebJobs.webView(page.get());
        ShadowToast.reset();

        shadowOf(view).getWebViewClient().onPageStarted(view, "file:///data/data/x/secret.html", null);

        assertEquals(game.getString(R.string.gsdk_webview_invalid_url), ShadowToast.getTextOfLatestToast());
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void whitelistDecidesWhichPagesReachThePrivilegedBridges() {
        SettingsJsonParser.SETTINGS.put("webview_config", "{\"safe_domain\":[\"^https://([a-z]+\\\\.)?good\\\\.example/\",\"127.0.0.1\"]}");
        assertTrue(DomainWhitelist.isUrlAllowed("https://www.good.example/a"));
        assertTrue(DomainWhitelist.isUrlAllowed(base + "web/page.html"));
        assertFalse(DomainWhitelist.isUrlAllowed("https://evil.example/a"));

        ServiceManager.getService(IWebViewService.class).showWebView(game, "Help", base + "web/page.html");
        WebView view = WebJobs.webView(open(ByteWebActivity.class).get());
        assertTrue(WebJobs.bridge(view, "setClipboardData", "{\"content\":\"hello\"}").contains("\"code\":0"));
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        SettingsJsonParser.SETTINGS.put("webview_config", "{\"safe_domain\":[\"good.example\"]}");
        DomainWhitelist.whitelist = null;
        assertTrue(WebJobs.bridge(view, "setClipboardData", "{\"content\":\"other\"}").contains("noPrivilege"));
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void w2BridgesSetTitleAndOpenTheGallery() {
        SettingsJsonParser.SETTINGS.put("webview_config", "{\"safe_domain\":[\"127.0.0.1\"]}");
        ServiceManager.getService(IWebViewService.class).showWebView(game, "Help", base + "web/page.html");
        ActivityController<ByteWebActivity> page = open(ByteWebActivity.class);
        WebView view = WebJobs.webView(page.get());

        assertTrue(WebJobs.bridge(view, "setTitle", "{\"title\":\"From page\"}").contains("\"code\":0"));
        assertEquals("From page", ((TextView) page.get().findViewById(R.id.tv_title)).getText().toString());

        String answer = WebJobs.bridge(view, "gallery", "{\"images\":[\"" + base + "web/a.png\",\"" + base + "web/b.png\"],\"index\":1}");
        assertTrue(answer, answer.contains("\"code\":1"));
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GalleryViewPagerActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("index", -1));
        assertTrue(WebJobs.bridge(view, "noSuchMethod", "{}").contains("no such method"));
    }

    @Test
    public void w3LoginPreloadsTheConfiguredPages() throws Exception {
        // An earlier test's preload in this process never finishes under Robolectric: its load flag stays set.
        java.lang.reflect.Field loading = Class.forName("sdk.optional.union.PreloadManager").getDeclaredField("loading");
        loading.setAccessible(true);
        ((java.util.concurrent.atomic.AtomicBoolean) loading.get(Class.forName("sdk.optional.union.PreloadManager").getField("INSTANCE").get(null))).set(false);
        SettingsJsonParser.SETTINGS.put("webview_config", "{\"need_preload\":true,\"online_preload_path\":[\"" + base + "web/cashier.html\"]}");
        EventBus.getDefault().post(new LoginEvent(7L));
        shadowOf(Looper.getMainLooper()).idle();

        java.lang.reflect.Field ref = Class.forName("sdk.optional.union.PreloadManager").getDeclaredField("webViewRef");
        ref.setAccessible(true);
        Object manager = Class.forName("sdk.optional.union.PreloadManager").getField("INSTANCE").get(null);
        WebView preload = (WebView) ((java.lang.ref.Reference<?>) ref.get(manager)).get();
        assertTrue(shadowOf(preload).getLastLoadedUrl().startsWith(base + "web/cashier.html?preload_info="));
    }

    @Test
    public void w4PrivacyAgreeAnswersSuccessAndHostSettingSkipsIt() {
        List<String> answers = new ArrayList<>();
        ICallback<String> callback = new ICallback<String>() {
            @Override
            public void onSuccess(String result) {
                answers.add("ok " + result);
            }

            @Override
            public void onFailed(String result) {
                answers.add("failed " + result);
            }
        };
        ServiceManager.getService(IPrivacyService.class).showPrivacyDialog(game, callback);
        ActivityController<PrivacyActivity> page = open(PrivacyActivity.class);
        page.get().findViewById(R.id.btn_privacy_agree).performClick();
        assertEquals("ok agree", answers.get(0));
        assertTrue(page.get().isFinishing());

        ServiceManager.registerService(HostService.class, () -> false);
        try {
            ServiceManager.getService(IPrivacyService.class).showPrivacyDialog(game, callback);
        } finally {
            ServiceManager.registerService(HostService.class, null);
        }
        assertEquals("ok skip privacy confirm", answers.get(1));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void w5CustomerServiceOpensTheOnlineServicePage() {
        SettingsJsonParser.SETTINGS.put("customer_config", "{\"contact_phone\":\"400-123-4567\",\"contact_email\":\"help@contact.example\",\"online_service_time\":\"9:00-21:00\"}");
        ICustomerService service = ServiceManager.getService(ICustomerService.class);
        assertEquals("400-123-4567", service.getCustomerServicePhone());
        assertEquals("help@contact.example", service.getCustomerEmail());
        assertEquals("9:00-21:00", service.getOnlineServiceTime());

        service.openCustomerService(game);
        WebView view = WebJobs.webView(open(ByteWebActivity.class).get());
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(UrlConstants.BASE_URL));
        assertEquals("Customer service", WebJobs.load(view));
    }

    @Test
    public void w6PopupsShowOnceDailyOrAlwaysAsRecorded() {
        // The platform's "today" follows the emulated clock; set it to the real time the records use.
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        long now = System.currentTimeMillis() / 1000;
        PopupItem once = item(9001, 0, now);
        assertTrue(WebPopupActivity.offer(once, 0));
        ActivityController<WebPopupActivity> popup = open(WebPopupActivity.class);
        assertEquals("Announcement", WebJobs.load(WebJobs.webView(popup.get())));
        assertFalse(PopupRecordStore.INSTANCE.shouldShow(once, 0));
        popup.get().finish();

        PopupItem daily = item(9002, 1, now);
        PopupRecordStore.INSTANCE.markShown(daily, 1);
        assertFalse(PopupRecordStore.INSTANCE.shouldShow(daily, 1));

        PopupItem always = item(9003, 2, now);
        PopupRecordStore.INSTANCE.markShown(always, 1);
        assertTrue(PopupRecordStore.INSTANCE.shouldShow(always, 1));

        PopupItem expired = item(9004, 2, now - 7200);
        assertFalse(PopupRecordStore.INSTANCE.shouldShow(expired, 0));
    }

    private PopupItem item(long id, int showType, long start) {
        PopupItem item = new PopupItem();
        item.id = id;
        item.url = base + "web/popup.html";
        item.showType = showType;
        item.startTime = start - 60;
        item.expireTime = start + 3600;
        return item;
    }
}
