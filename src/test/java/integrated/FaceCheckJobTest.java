package integrated;

import example.IntegratedJobs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;

/** I5: the face check over the face-SDK stand-in: its data goes to the pay flow, a failure back to pay home. */
@RunWith(RobolectricTestRunner.class)
public class FaceCheckJobTest {
    @After
    public void tearDown() {
        StandInServer.stop();
    }

    @Test
    public void passedCheckHandsItsDataOnAndFailedOneGoesBack() throws Exception {
        String passed = IntegratedJobs.faceCheck(false);
        assertTrue(passed, passed.startsWith("face data ticket=ticket-"));
        String failed = IntegratedJobs.faceCheck(true);
        assertTrue(failed, failed.equals("back to pay home"));
    }
}
