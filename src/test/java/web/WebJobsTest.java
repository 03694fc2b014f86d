/*
 * Tests the web view, privacy, customer service and popup services through ServiceManager with the
 * host loaded. Most tests call a service on the game activity, build the activity the call started
 * through open(), and then use WebJobs helpers to load the page, call a bridge method or follow a
 * link. The web view config is read from SettingsJsonParser.SETTINGS, and DomainWhitelist keeps
 * the list it last read in its static whitelist field. That field is cleared again wherever a test
 * changes safe_domain, and the popup test checks PopupRecordStore's show rules on its own.
 */
package web;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.delegate.api.HostService;
import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.bytedance.ttgame.tob.common.host.framework.callback.ICallback;
import com.bytedance.ttgame.tob.common.host.framework.util.AppInfoUtil;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.customer.api.ICustomerService;
import com.bytedance.ttgame.tob.optional.union.floating.impl.drawer.main.ui.TransparentActivity;
import com.bytedance.ttgame.tob.optional.union.privacy.api.IPrivacyService;
import com.bytedance.ttgame.tob.optional.union.privacy.impl.ui.PrivacyActivity;
import com.bytedance.ttgame.tob.optional.union.webview.api.IWebViewService;
import com.bytedance.ttgame.tob.optional.union.webview.impl.gallery.widget.GalleryViewPagerActivity;
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.pojo.PopupItem;
import com.bytedance.ttgame.tob.optional.union.webview.impl.popup.ui.WebPopupActivity;
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.ByteWebActivity;
import com.bytedance.ttgame.tob.optional.union.webview.impl.webview.base.TransparentWebActivity;

import example.HostExample;
import example.WebJobs;

