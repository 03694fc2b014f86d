// Stand-in for the game host's device info helper: screen size and density from the context's display metrics.
package com.bytedance.ttgame.tob.common.host.base.api.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DeviceInfo {
    public static class ScreenInfo {
        private final int width;
        private final int height;
        private final int dpi;

        ScreenInfo(int width, int height, int dpi) {
            this.width = width;
            this.height = height;
            this.dpi = dpi;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getDpi() {
            return dpi;
        }
    }

    public static ScreenInfo getScreenInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new ScreenInfo(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);
    }
}
