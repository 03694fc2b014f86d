package example;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.HostServices;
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
import org.robolectric.shadows.ShadowDialog;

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
    private static Activity current;

    /** Loads the plug-in as the game host does: its application, then its module's services. */
    public static IModuleRegister load() {
        Application host = RuntimeEnvironment.getApplication();
        HostServices.install(host);
        new PluginApplication().attachBaseContext(host);
        try {
            module = (IModuleRegister) Class.forName(MODULE_REGISTER).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("plug-in module register not found", e);
        }
        ServiceManager.registerModule(module, host);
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

    /** Runs the main looper, then opens the activity the plug-in started last, if any. */
    public static Activity follow() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            try {
                Class<? extends Activity> type =
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, next).setup().get();
            } catch (ClassNotFoundException e) {
                print("started " + next + " (not in the plug-in)");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return current;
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
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Applies one user step, "type:view_id=text" or "click:view_id", to the visible screen. */
    public static void step(String step) {
        String[] kind = step.split(":", 2);
        String[] target = kind[1].split("=", 2);
        View root = current.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            root = dialog.getWindow().getDecorView();
        }
        View view = root.findViewById(root.getResources().getIdentifier(target[0], "id", "jaldalix.plugin.union"));
        if (view == null) {
            throw new IllegalArgumentException("no view " + target[0] + " on the screen");
        }
        if (kind[0].equals("type")) {
            ((EditText) view).setText(target[1]);
        } else {
            view.performClick();
        }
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
        follow();
        print(screen());
        String steps = System.getProperty("steps", "");
        for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
            print("step " + step);
            step(step);
            follow();
            print(screen());
        }
    }
}
