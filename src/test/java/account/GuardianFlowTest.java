package account;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.account.api.IAccountService;

import example.AccountExtraJobs;
import example.HostExample;
import example.PayJobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static account.AccountExtraJobsTest.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A5G through the start's path: a user under 14 types the own name and id on the real-name page, which leads to the
 * guardian's page; the recognised guardian is shown masked, and the guardian's consent verifies the minor.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardianFlowTest {
    @Before
    public void setUp() {
        HostExample.load();
        ServiceManager.getService(IAccountService.class).logout(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void a5gMinorsRealNameLeadsToTheGuardianWhoseConsentVerifies() throws Exception {
        IAccountService account = ServiceManager.getService(IAccountService.class);
        run("A5G", "17000002222,小明," + AccountExtraJobs.idBorn(10));
        assertTrue(HostExample.screen(), HostExample.screen().contains("real_name_service \"联系客服\""));
        assertTrue(!account.isRealNameVerify());

        HostExample.step("type:et_real_name=张三");
        HostExample.step("type:et_real_id=" + AccountExtraJobs.idBorn(40));
        HostExample.step("click:btn_verify");
        PayJobs.await(() -> HostExample.screen().contains("监护人：*三"));
        assertTrue(HostExample.screen(), HostExample.screen().contains("监护人：*三"));

        HostExample.step("click:btn_agree");
        PayJobs.await(account::isRealNameVerify);
        assertTrue(account.isRealNameVerify());
        assertEquals(1, account.getAgeType());
    }
}
