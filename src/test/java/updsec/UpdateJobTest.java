package updsec;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.update.api.ApkUpdateType;
import com.bytedance.ttgame.tob.optional.union.update.api.IUpdateService;
import com.bytedance.ttgame.tob.optional.union.update.impl.ui.ApkUpdateActivity;

import example.HostExample;
import example.UpdSecJobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.UpdateEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** U1: the update check, its popup and the update screen, through the start. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest {
    private ActivityController<? extends Activity> screen;

    @Before
    public void setUp() {
        UpdSecJobs.host();
        UpdateEndpoints.updateAvailable = false;
        UpdateEndpoints.forceUpdate = false;
        UpdateEndpoints.delayPerChunkMillis = 0;
        UpdateEndpoints.checks.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        HostExample.load();
        // the start runs its own check (nothing offered) before the test's
        assertTrue(UpdSecJobs.await(10000, () -> UpdateEndpoints.checks.size() == 1));
        UpdSecJobs.await(200, () -> false);
        assertNull(UpdSecJobs.nextStarted());
        UpdateEndpoints.updateAvailable = true;
    }

    @After
    public void tearDown() {
        if (screen != null) {
            // closing the screen lets the host's popup queue show the next popup
            screen.pause().stop().destroy();
        }
        UpdSecJobs.await(100, () -> false);
        while (UpdSecJobs.nextStarted() != null) {
            // drop what the closed screen queued
        }
        // the offered update is this test's: later tests' starts find none
        UpdateEndpoints.updateAvailable = false;
    }

    private Activity openUpdate(ApkUpdateType type) {
        // the game's own screen is in front
        Robolectric.buildActivity(Activity.class).setup();
        ServiceManager.getService(IUpdateService.class).update(type);
        Intent[] popup = new Intent[1];
        assertTrue("no popup", UpdSecJobs.await(10000, () -> (popup[0] = UpdSecJobs.nextStarted()) != null));
        assertEquals(ApkUpdateActivity.class.getName(), popup[0].getComponent().getClassName());
        screen = Robolectric.buildActivity(ApkUpdateActivity.class, popup[0]).setup();
        return screen.get();
    }

    @Test
    public void checkShowsPopupThenDownloadsAndStartsInstaller() {
        Activity update = openUpdate(ApkUpdateType.UPDATE_TYPE_SELF);
        assertTrue(UpdSecJobs.text(update, "tv_apk_update_title").startsWith("v"));
        assertNotNull(UpdSecJobs.text(update, "tv_apk_update_skip"));

        UpdSecJobs.click(update, "tv_apk_update_action");
        Intent[] install = new Intent[1];
        assertTrue(UpdSecJobs.await(15000, () -> (install[0] = UpdSecJobs.nextStarted()) != null));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // the downloaded level hides skip and offers the installer again
        assertNull(UpdSecJobs.text(update, "tv_apk_update_skip"));
    }

    @Test
    public void skippedVersionIsNotOfferedAgainUnlessForced() {
        Activity first = openUpdate(ApkUpdateType.UPDATE_TYPE_SELF);
        UpdSecJobs.click(first, "tv_apk_update_skip");
        assertTrue(first.isFinishing());
        screen.pause().stop().destroy();

        // the next check offers the skipped version again (not shown), then a forced check offers it: the first popup
        // to come is the forced one
        int asked = UpdateEndpoints.checks.size();
        ServiceManager.getService(IUpdateService.class).update(ApkUpdateType.UPDATE_TYPE_SELF);
        assertTrue(UpdSecJobs.await(60000, () -> UpdateEndpoints.checks.size() == asked + 1));
        UpdateEndpoints.forceUpdate = true;
        Activity update = openUpdate(ApkUpdateType.UPDATE_TYPE_SELF);
        // a forced update offers neither skip nor exit (the host has no renamed downloader)
        assertNull(UpdSecJobs.text(update, "tv_apk_update_skip"));
        assertNull(UpdSecJobs.text(update, "bt_apk_update_exit"));
        update.onBackPressed();
        assertFalse(update.isFinishing());
    }
}
