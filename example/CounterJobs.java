package example;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.base.h5.CJPayH5Activity;
import com.android.ttcjpaysdk.base.router.CJPayRouterAPI;
import com.android.ttcjpaysdk.thirdparty.activity.CJPayH5ActivateActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.CashierH5Endpoints;
import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The checkout counter's jobs.
 * <p>K1 opens the counter for an order through the cashier's route (sslocal://cjpay/cashdesk/pay), as the game's
 * pay does; -Dinput "out_order_id,amount_in_cent,method,password" ("order-k1,600,零钱,123456" by default). The
 * confirm page shows the order, its countdown and the default method; the job chooses the method on the method list
 * (balance "零钱" covers up to 10.00, the card "招商银行" any amount), presses pay and types the password; the
 * result page shows and its button hands the result to the pay callback. The stand-in never marks an order paid,
 * so the result is "processing" and the code 104 (not paid).
 * <p>K2 runs the counter's follow-up pages. An order above the card's single limit (-Dinput: its amount in cents,
 * 30000 by default; the card pays up to 200.00) paid with the card: the confirm answers the limit and the continue-pay
 * page shows the server's hint, then its other methods (the card greyed out with the limit). Then the credit
 * activation page (CJPayH5ActivateActivity) opens the activation H5 page of the stand-in server, whose script ends
 * it through ttcjpay.closeCallback (service credit_pay_notify, code "-2": cancelled); the pay callback's code is
 * printed.
 */
public final class CounterJobs {
    public static final String COUNTER = "com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity";
    /** The code the cashier's pay callback got last, -1 before one came. */
    public static final AtomicInteger RESULT = new AtomicInteger(-1);

    private CounterJobs() {
    }

    static void install(Map<String, Consumer<String>> jobs) {
        jobs.put("K1", CounterJobs::k1);
        jobs.put("K2", CounterJobs::k2);
    }

    private static void payCallback() {
        RESULT.set(-1);
        CJPayCallBackCenter.getInstance().setPayCallback(result -> {
            RESULT.set(result.getCode());
            HostExample.print("cashier result " + result.getCode() + " " + result.getCallBackInfo());
        });
    }

    /** Opens the counter for the order through the cashier's route; gives its page, or null if none opened. */
    public static Activity openCounter(String outOrderId, long amount) {
        return openCounter("out_order_id=" + outOrderId + "&total_amount=" + amount);
    }

    /** Opens the counter with the route's query; gives its page once trade_create answered, or null if none opened. */
    public static Activity openCounter(String query) {
        IntegratedJobs.host();
        payCallback();
        CJPayRouterAPI.getInstance().build("sslocal://cjpay/cashdesk/pay?" + query).navigation(RuntimeEnvironment.getApplication());
        Activity counter = HostExample.follow();
        if (counter == null || !counter.getClass().getName().equals(COUNTER)) {
            return null;
        }
        run(5, () -> UpdSecJobs.text(counter, "cj_pay_confirm") != null || counter.isFinishing());
        return counter;
    }

    /**
     * Runs the main looper until done holds, its clock moving on by up to the seconds given; the server's answers
     * come on their own threads, so it waits for them (up to 30 s) however slow the machine. Gives done.
     */
    public static boolean run(double seconds, BooleanSupplier done) {
        long looperLeft = (long) (seconds * 1000);
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            if (looperLeft > 0) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                looperLeft -= 100;
            } else {
                shadowOf(Looper.getMainLooper()).idle();
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return done.getAsBoolean();
    }

    /** Runs the main looper with its clock moved on by the seconds (the page's animations and delayed steps). */
    public static void settle(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** The rows of the method list page the confirm page opens (its method line clicked), by their title. */
    public static Map<String, View> methodRows(Activity counter) {
        UpdSecJobs.click(counter, "cj_payment_method_layout");
        settle(1);
        ListView list = counter.findViewById(counter.getResources().getIdentifier("cj_pay_payment_method_list_view", "id", "jaldalix.plugin.union"));
        Map<String, View> rows = new LinkedHashMap<>();
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView title = row.findViewById(counter.getResources().getIdentifier("cj_pay_payment_method_title", "id", "jaldalix.plugin.union"));
            rows.put(title == null ? "#" + i : title.getText().toString(), row);
        }
        return rows;
    }

