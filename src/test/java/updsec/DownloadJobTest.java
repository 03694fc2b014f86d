/*
 * Exercises the download service from ServiceManager against the package file that UpdateEndpoints
 * serves. The tests cover three things: how tasks are cached by URL and target path, how a
 * transfer paused partway resumes with an HTTP Range request, and how a web link started through
 * DownloadFileUtil downloads and then, asked again, yields an installer intent. setUp picks the
 * host, switches off the update offer and the per-chunk delay, and only then calls
 * HostExample.load(). The tests share UpdateEndpoints' static flags and range log, so each test
 * clears or sets whatever it later reads.
 */
package updsec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadTaskConfig;
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadTaskInfo;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadTask;

import example.HostExample;
import example.UpdSecJobs;

import jaldalix.optional.union.DownloadFileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import standin.UpdateEndpoints;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** U2 and U3: download tasks of IDownloadService and a web link's download, through the start. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {
    /**
     * The package's full address, built in setUp from the host base and PACKAGE_PATH; every config
     * and link in these tests uses it.
     */
    private String url;
    private IDownloadService service;
    private Context context;

    @Before
    public void setUp() {
        // The base URL comes from host() before anything else so that the load and the url below
        // both use it.
        String base = UpdSecJobs.host();
        UpdateEndpoints.updateAvailable = false;
        UpdateEndpoints.delayPerChunkMillis = 0;
        // Loaded after the flags above are set, so whatever the load checks or fetches sees no
        // update offered and no chunk delay.
        HostExample.load();
        // The path's first character is dropped before it is appended to base, so a path such as
        // "/x.apk" is joined as "x.apk".
        url = base + UpdateEndpoints.PACKAGE_PATH.substring(1);
        service = ServiceManager.getService(IDownloadService.class);
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Every config names the same url and file name "game.apk" and differs only in the cache
     * sub-folder, so the dir argument alone decides which cached task a test gets.
     */
    private DownloadTaskConfig config(String dir) {
        return new DownloadTaskConfig.Builder(context)
                .downloadInfo(url, new File(context.getCacheDir(), dir).getAbsolutePath(), "game.apk").build();
    }

    @Test
    public void tasksAreCachedByUrlAndPath() {
        IDownloadTask task = service.getDownloadTask(config("a"));
        // Same url and same folder must return the very same task instance, while another folder
        // must give a new one.
        assertSame(task, service.getDownloadTask(config("a")));
        assertNotSame(task, service.getDownloadTask(config("b")));
        // After removal the same config builds a new task rather than returning the old instance.
        service.removeDownloadTask(config("a"));
        assertNotSame(task, service.getDownloadTask(config("a")));
    }

    @Test
    public void pausedDownloadResumesFromWhereItStopped() throws Exception {
        // Emptied first so the final assertion sees only the Range headers of this test's two
        // requests.
        UpdateEndpoints.fileRanges.clear();
        CountDownLatch hold = new CountDownLatch(1);
        // The server waits on this latch after the first chunk, so the transfer is still running
        // when pause is called and stops partway through the file.
        UpdateEndpoints.holdAfterFirstChunk = hold;
        IDownloadTask task = service.getDownloadTask(config("resume"));
        // A one-element array lets the listener lambda write the largest getCurBytes reported so
        // far.
        long[] seen = {0};
        try {
            task.start(info -> seen[0] = Math.max(seen[0], info.getCurBytes()));
            assertTrue(UpdSecJobs.await(60000, () -> seen[0] > 0));
            task.pause(false, false);
        } finally {
            hold.countDown();
            UpdateEndpoints.holdAfterFirstChunk = null;
        }
        // Waits for status -1 before reading canResume and the paused byte count.
        assertTrue(UpdSecJobs.await(60000, () -> task.getStatus() == -1));
        assertTrue(task.canResume());
        long pausedAt = task.getDownloadTaskInfo().getCurBytes();
        // A count strictly between zero and PACKAGE_SIZE shows that the pause cut the file short.
        assertTrue(pausedAt > 0 && pausedAt < UpdateEndpoints.PACKAGE_SIZE);

        task.resume();
        // Status -2 is awaited as the finished state before the file is compared byte for byte.
        assertTrue(UpdSecJobs.await(60000, () -> task.getStatus() == -2));
        DownloadTaskInfo info = task.getDownloadTaskInfo();
        assertEquals(100, info.getFixProgress(true));
        assertArrayEquals(UpdateEndpoints.packageBytes(), Files.readAllBytes(new File(info.getTargetFilePath()).toPath()));
        // Exactly two requests are expected: the first without a range, and the resume starting at
        // the paused offset; paused at 65536 bytes, the second reads "bytes=65536-".
        assertEquals(Arrays.asList("", "bytes=" + pausedAt + "-"), UpdateEndpoints.fileRanges);
    }

    /** U3: a web link to a package is downloaded through the download service; asked again, it opens the installer. */
    @Test
    public void webLinkToAPackageDownloadsThenInstalls() throws Exception {
        // the game's screen is in front, and the user allows the download's notification
        Robolectric.buildActivity(Activity.class).setup();
        // Granted so that the download's notification is allowed while the link downloads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // The same address ending in ".html" instead of ".apk" must be refused.
        assertFalse(DownloadFileUtil.startDownload(url.replace(".apk", ".html")));
        assertTrue(DownloadFileUtil.startDownload(url));
        // The task is looked up with only the url and an empty folder and name; the test expects
        // this to find the task the link started.
        IDownloadTask task = service.getDownloadTask(new DownloadTaskConfig.Builder(context).downloadInfo(url, "", "").build());
        assertTrue(UpdSecJobs.await(60000, () -> task.getStatus() == -2));
        assertArrayEquals(UpdateEndpoints.packageBytes(),
                Files.readAllBytes(new File(task.getDownloadTaskInfo().getTargetFilePath()).toPath()));

        // A second start for the same url, with the file already complete, must answer true and
        // launch the installer instead of downloading again.
        assertTrue(DownloadFileUtil.startDownload(url));
        // The next started intent must be an ACTION_VIEW with the package-archive MIME type.
        Intent install = UpdSecJobs.nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
