package account;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import example.AccountExtraJobs;
import example.HostExample;
import example.PayJobs;

import jaldalix.android.support.v4.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdk.optional.union.FragmentNavigator;
import sdk.optional.union.GuardianEnsureFragment;
import sdk.optional.union.NavigatorProvider;
import sdk.optional.union.UserInfoManager;
import sdk.optional.union.VerifyGuardianInfoFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A5's guardian flow: the guardian's name and id are checked (a minor guardian is refused), the recognised guardian
 * is shown masked, and the guardian's consent completes the minor's verification.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardianFlowTest {

    @Before
    public void setUp() {
        HostExample.load();
        PayJobs.server();
    }

    private static int id(FragmentActivity page, String name) {
        return page.getResources().getIdentifier(name, "id", "jaldalix.plugin.union");
    }

    @Test
    public void guardianVerifiesThenConsents() {
        AccountExtraJobs.loginLater("17000002222");
        FragmentActivity game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        game.startActivity(new Intent(game, FragmentActivity.class));
        FragmentActivity page = (FragmentActivity) HostExample.follow();
        FrameLayout container = new FrameLayout(page);
        container.setId(View.generateViewId());
        page.setContentView(container);
        FragmentNavigator navigator = NavigatorProvider.obtain(container.getId(), page.getSupportFragmentManager());
        navigator.navigate(new VerifyGuardianInfoFragment());
        PayJobs.await(() -> page.findViewById(id(page, "btn_verify")) != null);

        HostExample.step("type:et_real_name=张三");
        HostExample.step("type:et_real_id=110101201001011234");
        HostExample.step("click:btn_verify");
        PayJobs.await(() -> page.findViewById(id(page, "btn_verify")).isEnabled());
        assertEquals(VerifyGuardianInfoFragment.class, navigator.getTop().getClass());

        HostExample.step("type:et_real_id=110101198001011234");
        HostExample.step("click:btn_verify");
        PayJobs.await(() -> HostExample.screen().contains("*三"));
        assertEquals(GuardianEnsureFragment.class, navigator.getTop().getClass());
        assertTrue(HostExample.screen().contains("监护人：*三"));

        HostExample.step("click:btn_agree");
        PayJobs.await(page::isFinishing);
        assertTrue(page.isFinishing());
        assertTrue(UserInfoManager.getInstance().getCurrentUser().isVerified());
    }
}
