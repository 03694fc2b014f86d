package account;

import example.HostExample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** A8 through the start's path: the host loads the plug-in, the user logs in on the login page, the devices are listed and this one logged out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Test
    public void a8ListsThenLogsOutThisDevice() throws Exception {
        HostExample.load();
        String text = AccountExtraJobsTest.run("A8", "13600001111");
        assertTrue(text, text.contains("login onSuccess UserInfoResult{code=0"));
        assertTrue(text, text.contains("logoutDevice"));
        assertTrue(text, text.contains("getLoginDevices code 0 message success data LoginDeviceList[]"));
    }
}
