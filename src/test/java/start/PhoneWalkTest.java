package start;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager;
import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.pay.api.IPayService;

import example.HostExample;
import example.PayJobs;

import jaldalix.android.support.v4.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.AccountEndpoints;
import standin.StandInServer;

import java.time.Duration;
import java.util.function.Supplier;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The walk from the start on a phone of 360 by 740 dp, drawn by the native graphics: the login's pages, the game's
 * page with the floating sphere and its drawer, the game's pay on the counter and its password panel. On each screen
 * every control or text the code shows has a size, lies inside the window, and the touches reach the control under
 * them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneWalkTest {
    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void screensFromTheLoginOnAreWholeAndReachedByTouch() throws Exception {
        HostExample.load();
        StandInServer.start();
        Activity game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PayJobs.GameCallback paid = new PayJobs.GameCallback();
        ServiceManager.getService(IAccountService.class).login(game, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(UserInfoResult result) {
            }

            @Override
            public void onFailed(UserInfoResult result) {
                fail("login failed " + result);
            }
        });
        Activity login = await(() -> view("btn_next_step"));
        checkScreen();
        ((EditText) view("et_phone_number")).setText("13800001234");
        touch(view("btn_next_step"));
        await(() -> view("tv_code_has_been_sent_to"));
        checkScreen();
        ((EditText) view("edit_text_view")).setText(AccountEndpoints.lastCode("13800001234"));
        await(() -> login.isDestroyed() ? game.getWindow().getDecorView().findViewWithTag("union_floating_sphere") : null);
        checkScreen();

        touch(game.getWindow().getDecorView().findViewWithTag("union_floating_sphere"));
        Activity drawer = await(() -> view("tv_coupon_count"));
        checkScreen();
        Rect outside = new Rect();
        view("fl_drawer_root").getGlobalVisibleRect(outside);
        touch(view("fl_drawer_root"), outside.right - 1, outside.centerY());
        await(() -> drawer.isDestroyed() ? game : null);

        ServiceManager.getService(IPayService.class).pay(game, PayJobs.order("order-walk,coin_60,600"), paid);
        await(() -> view("cj_pay_confirm"));
        checkScreen();
        touch(view("cj_pay_confirm"));
        await(() -> view("cj_pay_pwd_view"));
        checkScreen();
    }

    /** Runs the looper and the stand-in server until found gives a shown view (at most 15 s); gives the top page. */
    private static Activity await(Supplier<Object> found) throws InterruptedException {
        for (int round = 0; round < 1500; round++) {
            Activity top = HostExample.follow();
            Object shown = found.get();
            if (shown instanceof View ? ((View) shown).isShown() : shown != null) {
                shadowOf(Looper.getMainLooper()).idle();
                return top;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        fail("timed out; screen:\n" + HostExample.screen());
        return null;
    }

    /** The shown view of that id on the showing dialog or the top page, or null. */
    private static View view(String id) {
        View found = null;
        for (View root : roots()) {
            int number = root.getResources().getIdentifier(id, "id", "jaldalix.plugin.union");
            View view = number == 0 ? null : root.findViewById(number);
            found = view != null && view.isShown() ? view : found;
        }
        return found;
    }

    private static View[] roots() {
        Activity top = HostExample.follow();
        top = top != null ? top : ActivityLifecycleManager.getInstance().getTopActivity();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View page = top == null ? null : top.getWindow().getDecorView();
        return dialog != null && dialog.isShowing() ? new View[]{page, dialog.getWindow().getDecorView()}
                : new View[]{page};
    }

    /** Each shown control and text of the screen has a size and lies in its window, unless it scrolls into it. */
    private static void checkScreen() {
        for (View root : roots()) {
            check(root, root);
        }
    }

    private static void check(View view, View root) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean control = view.hasOnClickListeners() || view instanceof EditText
                || view instanceof TextView && ((TextView) view).getText().length() > 0;
        if (control && !scrolls(view)) {
            Rect shown = new Rect();
            assertTrue(name(view) + " is 0 px or off the screen", view.getGlobalVisibleRect(shown)
                    && shown.width() > 0 && shown.height() > 0 && new Rect(0, 0, root.getWidth(), root.getHeight()).contains(shown));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            check(((ViewGroup) view).getChildAt(i), root);
        }
    }

    private static boolean scrolls(View view) {
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            if (parent instanceof ScrollView || ((View) parent).canScrollVertically(1) || ((View) parent).canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    /** A finger's tap on the middle of the view's shown part. */
    private static void touch(View view) {
        Rect shown = new Rect();
        assertTrue(name(view) + " is not on the screen", view.getGlobalVisibleRect(shown));
        touch(view, shown.centerX(), shown.centerY());
    }

    /** A finger's tap at x, y of the window, which must reach the view (or a control in it) and no view over it. */
    private static void touch(View view, int x, int y) {
        View root = view.getRootView();
        View hit = hit(root, x, y);
        for (View in = hit; in != view; in = in.getParent() instanceof View ? (View) in.getParent() : null) {
            assertTrue(name(view) + " is not reached by a touch: " + (hit == null ? "nothing" : name(hit)) + " takes it", in != null);
        }
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view that takes a touch at x, y of the window: the last drawn shown clickable view there, or null. */
    private static View hit(View view, int x, int y) {
        Rect shown = new Rect();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(shown) || !shown.contains(x, y)) {
            return null;
        }
        for (int i = view instanceof ViewGroup ? ((ViewGroup) view).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = hit(((ViewGroup) view).getChildAt(i), x, y);
            if (found != null) {
                return found;
            }
        }
        return view.isClickable() ? view : null;
    }

    private static String name(View view) {
        return view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                : view.getResources().getResourceEntryName(view.getId());
    }
}
