package sdk.optional.union;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * Counts the taps on the login page (sent with the login result as user interaction).
 */
public class TouchEventRecorder {
    private static int taps;

    public static void record(Activity activity, MotionEvent event) {
        if (event != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            taps++;
        }
    }

    public static int getTaps() {
        return taps;
    }
}
