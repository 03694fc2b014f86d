/*
 * Reports whether the device runs an Android version older than 5.0, based on the SDK level.
 */
package sdk.optional.union;

import android.os.Build;

/**
 * Description: Apk兼容，根据不同Build兼容不同apk
 */

public final class BuildVersionUtils {

    /**
     * @return 是否是安卓5.0以下版本
     */
    public static boolean isPreLollipop() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
}
