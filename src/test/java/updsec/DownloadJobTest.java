package updsec;

import android.content.Context;

import com.bytedance.ttgame.tob.framework.service.common.ServiceManager;
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadTaskConfig;
import com.bytedance.ttgame.tob.optional.union.download.api.DownloadTaskInfo;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadService;
import com.bytedance.ttgame.tob.optional.union.download.api.IDownloadTask;

import example.HostExample;
import example.UpdSecJobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import standin.UpdateEndpoints;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** U2: download tasks of IDownloadService, through the start. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {
    private String url;
    private IDownloadService service;
    private Context context;

    @Before
    public void setUp() {
        String base = UpdSecJobs.host();
        UpdateEndpoints.updateAvailable = false;
        HostExample.load();
        url = base + UpdateEndpoints.PACKAGE_PATH.substring(1);
        service = ServiceManager.getService(IDownloadService.class);
        context = RuntimeEnvironment.getApplication();
    }

    private DownloadTaskConfig config(String dir) {
        return new DownloadTaskConfig.Builder(context)
                .downloadInfo(url, new File(context.getCacheDir(), dir).getAbsolutePath(), "game.apk").build();
    }

    @Test
    public void tasksAreCachedByUrlAndPath() {
        IDownloadTask task = service.getDownloadTask(config("a"));
        assertSame(task, service.getDownloadTask(config("a")));
        assertNotSame(task, service.getDownloadTask(config("b")));
        service.removeDownloadTask(config("a"));
        assertNotSame(task, service.getDownloadTask(config("a")));
    }

    @Test
    public void pausedDownloadResumesFromWhereItStopped() throws Exception {
        UpdateEndpoints.delayPerChunkMillis = 20;
        UpdateEndpoints.fileRanges.clear();
        IDownloadTask task = service.getDownloadTask(config("resume"));
        long[] seen = {0};
        task.start(info -> seen[0] = Math.max(seen[0], info.getCurBytes()));
        assertTrue(UpdSecJobs.await(5000, () -> seen[0] > 0));
        task.pause(false, false);
        assertTrue(UpdSecJobs.await(3000, () -> task.getStatus() == -1));
        assertTrue(task.canResume());
        long pausedAt = task.getDownloadTaskInfo().getCurBytes();

        task.resume();
        assertTrue(UpdSecJobs.await(15000, () -> task.getStatus() == -2));
        DownloadTaskInfo info = task.getDownloadTaskInfo();
        assertEquals(100, info.getFixProgress(true));
        assertArrayEquals(UpdateEndpoints.packageBytes(), Files.readAllBytes(new File(info.getTargetFilePath()).toPath()));
        assertEquals(Arrays.asList("", "bytes=" + pausedAt + "-"), UpdateEndpoints.fileRanges);
    }

    @Test
    public void progressIsCappedBelowHundredUntilAllowed() {
        IDownloadTask task = service.getDownloadTask(config("cap"));
        DownloadTaskInfo idle = task.getDownloadTaskInfo();
        assertEquals(0, idle.getStatus());
        assertEquals(0, idle.getFixProgress(false));
        DownloadTaskInfo full = new DownloadTaskInfo.Builder(1).progress(10, 10).build();
        assertEquals(99, full.getFixProgress(false));
        assertEquals(100, full.getFixProgress(true));
        DownloadTaskInfo unknown = new DownloadTaskInfo.Builder(1).progress(10, -1).build();
        assertEquals(0, unknown.getFixProgress(false));
    }
}
