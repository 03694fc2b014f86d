package example;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.bytedance.ttgame.tob.common.host.HostServices;
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager;
import com.bytedance.ttgame.tob.framework.service.annotation.IService;
import com.bytedance.ttgame.tob.framework.service.common.IModuleRegister;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.delegate.api.UnionDelegateApi;
import com.bytedance.ttgame.tob.union.PluginApplication;
import com.volcengine.zeus.transform.ZeusTransformUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.LynxRendererStandIn;
import standin.StandInServer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game app that hosts the plug-in, played under Robolectric. It loads the plug-in as the host
 * does, then runs the job named by -Djob with -Dinput, applies the user's -Dsteps
 * ("type:view_id=text;click:view_id", ids by name) and prints the callback results and the
 * visible screen after each step. Run: mvn test -Dtest=HostExample -Djob=S2
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    public static final String MODULE_REGISTER =
            "com.bytedance.ttgame.tob.framework.service.common.ModuleRegister__zeus_union_plugin";

    /** Jobs by name; each area adds its own. The argument is the -Dinput text. */
    public static final Map<String, Consumer<String>> JOBS = new LinkedHashMap<>();

    static {
        JOBS.put("S1", input -> {
            for (Map.Entry<String, List<String>> stub : ZeusTransformUtils.getStubActivities().entrySet()) {
                print("stub " + stub.getKey() + " -> " + stub.getValue());
            }
            for (Map.Entry<Class<? extends IService>, Object> service : services().entrySet()) {
                Object impl = service.getValue();
                print("service " + service.getKey().getName() + " -> " + (impl == null ? null : impl.getClass().getName()));
            }
        });
        JOBS.put("S2", input -> print("featureControlConfig "
                + ServiceManager.getService(UnionDelegateApi.class).featureControlConfig()));
        CashierH5Jobs.install(JOBS);
        WebJobs.install(JOBS);
        PayJobs.install(JOBS);
        UpdSecJobs.install(JOBS);
        IntegratedJobs.install(JOBS);
        VerifyJobs.install(JOBS);
        AccountJobs.install(JOBS);
        AccountExtraJobs.install(JOBS);
        CashierBaseJobs.install(JOBS);
        CounterJobs.install(JOBS);
    }

    private static IModuleRegister module;
    private static final List<Page> pages = new ArrayList<>();
    private static Activity current;

    /** Loads the plug-in as the game host does: its application, then its module's services. */
    public static IModuleRegister load() {
        Application host = RuntimeEnvironment.getApplication();
        pages.clear();
        current = null;
        UpdSecJobs.seedPlatformServices();
        HostServices.install(host);
        new PluginApplication().attachBaseContext(host);
        try {
            module = (IModuleRegister) Class.forName(MODULE_REGISTER).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("plug-in module register not found", e);
        }
        ServiceManager.registerModule(module, host);
        // The host's Lynx renderer, which the game app hands the cashier.
        CJPayCallBackCenter.getInstance().setExternalLynxServiceAdapter(new LynxRendererStandIn());
        return module;
    }

    /** Each service the module registered, as the host's registry hands it out. */
    public static Map<Class<? extends IService>, Object> services() {
        Map<Class<? extends IService>, Object> services = new LinkedHashMap<>();
        for (Class<? extends IService> api : module.registerServices().keySet()) {
            services.put(api, ServiceManager.getService(api));
        }
        return services;
    }

    public static void print(String line) {
        System.out.println("[host] " + line);
    }

    /**
     * Runs the main looper, its clock up to half a second ahead (past delayed finishes), as Android would: opens the
     * activities the plug-in started, takes a finishing one through pause, stop and destroy and hands its result to
     * the activity that started it for one. Gives the top open activity, or null.
     */
    public static Activity follow() {
        return settle(500);
    }

    private static Activity settle(long aheadMillis) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long until = SystemClock.uptimeMillis() + aheadMillis;
        for (int round = 0; round < 100; round++) {
            main.idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Page finishing = pages.stream().filter(page -> page.controller.get().isFinishing()).findFirst().orElse(null);
            if (next != null) {
                open(next);
            } else if (finishing != null) {
                close(finishing);
            } else if (main.getNextScheduledTaskTime().toMillis() > 0
                    && main.getNextScheduledTaskTime().toMillis() <= until) {
                main.runToNextTask();
            } else {
                break;
            }
        }
        current = pages.isEmpty() ? null : pages.get(pages.size() - 1).controller.get();
        return current;
    }

    /** An activity the host opened: its controller and, when started for a result, who asked and with what. */
    private static final class Page {
        ActivityController<? extends Activity> controller;
        Activity caller;
        Intent intent;
        int requestCode = -1;
    }

    private static void open(Intent next) {
        if (next.getComponent() == null) {
            print("started " + next + " (not in the plug-in)");
            return;
        }
        Page page = new Page();
        page.intent = next;
        page.caller = ActivityLifecycleManager.getInstance().getTopActivity();
        ShadowActivity.IntentForResult started;
        do { // skips the starts that a job took itself
            started = page.caller == null ? null : shadowOf(page.caller).getNextStartedActivityForResult();
        } while (started != null && started.intent != next);
        page.requestCode = started == null ? -1 : started.requestCode;
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            page.controller = Robolectric.buildActivity(type, next);
        } catch (ClassNotFoundException e) {
            print("started " + next + " (not in the plug-in)");
            return;
        }
        page.controller.setup();
        pages.add(page);
    }

    private static void close(Page page) {
        pages.remove(page);
        Activity done = page.controller.get();
        page.controller.pause();
        if (page.requestCode >= 0 && page.caller != null && !page.caller.isDestroyed()) {
            shadowOf(page.caller).receiveResult(page.intent, shadowOf(done).getResultCode(),
                    shadowOf(done).getResultIntent());
        }
        page.controller.stop().destroy();
    }

    /** The texts and states of the visible screen: the current activity, then a showing dialog. */
    public static String screen() {
        StringBuilder out = new StringBuilder();
        if (current != null) {
            out.append("screen ").append(current.getClass().getSimpleName()).append('\n');
            dump(current.getWindow().getDecorView(), out);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("dialog ").append(dialog.getClass().getSimpleName()).append('\n');
            dump(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void dump(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 || view instanceof Checkable) {
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            out.append("  ").append(view.getClass().getSimpleName()).append(' ').append(id);
            if (view instanceof TextView) {
                out.append(" \"").append(((TextView) view).getText()).append('"');
            }
            if (view instanceof Checkable) {
                out.append(((Checkable) view).isChecked() ? " checked" : " unchecked");
            }
            out.append(view.isEnabled() ? "" : " disabled").append('\n');
        } else if (view instanceof WebView) {
            out.append("  WebView \"").append(((WebView) view).getTitle()).append("\" ").append(((WebView) view).getUrl())
                    .append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Applies one user step, "type:view_id=text" or "click:view_id" (the plug-in's ids, then Android's), to the shown
     * view of that id on the showing dialog or the top activity; until it shows (at most 10 s), the looper runs with its
     * clock. A click on a text that holds a link, and has no click of its own, taps the link.
     */
    public static void step(String step) {
        String[] kind = step.split(":", 2);
        String[] target = kind[1].split("=", 2);
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int id = resources.getIdentifier(target[0], "id", "jaldalix.plugin.union");
        id = id != 0 ? id : resources.getIdentifier(target[0], "id", "android");
        View view = shown(id);
        for (int round = 0; view == null && round < 1000; round++) {
            waitRound();
            view = shown(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + target[0] + " on the screen");
        }
        ClickableSpan[] links = view instanceof TextView && ((TextView) view).getText() instanceof Spanned
                ? ((Spanned) ((TextView) view).getText()).getSpans(0, ((TextView) view).length(), ClickableSpan.class)
                : new ClickableSpan[0];
        if (kind[0].equals("type")) {
            ((EditText) view).setText(target[1]);
        } else if (links.length > 0 && !view.hasOnClickListeners() && !(view instanceof Checkable)) { // taps the link
            links[0].onClick(view);
        } else {
            view.performClick();
        }
    }

    /** One round of a wait: 10 ms for the server and the plug-in's threads, then the looper 50 ms ahead. */
    private static void waitRound() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        settle(50);
    }

    private static View shown(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = dialog != null && dialog.isShowing() ? shown(dialog.getWindow().getDecorView(), id) : null;
        return found == null && current != null ? shown(current.getWindow().getDecorView(), id) : found;
    }

    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void run() {
        String job = System.getProperty("job", "S1");
        String input = System.getProperty("input", "");
        load();
        if (!JOBS.containsKey(job)) {
            throw new IllegalArgumentException("unknown job " + job + "; jobs: " + JOBS.keySet());
        }
        JOBS.get(job).accept(input);
        awaitAnswers();
        print(screen());
        String steps = System.getProperty("steps", "");
        for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
            print("step " + step);
            step(step);
            awaitAnswers();
            print(screen());
        }
    }

    /**
     * Runs the looper with its clock, as a step waits (at most 10 s), until the stand-in server has answered the
     * requests the job or the step started and the looper has stayed idle since, so that the answers are shown.
     */
    private static void awaitAnswers() {
        long answered = -1;
        for (int round = 0, quiet = 0; quiet < 10 && round < 1000; round++) {
            waitRound();
            boolean idle = StandInServer.open() == 0 && StandInServer.answered() == answered
                    && shadowOf(Looper.getMainLooper()).isIdle();
            quiet = idle ? quiet + 1 : 0;
            answered = StandInServer.answered();
        }
    }
}