import jaldalix.plugin.union.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sdk.optional.union.DomainWhitelist;
import sdk.optional.union.PopupRecordStore;
import sdk.optional.union.UrlConstants;
import standin.WebEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    /**
     * Address of the server that WebJobs.server() started; page and image URLs are built from it.
     */
    private String base;
    private Activity game;

    @Before
    public void setUp() {
        // Settings and the whitelist are reset before each test so that one test's webview_config
        // cannot decide another's access.
        SettingsJsonParser.SETTINGS.clear();
        DomainWhitelist.whitelist = null;
        base = WebJobs.server();
        HostExample.load();
        game = WebJobs.game();
    }

    /**
     * Idles so the service's posted start runs, then takes the next started intent and fails if
     * there is none or it names another class. It then builds and sets up that activity and idles
     * again so the page's posted work has run.
     */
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
        // The completion callback appends "complete", so the events list shows whether and when
        // the session finished.
        ServiceManager.getService(IWebViewService.class)
                .showWebViewWithCallback(game, "Help", base + "web/page.html", null, () -> events.add("complete"));
        ActivityController<ByteWebActivity> page = open(ByteWebActivity.class);
        WebView view = WebJobs.webView(page.get());

        // The loaded URL is compared up to its first '?', since anything after it is not checked.
        assertEquals(base + "web/page.html", shadowOf(view).getLastLoadedUrl().split("\\?")[0]);
        // load() returns the page title, which must also reach the title bar.
        assertEquals("Union help", WebJobs.load(view));
        TextView title = page.get().findViewById(R.id.tv_title);
        assertEquals("Union help", title.getText().toString());
        // The session must not complete while the page is still open.
        assertTrue(events.isEmpty());

        page.get().findViewById(R.id.btn_close).performClick();
        page.pause().stop().destroy();
        // Closing and destroying the only page must complete the session exactly once.
        assertEquals(1, events.size());
    }

    @Test
    public void nonHttpUrlsAreRefused() {
        IWebViewService service = ServiceManager.getService(IWebViewService.class);
        // Each of the four values, null included, must start no activity and must show the
        // invalid-URL toast.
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
        // Toasts are cleared so that only what the file URL triggers is read.
        ShadowToast.reset();

        // The client's onPageStarted is called directly with a file URL, as if the page had
        // navigated there.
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
        // With base on the list, the privileged clipboard bridge answers code 0 and really sets
        // the clipboard.
        assertTrue(WebJobs.bridge(view, "setClipboardData", "{\"content\":\"hello\"}").contains("\"code\":0"));
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        SettingsJsonParser.SETTINGS.put("webview_config", "{\"safe_domain\":[\"good.example\"]}");
        // The cached list is cleared, so the narrowed safe_domain takes effect for the page
        // already open.
        DomainWhitelist.whitelist = null;
        // Off the list, the same call answers noPrivilege and leaves the clipboard holding
        // "hello".
        assertTrue(WebJobs.bridge(view, "setClipboardData", "{\"content\":\"other\"}").contains("noPrivilege"));
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void protectedBridgesAnswerNoPrivilegeOffTheWhitelistWhilePublicOnesAnswer() {
        // Only good.example is listed, so the page at base is off the list.
        SettingsJsonParser.SETTINGS.put("webview_config", "{\"safe_domain\":[\"good.example\"]}");
        ServiceManager.getService(IWebViewService.class).showWebView(game, "Help", base + "web/page.html");
        WebView view = WebJobs.webView(open(ByteWebActivity.class).get());

        // String.valueOf keeps the substring check from failing on a null answer.
        String saved = String.valueOf(WebJobs.bridge(view, "saveImage", "{\"url\":\"" + base + "web/a.png\"}"));
        assertTrue(saved, saved.contains("noPrivilege"));
        // The gallery bridge still answers code 1 for the same page, while saveImage is refused.
        String answer = WebJobs.bridge(view, "gallery", "{\"images\":[\"" + base + "web/a.png\"]}");
        assertTrue(answer, answer.contains("\"code\":1"));
    }

    @Test
    public void saveImageAnswersFailureWhenTheAlbumFolderCannotBeMade() throws Exception {
        // Base is listed so that saveImage gets past the privilege check and reaches the folder
        // step.
        SettingsJsonParser.SETTINGS.put("webview_config", "{\"safe_domain\":[\"127.0.0.1\"]}");
        ServiceManager.getService(IWebViewService.class).showWebView(game, "Help", base + "web/page.html");
        WebView view = WebJobs.webView(open(ByteWebActivity.class).get());
        // An ordinary file is created where the album folder for the app's name belongs, so the
        // folder cannot be made there; createNewFile returning true shows nothing was there
        // before.
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), AppInfoUtil.getAppName(game));
        album.getParentFile().mkdirs();
        assertTrue(album.createNewFile());
        String params = "{\"url\":\"" + base + "web/a.png\",\"show_toast\":true}";

        WebJobs.bridge(view, "saveImage", params);
        // saveImage answers asynchronously, so the test waits for the toast before reading the
        // last evaluated script.
        WebJobs.await(() -> ShadowToast.shownToastCount() > 0);
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("\"msg\":\"fail\""));
        assertEquals(game.getString(R.string.gsdk_webview_save_image_fail), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // With the blocking file removed, the same call must now succeed.
        assertTrue(album.delete());
        WebJobs.bridge(view, "saveImage", params);
        WebJobs.await(() -> ShadowToast.shownToastCount() > 0);
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("\"msg\":\"success\""));
    }

    @Test
    public void w2BridgesSetTitleAndOpenTheGallery() {
        SettingsJsonParser.SETTINGS.put("webview_config", "{\"safe_domain\":[\"127.0.0.1\"]}");
        ServiceManager.getService(IWebViewService.class).showWebView(game, "Help", base + "web/page.html");
        ActivityController<ByteWebActivity> page = open(ByteWebActivity.class);
        WebView view = WebJobs.webView(page.get());

        // setTitle answers code 0 and replaces the title bar text.
        assertTrue(WebJobs.bridge(view, "setTitle", "{\"title\":\"From page\"}").contains("\"code\":0"));
        assertEquals("From page", ((TextView) page.get().findViewById(R.id.tv_title)).getText().toString());

        // Two images with index 1 open the gallery, and the intent's "index" extra must be 1; it
        // reads -1 if the extra is absent.
        String answer = WebJobs.bridge(view, "gallery", "{\"images\":[\"" + base + "web/a.png\",\"" + base + "web/b.png\"],\"index\":1}");
        assertTrue(answer, answer.contains("\"code\":1"));
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GalleryViewPagerActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("index", -1));
        // An "image_list" key is accepted in place of "images" and also opens the gallery.
        String listAnswer = WebJobs.bridge(view, "gallery", "{\"image_list\":[\"" + base + "web/a.png\"]}");
        assertTrue(listAnswer, listAnswer.contains("\"code\":1"));
        assertEquals(GalleryViewPagerActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // An unknown bridge name must answer with "no such method".
        assertTrue(WebJobs.bridge(view, "noSuchMethod", "{}").contains("no such method"));
    }

    @Test
    public void w2PickedFileReachesThePage() {
        ServiceManager.getService(IWebViewService.class).showWebView(game, "Help", base + "web/page.html");
        ActivityController<ByteWebActivity> page = open(ByteWebActivity.class);

        // chooseFile hands the picked URI back to the page and returns what the page received, as
        // a one-item list.
        String got = WebJobs.chooseFile(page.get(), WebJobs.webView(page.get()), "content://media/external/images/media/7");

        assertEquals("[content://media/external/images/media/7]", got);
    }

    @Test
    public void w3LoginPreloadsTheConfiguredPages() {
        // Preloading is switched on for two paths: the page alone and the page with a query.
        SettingsJsonParser.SETTINGS.put("webview_config", "{\"need_preload\":true,\"online_preload_path\":[\"" + base + "web/cashier.html\",\""
                + base + "web/cashier.html?from=sdk\"]}");
        WebJobs.login("13800003333");
        // The page without a query gets "?preload_info=" added, while the page that already has
        // "?from=sdk" gets "&preload_info=". The test waits for both before asserting each one on
        // its own.
        WebJobs.await(() -> WebEndpoints.served("/web/cashier.html?preload_info=") && WebEndpoints.served("/web/cashier.html?from=sdk&preload_info="));
        assertTrue(WebEndpoints.SERVED.toString(), WebEndpoints.served("/web/cashier.html?preload_info="));
        assertTrue(WebEndpoints.SERVED.toString(), WebEndpoints.served("/web/cashier.html?from=sdk&preload_info="));
    }

    @Test
    public void w4PrivacyAgreeAnswersSuccessAndHostSettingSkipsIt() {
        List<String> answers = new ArrayList<>();
        // Each answer is recorded with an "ok" or "failed" prefix, so the order of calls shows in
        // the list.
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
        // Agreeing answers "ok agree" at once and finishes the privacy screen.
        page.get().findViewById(R.id.btn_privacy_agree).performClick();
        assertEquals("ok agree", answers.get(0));
        assertTrue(page.get().isFinishing());

        // A HostService answering false is registered; it is set back to null in finally so later
        // tests do not inherit it.
        ServiceManager.registerService(HostService.class, () -> false);
        try {
            ServiceManager.getService(IPrivacyService.class).showPrivacyDialog(game, callback);
        } finally {
            ServiceManager.registerService(HostService.class, null);
        }
        // With that host service in place, the call answers "ok skip privacy confirm" without
        // starting any screen.
        assertEquals("ok skip privacy confirm", answers.get(1));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void w5CustomerServiceOpensTheOnlineServicePage() {
        ServiceManager.getService(ICustomerService.class).openCustomerService(game);
        WebView view = WebJobs.webView(open(ByteWebActivity.class).get());
        // The customer service page must load from UrlConstants.BASE_URL.
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(UrlConstants.BASE_URL));
        assertEquals("Customer service", WebJobs.load(view));
    }

    @Test
    public void w6PopupsTheServerListsShowAfterLogin() throws Exception {
        // The server lists one popup; its returned id must come back in the started screen's
        // popup_item_id extra.
        long id = WebEndpoints.addPopup(0, 0, "Maintenance notice");
        WebJobs.login("13800006666");
        // Polls until the host's screen dump names WebPopupActivity after the login.
        WebJobs.await(() -> HostExample.screen().contains("WebPopupActivity"));

        Activity popup = HostExample.follow();
        assertEquals(id, popup.getIntent().getLongExtra("popup_item_id", -1));
        assertEquals("Maintenance notice", WebJobs.load(WebJobs.webView(popup)));
        popup.finish();
    }

    @Test
    public void popupsShowOnceDailyOrAlwaysAsRecorded() {
        // The platform's "today" follows the emulated clock; set it to the real time the records use.
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Seconds, matching the start and expire times that item() sets.
        long now = System.currentTimeMillis() / 1000;
        PopupItem once = item(9001, 0, now);
        // Show type 0, once marked shown with 0, is not offered again.
        PopupRecordStore.INSTANCE.markShown(once, 0);
        assertFalse(PopupRecordStore.INSTANCE.shouldShow(once, 0));

        PopupItem daily = item(9002, 1, now);
        // Show type 1, once marked shown with 1, is not offered again on the same day.
        PopupRecordStore.INSTANCE.markShown(daily, 1);
        assertFalse(PopupRecordStore.INSTANCE.shouldShow(daily, 1));

        PopupItem always = item(9003, 2, now);
        // Show type 2 is still offered after it has been marked shown.
        PopupRecordStore.INSTANCE.markShown(always, 1);
        assertTrue(PopupRecordStore.INSTANCE.shouldShow(always, 1));

        // Built with start two hours back, its window runs from now-7260 s to now-3600 s, so it
        // has expired and is not shown.
        PopupItem expired = item(9004, 2, now - 7200);
        assertFalse(PopupRecordStore.INSTANCE.shouldShow(expired, 0));
    }

    @Test
    public void closePageBridgeClosesTheTransparentPage() {
        SettingsJsonParser.SETTINGS.put("webview_config", "{\"safe_domain\":[\"127.0.0.1\"]}");
        Bundle bundle = new Bundle();
        // This flag makes the service open the page in TransparentWebActivity, which open()
        // checks.
        bundle.putBoolean("open_url_in_transparent", true);
        ServiceManager.getService(IWebViewService.class).showWebView(game, "Help", base + "web/page.html", bundle);
        ActivityController<TransparentWebActivity> page = open(TransparentWebActivity.class);

        String answer = WebJobs.bridge(WebJobs.webView(page.get()), "closePage", "{}");

        // closePage answers closed true and finishes the transparent page.
        assertTrue(answer, answer.contains("\"closed\":true"));
        assertTrue(page.get().isFinishing());
    }

    @Test
    public void inPageLinksOpenTheSdkPages() {
        ServiceManager.getService(IWebViewService.class).showWebView(game, "Help", base + "web/page.html");
        WebView view = WebJobs.webView(open(ByteWebActivity.class).get());

        // An sslocal webview link with byte_url opens that address in a new ByteWebActivity.
        assertTrue(WebJobs.followLink(view, "sslocal://webview?byte_url=" + base + "web/other.html"));
        ActivityController<ByteWebActivity> linked = open(ByteWebActivity.class);
        assertEquals("Page /web/other.html", WebJobs.load(WebJobs.webView(linked.get())));

        // An sslocal main link to gifts opens the drawer's TransparentActivity; open() asserts
        // that class.
        assertTrue(WebJobs.followLink(view, "sslocal://main/gifts"));
        open(TransparentActivity.class);
    }

    /**
     * Gives the item a show window from 60 s before start to 3600 s after it, so an item built
     * with start set to now is inside its window.
     */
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