    /** Chooses the method whose row title starts with the text on the method list; gives whether it was there and usable. */
    public static boolean chooseMethod(Activity counter, String title) {
        for (Map.Entry<String, View> row : methodRows(counter).entrySet()) {
            if (row.getKey().startsWith(title) && row.getValue().hasOnClickListeners()) {
                row.getValue().performClick();
                settle(1);
                return true;
            }
        }
        counter.onBackPressed();
        settle(1);
        return false;
    }

    /**
     * Presses pay and types the password; gives the result page's status once it shows, or the password page's
     * error text (a wrong password; "locked" when the lock dialog shows instead), or the title of the fingerprint
     * guide the result page opened, or null.
     */
    public static String pay(Activity counter, String password) {
        UpdSecJobs.click(counter, "cj_pay_confirm");
        run(2, () -> UpdSecJobs.text(counter, "cj_pay_pwd_view") != null);
        HostExample.follow();
        HostExample.step("type:cj_pay_pwd_view=" + password);
        run(15, () -> UpdSecJobs.text(counter, "cj_pay_status_view") != null || passwordError(counter) != null || guide(counter) != null);
        return UpdSecJobs.text(counter, "cj_pay_status_view") != null ? UpdSecJobs.text(counter, "cj_pay_status_view")
                : passwordError(counter) != null ? passwordError(counter) : guide(counter);
    }

    /** The title of the fingerprint guide the result page opened (a paid order's trade_query named it), or null. */
    public static String guide(Activity counter) {
        return UpdSecJobs.text(counter, "tv_guide_tips_atmospherics");
    }

    /** Skips the fingerprint guide; gives the result page's status it goes back to. */
    public static String skipGuide(Activity counter) {
        UpdSecJobs.click(counter, "cj_pay_left_text_view");
        run(2, () -> UpdSecJobs.text(counter, "cj_pay_status_view") != null);
        return UpdSecJobs.text(counter, "cj_pay_status_view");
    }

    /** The title of the password-free or limit guide the result page opened (the query named it), or null. */
    public static String passwordGuide(Activity counter) {
        run(2, () -> UpdSecJobs.text(counter, "pwd_related_guide_title") != null);
        return UpdSecJobs.text(counter, "pwd_related_guide_title");
    }

    /** Presses the password guide's button; gives the toast with its outcome once the guide closed back to the result page, or null. */
    public static String confirmPasswordGuide(Activity counter) {
        org.robolectric.shadows.ShadowToast.reset();
        View guide = counter.findViewById(counter.getResources().getIdentifier("pwd_related_guide_root_view", "id", "jaldalix.plugin.union"));
        guide.findViewById(counter.getResources().getIdentifier("btn_next_step", "id", "jaldalix.plugin.union")).performClick();
        boolean closed = run(5, () -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null && UpdSecJobs.text(counter, "pwd_related_guide_title") == null);
        return closed ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast() : null;
    }

    /** The reset-password dialog the result page opened (the query named it), or null. */
    public static android.app.Dialog resetPasswordGuide() {
        run(2, () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String passwordError(Activity counter) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog instanceof com.android.ttcjpaysdk.thirdparty.view.CJPayPasswordLockTipDialog && dialog.isShowing()) {
            return "locked";
        }
        String tip = UpdSecJobs.text(counter, "cj_pay_password_input_error_tip");
        return tip == null || tip.isEmpty() ? null : tip;
    }

    /** Leaves the result page by its button; gives the code the pay callback got. */
    public static int leaveResult(Activity counter) {
        UpdSecJobs.click(counter, "cj_pay_status_button");
        run(2, () -> RESULT.get() != -1);
        return RESULT.get();
    }

    /**
     * K1: input "out_order_id,amount_in_cent,method,password" (method: the start of its title, "零钱" or "招商银行";
     * password: one, or several separated by "/" typed in turn while the password page stays).
     */
    static void k1(String input) {
        String[] f = (input == null || input.isEmpty() ? "order-k1,600,零钱,123456" : input).split(",");
        Activity counter = openCounter(f[0].trim(), f.length > 1 ? Long.parseLong(f[1].trim()) : 600);
        if (counter == null) {
            HostExample.print("the counter did not open");
            return;
        }
        HostExample.print("confirm page: " + HostExample.screen());
        String method = f.length > 2 ? f[2].trim() : "零钱";
        HostExample.print("choose " + method + ": " + (chooseMethod(counter, method) ? "chosen" : "not usable"));
        String[] passwords = (f.length > 3 ? f[3].trim() : "123456").split("/");
        String shown = pay(counter, passwords[0]);
        HostExample.print("password " + passwords[0] + ": " + shown);
        for (int i = 1; i < passwords.length && UpdSecJobs.text(counter, "cj_pay_status_view") == null; i++) {
            String before = shown;
            HostExample.step("type:cj_pay_pwd_view=" + passwords[i]);
            run(15, () -> UpdSecJobs.text(counter, "cj_pay_status_view") != null || !java.util.Objects.equals(before, passwordError(counter)));
            shown = UpdSecJobs.text(counter, "cj_pay_status_view") != null ? UpdSecJobs.text(counter, "cj_pay_status_view") : passwordError(counter);
            HostExample.print("password " + passwords[i] + ": " + shown);
        }
        HostExample.print(HostExample.screen());
        if (UpdSecJobs.text(counter, "cj_pay_status_view") != null) {
            leaveResult(counter);
        }
    }

