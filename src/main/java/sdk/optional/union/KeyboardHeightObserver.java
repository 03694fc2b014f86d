/*
 * Watches the visible height of an activity's window and reports large drops as the keyboard being
 * shown and large rises as it being hidden. The constructor attaches a global-layout listener to
 * the window's decor view. On each layout pass, the listener measures the visible display frame
 * and compares its height with lastHeight, which is the height at the last accepted change. After
 * the first reported hide, detach removes the listener, so each instance reports at most one hide.
 */
package sdk.optional.union;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.volcengine.zeus.transform.ZeusTransformUtils;

public class KeyboardHeightObserver {
    public static ChangeQuickRedirect changeQuickRedirect;
    private KeyboardListener listener;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private View decorView;
    /**
     * Zero means no baseline yet, so the first layout pass only stores the measured height and
     * reports nothing.
     */
    int lastHeight;

    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

    public KeyboardHeightObserver(Activity activity, KeyboardListener listener) {
        activity = (Activity)ZeusTransformUtils.wrapperContextForParams(activity, Activity.class, "jaldalix.plugin.union");
        listener = (KeyboardListener)ZeusTransformUtils.wrapperContextForParams(listener, KeyboardListener.class, "jaldalix.plugin.union");
        // Any null here leaves the observer inert: no layout listener is registered and no
        // callback can fire.
        if (activity == null || activity.getWindow() == null || listener == null) {
            return;
        }
        this.listener = listener;
        decorView = activity.getWindow().getDecorView();
        if (decorView == null) {
            return;
        }
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            private static final int threshold = 200;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "07c251966aaaa4564b9caf897fd8b8bc") != null) {
                    return;
                }
                if (decorView == null) {
                    return;
                }
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int currentHeight = r.height();

                if (lastHeight == 0) {
                    lastHeight = currentHeight;
                    return;
                }

                if (lastHeight == currentHeight) {
                    return;
                }
                // Example: lastHeight 1920 and currentHeight 1100 differ by 820, which is above
                // 200, so onKeyboardShown(820) fires and 1100 becomes the baseline. Changes of 200
                // or less leave lastHeight unchanged, so small shifts keep being measured against
                // the last accepted height.
                if (lastHeight - currentHeight > threshold) {
                    if (KeyboardHeightObserver.this.listener != null) {
                        KeyboardHeightObserver.this.listener.onKeyboardShown(lastHeight - currentHeight);
                    }
                    lastHeight = currentHeight;
                    return;
                }
                if (currentHeight - lastHeight > threshold) {
                    if (KeyboardHeightObserver.this.listener != null) {
                        KeyboardHeightObserver.this.listener.onKeyboardHidden(currentHeight - lastHeight);
                        // Detaching here ends observation after the first hide, so later shows on
                        // this window are not reported.
                        detach();
                    }
                    lastHeight = currentHeight;
                    return;
                }
            }
        });
    }

    private void detach() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "872d59136ac2bddbf2cc44a4b40eef85") != null) {
            return;
        }
        // The listener is cleared before unregistering, so a layout pass already under way skips
        // its callbacks through the null checks.
        listener = null;
        if (decorView != null && layoutListener != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            decorView = null;
            layoutListener = null;
        }
    }
}
