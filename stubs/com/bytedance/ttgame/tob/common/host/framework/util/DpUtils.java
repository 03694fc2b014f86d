// Stand-in for the game host's dp-to-pixel helper.
package com.bytedance.ttgame.tob.common.host.framework.util;

import android.content.Context;

public class DpUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