    /**
     * Pays an order above the card's single limit with the card: the confirm answers the limit and the counter's
     * continue-pay page shows; gives the page's hint (null if it did not show).
     */
    public static String payOverCardLimit(Activity counter, String password) {
        chooseMethod(counter, "招商银行");
        UpdSecJobs.click(counter, "cj_pay_confirm");
        run(2, () -> UpdSecJobs.text(counter, "cj_pay_pwd_view") != null);
        HostExample.follow();
        HostExample.step("type:cj_pay_pwd_view=" + password);
        run(10, () -> UpdSecJobs.text(counter, "hint_title") != null);
        return UpdSecJobs.text(counter, "hint_title");
    }

    /** On the continue-pay page, opens the other methods; gives each row's title, sub title and whether it can be chosen. */
    public static List<String> otherMethods(Activity counter) {
        UpdSecJobs.click(counter, "other_method_btn");
        settle(2);
        ViewGroup list = counter.findViewById(counter.getResources().getIdentifier("cj_pay_continue_pay_method_list", "id", "jaldalix.plugin.union"));
        List<String> rows = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(rowText(row, "cj_pay_payment_method_title") + "|" + rowText(row, "cj_pay_payment_method_sub_title")
                    + "|" + (row.hasOnClickListeners() && row.isEnabled() ? "usable" : "not usable"));
        }
        return rows;
    }

    private static String rowText(View row, String id) {
        TextView view = row.findViewById(row.getResources().getIdentifier(id, "id", "jaldalix.plugin.union"));
        return view == null ? "" : view.getText().toString();
    }

    /**
     * Opens the activation page for the stand-in's activation H5 page; gives the H5 page it opened. The first
     * commit's code has no caller of CJPayH5ActivateActivity (the continue-pay list's "creditpay" row dispatches
     * nothing, and the front counter that would be one is not in it), so this starts the page as that caller would.
     */
    public static CJPayH5Activity openActivation() throws Exception {
        IntegratedJobs.host();
        String base = StandInServer.getBaseUrl();
        CashierH5Jobs.hostSettings(base);
        payCallback();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        CJPayH5ActivateActivity.startCJPayH5ActivateActivity(game,
                base + CashierH5Endpoints.PAGE_PATH.substring(1) + "?cj_page_type=h5", false, 600, new CJPayHostInfo());
        HostExample.follow();
        Activity page = HostExample.follow();
        return page instanceof CJPayH5Activity ? (CJPayH5Activity) page : null;
    }

    /** The activation H5 page ends the activation with code; gives the activation page's result code. */
    public static int endActivation(CJPayH5Activity page, String code) throws Exception {
        CashierH5Jobs.call(page, "ttcjpay.closeCallback={\"service\":\"credit_pay_notify\",\"code\":\"" + code
                + "\",\"style\":\"0\",\"fail_desc\":\"\"}", 1);
        UpdSecJobs.await(3000, () -> RESULT.get() != -1);
        return RESULT.get();
    }

    /** K2: an order over the card's limit paid with the card (input: amount in cents, 30000 by default), then the activation page. */
    static void k2(String input) {
        Activity counter = openCounter("order-k2", input == null || input.isEmpty() ? 30000 : Long.parseLong(input.trim()));
        if (counter != null) {
            HostExample.print("continue-pay page: " + payOverCardLimit(counter, "123456"));
            HostExample.print(HostExample.screen());
            HostExample.print("other methods " + otherMethods(counter));
            counter.finish();
        }
        try {
            CJPayH5Activity page = openActivation();
            HostExample.print("activation page opened " + (page == null ? "no H5 page" : StandInServer.getBaseUrl()));
            if (page != null) {
                endActivation(page, "-2");
            }
        } catch (Exception e) {
            HostExample.print("activation failed: " + e);
        }
    }
}
